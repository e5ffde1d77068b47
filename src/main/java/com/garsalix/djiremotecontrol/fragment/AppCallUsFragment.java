/*
 * Shows a static contact screen whose only action is a back icon that returns the host
 * BaseActivity to its previous fragment. The inflated root is cached on first creation and
 * detached from its old parent when reused, so init and the listener setup run once.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;

public class AppCallUsFragment extends Fragment {
    private View mRootView;
    private BaseActivity currentActivity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_about_app_call_us, container, false);
            init(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void init(View mRootView) {
        // The host is captured once; if it is not a BaseActivity, the back icon does nothing.
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            this.currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }

        ImageView introduceBack = mRootView.findViewById(R.id.about_app_introduce_back);
        introduceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentActivity != null) {
                    currentActivity.backToLastFragment();
                }
            }
        });

    }


}
