package com.telnovan.commonlib.utils.permission;

/**
 * Receives the permissions not yet granted. The array is empty when all are granted.
 */
public interface PermissionCallbackListener {
    //检测权限后的回调
    void onPermissionGranted(String[] permissionArray);
}
