/*
 * Static helpers built around one shared Gson instance, plus a reflective object-to-map converter,
 * reversible Base64 encryption for stored strings, dp-to-pixel rounding and a device identifier.
 * The JSON readers and the cipher methods return null instead of throwing on null or invalid
 * input, so callers must null-check. encryptStr and decryptStr must share the same key and
 * transformation to round-trip.
 */
package com.telnovan.commonlib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.garsalix.base.ContextHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用工具：Gson 转换、本地存储加解密、尺寸换算、设备 UUID
 */
public class CommonUtil {

    /**
     * disableHtmlEscaping keeps characters such as < > & = and ' literal instead of unicode
     * escapes; Gson instances are thread-safe, so one instance serves every method.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * 本地存储（用户信息）加密用的固定密钥，AES-128
     */
    private static final byte[] STORE_KEY = "GsxPanoStoreKey1".getBytes(StandardCharsets.UTF_8);
    /**
     * Shared by encryptStr and decryptStr; changing it makes values stored earlier undecryptable.
     */
    private static final String STORE_CIPHER = "AES/ECB/PKCS5Padding";

    private CommonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * json 为 null 或不是合法的 clazz JSON 时返回 null
     */
    public static <T> T fromJsonStr(Class<T> clazz, String json) {
        if (json == null) {
            return null;
        }
        try {
            // Malformed text throws a JsonSyntaxException, which is a JsonParseException and so
            // yields null; an empty string also parses to null.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * JSON 数组转 List，json 为 null 或格式不对时返回 null
     */
    public static <T> List<T> json2List(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // getParameterized builds List<clazz> at runtime, so elements become clazz instances
            // rather than Gson's default maps.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String map2str(Map<String, Object> map) {
        return GSON.toJson(map);
    }

    /**
     * 对象的非 static、非 transient 字段（含父类）转为 Map，键按 @SerializedName 或字段名，
     * 值保持原对象（不转成 JSON 数字/字符串），null 值不放入
     */
    public static Map<String, Object> object2Map(Object obj) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (obj == null) {
            return map;
        }
        // Walks from the runtime class up to, but not including, Object, so subclass fields are
        // seen first.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                // Uses only the annotation's primary value; alternate names are ignored.
                String key = serializedName != null ? serializedName.value() : field.getName();
                if (map.containsKey(key)) {
                    // 子类字段优先
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    // Null values are never put, so a superclass field with the same key can still
                    // fill the slot when the subclass field is null.
                    if (value != null) {
                        map.put(key, value);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return map;
    }

    /**
     * 本地存储加密：AES/ECB + 固定密钥，结果为 Base64（无换行）。str 为 null 时返回 null
     */
    public static String encryptStr(String str) {
        if (str == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(STORE_CIPHER);
            // Gets a new Cipher on every call, because Cipher objects keep state and are not
            // thread-safe.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(STORE_KEY, "AES"));
            byte[] out = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line; decryptStr decodes with the same flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * encryptStr 的逆运算；null、空串或不是 encryptStr 产生的内容返回 null
     */
    public static String decryptStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Bad Base64 throws IllegalArgumentException and a wrong key or padding throws
            // BadPaddingException; both are caught below and turned into null.
            byte[] in = Base64.decode(str, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(STORE_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(STORE_KEY, "AES"));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to nearest: 10dp at density
        // 2.75 gives 27.5 + 0.5, which casts to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设备唯一标识：设备序列号；读不到序列号时用 ANDROID_ID 生成的固定 UUID；都没有时返回 "unknown"
     */
    @SuppressWarnings("deprecation")
    public static String getUuid() {
        String serial = null;
        try {
            // From API 26 the serial must be requested through getSerial; earlier versions read
            // the static field.
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException ignored) {
            // 没有 READ_PHONE_STATE 权限
        }
        // Build.UNKNOWN is the placeholder reported when the serial is hidden, so it is treated
        // like a missing value.
        if (!TextUtils.isEmpty(serial) && !Build.UNKNOWN.equalsIgnoreCase(serial)) {
            return serial;
        }
        Context context = ContextHolder.applicationContext();
        if (context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always yields
                // the same string.
                return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            }
        }
        return Build.UNKNOWN;
    }
}
