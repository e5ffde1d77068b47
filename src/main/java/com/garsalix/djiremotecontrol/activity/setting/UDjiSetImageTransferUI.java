/*
 * Drives the image-transfer settings: a work-frequency button that lists two band labels in a
 * DjiSettingDialog and applies the choice to the aircraft's air link, plus a channel-mode button
 * that is also registered for clicks. getAirLinkType picks Lightbridge (0) or OcuSync (1), and
 * both the setter and the reader branch on that value. The product and air link are fetched from
 * DJiConfig on every call rather than stored. Results come back through SDK callbacks, which write
 * the matching label into the button. At construction the current band is read so that the button
 * starts with the device's value.
 */
package com.garsalix.djiremotecontrol.activity.setting;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.utils.ui.DjiSettingDialog;

import dji.common.airlink.LightbridgeFrequencyBand;
import dji.common.airlink.OcuSyncFrequencyBand;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.airlink.OcuSyncLink;
import dji.sdk.base.BaseProduct;

import java.util.ArrayList;

public class UDjiSetImageTransferUI implements View.OnClickListener {

    private TextView mBtnWorkFrequency;
    private TextView mBtnChannelMode;
    private DjiSettingDialog mDjiSettingDialog;
    /**
     * Tag passed to the dialog; the frequency listener applies any selection without comparing it.
     */
    private int mTag = 0;
    /**
     * Label order is tied to the band mapping: entry 0 is 2.4 GHz and entry 1 is 5.8 GHz, in both
     * setFrequencyBand (index - 1) and getFrequencyBand.
     */
    private ArrayList<String> mFrequencyDataList = new ArrayList<>();
    private ArrayList<String> mChannelDataList = new ArrayList<>();
    private Activity activity;

    public UDjiSetImageTransferUI(Activity activity) {
        this.activity = activity;
        this.init();
    }

    private void init() {
        mBtnWorkFrequency = activity.findViewById(R.id.dji_setting_image_transfer_work_frequency);
        mBtnChannelMode = activity.findViewById(R.id.dji_setting_image_transfer_channel_mode);

        mBtnWorkFrequency.setOnClickListener(this);
        mBtnChannelMode.setOnClickListener(this);

        mFrequencyDataList.add("2.4GHZ");
        mFrequencyDataList.add("5.8GHZ");

        mChannelDataList.add("自动选择");
        mChannelDataList.add("自定义");

        // Runs once at construction; if no product or air link is available yet, the button keeps
        // its layout text until a band is set.
        getFrequencyBand();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dji_setting_image_transfer_work_frequency:

                mDjiSettingDialog = new DjiSettingDialog(activity, new DjiSettingDialog.DjiSettingListener() {
                    @Override
                    public void onClick(int tag, String b) {

                    }

                    @Override
                    public void onClick(int tag, int value) {
                        // The dialog value goes through unchanged and is read as a 1-based index.
                        setFrequencyBand(value);
                    }
                });
                mDjiSettingDialog.setData(mTag, mFrequencyDataList);
                mDjiSettingDialog.show();
                break;
        }
    }

    /**
     * Maps index 1 to 2.4 GHz and index 2 to 5.8 GHz for both link families, then sends the band
     * for the link type that getAirLinkType reports. A missing product, a missing air link and an
     * unknown link type each get their own toast. Example: index 2 on an OcuSync aircraft sends
     * FREQUENCY_BAND_5_DOT_8_GHZ, and on success the button shows the label at index 1.
     */
    private void setFrequencyBand(int index) {
        BaseProduct mBaseProduct = DJiConfig.getInstance().getDJiProduct();
        if (mBaseProduct != null) {
            AirLink mAirLink = mBaseProduct.getAirLink();
            if (mAirLink != null) {

                // Both enums start as UNKNOWN, so an index outside 1..2 sends UNKNOWN to the link.
                LightbridgeFrequencyBand mLightBridgeFrequencyBand = LightbridgeFrequencyBand.UNKNOWN;
                OcuSyncFrequencyBand mOcuSyncFrequencyBand = OcuSyncFrequencyBand.UNKNOWN;
                switch (index) {
                    case 1:
                        mLightBridgeFrequencyBand = LightbridgeFrequencyBand.FREQUENCY_BAND_2_DOT_4_GHZ;
                        mOcuSyncFrequencyBand = OcuSyncFrequencyBand.FREQUENCY_BAND_2_DOT_4_GHZ;
                        break;
                    case 2:
                        mLightBridgeFrequencyBand = LightbridgeFrequencyBand.FREQUENCY_BAND_5_DOT_8_GHZ;
                        mOcuSyncFrequencyBand = OcuSyncFrequencyBand.FREQUENCY_BAND_5_DOT_8_GHZ;
                        break;
                }

                // The product is looked up again here; when both links are supported, Lightbridge
                // is chosen.
                int airLinkType = getAirLinkType();
                switch (airLinkType) {
                    case 0:
                        LightbridgeLink mLightbridgeLink = mAirLink.getLightbridgeLink();
                        // If the link object or the button is null, the branch ends without any
                        // message.
                        if (mLightbridgeLink != null && mBtnWorkFrequency != null) {
                            // On error the SDK's description is toasted and the label is left
                            // alone, so the button changes only after the device accepts the band.
                            mLightbridgeLink.setFrequencyBand(mLightBridgeFrequencyBand, djiError -> {
                                if (djiError != null) {
                                    ToastUtils.showToast(djiError.getDescription());
                                } else {
                                    mBtnWorkFrequency.setText(mFrequencyDataList.get(index - 1));
                                }
                            });
                        }
                        break;

                    case 1:
                        OcuSyncLink mOcuSyncLink = mAirLink.getOcuSyncLink();
                        if (mOcuSyncLink != null && mBtnWorkFrequency != null) {
                            mOcuSyncLink.setFrequencyBand(mOcuSyncFrequencyBand, djiError -> {
                                if (djiError != null) {
                                    ToastUtils.showToast(djiError.getDescription());
                                } else {
                                    mBtnWorkFrequency.setText(mFrequencyDataList.get(index - 1));
                                }
                            });
                        }
                        break;

                    default:
                        // Reached when getAirLinkType returns -1; the type number is appended to
                        // the message, so the text ends in "-1".
                        ToastUtils.showToast(activity.getString(R.string.set_failure_unknown_channel) + getAirLinkType());
                        break;
                }
            } else {
                ToastUtils.showToast(activity.getString(R.string.set_failure_no_uav));
            }
        } else {
            ToastUtils.showToast(activity.getString(R.string.set_failure_no_dji_device));
        }
    }

    /**
     * Reads the current band from whichever link is active and shows its label. Failures, a
     * missing product or a missing link, and bands other than the two listed all leave the button
     * unchanged, with no toast, unlike the setter.
     */
    private void getFrequencyBand() {
        BaseProduct mBaseProduct = DJiConfig.getInstance().getDJiProduct();
        if (mBaseProduct != null) {
            AirLink mAirLink = mBaseProduct.getAirLink();
            if (mAirLink != null) {

                int airLinkType = getAirLinkType();
                switch (airLinkType) {
                    case 0:
                        LightbridgeLink mLightbridgeLink = mAirLink.getLightbridgeLink();
                        if (mLightbridgeLink != null && mBtnWorkFrequency != null) {
                            mLightbridgeLink.getFrequencyBand(new CommonCallbacks.CompletionCallbackWith<LightbridgeFrequencyBand>() {
                                @Override
                                public void onSuccess(LightbridgeFrequencyBand lightbridgeFrequencyBand) {
                                    // The button is checked again because the callback runs later
                                    // than the check made before the request.
                                    if (lightbridgeFrequencyBand != null && mBtnWorkFrequency != null) {
                                        switch (lightbridgeFrequencyBand) {
                                            case FREQUENCY_BAND_2_DOT_4_GHZ:
                                                mBtnWorkFrequency.setText(mFrequencyDataList.get(0));
                                                break;
                                            case FREQUENCY_BAND_5_DOT_8_GHZ:
                                                mBtnWorkFrequency.setText(mFrequencyDataList.get(1));
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(DJIError djiError) {

                                }
                            });
                        }
                        break;

                    case 1:
                        OcuSyncLink mOcuSyncLink = mAirLink.getOcuSyncLink();
                        if (mOcuSyncLink != null && mBtnWorkFrequency != null) {
                            mOcuSyncLink.getFrequencyBand(new CommonCallbacks.CompletionCallbackWith<OcuSyncFrequencyBand>() {
                                @Override
                                public void onSuccess(OcuSyncFrequencyBand ocuSyncFrequencyBand) {
                                    switch (ocuSyncFrequencyBand) {
                                        case FREQUENCY_BAND_2_DOT_4_GHZ:
                                            mBtnWorkFrequency.setText(mFrequencyDataList.get(0));
                                            break;
                                        case FREQUENCY_BAND_5_DOT_8_GHZ:
                                            mBtnWorkFrequency.setText(mFrequencyDataList.get(1));
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(DJIError djiError) {

                                }
                            });
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns 0 for Lightbridge, 1 for OcuSync, or -1 when there is no product, no air link, or
     * neither link is supported. Lightbridge is tested first, so it wins when both are supported.
     */
    private int getAirLinkType() {
        BaseProduct mBaseProduct = DJiConfig.getInstance().getDJiProduct();
        if (mBaseProduct != null) {
            AirLink mAirLink = mBaseProduct.getAirLink();
            if (mAirLink != null) {
                if (mAirLink.isLightbridgeLinkSupported()) {
                    return 0;
                } else if (mAirLink.isOcuSyncLinkSupported()) {
                    return 1;
                }
            }
        }
        return -1;
    }

}
