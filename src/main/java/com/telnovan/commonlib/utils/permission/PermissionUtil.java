package com.telnovan.commonlib.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Request codes passed to requestPermissions, so the result callback can tell which request it
     * answers.
     */
    public static final int PER_CODE_INTEGRATION = 62300;
    public static final int PER_CODE_ACCESS_FINE_LOCATION = 62302;
    public static final int PER_CODE_WRITE_EXTERNAL_STORAGE = 62301;
    public static final int PER_CODE_CAMERA = 62303;
    public static final int PER_CODE_PHONE_STATE = 62304;
    public static final int PER_CODE_VIDEO = 62305;
    private static volatile PermissionUtil mPermissionUtil;

    public static PermissionUtil getInstance() {
        if (mPermissionUtil == null) {
            synchronized (PermissionUtil.class) {
                if (mPermissionUtil == null) mPermissionUtil = new PermissionUtil();
            }
        }
        return mPermissionUtil;
    }

    /**
     * 请求权限
     */
    public static boolean isNeedRequestPermission(Activity mActivity) {
        // Returns true when a request dialog was started; the grant result arrives later in the
        // Activity callback.
        return isNeedRequestPermission(mActivity,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * 检测读写权限
     * 读存储卷权限 及 读、写存储卷权限
     */
    public static boolean isNeedRequestPermissionAndShow(Activity activity, PermissionCallbackListener listener) {
        return isNeedRequestPermissionAndShow(activity, listener, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 校验权限(未授予时直接申请)
     */
    private static boolean isNeedRequestPermission(Activity activity, String... permissions) {
        // Only missing permissions are requested, all in one request with code 0.
        List<String> permissionList = new ArrayList<>();
        //判断是否授予该权限
        for (String s : permissions) {
            boolean isGranted = checkPermission(activity, s) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) permissionList.add(s);
        }
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(
                    new String[permissionList.size()]), 0);
            return true;
        } else return false;
    }

    /**
     * 校验权限(不直接申请,有回调)
     */
    private static boolean isNeedRequestPermissionAndShow(Activity activity, PermissionCallbackListener listener, String... permissions) {
        // Never shows a dialog. The listener is called either way, with the missing permissions or
        // an empty array.
        List<String> permissionList = new ArrayList<>();
        //判断是否授予该权限
        for (String s : permissions) {
            boolean isGranted = checkPermission(activity, s) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) permissionList.add(s);
        }
        if (permissionList.size() > 0) {
            String[] permissionArray = permissionList.toArray(new String[permissionList.size()]);
            if (listener != null) listener.onPermissionGranted(permissionArray);
            return true;
        } else {
            if (listener != null) listener.onPermissionGranted(new String[0]);
            return false;
        }
    }

    /**
     * 检测权限
     *
     * @param permission Manifest.permission.
     * @return PackageManager.PERMISSION_GRANTED(0)
     */
    private static int checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission);
    }


    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // If any one is missing, every permission given is requested again, including those
        // already granted.
        if (hasNoPermissions(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * True as soon as one permission is denied. No permissions gives false.
     */
    public static boolean hasNoPermissions(Context activity, String... permissions) {
        for (String permission : permissions) {
            boolean isNo = deniedPermission(activity, permission);
            if (isNo) {
                return true;
            }
        }
        return false;

    }

    /**
     * 是否未授予权限
     */
    public static boolean deniedPermission(Context context, String permission) {
        // -1 is PackageManager.PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission) == -1;
    }

    /**
     * 请求定位权限
     */
    public static void requestLocationPermission(Activity activity) {
        // Uses PER_CODE_ACCESS_FINE_LOCATION as the request code, so the result can be matched to
        // this request.
        requestPermission(activity, PER_CODE_ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void requestPermission(Activity activity, int code, String permission) {
        requestPermissions(activity, code, permission);
    }

}
