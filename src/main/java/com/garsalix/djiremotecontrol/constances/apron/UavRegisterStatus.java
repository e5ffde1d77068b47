/*
 * Integer codes 0 to 5 for SDK registration outcomes and product connect, disconnect and change
 * events; DJiConfig's register status starts at 0, the unknown code.
 */
package com.garsalix.djiremotecontrol.constances.apron;

public class UavRegisterStatus {
    public static final int REGISTER_UNKNOWN = 0;
    public static final int REGISTER_SUCCESS = 1;
    public static final int REGISTER_FAILURE = 2;
    public static final int PRODUCT_DISCONNECT = 3;
    public static final int PRODUCT_CONNECT = 4;
    public static final int PRODUCT_CHANGE = 5;
}
