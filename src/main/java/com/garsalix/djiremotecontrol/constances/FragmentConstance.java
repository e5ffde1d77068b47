/*
 * Integer identifiers for pages shown in the main activity, grouped into three sets. The top-level
 * set covers login, home, agreement, privacy, registration and password recovery (0 to 6). Two
 * nested classes hold the resource-management pages and the user-center pages. Each set starts
 * again at 0, so an identifier only means something together with the class it was taken from.
 */
package com.garsalix.djiremotecontrol.constances;

public class FragmentConstance {

    /**
     * 登录页
     */
    public static final int MAIN_ACTIVITY_LOGIN = 0;

    /**
     * 首页
     */
    public static final int MAIN_ACTIVITY_HOME_PAGE = 1;

    /**
     * 用户协议页
     */
    public static final int MAIN_ACTIVITY_USER_AGREEMENT = 2;

    /**
     * 隐私政策页
     */
    public static final int MAIN_ACTIVITY_PRIVACY = 3;

    /**
     * 注册页
     */
    public static final int MAIN_ACTIVITY_REGISTER_USER_INFO = 4;

    /**
     * 注册补充信息页
     */
    public static final int MAIN_ACTIVITY_REGISTER_THIRD_INFO = 5;

    /**
     * 忘记密码页
     */
    public static final int MAIN_ACTIVITY_FORGET_PASSWORD = 6;

    /**
     * Codes 0 to 2 for the resource-management screen and its two single-task lists, completed and
     * waiting for upload. 0 here is the same number as MAIN_ACTIVITY_LOGIN, so these codes must
     * not be mixed with the top-level ones.
     */
    public static class ResourceFragmentConstance {
        /**
         * 资料管理
         */
        public static final int MAIN_ACTIVITY_RESOURCE_MANAGER = 0;

        /**
         * 资料管理单项任务已完成的内容
         */
        public static final int MAIN_ACTIVITY_RESOURCE_SINGLE_TYPE_COMPLETE = 1;

        /**
         * 资料管理单项任务等待上传的内容
         */
        public static final int MAIN_ACTIVITY_RESOURCE_SINGLE_TYPE_WAIT_FOR_UPLOAD = 2;
    }

    /**
     * Codes 0 to 9 for the user center and its subpages: account, change phone, change password,
     * logout, about-app, and the about-app introduction, agreement, privacy and contact pages. The
     * numbers overlap both other sets; for example 2 is also the agreement page and the
     * wait-for-upload list.
     */
    public static class UserCenterFragmentConstance {
        /**
         * 用户中心
         */
        public static final int MAIN_ACTIVITY_USER_CENTER = 0;

        /**
         * 用户中心账号信息
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_ACCOUNT = 1;

        /**
         * 用户中心修改手机号
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_CHANGE_PHONE = 2;

        /**
         * 用户中心修改密码
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_CHANGE_PASSWORD = 3;

        /**
         * 用户中心 注销退出
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_LOGOUT = 4;

        /**
         * 用户中心 关于应用
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_ABOUT_APP = 5;

        /**
         * 用户中心 关于应用 引言
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_ABOUT_APP_INTRODUCE = 6;

        /**
         * 用户中心 关于应用 用户协议
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_USER_AGREEMENT = 7;

        /**
         * 用户中心 关于应用 隐私政策
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_PRIVACY = 8;

        /**
         * 用户中心 关于应用 联系我们
         */
        public static final int MAIN_ACTIVITY_USER_CENTER_ABOUT_APP_CALL_US = 9;
    }
}
