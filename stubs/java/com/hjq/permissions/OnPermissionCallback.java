// Stand-in for XXPermissions' OnPermissionCallback (not served).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions 已授予的权限
     * @param all         请求的权限是否全部授予
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions 被拒绝的权限
     * @param never       是否有权限被永久拒绝（不再询问）
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
