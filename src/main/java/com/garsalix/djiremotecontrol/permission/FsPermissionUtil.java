/*
 * Checks runtime permissions and requests only the ones still missing, using two fixed sets, each
 * tied to its own request code. Both public check methods go through checkAndRequest, which drops
 * permissions already granted, and from API 33 the two storage permissions, before calling
 * ActivityCompat.requestPermissions. The Activity must forward onRequestPermissionsResult to
 * dealPermissionsResult, which logs denials and shows a toast only for this class's two codes.
 * Apart from the lazily created singleton, the class keeps no state.
 */
package com.garsalix.djiremotecontrol.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.fslog.FsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查与申请。只申请尚未授予的权限，结果由 Activity.onRequestPermissionsResult
 * 转交 dealPermissionsResult 处理。
 */
public class FsPermissionUtil {

    /**
     * 飞行界面需要的全部权限（DJI SDK：定位、存储、设备信息）
     */
    public static final int REQUEST_CODE_ALL = 6001;
    /**
     * 网页中拍照上传需要的相机权限
     */
    public static final int REQUEST_CODE_CAMERA = 6002;

    /**
     * Requested together under REQUEST_CODE_ALL; the two storage entries are skipped on API 33 and
     * above.
     */
    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Android 13 起系统不再授予读写外部存储权限，申请会直接被拒绝，所以不再申请
     */
    private static final int SDK_NO_STORAGE_PERMISSION = 33;

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FsPermissionUtil mInstance;

    private FsPermissionUtil() {
    }

    /**
     * Once the instance exists, the unlocked check skips synchronization entirely.
     */
    public static FsPermissionUtil getInstance() {
        if (mInstance == null) {
            synchronized (FsPermissionUtil.class) {
                if (mInstance == null) {
                    mInstance = new FsPermissionUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 检查并申请飞行界面需要的全部权限
     */
    public void checkAndRequestAllPermissions(Activity activity) {
        checkAndRequest(activity, ALL_PERMISSIONS, REQUEST_CODE_ALL);
    }

    /**
     * 检查并申请相机权限
     */
    public void checkAndRequestCameraPermissions(Activity activity) {
        checkAndRequest(activity, CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
    }

    /**
     * 处理权限申请结果：记录被拒绝的权限，本类发起的申请有被拒绝的权限时提示用户。
     * 其它请求码（如其它工具类发起的申请）只记录日志。
     */
    public void dealPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // With null arrays nothing is logged and no toast is shown.
        if (permissions == null || grantResults == null) {
            return;
        }
        List<String> deniedList = new ArrayList<>();
        // The shorter length is used so that mismatched arrays cannot go out of bounds; for
        // example, 3 permissions with 2 results checks only the first two.
        int count = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < count; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        // Empty arrays also land here and are logged as all granted.
        if (deniedList.isEmpty()) {
            FsLog.d("权限申请结果 requestCode=" + requestCode + "，全部已授予");
            return;
        }
        FsLog.w("权限申请结果 requestCode=" + requestCode + "，未授予：" + deniedList);
        // Any other request code gets only the warning log above.
        if (requestCode == REQUEST_CODE_ALL) {
            ToastUtils.showToast("部分权限未授予，定位、存储等功能可能无法正常使用");
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            ToastUtils.showToast("未授予相机权限，无法拍照");
        }
    }

    private void checkAndRequest(Activity activity, String[] permissions, int requestCode) {
        // A null activity means no request is made, so no result callback will follow.
        if (activity == null) {
            FsLog.e("申请权限失败：activity=null");
            return;
        }
        List<String> needList = new ArrayList<>();
        for (String permission : permissions) {
            // For example, on API 33 with location already granted and phone state missing, only
            // READ_PHONE_STATE is requested.
            if (Build.VERSION.SDK_INT >= SDK_NO_STORAGE_PERMISSION
                    && (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needList.add(permission);
            }
        }
        // When nothing is missing no request is made, so dealPermissionsResult is never called for
        // this code.
        if (needList.isEmpty()) {
            return;
        }
        FsLog.d("申请权限 requestCode=" + requestCode + "：" + needList);
        // The result arrives later, asynchronously, through the Activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, needList.toArray(new String[0]), requestCode);
    }
}
