/*
 * Shows the signed-in user's own panorama works in a pull-to-refresh list and lets them search,
 * sort, open, edit, rename, delete and share them. The list is fetched with
 * DjiMediaApi.getMyProjectList when the view is first built, on onStart, when the fragment is
 * shown again, on pull-to-refresh, 800 ms after the search text stops changing, after a sort
 * choice that asks for a refresh, and after a rename or delete succeeds. Each parsed response, or
 * null on failure, goes through updateProjectListBeanByMyProjectBean. That method posts to
 * mHandler and rebuilds the shared data list as one "我的作品" group for ResourceParentAdapter. Web
 * pages for viewing, editing and sharing come from MediaUtil.getShareBaseUrl, and one lazily
 * created LoadingDialog covers every network call.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.DjiMediaApi;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.utils.NetUtil;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.activity.BaseWebActivity;
import com.garsalix.djiremotecontrol.adapters.CustomPopupWindowListAdapter;
import com.garsalix.djiremotecontrol.adapters.ResourceParentAdapter;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceMyProjectBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceSortListType;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceState;
import com.garsalix.djiremotecontrol.callback.ui.PanoramaItemBtnClickCallback;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.ResourceFragmentConstance;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.dialog.LoadingDialog;
import com.garsalix.djiremotecontrol.dialog.MenuListDialog;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.media.MediaUtil;
import com.garsalix.djiremotecontrol.utils.ui.CustomPopupWindow;
import com.garsalix.fslog.FsLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的作品
 */
public class ResourceMyProjectFragment extends Fragment implements ViewPager.OnPageChangeListener, CustomPopupWindowListAdapter.CustomPopupWindowListItemSelectedCallback, PanoramaItemBtnClickCallback {
    /**
     * Inflated once and kept across onCreateView calls, so the adapter, listeners and list
     * contents survive the view being recreated.
     */
    private View myProjectRootView;
    private EditText searchEdit;
    private CustomPopupWindow sortPopupWindow;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Runs the search debounce, the delayed hiding of the add-new prompt and every list rebuild;
     * onDestroyView calls clear() on it.
     */
    private final CustomHandler<ResourceMyProjectFragment> mHandler = new CustomHandler<>(this, null);
    /**
     * Reposted on each search text change, so only the last change within 800 ms starts a fetch.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getMyProjectResourceList();
        }
    };

    /**
     * Backing list shared with myProjectAdapter; after each rebuild it holds either nothing or
     * exactly one group, which is why the item click reads data.get(0).
     */
    private final ArrayList<PanoramaResourceBean.ProjectListBean> data = new ArrayList<>();
    private BaseActivity currentActivity = null;
    private ResourceParentAdapter myProjectAdapter;
    private ImageView addNewPromptView;
    private LoadingDialog loadingDialog;
    /**
     * Its request text is sent as the sort argument of the list request, and its getListType() is
     * used as the selected row in the sort popup.
     */
    private PanoramaResourceSortListType currentType = PanoramaResourceSortListType.UPDATE_TIME;
    /**
     * Updated on every edit of the search box, sent as the search argument, and used to pick the
     * empty-list message.
     */
    private String searchText = "";
    private TextView emptyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The first call inflates and initialises the view; later calls detach the cached view
            // from its old parent, because Android refuses to add a view that already has a
            // parent.
            if (myProjectRootView == null) {
                myProjectRootView = inflater.inflate(R.layout.fragment_resource_layout_my_project, container, false);
                init(myProjectRootView);
            } else {
                ViewParent parent = myProjectRootView.getParent();
                if (parent != null) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.removeView(myProjectRootView);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so the method can return null if inflation or init threw
            // on the first call.
            e.printStackTrace();
        }
        return myProjectRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever a hidden fragment becomes visible again, so changes made elsewhere show
        // up.
        if (!hidden) {
            getMyProjectResourceList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // init also fetches, so on first creation the list is requested twice: once from
        // onCreateView and once here.
        getMyProjectResourceList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the handler's queued work when the view goes away.
        mHandler.clear();
    }

    /**
     * 初始化UI
     */
    private void init(View view) {
        // Set only when the current activity is a BaseActivity; otherwise it stays null and the
        // add-new button does nothing.
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }

        //设置内容列表
        RecyclerView myProjectRecyclerView = view.findViewById(R.id.my_project_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setInitialPrefetchItemCount(4);
        myProjectRecyclerView.setLayoutManager(linearLayoutManager);
        myProjectRecyclerView.setFocusableInTouchMode(false);
        myProjectRecyclerView.setItemViewCacheSize(20);
        myProjectRecyclerView.setHasFixedSize(true);
        myProjectRecyclerView.setNestedScrollingEnabled(false);
        mSmartRefreshLayout = view.findViewById(R.id.my_project_srl_resource_child);
        // Only pull-to-refresh is enabled; the list is not paged, and a refresh reloads it with
        // the current search text and sort.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> getMyProjectResourceList());

        // The adapter holds a reference to data, so clearing and refilling it in place is what
        // changes the rows; this fragment receives the row button callbacks.
        myProjectAdapter = new ResourceParentAdapter(data, PanoramaResourceState.MY_PROJECT, this);
        myProjectAdapter.setAnimationEnable(true);
        myProjectAdapter.setAnimationFirstOnly(true);
        //设置动画效果
        myProjectAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);

        // Default empty-list message; updateProjectListBeanByMyProjectBean changes it to a "change
        // keyword" hint while a search is active.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.resource_list_empty_view, null);
        emptyTextView = emptyView.findViewById(R.id.resource_list_empty_textview);
        emptyTextView.setText("暂无作品\n点击“+”开始创作你的新作品吧");
        myProjectAdapter.setEmptyView(emptyView);

        //单项点击
        myProjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only one group exists, so position indexes into the first group's item list; if
                // that list is null, requireNonNull throws.
                if (data.size() == 0) return;
                PanoramaAssistantMediaBean bean = Objects.requireNonNull(data.get(0).getList()).get(position);
                if (bean==null) return;

                // The view URL is resolved asynchronously, and the web page is opened with the
                // work's name as its title only when the callback fires.
                MediaUtil.getShareBaseUrl(bean.getId(), MediaUtil.PanoramaResourceWebType.SHARE_MYPROJECT, url -> {
                    Intent intent = new Intent(ContextHolder.getCurrentActivity(), BaseWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", bean.getAchievementName());
                    startActivity(intent);
                });
            }
        });

        myProjectRecyclerView.setAdapter(myProjectAdapter);

        //设置搜索内容
        searchEdit = view.findViewById(R.id.my_project_edit_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Debounce: each change cancels the pending fetch and schedules a new one 800 ms
                // later. For example, typing "abc" quickly produces a single request with "abc"
                // about 800 ms after the last key.
                searchText = charSequence.toString();
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //设置排序按钮——排序按钮背景
        View sortButtonBGView = view.findViewById(R.id.my_project_btn_search_sort_bg);
        // The larger background view takes the tap, but the popup is anchored to the visible sort
        // button inside it.
        sortButtonBGView.setOnClickListener(v -> {
            View sortButton = view.findViewById(R.id.my_project_btn_search_sort);
            showSortListPopupWindow(sortButton);
        });
        //设置新增全景按钮
        View addNewPanoButton = view.findViewById(R.id.my_project_btn_add_new);
        // Starting a new work switches the host activity to the complete-resource fragment.
        addNewPanoButton.setOnClickListener(v -> {
            if (currentActivity != null) {
                currentActivity.showFragment(ResourceFragmentConstance.MAIN_ACTIVITY_RESOURCE_SINGLE_TYPE_COMPLETE);
            }
        });
        //设置新增全景按钮引导
        addNewPromptView = view.findViewById(R.id.my_project_btn_add_new_prompt);
        // The "+" guide is shown only while the first-open flag is set.
        boolean isFirstOpenApp = DebugManager.getInstance().isFirstOpenApp();
        addNewPromptView.setVisibility(isFirstOpenApp ? View.VISIBLE : View.GONE);

        getMyProjectResourceList();
    }

    public void hideAddNewPromptView() {
        // Does nothing unless this is still the first open; otherwise it hides the guide after 5
        // seconds and clears the flag so it stays hidden later.
        if (!DebugManager.getInstance().isFirstOpenApp()) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addNewPromptView.setVisibility(View.GONE);
                DebugManager.getInstance().setFirstOpenApp(false,true,true);
            }
        },5000);
    }

    /**
     * 【公用】获取用户作品列表数据
     */
    public void getMyProjectResourceList() {
        try {
            // Without a network connection, it stops the refresh spinner and warns the user
            // without sending a request.
            if (!NetUtil.isNetworkAvailable(ContextHolder.application())) {
                if (mSmartRefreshLayout != null)
                    mSmartRefreshLayout.finishRefresh();
                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_net_unconnect));
                return;
            }

            // With an empty token, it tells the user the login is invalid, clears the stored user
            // info and finishes the current activity.
            if (TextUtils.isEmpty(NetConfig.getInstance().getToken())) {
                if (mSmartRefreshLayout != null)
                    mSmartRefreshLayout.finishRefresh();
                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_login_invalid));
                NetConfig.getInstance().setUserInfo(null);
                ContextHolder.getCurrentActivity().finish();
                return;
            }

            // Shown before the request; both onNext and onError dismiss it.
            showLoadingDialog();
            // Always sends the fixed arguments "1" and "100" together with the current search text
            // and sort request text.
            DjiMediaApi.getMyProjectList("1", "100", searchText, currentType.getResquestText()).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModel model) {
                    // Dismisses the loading dialog and stops the refresh spinner first, whatever
                    // the response holds.
                    loadingDialog.dismiss();
                    if (mSmartRefreshLayout != null)
                        mSmartRefreshLayout.finishRefresh();

                    // A null model returns before the list is touched, so the previous rows stay
                    // on screen.
                    if (model == null) return;
                    PanoramaResourceMyProjectBean bean = null;
                    try {
                        // Only a successful model with a non-empty resultExt is parsed; a parse
                        // result of null, an empty payload or a server error leaves bean null,
                        // which clears the list and shows the empty view.
                        if (model.isSuccess()) {
                            String resultExt = model.getResultExt();
                            if (EmptyUtils.isNotEmpty(resultExt)) {
                                bean = CommonUtil.fromJsonStr(PanoramaResourceMyProjectBean.class, resultExt);
                                if (bean == null) {
                                    FsLog.e("resultExt=" + resultExt);
                                }
                            } else
                                FsLog.e("resultExt=" + resultExt);
                        } else {
                            String msg = model.getMsg();
                            FsLog.e(msg);
                            ToastUtils.showToast(msg);
                        }
                    } catch (Exception e) {
                        // onError also posts an empty rebuild, and the call below then posts a
                        // second one with bean.
                        onError(e);
                    }
                    updateProjectListBeanByMyProjectBean(bean);
                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    if (mSmartRefreshLayout != null)
                        mSmartRefreshLayout.finishRefresh();
                    if (e != null) {
                        FsLog.e(e.toString());
                        ToastUtils.showToast(e.getMessage());
                    }
                    // Any request failure empties the list, so the empty view shows instead of
                    // stale rows.
                    updateProjectListBeanByMyProjectBean(null);
                }

                @Override
                public void onComplete() {

                }
            });

        } catch (Exception e) {
            // Exceptions thrown while checking state or subscribing are only printed; the loading
            // dialog may already be showing at that point.
            e.printStackTrace();
        }
    }

    /**
     * The page-change callbacks are empty.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 显示排序菜单
     */
    private void showSortListPopupWindow(View anchorView) {
        // A new popup and adapter are built on every open, so the selected row always reflects
        // currentType.
        View popupListView = LayoutInflater.from(getContext()).inflate(R.layout.resource_menu_list_popupwindow, null);
        handleSortListView(popupListView);

        CustomPopupWindow.PopupWindowBuilder builder = new CustomPopupWindow.PopupWindowBuilder(ContextHolder.getCurrentActivity()).setView(popupListView);
        sortPopupWindow = builder.create();
        // The x offset is the negative of the popup's width, shifting it left of the anchor's left
        // edge.
        sortPopupWindow.showAsDropDown(anchorView, -sortPopupWindow.getWidth(), 0);
    }

    /**
     * 处理排序菜单里的列表
     */
    private void handleSortListView(View popupListView) {
        RecyclerView recyclerView = popupListView.findViewById(R.id.manage_menu_list_recyclerView);
        // Vertical scrolling is turned off so the popup's two short entries show at once without
        // scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CustomPopupWindowListAdapter adapter = new CustomPopupWindowListAdapter(this);
        List<PanoramaResourceSortListType> dataList = new ArrayList<>();
        // The order of this list must match getListType() values, because that value is used as
        // the selected position.
        dataList.add(PanoramaResourceSortListType.UPDATE_TIME);
        dataList.add(PanoramaResourceSortListType.CREATETIME);
        adapter.setSortData(dataList);
        adapter.setSelectedPosition(currentType.getListType());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void itemSelectedAction(PanoramaResourceSortListType panoramaResourceSortListType, boolean isNeedRefresh) {

        // Closes the popup first, then stores the choice; the list is reloaded only when the
        // adapter reports a refresh is needed.
        if (sortPopupWindow != null)
            sortPopupWindow.dissmiss();

        currentType = panoramaResourceSortListType;

        if (isNeedRefresh)
            getMyProjectResourceList();
    }

    /**
     * 编辑按钮点击事件
     */
    @Override
    public void editBtnClickAction(String projectId) {
        // Empty ids are ignored; the edit page opens with its URL only and no title extra.
        if (EmptyUtils.isEmpty(projectId)) return;

        MediaUtil.getShareBaseUrl(projectId, MediaUtil.PanoramaResourceWebType.EDIT, url -> {
            Intent intent = new Intent(ContextHolder.getCurrentActivity(), BaseWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        });
    }

    @Override
    public void deleteBtnClickAction(String id, String name) {

    }


    /**
     * 菜单按钮点击事件
     */
    @Override
    public void menuLessBtnClickAction(View view, final String id, final String name) {
        // The delete, share and rename entries act; the download and cancel entries do nothing.
        MenuListDialog listDialog = new MenuListDialog(false);
        listDialog.setListDialogButtonListener(new MenuListDialog.MenuListDialogButtonListener() {
            @Override
            public void deleteButtonAction() {
                showDeleteDialog(id, name);
            }

            @Override
            public void shareButtonAction() {
                // Resolves the share URL, wraps it with the work's name as title and a fixed
                // description, and opens a share board limited to WeChat, WeChat Moments, QQ and
                // QZone.
                MediaUtil.getShareBaseUrl(id, MediaUtil.PanoramaResourceWebType.SHARE_MYPROJECT, url -> {
                    //分享平台配置
                    UMWeb web = new UMWeb(url);
                    web.setTitle(name);
                    web.setDescription("该分享来自  全景助手  客户端");
                    new ShareAction(ContextHolder.getCurrentActivity()).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setCallback(shareListener).open();
                });
            }

            @Override
            public void downloadButtonAction() {

            }

            @Override
            public void renameButtonAction() {
                showRenameDialog(id, name);
            }


            @Override
            public void cancelButtonAction() {
            }
        });
        listDialog.show();
    }

    /**
     * Only a cancelled share gives feedback, a toast; result, start and error are not handled.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToast("取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }
    };

    /**
     * 显示重命名弹窗
     */
    private void showRenameDialog(String id, String name) {
        // The input is prefilled with the current name and limited to 50 characters; an empty
        // result is ignored and sends no request.
        WarnDialog dialog = new WarnDialog(2);
        dialog.setTitle(StringUtils.getStringByApplication(R.string.rename)).setInputText(name).setInputLimitCount(50).setGetInputListener(inputText -> {
            if (!inputText.isEmpty())
                renameMyPanorama(id, inputText);

        }).show();


    }

    /**
     * 【我的全景】重命名 我的作品
     */
    private void renameMyPanorama(String panoramaId, String panoramaName) {

        try {
            showLoadingDialog();
            // A successful rename reloads the whole list; an unsuccessful model only dismisses the
            // dialog, with no message.
            DjiMediaApi.myPanoramaRename(panoramaId, panoramaName).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseModel model) {
                    loadingDialog.dismiss();
                    if (model == null) return;
                    if (model.isSuccess()) {
                        getMyProjectResourceList();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    if (e != null) {
                        FsLog.e(e.toString());
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示删除弹窗
     */
    private void showDeleteDialog(String id, String name) {
        // With no id, it shows a notice instead of a confirmation, and nothing is deleted.
        if (EmptyUtils.isEmpty(id)) {
            new WarnDialog(3).setMessage("请先选中要删除的成果").show();
            return;
        }

        WarnDialog dialog = new WarnDialog(1);
        // The delete request is sent only after the user confirms.
        dialog.setTitle(StringUtils.getStringByApplication(R.string.delete_reminder)).setMessage("您将要删除已选择的作品，是否确认删除？").setConfirmListener(() -> deleteMyProject(id)).show();
    }

    /**
     * 【我的全景】删除 我的作品
     */
    private void deleteMyProject(String projectId) {
        try {
            showLoadingDialog();
            // Like rename, a successful delete reloads the list, and an unsuccessful model is
            // silent.
            DjiMediaApi.myPanoramaDeleteById(projectId).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseModel model) {
                    loadingDialog.dismiss();
                    if (model == null) return;
                    if (model.isSuccess()) {
                        getMyProjectResourceList();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    if (e != null) {
                        FsLog.e(e.toString());
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Not used by this fragment; the menu arrives through menuLessBtnClickAction.
     */
    @Override
    public void menuBtnClickAction(View x, String y, String z) {

    }

    /**
     * Rebuilds the rows from a parsed response, or clears them when listBean is null or has no
     * items; the work is posted to mHandler so the data list and adapter are changed on the
     * handler's thread.
     */
    private void updateProjectListBeanByMyProjectBean(PanoramaResourceMyProjectBean listBean) {

        mHandler.post(() -> {

            // Cleared first, so a failed or empty response leaves no stale rows.
            data.clear();

            if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {

                PanoramaResourceBean.ProjectListBean myWorksGroup = new PanoramaResourceBean.ProjectListBean();
                myWorksGroup.setShepherdName("我的作品");
                ArrayList<PanoramaAssistantMediaBean> workMediaBeans = new ArrayList<>();
                // Maps each server item to the adapter's bean type: opusName becomes the
                // achievement name, opusStatus the status, and updateTime the work time.
                listBean.getList().forEach(myProjectListItemBean -> {
                    PanoramaAssistantMediaBean mediaListBean = new PanoramaAssistantMediaBean();
                    mediaListBean.setId(myProjectListItemBean.getId());
                    mediaListBean.setThumbnailUrl(myProjectListItemBean.getThumbUrl());
                    mediaListBean.setAchievementName(myProjectListItemBean.getOpusName());
                    mediaListBean.setAchievementStatus(myProjectListItemBean.getOpusStatus());
                    mediaListBean.setWorkTime(myProjectListItemBean.getUpdateTime());
                    mediaListBean.setScenesNum(myProjectListItemBean.getScenesNum());

                    PanoramaAssistantMediaBean.PanoStatistics panoStatistics = new PanoramaAssistantMediaBean.PanoStatistics();
                    PanoramaResourceMyProjectBean.MyProjectListItemBean.PanoStatistics itemPanoStatistics = myProjectListItemBean.getPanoStatistics();
                    // Missing statistics give a view count of 0, so rows never receive a null
                    // statistics object.
                    if (itemPanoStatistics != null) {
                        panoStatistics.setViewCount(itemPanoStatistics.getViewCount());
                    } else {
                        panoStatistics.setViewCount(0);
                    }
                    mediaListBean.setPanoStatistics(panoStatistics);

                    workMediaBeans.add(mediaListBean);
                });
                myWorksGroup.setList(workMediaBeans);

                data.add(myWorksGroup);

            } else {
                // With an active search, the empty view asks for another keyword; otherwise it
                // invites creating a new work.
                if (EmptyUtils.isNotEmpty(searchText))
                    emptyTextView.setText("暂无作品\n请更换关键词");
                else
                    emptyTextView.setText("暂无作品\n点击“+”开始创作你的新作品吧");
            }

            if (myProjectAdapter != null) {
                // data is passed back to the adapter and a full refresh is requested, so every row
                // is redrawn.
                myProjectAdapter.setList(data);
                myProjectAdapter.notifyDataSetChanged();
            }
        });
    }


    private void showLoadingDialog() {
        // Created on first use and reused afterwards; it is shown only when not already visible,
        // so overlapping requests share one dialog and the first callback to arrive dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(null);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
