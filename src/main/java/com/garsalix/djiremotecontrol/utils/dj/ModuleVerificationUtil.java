/*
 * Checks whether the current DJI product is connected and has a flight controller or gimbal.
 * getConnectedProduct turns a missing or disconnected product into null, and each check treats
 * null as unavailable.
 */
package com.garsalix.djiremotecontrol.utils.dj;

import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;

import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;

/**
 * 无人机各模块是否可用（产品已连接且模块存在）
 */
public class ModuleVerificationUtil {

    private static BaseProduct getConnectedProduct() {
        BaseProduct product = DJiConfig.getInstance().getDJiProduct();
        return product != null && product.isConnected() ? product : null;
    }

    /**
     * 飞控是否可用
     */
    public static boolean isFlightControllerAvailable() {
        BaseProduct product = getConnectedProduct();
        // instanceof is false both for null and for products that are not Aircraft.
        return product instanceof Aircraft && ((Aircraft) product).getFlightController() != null;
    }

    /**
     * 云台是否可用
     */
    public static boolean isGimbalModuleAvailable() {
        BaseProduct product = getConnectedProduct();
        // Any connected product type counts here, as long as it returns a gimbal.
        return product != null && product.getGimbal() != null;
    }
}
