/*
 * A tabbed resource manager that builds one ResourceChildFragment per panorama state (complete,
 * waiting in line, fail) inside a ViewPager bound to a SlidingTabLayout. Children report their
 * counts through setTitleNum, which formats each count into that state's tab title. Reloads are
 * posted to a handler on start, on unhide and on page selection. Each reload asks the affected
 * children for their resource list, and the first page also fetches the waiting-for-upload list.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telnovan.commonlib.utils.CustomHandler;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.adapters.PagerAdapter;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceState;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceManageFragment extends Fragment implements ResourceChildFragment.TitleChangeListener,
        ViewPager.OnPageChangeListener {

    private View mainTabRootView;

    // 主页活动
    private BaseActivity currentActivity = null;
    /**
     * Created without a message callback; it is used only to post reload runnables.
     */
    private final CustomHandler<ResourceManageFragment> mHandler = new CustomHandler<>(this, null);

    private SlidingTabLayout mainTabLayout;
    private ArrayList<Fragment> fragmentList = null;


    /**
     * 全局刷新
     */
    public void refreshAllTypeData() {
        // Posted rather than run inline, and skipped when init has not yet built fragmentList, for
        // example before the view exists.
        mHandler.post(() -> {
            if (fragmentList == null || fragmentList.isEmpty()) {
                return;
            }
            for (Fragment fragment : fragmentList) {
                ResourceChildFragment mainChildFragment = (ResourceChildFragment) fragment;
                mainChildFragment.getPanoramicResList("");
            }

            // Index 0 is the COMPLETE tab as built in init, and only that tab also loads the
            // waiting-for-upload list.
            ResourceChildFragment mainChildFragment =
                    (ResourceChildFragment) fragmentList.get(0);
            mainChildFragment.getWaitForUploadPanoramaResourceList();
        });
    }


    /**
     * 加载布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If inflating or init throws, the error is only printed and the view may be returned as
        // null; refreshAllTypeData then skips while fragmentList is missing.
        try {
            if (null == mainTabRootView) {
                mainTabRootView = inflater.inflate(R.layout.fragment_resource_layout_manage, container, false);
                init(mainTabRootView);
            } else {
                ViewParent parent = mainTabRootView.getParent();
                if (null != parent) {
                    ((ViewGroup) parent).removeView(mainTabRootView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mainTabRootView;
    }


    /**
     * 刷新全部数据
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshAllTypeData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshAllTypeData();
        }
    }

    // 销毁
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.clear();
    }

    // 初始化
    private void init(View view) {
        // 初始化主页活动
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }
        // This order fixes the tab order and each tab's index; setTitleNum looks tabs up by
        // getStateValue, so each state's value must equal its position in this list.
        List<PanoramaResourceState> panoramaResourceStateList = Arrays.asList(PanoramaResourceState.COMPLETE, PanoramaResourceState.WAITING_IN_LINE, PanoramaResourceState.FAIL);

        int stateNum = panoramaResourceStateList.size();
        fragmentList = new ArrayList<>(stateNum);
        String[] titles = new String[stateNum];
        for (int i = 0; i < stateNum; i++) {
            ResourceChildFragment fragment = new ResourceChildFragment();
            fragment.setChildState(panoramaResourceStateList.get(i));
            fragmentList.add(fragment);
            titles[i] = panoramaResourceStateList.get(i).getPromptText();
        }
        mainTabLayout = view.findViewById(R.id.list_tabLayout);
        ViewPager viewPager = view.findViewById(R.id.list_view_pager);
        //创建适配器
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        // An offscreen limit equal to the page count keeps all three child pages alive, so every
        // child can be reloaded while it is not visible.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        // The tab layout is bound to the pager only when a BaseActivity was found.
        if (null != currentActivity) {
            mainTabLayout.setViewPager(viewPager, titles, currentActivity, fragmentList);
        }
        viewPager.addOnPageChangeListener(this);
        for (int i = 0; i < fragmentList.size(); ++i) {
            // Each title is a format string with a count placeholder, filled with 0 until the
            // child reports its real count through setTitleNum.
            mainTabLayout.getTitleView(i).setText(String.format(titles[i], 0));
            ResourceChildFragment child = (ResourceChildFragment) fragmentList.get(i);
            child.setTitleChangeListener(this);
        }
    }

    /**
     * 初始化完成以后的标签栏的数量显示
     *
     * @param state    PanoramaResourceState
     * @param resCount int
     */
    @Override
    public void setTitleNum(PanoramaResourceState state, int resCount) {
        try {
            // For example, a state whose value is 2 updates the third tab; any exception from the
            // lookup or the format is printed and the title is left unchanged.
            mainTabLayout.getTitleView(state.getStateValue()).setText(String.format(state.getPromptText(), resCount));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {//第几页
        // Selecting a page reloads only that page's list, plus the waiting-for-upload list when it
        // is the first page.
        mHandler.post(() -> {
            // 刷新列表
            ResourceChildFragment fragment = (ResourceChildFragment) fragmentList.get(position);
            fragment.getPanoramicResList("");
            if (position == 0) {
                ((ResourceChildFragment) fragmentList.get(position)).getWaitForUploadPanoramaResourceList();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
