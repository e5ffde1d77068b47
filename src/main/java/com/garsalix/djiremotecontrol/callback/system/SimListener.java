package com.garsalix.djiremotecontrol.callback.system;

/**
 * Reports SIM operator, network type and ping delay, each as a raw int code.
 */
public interface SimListener {
    /**
     * @功能描述: 获取卡运营商
     * @param id: 运营商类型
     */
    void getOperatorId(int id);

    /**
     * @功能描述: 获取网络类型
     * @param type: 网络类型
     */
    void getNetType(int type);

    /**
     * @功能描述: 获取ping 延时
     * @param delayTime: 延时
     */
    void getNetDelayTime(int delayTime);

    /**
     * Narrower callback for code that only needs the ping delay.
     */
    interface ManagerDelayCallback {
        /**
         * @功能描述: 获取ping 延时
         * @param delayTime: 延时
         */
        void getNetDelayTime(int delayTime);
    }
}
