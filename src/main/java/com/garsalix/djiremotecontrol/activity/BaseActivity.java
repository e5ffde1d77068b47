package com.garsalix.djiremotecontrol.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.garsalix.fslog.FsLog;

/**
 * 所有页面 Activity 的基类。
 * Fragment 通过 ContextHolder 取到当前的 BaseActivity 后用角标切换页面；管理多个 Fragment 的
 * Activity（InitActivity、ResourcesManageActivity、UserCenterActivity）重写这三个方法，各自决定角标含义。
 * 不管理 Fragment 的 Activity（WelcomeActivity、DjiControlActivity、BaseWebActivity）使用这里的默认行为。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 显示角标为 index 的 Fragment。本类不持有 Fragment 列表，所以默认只记录日志，不切换。
     */
    public void showFragment(int index) {
        FsLog.w(getClass().getSimpleName() + " 没有角标为 " + index + " 的Fragment，不切换");
    }

    /**
     * 返回上一个 Fragment：FragmentManager 返回栈里有记录时弹出一层，否则关闭当前页面。
     */
    public void backToLastFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * 显示角标为 id 的 Fragment，needScroll 为 true 时由重写的子类让目标页面滚动；默认与 showFragment 相同。
     */
    public void showFragmentNeedChange(int id, boolean needScroll) {
        showFragment(id);
    }
}
