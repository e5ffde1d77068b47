/*
 * Hosts the resource screens as fragments in one container, switching between them by hiding and
 * showing, and lets the user pick local images. onCreate runs init, which builds the fragment list
 * once: a tab fragment, plus two single-type fragments set to the complete and waiting-for-upload
 * states. On every resume, initFragment adds any list entries not yet added, using the index as
 * tag, and shows the one at mShowNow. showFragment and showFragmentNeedChange move mShowNow and
 * keep one step of history in lastShow, which backToLastFragment uses. chooseLocalPanoramaList
 * starts the image selector, and onActivityResult sends the chosen paths either to the stored
 * callback or, when isUpRaw is set, to NewAchievementActivity.
 */
package com.garsalix.djiremotecontrol.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceState;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.ResourceFragmentConstance;
import com.garsalix.djiremotecontrol.fragment.ResourceSingleTypeFragment;
import com.garsalix.djiremotecontrol.fragment.ResourceTabFragment;
import com.garsalix.djiremotecontrol.utils.Util;
import com.garsalix.fslog.FsLog;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.umeng.socialize.UMShareAPI;

import dji.sdk.sdkmanager.DJISDKManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ResourcesManageActivity extends BaseActivity {
    public final static String TAG = "ResourcesManageActivity";
    /**
     * Fragments sit at the positions given by ResourceFragmentConstance; each index is also the
     * fragment's tag in initFragment and the value held by mShowNow and lastShow.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private int mShowNow = 0;
    /**
     * Index shown before the latest switch; -1 means there is no earlier fragment, so
     * backToLastFragment finishes the activity.
     */
    private int lastShow = -1;
    /**
     * Passed to the image selector and matched in onActivityResult to recognise its result.
     */
    private static final int REQUEST_CODE = 34251;
    private ChooseLocalPanoramaListCallback chooseLocalPanoramaListCallback;
    /**
     * Decides where selected images go: false hands them to the stored callback, true opens
     * NewAchievementActivity with them.
     */
    private boolean isUpRaw = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_resources_manage_activity);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK before the switch, so share flows started from here
        // also get their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (data != null) {
                    ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");

                    if (!isUpRaw) {
                        if (chooseLocalPanoramaListCallback != null) {
                            // The callback is the one from the latest chooseLocalPanoramaList call
                            // and stays stored after use.
                            chooseLocalPanoramaListCallback.getLocalPanoramaList(arrayList);
                        }
                    } else {
                        Intent intent = new Intent(this, NewAchievementActivity.class);
                        intent.putExtra("images", arrayList);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not once, so fragments not yet added are attached and the
        // current one is shown again.
        initFragment(R.id.resources_manage_activity_fragment_layout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // A USB accessory attach delivered to this activity is re-sent as a broadcast with the DJI
        // SDK's accessory-attached action.
        if ("android.hardware.usb.action.USB_ACCESSORY_ATTACHED".equals(action)){
            Intent attachedIntent = new Intent();
            attachedIntent.setAction(DJISDKManager.USB_ACCESSORY_ATTACHED);
            sendBroadcast(attachedIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    private void init() {
        LinearLayout linearLayout = findViewById(R.id.layout_resources_manage_root);
        Util.hideStatusBarView(this, linearLayout, false);
        // The font is swapped before any fragment is created, so their views are built after the
        // change.
        replaceTypefaceField();
        // 添加 Fragment
        if (mFragmentList.isEmpty()) {
            mFragmentList.add(ResourceFragmentConstance.MAIN_ACTIVITY_RESOURCE_MANAGER, new ResourceTabFragment());
            ResourceSingleTypeFragment completeFragment=new ResourceSingleTypeFragment();
            completeFragment.setPanoramaResourceState(PanoramaResourceState.SINGLE_TYPE_COMPLETE);
            mFragmentList.add(ResourceFragmentConstance.MAIN_ACTIVITY_RESOURCE_SINGLE_TYPE_COMPLETE,completeFragment);
            ResourceSingleTypeFragment waitForUploadFragment=new ResourceSingleTypeFragment();
            waitForUploadFragment.setPanoramaResourceState(PanoramaResourceState.SINGLE_TYPE_WAITING_FOR_UPLOAD);
            mFragmentList.add(ResourceFragmentConstance.MAIN_ACTIVITY_RESOURCE_SINGLE_TYPE_WAIT_FOR_UPLOAD,waitForUploadFragment);
        }
        // Whichever fragment the constants put at index 0 starts visible.
        mShowNow = 0;
    }

    private void replaceTypefaceField() {
        try {
            // Reflection overwrites the platform's static MONOSPACE typeface with the bundled
            // font, so it applies process-wide to any view asking for monospace.
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, Typeface.createFromAsset(getAssets(), "fonts/PingFangLight.ttf"));
        } catch (Exception exception) {
            // A missing field or asset is only logged, and the default font stays.
            FsLog.e(exception.toString());
        }
    }

    /**
     * @brief 初始化Fragment，用于重新绘制界面
     */
    public void initFragment(int containerViewId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int fragmentSize = mFragmentList.size();
        // A freshly begun transaction is empty, so in practice only the size check decides.
        if (transaction.isEmpty() && fragmentSize > 0) {
            for (int i = 0; i < fragmentSize; i++) {
                if (mFragmentList.get(i) != null) {
                    // A fragment restored under its tag (e.g. after recreation) lost the settings
                    // init() gave the list's fragment, so it is replaced; an added list fragment is
                    // skipped, so each tag is added at most once.
                    Fragment restored = fm.findFragmentByTag("" + i);
                    if (!mFragmentList.get(i).isAdded()) {
                        if (restored != null) {
                            transaction.remove(restored);
                        }
                        transaction.add(containerViewId, mFragmentList.get(i), "" + i);
                    }
                }
            }
        }
        // Hides the others and shows the current one in the same transaction (hiding the current
        // one first would tell it it was hidden before its view exists).
        for (int i = 0; i < fragmentSize; i++) {
            if (i != mShowNow) transaction.hide(mFragmentList.get(i));
        }
        if (fragmentSize > 0) {
            transaction.show(mFragmentList.get(mShowNow));
        }
        // commitAllowingStateLoss lets this run even after state was saved, at the cost of losing
        // the change if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void showFragment(int id) {
        FragmentTransaction fTransaction = null;
        try {
            fTransaction = getSupportFragmentManager().beginTransaction();
            // An id outside the list throws here, and the catch logs it with mShowNow and lastShow
            // unchanged.
            Fragment lastFragment = mFragmentList.get(id);
            if (mFragmentList.get(mShowNow) != null && lastFragment != null) {
                // Only one step is kept: showing 2 from 0 sets lastShow 0 and mShowNow 2; going
                // back then shows 0 and sets lastShow 2.
                lastShow = mShowNow;
                fTransaction.hide(mFragmentList.get(lastShow));
                fTransaction.show(lastFragment);
                mShowNow = id;
            } else {
                // With a null slot nothing is hidden or shown; lastShow -1 makes the next back
                // finish the activity.
                mShowNow = 1;
                lastShow = -1;
            }

            fTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            FsLog.e("Show-Fragment Error：", e);
        }
    }

    @Override
    public void showFragmentNeedChange(int id, boolean needScroll) {
        FragmentTransaction fTransaction = null;
        try {
            fTransaction = getSupportFragmentManager().beginTransaction();
            Fragment lastFragment = mFragmentList.get(id);
            if (mFragmentList.get(mShowNow) != null && lastFragment != null) {
                lastShow = mShowNow;
                fTransaction.hide(mFragmentList.get(lastShow));
                fTransaction.show(lastFragment);
                if (needScroll) {
                    // If the fragment at id is not a ResourceTabFragment, the cast throws and the
                    // catch runs before mShowNow changes, so the queued hide and show are never
                    // committed.
                    ResourceTabFragment resourceTabFragment = (ResourceTabFragment) lastFragment;
                    resourceTabFragment.scrollToPosition(1);
                }
                mShowNow = id;
            } else {
                mShowNow = 1;
                lastShow = -1;
            }

            fTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            FsLog.e("Show-Fragment Error：", e);
        }
    }

    @Override
    public void backToLastFragment() {
        // lastShow is -1 only at start and after the null-slot branch of the show methods.
        if (lastShow == -1) {
            finish();
        } else {
            // Going back is itself a showFragment call, so two backs in a row toggle between the
            // same two fragments.
            showFragment(lastShow);
        }
    }

    public void chooseLocalPanoramaList(ChooseLocalPanoramaListCallback chooseLocalPanoramaListCallback) {
        // Multi-select of up to 50 images with preview and no camera; the paths arrive in
        // onActivityResult under REQUEST_CODE.
        ImageSelector.builder()
                .useCamera(false)
                .setSingle(false)
                .setMaxSelectCount(50)
                .canPreview(true)
                .start(this, REQUEST_CODE);
        // A later call replaces the stored callback.
        this.chooseLocalPanoramaListCallback = chooseLocalPanoramaListCallback;
    }

    /**
     * Receives the selected paths when isUpRaw is false.
     */
    public interface ChooseLocalPanoramaListCallback {
        public void getLocalPanoramaList(List<String> panoramaUrls);
    }

    /**
     * This must be set before the selector returns, since onActivityResult reads the flag at that
     * moment.
     */
    public void setUpLoadRawResource(boolean isUpRaw) {
        this.isUpRaw = isUpRaw;
    }
}
