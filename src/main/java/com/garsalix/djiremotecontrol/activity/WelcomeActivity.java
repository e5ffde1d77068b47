/*
 * Splash screen that plays a bundled video and, on first launch, shows a permission dialog before
 * moving on to InitActivity. showWarning runs both when the video is prepared and on each resume,
 * and the stored flag not_first_come_in decides whether the dialog is needed. Confirming stores
 * the flag, opens InitActivity and finishes; cancelling only finishes.
 */
package com.garsalix.djiremotecontrol.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.telnovan.commonlib.utils.store.SpUtil;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.dialog.PermissionDialog;
import com.garsalix.djiremotecontrol.view.CustomVideoView;

public class WelcomeActivity extends BaseActivity {

    private PermissionDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WelcomeActivity","onResume");
        showWarning();
    }

    private void initView() {
        CustomVideoView videoView = findViewById(R.id.activity_welcome_video);
        // An android.resource URI built from the package name and raw id lets the video view play
        // the bundled file.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.rader);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(mediaPlayer -> {
            // Together with onResume this makes showWarning run twice; the null check on
            // permissionDialog keeps a second dialog from being built.
            showWarning();
        });
    }

    private void showWarning(){
        boolean notFirstComeIn = SpUtil.getBool("not_first_come_in", false);
        if (permissionDialog == null && !notFirstComeIn){
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setConfirmListener(() -> {
                startActivity(new Intent(WelcomeActivity.this, InitActivity.class));
                SpUtil.putBool("not_first_come_in",true);
                finish();
            }).setCancelListener(this::finish);
            if (!permissionDialog.isShowing()){
                permissionDialog.show();
            }
        }else if (permissionDialog != null){
            if (!permissionDialog.isShowing()){
                permissionDialog.show();
            }
        }else {
            // The flag is set, so the dialog is skipped.
            startActivity(new Intent(WelcomeActivity.this, InitActivity.class));
            finish();
        }
    }
}
