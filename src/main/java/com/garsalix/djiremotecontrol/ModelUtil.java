/*
 * Static helpers that query the connected DJI aircraft, through DJISDKManager or DJiConfig, to
 * test its model or camera, and that configure M300 hardware. The model checks read the product on
 * each call and return false while no product is connected, so they can be called before a
 * connection exists. The battery method registers a state callback that writes charge, temperature
 * and lowest cell voltage into the battery builder held by UCloudConfig. setupM300 routes two
 * camera sources to the primary OcuSync channel.
 */
package com.garsalix.djiremotecontrol;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCFeedData;
import com.garsalix.fslog.FsLog;

import dji.common.airlink.PhysicalSource;
import dji.common.battery.BatteryState;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.OcuSyncLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ModelUtil {
    /**
     * 判断是不是M300产品
     */
    public static boolean isM300Product() {
        // Returns false when no product is connected; otherwise it compares the product's model
        // enum.
        if (DJISDKManager.getInstance().getProduct() == null) {
            return false;
        }
        return DJISDKManager.getInstance().getProduct().getModel() == Model.MATRICE_300_RTK;
    }

    /**
     * Mavic 2 Enterprise
     */
    public static boolean isMavic2Enterprise() {
        if (DJISDKManager.getInstance().getProduct() == null) {
            return false;
        }
        return DJISDKManager.getInstance().getProduct().getModel() == Model.MAVIC_2_ENTERPRISE;
    }

    /**
     * 判断是否属于使用VideoFeeder的机型
     */
    public static boolean isUseVideoFeederModel() {
        if (DJISDKManager.getInstance().getProduct() == null) {
            return false;
        }

        final Model model = DJISDKManager.getInstance().getProduct().getModel();
        // Only the three Mavic 2 Enterprise variants count here; every other model, including
        // Mavic 2 Zoom, returns false.
        if (model == Model.MAVIC_2_ENTERPRISE || model == Model.MAVIC_2_ENTERPRISE_ADVANCED || model == Model.MAVIC_2_ENTERPRISE_DUAL) {
            return true;
        }
        return false;
    }

    /**
     * Mavic 2 Zoom
     */
    public static boolean isMavic2Zoom() {
        if (DJISDKManager.getInstance().getProduct() == null) {
            return false;
        }
        return DJISDKManager.getInstance().getProduct().getModel() == Model.MAVIC_2_ZOOM;
    }

    /**
     * Mavic 2 Enterprise Advanced
     */
    public static boolean isMavic2EnterpriseAdvanced() {
        if (DJISDKManager.getInstance().getProduct() == null) {
            return false;
        }
        return DJISDKManager.getInstance().getProduct().getModel() == Model.MAVIC_2_ENTERPRISE_ADVANCED;
    }

    /**
     * M300的电池
     */
    public static void M300Battery() {
        // Does nothing when no product or battery is present; once registered, the callback fires
        // on every battery state update.
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        Battery battery = product == null ? null : product.getBattery();
        if (battery != null) {
            battery.setStateCallback(new BatteryState.Callback() {
                @Override
                public void onUpdate(BatteryState batteryState) {
                    int level = batteryState.getChargeRemainingInPercent();
                    // The builder is shared state from UCloudConfig, so each update overwrites its
                    // level and temperature fields in place for whatever reads it later.
                    SandCFeedData.BatteryFB.Builder builder = UCloudConfig.getInstance().getmBatteryBuilder();
                    builder.setBatlevel(level);

                    builder.setTemperature(batteryState.getTemperature());

                    // Cell voltages come from a separate asynchronous request, so the voltage
                    // field is written later than level and temperature, in its own callback.
                    battery.getCellVoltages(new CommonCallbacks.CompletionCallbackWith<Integer[]>() {
                        @Override
                        public void onSuccess(Integer[] integers) {
                            // Sorting ascending puts the lowest cell first, e.g. [4100, 4080,
                            // 4120] gives 4080; an empty array would make get(0) throw.
                            List list = new ArrayList<Integer>(Arrays.asList(integers)).stream().sorted().collect(Collectors.toList());
                            builder.setVlotage((Integer) list.get(0));
                        }

                        @Override
                        public void onFailure(DJIError djiError) {

                        }
                    });
                }
            });
        }
    }

    /**
     * 为m300设置默认值
     */
    public static boolean setupM300() {
        // Each missing piece (product, air link, OcuSync support or OcuSync link) makes the setup
        // return false without changing anything.
        BaseProduct product = DJiConfig.getInstance().getDJiProduct();
        if(product == null) {
            return false;
        }

        AirLink airLink = product.getAirLink();
        if(airLink == null) {
            return false;
        }

        if(!airLink.isOcuSyncLinkSupported()) {
            return false;
        }

        OcuSyncLink ocuSyncLink = airLink.getOcuSyncLink();

        if(ocuSyncLink == null) {
            FsLog.d("测试：M300 ocuSyncLink 为null！！");
            return false;
        }

        // Assigns the left camera and the FPV camera to the primary channel; true is returned once
        // the request is sent, and a failure only shows up later as a toast with the SDK's error
        // description.
        ocuSyncLink.assignSourceToPrimaryChannel(PhysicalSource.LEFT_CAM, PhysicalSource.FPV_CAM, (error) -> {
            if (error != null) {
                ToastUtils.showToast(error.getDescription());
            }
        });
        return true;
    }

    public static boolean isCameraH20T() {
        Camera camera = DJiConfig.getInstance().getDJiCamera();
        if(camera != null) {
            String displayName = camera.getDisplayName();
            if(displayName != null) {
                // Matches the camera's display name against the SDK constant; a missing camera or
                // name yields false, and isCameraH20 below works the same way.
                return Camera.DisplayNameZenmuseH20T.equals(displayName);
            }
        }
        return false;
    }

    public static boolean isCameraH20() {
        Camera camera = DJiConfig.getInstance().getDJiCamera();
        if(camera != null) {
            String displayName = camera.getDisplayName();
            if(displayName != null) {
                return Camera.DisplayNameZenmuseH20.equals(displayName);
            }
        }
        return false;
    }

    public static boolean isCameraH20Series() {
        // True for either the H20 or the H20T.
        return isCameraH20() || isCameraH20T();
    }
}
