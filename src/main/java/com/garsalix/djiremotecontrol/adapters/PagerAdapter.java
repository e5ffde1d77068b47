package com.garsalix.djiremotecontrol.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：按调用方给出的列表顺序一页一个 Fragment（标题由 SlidingTabLayout 设置）。
 * 列表是调用方自己的那一份，不复制。
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList;

    public PagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
        // 只有当前页进入 RESUMED 状态，其余已创建的页停在 STARTED
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
