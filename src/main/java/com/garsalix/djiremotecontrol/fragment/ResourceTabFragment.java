/*
 * Hosts a two-page ViewPager with a sliding tab strip: page 0 is a ResourceManageFragment and page
 * 1 a ResourceMyProjectFragment. The root view is inflated and wired by init only once, then
 * reused on later onCreateView calls. Both pages are reloaded whenever this fragment is unhidden,
 * and the selected page is reloaded on each page change through mHandler. onHiddenChanged,
 * onPageSelected and scrollToPosition read fields that only init fills, so init must have run
 * first.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telnovan.commonlib.utils.CustomHandler;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.adapters.PagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 资源库管理页面
 *  包含[全景管理]、[我的作品]
 */
public class ResourceTabFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Bound to this fragment; page-selection refreshes are posted through it, and it is cleared in
     * onDestroyView.
     */
    private final CustomHandler<ResourceTabFragment> mHandler = new CustomHandler<>(this, null);
    /**
     * Titles by page position; the order must match fragmentList because init indexes both with
     * the same i.
     */
    private final String[] barTabTitles = new String[]{"全景管理", "我的作品"};
    /**
     * Position 0 holds ResourceManageFragment and position 1 holds ResourceMyProjectFragment;
     * onHiddenChanged and onPageSelected cast by these fixed positions.
     */
    private ArrayList<Fragment> fragmentList = null;
    private ViewPager mViewPager;
    private BaseActivity currentActivity = null;
    private View barTabRootView;

    public ResourceTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // First call inflates and wires the view; later calls reuse the same view, so init
            // runs once per fragment instance.
            if (barTabRootView == null) {
                barTabRootView = inflater.inflate(R.layout.fragment_resource_layout_tab, container, false);
                init(barTabRootView);
            } else {
                // A view can have only one parent, so the cached view is detached from its old
                // container before it is returned for the new one.
                ViewParent parent = barTabRootView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(barTabRootView);
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed; if inflation itself throws, the method returns
            // null.
            e.printStackTrace();
        }
        return barTabRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reload only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            //刷新资源管理数据
            ((ResourceManageFragment) fragmentList.get(0)).refreshAllTypeData();
            //刷新我的作品数据
            ((ResourceMyProjectFragment) fragmentList.get(1)).getMyProjectResourceList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops handler work queued by onPageSelected once the view is gone.
        mHandler.clear();
    }

    private void init(View view) {
        // currentActivity stays null for other activity types, and then the tab strip is never
        // bound to the pager.
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }
        int fragmentCount = barTabTitles.length;
        fragmentList = new ArrayList<>(fragmentCount);
        fragmentList.add(new ResourceManageFragment());
        fragmentList.add(new ResourceMyProjectFragment());

        //返回按钮点击事件
        View leftBackBtn = view.findViewById(R.id.resource_tap_btn_back);
        leftBackBtn.setOnClickListener(v -> {
            ContextHolder.getCurrentActivity().finish();
        });

        SlidingTabLayout mBarTabLayout = view.findViewById(R.id.resource_tap_bar_TabLayout);
        mViewPager = view.findViewById(R.id.bar_view_pager);
        mViewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);
        // The limit equals the page count (2), so neither page is destroyed when the other is
        // selected.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        if (currentActivity != null) {
            mBarTabLayout.setViewPager(mViewPager, barTabTitles, currentActivity, fragmentList);
        }
        mViewPager.addOnPageChangeListener(this);
        // Sets each tab title by index after binding, e.g. i = 1 gives "我的作品".
        for (int i = 0; i < fragmentList.size(); i++) {
            mBarTabLayout.getTitleView(i).setText(barTabTitles[i]);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 reloads resource data; any other position is treated as the my-projects page,
        // which also hides its add-new prompt.
        mHandler.post(() -> {
            if (position == 0) {
                ((ResourceManageFragment) fragmentList.get(position)).refreshAllTypeData();
            } else {
                //刷新我的作品数据
                ResourceMyProjectFragment myProjectFragment = ((ResourceMyProjectFragment) fragmentList.get(position));
                myProjectFragment.getMyProjectResourceList();
                myProjectFragment.hideAddNewPromptView();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 切换到对应的选项卡
     *
     * @param position 0为全景管理，1为我的作品
     */
    public void scrollToPosition(int position) {
        // Valid values are 0 and 1; this relies on init having set mViewPager.
        mViewPager.setCurrentItem(position);
    }
}
