/*
 * Integer codes for operation types (0 to 5), each paired with a string form declared in the same
 * order.
 */
package com.garsalix.djiremotecontrol.constances;

/**
 * Most strings match their constant's name in upper case, but ORTHO_PHOTO_STR and
 * OBLIQUE_PHOTO_GRAPHY_STR use mixed-case words, so String.equals against an upper-cased name
 * would not match them.
 */
public class OperationType {
    //未知的
    public static final int UNKNOWN  = 0;
    //拍照
    public static final int TAKE_PHOTO = 1;
    //全景
    public static final int PANORAMA  = 2;
    //正射
    public static final int ORTHO_PHOTO = 3;
    //斜拍
    public static final int OBLIQUE_PHOTO_GRAPHY = 4;
    //录像
    public static final int RECORDING_VIDEO = 5;


    //定义对应的描述字符
    //未知的
    public static final String UNKNOWN_STR  = "UNKNOWN";
    //拍照
    public static final String TAKE_PHOTO_STR = "TAKE_PHOTO";
    //全景
    public static final String PANORAMA_STR  = "PANORAMA";
    //正射
    public static final String ORTHO_PHOTO_STR = "Orthophoto";
    //斜拍
    public static final String OBLIQUE_PHOTO_GRAPHY_STR = "ObliquePhotography";
    //录像
    public static final String RECORDING_VIDEO_STR = "RECORDING_VIDEO";
}
