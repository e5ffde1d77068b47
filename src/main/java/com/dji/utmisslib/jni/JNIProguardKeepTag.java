package com.dji.utmisslib.jni;

/**
 * 标记接口：实现类会被本地代码按字段名读取，混淆时需保留（-keep class * implements JNIProguardKeepTag { *; }）
 */
public interface JNIProguardKeepTag {
}
