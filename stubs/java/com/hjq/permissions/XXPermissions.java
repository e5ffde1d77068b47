// Stand-in for XXPermissions (not served).
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求：用 ContextCompat.checkSelfPermission 检查，全部已授予时立即回调 onGranted(全部, true)；
 * 否则用 ActivityCompat.requestPermissions 申请未授予的权限，等该 Activity 回到前台
 * （系统权限对话框关闭后的 onResume）再检查一次并回调：有授予的回调 onGranted(已授予, 是否全部)，
 * 有拒绝的回调 onDenied(被拒绝, 是否永久拒绝)。
 */
public final class XXPermissions {

    private static final int REQUEST_CODE = 0x5858;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    /**
     * An empty permission list goes straight to onGranted with an empty list and true, whereas
     * XXPermissions rejects an empty request.
     */
    public void request(final OnPermissionCallback callback) {
        final List<String> requested = new ArrayList<>(mPermissions);
        List<String> denied = denied(requested);
        if (denied.isEmpty()) {
            callback.onGranted(requested, true);
            return;
        }
        final Application application = mActivity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity != mActivity) return;
                application.unregisterActivityLifecycleCallbacks(this);
                answer(requested, callback);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == mActivity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Every missing permission goes through requestPermissions, including special ones that
        // XXPermissions would handle by opening a system settings page.
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    private void answer(List<String> requested, OnPermissionCallback callback) {
        List<String> denied = denied(requested);
        List<String> granted = new ArrayList<>(requested);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    never = true;
                }
            }
            callback.onDenied(denied, never);
        }
    }

    private List<String> denied(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
