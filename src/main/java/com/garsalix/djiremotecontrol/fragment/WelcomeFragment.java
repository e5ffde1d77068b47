/*
 * Inflates the fixed welcome layout and returns it as the fragment's view, with no listeners,
 * state or data of its own.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garsalix.djiremotecontrol.R;

/**
 * @Description: 欢迎界面
 */

public class WelcomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to container to the fragment manager.
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }
}
