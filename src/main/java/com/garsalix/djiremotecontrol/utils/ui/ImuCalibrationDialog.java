/*
 * Full-screen dialog that walks the user through a five-step IMU calibration, driven by progress
 * values pushed through the ImuCalibrationStateCallback methods. The start and reboot buttons are
 * forwarded to the ImuUIChange listener. Close and back dismiss the dialog, and dismiss always
 * resets the views to the initial step through onInitCalibration. imuCalibrationProgress maps
 * specific progress values to the second to fifth step methods and to the success result. Each
 * step toggles the same set of layouts, swaps the aircraft image, marks one of five indicator
 * images and updates the step counter. The init and step methods post their work with
 * runOnUiThread on the context, so the context passed in must be a DjiControlActivity.
 */
package com.garsalix.djiremotecontrol.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.DjiControlActivity;
import com.garsalix.djiremotecontrol.callback.dji.set.ImuCalibrationStateCallback;
import com.garsalix.fslog.FsLog;

import dji.common.flightcontroller.CalibrationOrientation;

import java.util.ArrayList;
import java.util.HashSet;

public class ImuCalibrationDialog extends Dialog implements View.OnClickListener, ImuCalibrationStateCallback {

    /**
     * Layouts shown or hidden per step: the select row and progress layout appear once calibration
     * runs, while the go and result layouts swap when a result is shown.
     */
    private LinearLayout mSelectLayout, mMessageLayout3, mGoLayout, mProgressLayout, mResultLayout;
    private ImageView mCloseBtn, mResultImg, mUavImg;
    private Space mBottomSpace;
    private TextView mMessage1, mNumberTxt;
    private Button mBtnStart;
    private ProgressBar mProgressBar;

    /**
     * Indicator images for steps one to five, in order, so index 0 is step one; filled in init and
     * addressed by changeSelectImg.
     */
    private ArrayList<ImageView> mSelectImgList = new ArrayList<>();
    /**
     * Receives start and reboot clicks; stays null when only the theme constructor is used, and
     * those clicks are then ignored.
     */
    private ImuUIChange mImuUIChange;
    /**
     * Set only by the listener constructor; every UI-thread post casts it to DjiControlActivity.
     */
    private Context mContext;

    /**
     * Builds and wires every view right away, so the view fields are ready before any step method
     * runs.
     */
    public ImuCalibrationDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public ImuCalibrationDialog(Context context, ImuUIChange imuUIChange) {
        this(context, R.style.CalibrationDialogStyle);
        mImuUIChange = imuUIChange;
        mContext = context;
    }

    @Override
    public void show() {
        // The window is attached while not focusable, so attaching it does not move input focus to
        // it; clearing the flag after super.show() lets the dialog receive focus and key events
        // again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        // Resets every view to the pre-start state before closing, so the next show() begins at
        // step 0 with the start button visible.
        onInitCalibration();
        super.dismiss();
    }

    private void init() {
        setContentView(R.layout.imu_calibration_dialog);
        // Stretches the dialog window to fill the screen; touches outside do not cancel it, so it
        // closes through the close and back buttons or dismiss from code.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);

        mCloseBtn = findViewById(R.id.imu_calibration_close);
        mCloseBtn.setOnClickListener(this);
        mBtnStart = findViewById(R.id.imu_calibration_start);
        mBtnStart.setOnClickListener(this);
        mSelectLayout = findViewById(R.id.imu_calibration_select_layout);
        mMessage1 = findViewById(R.id.imu_calibration_message1);
        mMessageLayout3 = findViewById(R.id.imu_calibration_layout3);
        mBottomSpace = findViewById(R.id.imu_calibration_bottom_space);
        mGoLayout = findViewById(R.id.imu_calibration_go_layout);
        mUavImg = findViewById(R.id.imu_calibration_img);
        ImageView select0 = findViewById(R.id.imu_calibration_select_0);
        ImageView select1 = findViewById(R.id.imu_calibration_select_1);
        ImageView select2 = findViewById(R.id.imu_calibration_select_2);
        ImageView select3 = findViewById(R.id.imu_calibration_select_3);
        ImageView select4 = findViewById(R.id.imu_calibration_select_4);
        // Insertion order fixes the step index: select0 is step one and select4 is step five.
        mSelectImgList.add(select0);
        mSelectImgList.add(select1);
        mSelectImgList.add(select2);
        mSelectImgList.add(select3);
        mSelectImgList.add(select4);

        mProgressBar = findViewById(R.id.imu_calibration_progressbar);
        mNumberTxt = findViewById(R.id.imu_calibration_number);
        mProgressLayout = findViewById(R.id.imu_calibration_ing_layout);
        mResultLayout = findViewById(R.id.imu_calibration_result_layout);
        Button reboot = findViewById(R.id.imu_calibration_reboot);
        Button back = findViewById(R.id.imu_calibration_back);
        reboot.setOnClickListener(this);
        back.setOnClickListener(this);
        mResultImg = findViewById(R.id.imu_calibration_result_img);
    }

    @Override
    public void onClick(View v) {
        // Close and back share one path through dismiss, which also resets the views; start and
        // reboot reach the listener only when one was supplied.
        switch (v.getId()) {
            case R.id.imu_calibration_close:
            case R.id.imu_calibration_back:
                dismiss();
                break;

            case R.id.imu_calibration_reboot:
                if (mImuUIChange != null) {
                    mImuUIChange.reboot();
                }
                break;

            case R.id.imu_calibration_start:
                if (mImuUIChange != null) {
                    mImuUIChange.startImuCalibration();
                }
                break;
        }
    }

    /**
     * Restores the layout shown before calibration begins: close and start buttons visible, the
     * select row invisible but still taking its space, progress and result layouts gone, the go
     * layout back, image 0, every indicator unselected and the counter at 0/5. The work runs on
     * the UI thread via the activity, immediately if the caller is already there.
     */
    public void onInitCalibration() {
        ((DjiControlActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mCloseBtn) {
                    mCloseBtn.setVisibility(View.VISIBLE);
                }
                if (null != mMessageLayout3) {
                    mMessageLayout3.setVisibility(View.VISIBLE);
                }
                if (mContext != null && mMessage1 != null) {
                    mMessage1.setText(mContext.getResources().getString(R.string.imu_calibration_message_0));
                }
                if (null != mSelectLayout) {
                    mSelectLayout.setVisibility(View.INVISIBLE);
                }
                if (null != mBtnStart) {
                    mBtnStart.setVisibility(View.VISIBLE);
                }
                if (null != mProgressLayout) {
                    mProgressLayout.setVisibility(View.GONE);
                }
                if (null != mBottomSpace) {
                    mBottomSpace.setVisibility(View.VISIBLE);
                }
                if (null != mGoLayout) {
                    mGoLayout.setVisibility(View.VISIBLE);
                }
                if (null != mResultLayout) {
                    mResultLayout.setVisibility(View.GONE);
                }
                if (null != mUavImg) {
                    mUavImg.setImageResource(R.drawable.imu_calibration_0);
                }
                changeAllSelectImgDefault();
                mNumberTxt.setText("0/5");
            }
        });
    }

    /**
     * Enters step one: hides close, start and the third message layout, shows the indicator row
     * and progress layout, marks index 0 selected and sets the counter to 1/5. Revealing the
     * progress layout is what lets imuCalibrationProgress act on later values.
     */
    public void onFirstCalibration() {
        ((DjiControlActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mCloseBtn) {
                    mCloseBtn.setVisibility(View.GONE);
                }
                if (null != mMessageLayout3) {
                    mMessageLayout3.setVisibility(View.GONE);
                }
                if (mContext != null && mMessage1 != null) {
                    mMessage1.setText(mContext.getResources().getString(R.string.imu_calibration_message_2));
                }
                if (null != mSelectLayout) {
                    mSelectLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBtnStart) {
                    mBtnStart.setVisibility(View.GONE);
                }
                if (null != mProgressLayout) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBottomSpace) {
                    mBottomSpace.setVisibility(View.GONE);
                }
                if (null != mUavImg) {
                    mUavImg.setImageResource(R.drawable.imu_calibration_1);
                }
                changeSelectImg(0, true);

                if (mNumberTxt != null) {
                    mNumberTxt.setText("1/5");
                }
            }
        });
    }

    /**
     * Same view changes as step one, with image 2, indicator 1 and counter 2/5; reached from
     * imuCalibrationProgress when progress is 95.
     */
    public void onSecondCalibration() {
        ((DjiControlActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mCloseBtn) {
                    mCloseBtn.setVisibility(View.GONE);
                }
                if (null != mMessageLayout3) {
                    mMessageLayout3.setVisibility(View.GONE);
                }
                if (mContext != null && mMessage1 != null) {
                    mMessage1.setText(mContext.getResources().getString(R.string.imu_calibration_message_2));
                }
                if (null != mSelectLayout) {
                    mSelectLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBtnStart) {
                    mBtnStart.setVisibility(View.GONE);
                }
                if (null != mProgressLayout) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBottomSpace) {
                    mBottomSpace.setVisibility(View.GONE);
                }
                if (null != mUavImg) {
                    mUavImg.setImageResource(R.drawable.imu_calibration_2);
                }
                // Earlier indicators are left as they are, so after step one and then step two,
                // indices 0 and 1 both show the selected image.
                changeSelectImg(1, true);
                if (mNumberTxt != null) {
                    mNumberTxt.setText("2/5");
                }
            }
        });
    }

    /**
     * Step three, reached at progress 96: image 3, indicator 2, counter 3/5.
     */
    public void onThirdCalibration() {
        ((DjiControlActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mCloseBtn) {
                    mCloseBtn.setVisibility(View.GONE);
                }
                if (null != mMessageLayout3) {
                    mMessageLayout3.setVisibility(View.GONE);
                }
                if (mContext != null && mMessage1 != null) {
                    mMessage1.setText(mContext.getResources().getString(R.string.imu_calibration_message_2));
                }
                if (null != mSelectLayout) {
                    mSelectLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBtnStart) {
                    mBtnStart.setVisibility(View.GONE);
                }
                if (null != mProgressLayout) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBottomSpace) {
                    mBottomSpace.setVisibility(View.GONE);
                }
                if (null != mUavImg) {
                    mUavImg.setImageResource(R.drawable.imu_calibration_3);
                }
                changeSelectImg(2, true);
                if (mNumberTxt != null) {
                    mNumberTxt.setText("3/5");
                }
            }
        });
    }

    /**
     * Step four, reached at progress 97: image 4, indicator 3, counter 4/5.
     */
    public void onFourthCalibration() {
        ((DjiControlActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mCloseBtn) {
                    mCloseBtn.setVisibility(View.GONE);
                }
                if (null != mMessageLayout3) {
                    mMessageLayout3.setVisibility(View.GONE);
                }
                if (mContext != null && mMessage1 != null) {
                    mMessage1.setText(mContext.getResources().getString(R.string.imu_calibration_message_2));
                }
                if (null != mSelectLayout) {
                    mSelectLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBtnStart) {
                    mBtnStart.setVisibility(View.GONE);
                }
                if (null != mProgressLayout) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBottomSpace) {
                    mBottomSpace.setVisibility(View.GONE);
                }
                if (null != mUavImg) {
                    mUavImg.setImageResource(R.drawable.imu_calibration_4);
                }
                changeSelectImg(3, true);
                if (mNumberTxt != null) {
                    mNumberTxt.setText("4/5");
                }
            }
        });
    }

    /**
     * Step five, reached at progress 98: image 5, indicator 4 (the last in the list), counter 5/5.
     */
    public void onFifthCalibration() {
        ((DjiControlActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mCloseBtn) {
                    mCloseBtn.setVisibility(View.GONE);
                }
                if (null != mMessageLayout3) {
                    mMessageLayout3.setVisibility(View.GONE);
                }
                if (mContext != null && mMessage1 != null) {
                    mMessage1.setText(mContext.getResources().getString(R.string.imu_calibration_message_2));
                }
                if (null != mSelectLayout) {
                    mSelectLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBtnStart) {
                    mBtnStart.setVisibility(View.GONE);
                }
                if (null != mProgressLayout) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
                if (null != mBottomSpace) {
                    mBottomSpace.setVisibility(View.GONE);
                }
                if (null != mUavImg) {
                    mUavImg.setImageResource(R.drawable.imu_calibration_5);
                }
                changeSelectImg(4, true);
                if (mNumberTxt != null) {
                    mNumberTxt.setText("5/5");
                }
            }
        });
    }

    /**
     * Replaces the go layout with the result layout showing the selected image. Unlike the step
     * methods it does not post to the UI thread, so callers must already be on it, as
     * imuCalibrationProgress is inside its runnable.
     */
    public void onSuccessCalibration() {
        if (null != mGoLayout) {
            mGoLayout.setVisibility(View.GONE);
        }
        if (null != mResultLayout) {
            mResultLayout.setVisibility(View.VISIBLE);
        }
        if (null != mResultImg) {
            mResultImg.setImageResource(R.drawable.imu_calibration_select);
        }
    }

    /**
     * Shows the same result layout as success, with the unselected image in place of the selected
     * one.
     */
    public void onFailureCalibration() {
        // Like onSuccessCalibration, this touches views directly and needs the UI thread; the go
        // layout comes back through onInitCalibration, which dismiss calls.
        if (null != mGoLayout) {
            mGoLayout.setVisibility(View.GONE);
        }
        if (null != mResultLayout) {
            mResultLayout.setVisibility(View.VISIBLE);
        }
        if (null != mResultImg) {
            mResultImg.setImageResource(R.drawable.imu_calibration_unselect);
        }
    }

    /**
     * Sets one indicator to selected or unselected. An index outside 0 to size minus one is
     * ignored, so with five images, select 5 or -1 changes nothing.
     */
    public void changeSelectImg(int select, boolean flag) {
        if (mSelectImgList != null && mSelectImgList.size() > select && select >= 0) {
            mSelectImgList.get(select).setImageResource(flag ? R.drawable.imu_calibration_select : R.drawable.imu_calibration_unselect);
        }
    }

    /**
     * Used by onInitCalibration to clear the marks that the step methods leave behind, since those
     * methods only ever set single indicators.
     */
    public void changeAllSelectImgDefault() {
        if (mSelectImgList != null && mSelectImgList.size() > 0) {
            for (ImageView img : mSelectImgList) {
                img.setImageResource(R.drawable.imu_calibration_unselect);
            }
        }
    }

    @Override
    public void onImuCalibrationStart() {

    }

    @Override
    public void getOrientationsToCalibrateList(final HashSet<CalibrationOrientation> value) {
        if (!isShowing()) {
            return;
        }
    }

    @Override
    public void getOrientationsCalibratedList(final HashSet<CalibrationOrientation> value) {
        if (!isShowing()) {
            return;
        }
    }

    @Override
    public void imuCalibrationProgress(final int progress) {
        // Values are dropped unless the dialog is showing and the progress layout is visible. That
        // holds only after a step method has run, and stops once onInitCalibration hides the
        // layout again.
        if (!isShowing() || mProgressLayout == null || mProgressLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        ((DjiControlActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FsLog.d("ImuCalibration进度测试：" + progress);
                // The bar always takes the value; only 95, 96, 97, 98 and 100 also change the step
                // view. For example, 97 moves to step four, while 99 or 50 update only the bar.
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    // Calling these inside the runnable keeps the direct view changes of
                    // onSuccessCalibration on the UI thread; the step methods post again, which
                    // runs at once because the caller is already on that thread.
                    onSuccessCalibration();
                } else if (progress == 98) {
                    onFifthCalibration();
                } else if (progress == 97) {
                    onFourthCalibration();
                } else if (progress == 96) {
                    onThirdCalibration();
                } else if (progress == 95) {
                    onSecondCalibration();
                }
            }
        });
    }

    /**
     * Listener for the two actions the dialog does not perform itself: starting calibration and
     * rebooting.
     */
    public interface ImuUIChange {
        void startImuCalibration();

        void reboot();
    }
}
