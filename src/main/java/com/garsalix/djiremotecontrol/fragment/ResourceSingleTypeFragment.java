/*
 * Shows a refreshable list of panorama groups fetched for the current childState, and lets the
 * user bundle selected media into a new named project or, in the other states, upload or delete
 * the selected items. init builds the views and wires every button once.
 * getSingleTypePanoramicResourceList fetches the list, and its result flows through
 * updateResourceList into the shared data list that backs the adapter. The button handlers collect
 * the selected media by walking data, then call addNewProject, the upload dialog or the delete
 * dialog. Rename and delete refetch the list on success, and setPanoramaResourceState switches
 * mode and reruns updateUIByState.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.DateUtil;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.DjiMediaApi;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.utils.NetUtil;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.adapters.ResourceParentAdapter;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceState;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.ResourceFragmentConstance;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.ResourceUploadController;
import com.garsalix.djiremotecontrol.dialog.LoadingDialog;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.fslog.FsLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建作品
 *
 */
public class ResourceSingleTypeFragment extends Fragment implements ResourceUploadController.UploadSuccessListener{

    /**
     * Runs list updates posted from network callbacks; onDestroyView clears it, so any update
     * still pending is dropped once the view is torn down.
     */
    private final CustomHandler<ResourceSingleTypeFragment> mHandler = new CustomHandler<>(this, null);
    /**
     * Single backing list shared by the adapter, the item click handler and both bottom buttons;
     * updateResourceList replaces its contents in place rather than swapping the reference, so the
     * adapter keeps pointing at it.
     */
    private final ArrayList<PanoramaResourceBean.ProjectListBean> data = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private ResourceParentAdapter singleTypeAdapter;
    /**
     * Mode flag. SINGLE_TYPE_COMPLETE means create mode, with the create bar visible, the first
     * button labelled for creating and the delete button hidden. Any other value means upload and
     * delete mode, and it also supplies the request parameter and the title prompt format.
     */
    private PanoramaResourceState childState = PanoramaResourceState.SINGLE_TYPE_COMPLETE;
    private TextView barTextView;
    private ConstraintLayout createBarView;
    private EditText createNameEdit;
    private TextView createNameLimit;
    private TextView firstButton;
    private TextView secondButton;
    /**
     * Stays null when the current activity is not a BaseActivity, so every navigation call checks
     * it first.
     */
    private BaseActivity currentActivity = null;
    private ResourceUploadController mResourceUploadController;
    private WarnDialog resUploadDialog;
    /**
     * Running total rebuilt by mediaUploadList; it is a field rather than a local so the forEach
     * lambda can add to it.
     */
    private long uploadFileSize = 0L;
    /**
     * Number of media items across all groups in the last loaded list, shown in the title outside
     * create mode.
     */
    private int totalCount = 0;
    /**
     * Name sent by addNewProject. The TextWatcher keeps it equal to the edit text, and
     * updateUIByState overwrites it with a fresh default.
     */
    private String createProjectName = "";

    /**
     * Changes mode and refreshes the bar, buttons and default name at once. Before init has run,
     * the view fields are null, and updateUIByState skips them.
     */
    public void setPanoramaResourceState(PanoramaResourceState childState) {
        this.childState = childState;
        updateUIByState();
    }

    public ResourceSingleTypeFragment() {
    }

    private View singleTypeRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The root view is inflated and initialised only once and is reused on later
            // onCreateView calls. That keeps init and its listeners from running twice.
            if (singleTypeRootView == null) {
                singleTypeRootView = inflater.inflate(R.layout.fragment_resource_layout_single_type, container, false);
                init(singleTypeRootView);
            }else {
                // A reused view may still be attached to its previous container, and Android
                // refuses to add a view that already has a parent, so it is detached first.
                ViewParent parent = singleTypeRootView.getParent();
                if (parent!=null){
                    ((ViewGroup)parent).removeView(singleTypeRootView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return singleTypeRootView;
    }

    /**
     * Each time the fragment becomes visible, the list is refetched and the name field is reset to
     * a new default, so a name typed earlier does not survive hiding and showing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getSingleTypePanoramicResourceList();
            updateUIByState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.clear();
    }

    /**
     * Null checks allow calls from setPanoramaResourceState before init has created the views.
     */
    private void updateUIByState() {
        if (createBarView != null) {
            createBarView.setVisibility(childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE ? View.VISIBLE : View.GONE);
        }
        // Builds a default name from a fixed prefix and the current time in DateUtil format 1, so
        // each call gives a new name.
        createProjectName = "未命名" + DateUtil.formatDateTime(new Date(), 1);
        if (createNameLimit != null) {
            int length = createProjectName.length();
            createNameLimit.setText(String.format("%d/50",length));
            // The counter turns red at 50 characters or more, yet addNewProject rejects only
            // lengths above 50. For example, 50 shows a red "50/50" but is still accepted, while
            // 51 is refused.
            if (length < 50){
                createNameLimit.setTextColor(Color.parseColor("#666666"));
            }else {
                createNameLimit.setTextColor(Color.parseColor("#ff0000"));
            }
        }
        if (createNameEdit != null) {
            // setText fires the TextWatcher's onTextChanged, which writes the same value back into
            // createProjectName and redraws the counter.
            createNameEdit.setText(createProjectName);
        }
        if (firstButton != null) {
            firstButton.setText(childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE ?  "创建" : "上传");
        }
        if (secondButton != null) {
            secondButton.setVisibility(childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Wires views, the adapter, listeners and the upload controller. It must run before any button
     * can fire, and it runs only on the first onCreateView.
     */
    private void init(View view) {
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }
        mRecyclerView = view.findViewById(R.id.single_type_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setInitialPrefetchItemCount(3);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setFocusableInTouchMode(false);
        // Caches up to 10 off-screen rows and prefetches 3; nested scrolling is turned off so the
        // list scrolls only through its own refresh layout.
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mSmartRefreshLayout = view.findViewById(R.id.single_type_srl_resource_child);
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh refetches the whole list, since load-more paging is disabled.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> getSingleTypePanoramicResourceList());

        // The adapter is built with childState as it is at this moment; a later
        // setPanoramaResourceState does not pass the new state to it.
        singleTypeAdapter = new ResourceParentAdapter(data, childState, null);
        singleTypeAdapter.setAnimationEnable(true);
        singleTypeAdapter.setAnimationFirstOnly(true);
        singleTypeAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        singleTypeAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.resource_list_empty_view, null));
        // Only clicks on the project name view are delivered to the child click listener.
        singleTypeAdapter.addChildClickViewIds(R.id.resource_list_project_name);
        singleTypeAdapter.setOnItemChildClickListener((adapter, clickView, position) -> {
            try {
                // Groups that are null or whose media list is empty are ignored, so renaming works
                // only on a group that holds at least one item.
                if (data.isEmpty()) {
                    return;
                }
                PanoramaResourceBean.ProjectListBean listBean = data.get(position);
                if (listBean == null) {
                    FsLog.e("listBean=null");
                    return;
                }
                List<PanoramaAssistantMediaBean> list = listBean.getList();
                if (EmptyUtils.isEmpty(list)) {
                    FsLog.e("list=null");
                    return;
                }
                if (clickView.getId() == R.id.resource_list_project_name) {
                    showRenameDialog(listBean.getSpId(), listBean.getShepherdName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mRecyclerView.setAdapter(singleTypeAdapter);
        //单项全景返回按钮事件
        view.findViewById(R.id.single_type_fragment_btn_back).setOnClickListener(v -> {
            if (currentActivity != null) {
                currentActivity.showFragment(ResourceFragmentConstance.MAIN_ACTIVITY_RESOURCE_MANAGER);
            }
        });
        barTextView = view.findViewById(R.id.single_type_fragment_bar_title);
        // Same title rule as updateResourceList, but with a count of 0 until the first list
        // arrives.
        if (childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE) {
            barTextView.setText("全景库");
        } else {
            barTextView.setText(String.format(childState.getPromptText(), 0));
        }
        createBarView = view.findViewById(R.id.single_type_create_view_bgview);
        createNameEdit = view.findViewById(R.id.single_type_create_project_name);
        createNameLimit = view.findViewById(R.id.single_type_create_project_name_limit);
        createNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps createProjectName in step with every edit, including programmatic setText
                // calls, and shows the length against the 50-character limit.
                createProjectName = s.toString();
                int length = s.length();
                createNameLimit.setText(String.format("%d/50",length));
                if (length < 50){
                    createNameLimit.setTextColor(Color.parseColor("#666666"));
                }else {
                    createNameLimit.setTextColor(Color.parseColor("#ff0000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstButton = view.findViewById(R.id.single_type_bottom_first_Button);
        firstButton.setText(childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE ?  "创建" : "上传");
        // Gathers every selected media bean across all groups, skipping null groups and empty
        // lists. In create mode the beans become a new project. Otherwise the upload dialog opens,
        // but only if the aircraft is connected.
        firstButton.setOnClickListener(v -> {
            List<PanoramaAssistantMediaBean> list = new ArrayList<>();
            data.forEach(listBean -> {
                if (listBean != null) {
                    List<PanoramaAssistantMediaBean> mediaBeans = listBean.getList();
                    if (EmptyUtils.isNotEmpty(mediaBeans)) {
                        mediaBeans.forEach(bean -> {
                            if (bean.isSelect()) {
                                list.add(bean);
                            }
                        });
                    }
                }
            });
            if (childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE) {
                MobclickAgent.onEvent(getContext(),"event_app_createWorks");
                addNewProject(list);
            } else {
                // Upload is blocked before any dialog is built when uavConnect reports false.
                if (!uavConnect()) {
                    showUavConnectDialog();
                    return;
                }
                showResUploadDialog(list);
            }
        });
        secondButton = view.findViewById(R.id.single_type_bottom_second_Button);
        secondButton.setVisibility(childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE ? View.GONE : View.VISIBLE);
        // Collects the selected beans the same way as the first button and hands them to the
        // delete confirmation; the button is visible only outside create mode.
        secondButton.setOnClickListener(v -> {
            List<PanoramaAssistantMediaBean> list = new ArrayList<>();
            data.forEach(listBean -> {
                if (listBean != null) {
                    List<PanoramaAssistantMediaBean> mediaBeans = listBean.getList();
                    if (EmptyUtils.isNotEmpty(mediaBeans)) {
                        for (PanoramaAssistantMediaBean bean : mediaBeans) {
                            if (bean.isSelect()) {
                                list.add(bean);
                            }
                        }
                    }
                }
            });
            showDeleteDialog(list);
        });
        //创建单项全景上传控制类
        mResourceUploadController = new ResourceUploadController(ContextHolder.getCurrentActivity(), null);
        // Registers this fragment so that uploadSuccess runs after the controller finishes an
        // upload.
        mResourceUploadController.setUploadSuccessListener(this);//设置上传成功监听回调
    }

    /**
     * 查询单项全景列表
     */
    public void getSingleTypePanoramicResourceList() {
        // Checks connectivity and the token, then requests the list for childState's parameter.
        // Both success and failure end in updateResourceList, so the list and title are always
        // redrawn.
        try {
            // With no network, the pull-to-refresh spinner is stopped before returning so it does
            // not spin forever.
            if (!NetUtil.isNetworkAvailable(ContextHolder.application())) {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_net_unconnect));
                return;
            }
            // An empty token is treated as an expired login: user info is cleared and the current
            // activity is finished.
            if (TextUtils.isEmpty(NetConfig.getInstance().getToken())) {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_login_invalid));
                NetConfig.getInstance().setUserInfo(null);
                ContextHolder.getCurrentActivity().finish();
                return;
            }
            // Reuses one loading dialog; each callback below dismisses it before doing anything
            // else.
            showLoadingDialog();
            Observer<BaseModel> observer = new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {}
                @Override
                public void onNext(BaseModel model) {
                    loadingDialog.dismiss();
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                    // A null model returns before updateResourceList, so the old list stays on
                    // screen.
                    if (model == null) return;
                    // Stays null when the call fails, the payload is empty or parsing gives null,
                    // and updateResourceList then shows an empty list.
                    List<PanoramaResourceBean.ProjectListBean> list = null;
                    try {
                        if (model.isSuccess()) {
                            String resultExt = model.getResultExt();
                            if (EmptyUtils.isNotEmpty(resultExt)) {
                                PanoramaResourceBean resourceBean = CommonUtil.fromJsonStr(PanoramaResourceBean.class, resultExt);
                                if (resourceBean != null) {
                                    list = resourceBean.getList();
                                } else {
                                    FsLog.e("resultExt=" + resultExt);
                                }
                            } else {
                                FsLog.e("resultExt=" + resultExt);
                            }
                        } else {
                            String msg = model.getMsg();
                            FsLog.e(msg);
                            ToastUtils.showToast(msg);
                        }
                    }catch (Exception exception) {
                        onError(exception);
                    }
                    // Runs for every non-null model, so a failed response also clears the list.
                    updateResourceList(list);
                }
                @Override
                public void onError(Throwable throwable) {
                    loadingDialog.dismiss();
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                    if (throwable != null) {
                        FsLog.e(throwable.toString());
                        ToastUtils.showToast(throwable.getMessage());
                    }
                    // A transport error also clears the list and resets the title count to 0.
                    updateResourceList(null);
                }
                @Override
                public void onComplete() {}
            };
            // The second argument is passed as an empty string.
            DjiMediaApi.getPanoramicResList(childState.getRequestParam(), "")
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新资源列表数据
     *
     * @param list 列表数据
     */
    private void updateResourceList(List<PanoramaResourceBean.ProjectListBean> list) {
        // Posting through mHandler ties the update to the fragment's lifetime, because the handler
        // is cleared in onDestroyView.
        mHandler.post(() -> {
            try {
                // Clearing first means a null or empty result leaves the adapter showing its empty
                // view.
                data.clear();
                if (EmptyUtils.isNotEmpty(list)) {
                    data.addAll(list);
                }
                if (singleTypeAdapter != null) {
                    singleTypeAdapter.setList(data);
                    singleTypeAdapter.notifyDataSetChanged();
                }
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
                // Counts media items, not groups. For example, groups holding 3 and 4 items give
                // totalCount 7, which is formatted into the prompt text.
                totalCount = 0;
                if (!data.isEmpty()) {
                    data.forEach(listBean -> {
                        List<PanoramaAssistantMediaBean> mediaBeans = listBean.getList();
                        if (EmptyUtils.isNotEmpty(mediaBeans)) {
                            totalCount += mediaBeans.size();
                        }
                    });
                }
                if (childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE) {
                    barTextView.setText("全景库");
                } else {
                    barTextView.setText(String.format(childState.getPromptText(), totalCount));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 重命名
     * @param spId
     * @param shepherdName
     */
    private void showRenameDialog(String spId, String shepherdName) {
        // Pre-fills the current name and caps input at 50 characters; an empty result is ignored
        // and no request is sent.
        WarnDialog warnDialog = new WarnDialog(2);
        warnDialog.setTitle(StringUtils.getStringByApplication(R.string.rename)).setInputText(shepherdName);
        warnDialog.setInputLimitCount(50);
        warnDialog.setGetInputListener(input -> {
            if (!input.isEmpty()) {
                renameProject(spId,input);
            }
        });
        warnDialog.show();
    }

    /**
     * 重命名
     * @param spId
     * @param newName
     */
    private void renameProject(String spId,String newName) {
        // Sends the new name for spId and refetches the list on success so the new name appears.
        try {
            showLoadingDialog();
            Observer<BaseModel> observer = new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {}
                @Override
                public void onNext(BaseModel model) {
                    loadingDialog.dismiss();
                    if (model == null) return;
                    FsLog.d(CommonUtil.toJson(model));
                    if (model.isSuccess()) {
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.renamed_successfully));
                        getSingleTypePanoramicResourceList();
                    } else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }
                @Override
                public void onError(Throwable throwable) {
                    loadingDialog.dismiss();
                    if (throwable != null) {
                        FsLog.e(throwable.toString());
                        ToastUtils.showToast(throwable.getMessage());
                    }
                }
                @Override
                public void onComplete() {}
            };
            DjiMediaApi.projectRename(spId,newName)
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示飞机未连接弹窗提示
     */
    private void showUavConnectDialog() {
        WarnDialog warnDialog = new WarnDialog(3);
        warnDialog.setMessage(StringUtils.getStringByApplication(R.string.please_connect_to_the_drone_first_upload_all_panoramas_with_one_click));
        warnDialog.show();
    }

    /**
     * 获取飞机连接状态
     */
    private boolean uavConnect() {
        // Requires all three at once: a product object, a non-empty flight serial number, and the
        // fully-connected flag.
        return DJiConfig.getInstance().getDJiProduct() != null && !TextUtils.isEmpty(DJiConfig.getInstance().getmFlightSerialNumber()) && DJiConfig.getInstance().isUavFullyConnect();
    }

    /**
     * 创建新项目
     *
     * @param list 资源列表
     */
    private void addNewProject(List<PanoramaAssistantMediaBean> list) {
        // Refuses to send a request when nothing is selected.
        if (EmptyUtils.isEmpty(list)) {
            WarnDialog warnDialog = new WarnDialog(3);
            warnDialog.setMessage("请先选中要创建的成果").show();
            return;
        }
        // Name checks run after the selection check, so an empty selection is reported first.
        if (EmptyUtils.isEmpty(createProjectName)) {
            ToastUtils.showToast("请输入项目名称");
            return;
        }
        if (createProjectName.length() > 50) {
            ToastUtils.showToast("项目名称不能超过50个字，请重新输入");
            return;
        }
        // Each selected bean becomes a one-entry map keyed achievementId, in selection order.
        List<Map<String, String>> mapList = new ArrayList<>();
        list.forEach(bean -> {
            Map<String, String> map = new HashMap<>();
            map.put("achievementId",bean.getId());
            mapList.add(map);
        });
        showLoadingDialog();
        Observer<BaseModel> observer = new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(BaseModel model) {
                loadingDialog.dismiss();
                if (model == null) return;
                FsLog.d(CommonUtil.toJson(model));
                // On success, the fragment asks the activity to show the resource manager with the
                // change flag set; the list here is not refetched.
                if (model.isSuccess()) {
                    MobclickAgent.onEvent(getActivity(),"event_works_createWorkSucess");
                    ToastUtils.showToast("创建成功");
                    if (currentActivity != null) {
                        currentActivity.showFragmentNeedChange(ResourceFragmentConstance.MAIN_ACTIVITY_RESOURCE_MANAGER,true);
                    }
                } else {
                    ToastUtils.showToast(model.getMsg());
                }
            }
            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                if (throwable != null) {
                    FsLog.e(throwable.toString());
                    ToastUtils.showToast(throwable.getMessage());
                }
            }
            @Override
            public void onComplete() {}
        };
        DjiMediaApi.addMyProjectPanorama(createProjectName, mapList)
                .subscribe(observer);
    }

    /**
     * 显示上传提示框
     */
    private void showResUploadDialog(List<PanoramaAssistantMediaBean> list) {
        // A new dialog is created on every call and stored in the field, so the confirm lambda in
        // mediaUploadList dismisses this same instance.
        try {
            resUploadDialog = new WarnDialog(3);
            mediaUploadList(list);
        } catch (Exception e) {
            FsLog.e(e.toString());
        }
    }

    /**
     * 获取需要上传的资源列表
     *
     */
    private void mediaUploadList(List<PanoramaAssistantMediaBean> list) {
        try {
            // The media status is set to 1 before any check, even when the selection turns out to
            // be empty.
            UCloudConfig.getInstance().setMediaStatus(1);
            if (EmptyUtils.isEmpty(list)) {
                ToastUtils.showToast("当前未选中上传的资源");
                resUploadDialog.dismiss();
                return;
            }
            uploadFileSize = 0L;
            int uploadCount = 0;
            List<PanoramaAssistantMediaBean> uploadList = new ArrayList<>();
            for (PanoramaAssistantMediaBean bean : list) {
                List<PanoramaAssistantMediaBean.MediaInfosBean> mediaInfos = bean.getMediaInfos();
                if (EmptyUtils.isNotEmpty(mediaInfos)) {
                    // Only the first media info's uploaded flag decides whether the whole bean
                    // counts as not yet uploaded; value 0 means pending.
                    int uploaded = mediaInfos.get(0).getUploaded();
                    if (uploaded == 0) {//未上传
                        // Beans must be both pending and selected. A bean with an empty mediaInfos
                        // list is skipped entirely.
                        if (bean.isSelect()) {//当前item是否选中上传
                            uploadCount ++;
                            uploadList.add(bean);
                            mediaInfos.forEach(mediaInfosBean -> {//计算文件大小
                                try {
                                    uploadFileSize = uploadFileSize + mediaInfosBean.getDuration();
                                }catch (Exception exception) {
                                }
                            });
                        }
                    }
                }
            }
            // Three outcomes: at least one bean with a positive total opens the confirm dialog, at
            // least one bean with a zero total shows an error, and no eligible bean asks the user
            // to select one.
            if (uploadCount > 0) {//准备好数据上传
                // The total is what Formatter.formatFileSize turns into text, such as 1536
                // becoming about 1.5 kB, for the message.
                if (uploadFileSize > 0) {
                    String formatFileSize = Formatter.formatFileSize(ContextHolder.application(), uploadFileSize);
                    FsLog.d("uploadCount=" + uploadCount + ",fileSize=" + uploadFileSize, ",formatFileSize=" + formatFileSize);
                    resUploadDialog.setMessage(String.format(StringUtils.getStringByApplication(R.string.it_is_detected_that_a_total_of_d_groups_of_panoramas_need_to_be_uploaded_do_you_want_to_upload_immediately),uploadCount,formatFileSize))
                            .setCancelText(StringUtils.getStringByApplication(R.string.text_cancel))
                            .setConfirmText(StringUtils.getStringByApplication(R.string.upload_now))
                            .setConfirmListener(() -> {
                                MobclickAgent.onEvent(getContext(), "event_panorama_uploadConfirom");
                                // The upload runs on the controller with the filtered uploadList,
                                // not the raw selection; its completion comes back through
                                // uploadSuccess.
                                mResourceUploadController.panoramaAssistantUploadResult(uploadList);
                                resUploadDialog.dismiss();
                            }).show();
                } else {//文件大小错误
                    resUploadDialog.setMessage(getString(R.string.incorrect_resource_query))
                            .setConfirmText(StringUtils.getStringByApplication(R.string.text_confirm))
                            .show();
                }
            } else {//未选中任何项上传
                resUploadDialog.setMessage(StringUtils.getStringByApplication(R.string.please_select_the_panorama_that_needs_to_be_uploaded_first))
                        .setConfirmText(StringUtils.getStringByApplication(R.string.text_confirm))
                        .show();
            }
        } catch (Exception e) {
            FsLog.e(e.toString());
            // On any failure while building the dialog, it is dismissed so a half-configured
            // dialog does not stay open.
            resUploadDialog.dismiss();
        }
    }

    /**
     * 删除一个项目
     *
     * @param list 资源列表
     */
    private void showDeleteDialog(List<PanoramaAssistantMediaBean> list) {
        // An empty selection shows a prompt instead of the confirmation.
        if (EmptyUtils.isEmpty(list)) {
            WarnDialog warnDialog = new WarnDialog(3);
            warnDialog.setMessage("请先选中要删除的成果").show();
            return;
        }
        WarnDialog warnDialog = new WarnDialog(1);
        warnDialog.setTitle(StringUtils.getStringByApplication(R.string.delete_reminder))
                .setMessage("您将要删除已选择的全景数据，是否确认删除？").setConfirmListener(()->{
                    // IDs are collected only after the user confirms, from the list captured when
                    // the button was pressed.
                    ArrayList<String> deleteList = new ArrayList<>();
                    for (PanoramaAssistantMediaBean bean : list) {
                        deleteList.add(bean.getId());
                    }
                    deleteProject(deleteList);
                });
        warnDialog.show();
    }

    /**
     * 删除项目
     *
     * @param list 列表
     */
    private void deleteProject(List<String> list) {
        try {
            showLoadingDialog();
            Observer<BaseModel> observer = new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {}
                @Override
                public void onNext(BaseModel model) {
                    loadingDialog.dismiss();
                    if (model == null) return;
                    FsLog.d(CommonUtil.toJson(model));
                    if (model.isSuccess()) {
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.successfully_deleted));
                        // Refetching after a successful delete removes the deleted items and
                        // recounts the title.
                        getSingleTypePanoramicResourceList();
                    } else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }
                @Override
                public void onError(Throwable throwable) {
                    loadingDialog.dismiss();
                    if (throwable != null) {
                        FsLog.e(throwable.toString());
                        ToastUtils.showToast(throwable.getMessage());
                    }
                }
                @Override
                public void onComplete() {}
            };
            // The IDs are sent as an array in selection order.
            DjiMediaApi.deleteByIdList(list.toArray(new String[]{}))
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadSuccess() {//上传成功后切回第一个页面
        // Called by ResourceUploadController after an upload; it returns to the resource manager
        // fragment.
        if (currentActivity != null) {
            currentActivity.showFragment(ResourceFragmentConstance.MAIN_ACTIVITY_RESOURCE_MANAGER);
        }
    }

    private void showLoadingDialog() {
        // Created lazily and reused, so every request shares the same dialog instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(null);
        }
        // Avoids calling show again while an earlier request still has the dialog open.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

}
