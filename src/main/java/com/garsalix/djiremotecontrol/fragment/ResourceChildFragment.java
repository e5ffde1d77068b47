/*
 * Lists the user's panorama projects for one state chosen through setChildState, and manages them:
 * rename, delete, download, share and search. For the completed state it also shows how many items
 * wait for upload and lets the user upload 2:1 phone pictures. The upload path runs from a
 * permission check, through the activity's picture picker, into getLocalPanoramaList. It then goes
 * to OSS one file at a time through onUploadResult, and ends with a backend call in
 * upLoadPanorama. The list itself is data, which the adapter shares. Every network reply refills
 * data through updateResourceList, which also reports the total item count to the
 * TitleChangeListener.
 */
package com.garsalix.djiremotecontrol.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.permission.PermissionCallbackListener;
import com.telnovan.commonlib.utils.permission.PermissionUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.DjiMediaApi;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.oss.OssResultBean;
import com.telnovan.netlib.utils.NetUtil;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.activity.BaseActivity;
import com.garsalix.djiremotecontrol.activity.PanoramaPreviewActivity;
import com.garsalix.djiremotecontrol.activity.ResourcesManageActivity;
import com.garsalix.djiremotecontrol.adapters.ResourceParentAdapter;
import com.garsalix.djiremotecontrol.bean.media.LocalMedia;
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceBean;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceState;
import com.garsalix.djiremotecontrol.callback.UploadFileCallback;
import com.garsalix.djiremotecontrol.callback.ui.PanoramaItemBtnClickCallback;
import com.garsalix.djiremotecontrol.constances.FragmentConstance.ResourceFragmentConstance;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.controller.OssController;
import com.garsalix.djiremotecontrol.dialog.LoadingDialog;
import com.garsalix.djiremotecontrol.dialog.LocalUploadDialog;
import com.garsalix.djiremotecontrol.dialog.MenuListDialog;
import com.garsalix.djiremotecontrol.dialog.WarnDialog;
import com.garsalix.djiremotecontrol.utils.StringUtils;
import com.garsalix.djiremotecontrol.utils.media.MediaUtil;
import com.garsalix.djiremotecontrol.utils.media.SavePhotoUtil;
import com.garsalix.djiremotecontrol.view.BottomDialog;
import com.garsalix.fslog.FsLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全景资源管理
 */
public class ResourceChildFragment extends Fragment implements PanoramaItemBtnClickCallback, UploadFileCallback, ResourcesManageActivity.ChooseLocalPanoramaListCallback {

    /**
     * Every list refresh is posted through this handler, and onDestroyView clears it.
     */
    private final CustomHandler<ResourceChildFragment> mHandler = new CustomHandler<>(this, null);
    private View mRootView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ResourceParentAdapter mAdapter;
    /**
     * The backing list handed to ResourceParentAdapter. updateResourceList replaces its contents
     * in place, so the adapter and the click handler always index this same list.
     */
    private final ArrayList<PanoramaResourceBean.ProjectListBean> data = new ArrayList<>();
    private TextView emptyTextView;
    private TitleChangeListener titleChangeListener;
    private LocalUploadDialog localUploadDialog;

    /**
     * Paths from the latest pick that passed the 2:1 check in isCanUpload. Each call to
     * getLocalPanoramaList clears and rebuilds it.
     */
    private final List<String> needUploadPicturePanoramicList = new ArrayList<>();
    /**
     * The upload queue. Entry mUpdateLocalNowSum is the file now in flight, and each entry's
     * result holds the OSS reply once that file is done.
     */
    private final List<LocalMedia> uploadLocalMediaList = new ArrayList<>();
    private static final List<String> needUpLoadPictureRawPho = new ArrayList<>();

    private BottomDialog bottomDialog;
    /**
     * Remembers which bottom-dialog action started the permission request, so that
     * onRequestPermissionsResult can reopen the picker with the same raw-upload choice.
     */
    private boolean pendingUploadRaw = false;
    /**
     * The current search text. Every refresh after a rename, delete or upload reuses it, so the
     * filtered view stays filtered.
     */
    private String achievementName = "";
    /**
     * Recreated by each getLocalPicture call. It shows the "uploading i/N" progress and is
     * dismissed when the backend call ends or a file is missing.
     */
    private WarnDialog resUploadDialog;
    private WarnDialog uploadFileSizeDialog;
    private EditText search_all_pho;
    private Activity mActivity;

    /**
     * Only records analytics for shares that finish; start, error and cancel do nothing. QQ is
     * matched on the enum's string, and other platforms are matched by converting the platform
     * name back to the enum.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media.toString().equals("QQ")) {
                MobclickAgent.onEvent(getContext(), "event_panorama_share_QQFriend");
            } else {
                // WEIXIN_CIRCLE and WEIXIN log different events. Any other platform, such as
                // QZONE, logs nothing.
                String pltForm = SHARE_MEDIA.convertToEmun(share_media.getName()).toString();
                String FRIENDS = "WEIXIN_CIRCLE";
                if (pltForm.equals(FRIENDS)) {
                    MobclickAgent.onEvent(getContext(), "event_panorama_share_wxMoments");
                } else if (pltForm.equals("WEIXIN")) {
                    MobclickAgent.onEvent(getContext(), "event_panorama_share_wxFriend");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private TextView waitUploadButton;
    private TextView addLocalButton;

    /**
     * Read only inside init, so it must be set before the view is first created. A later change
     * does not retarget the adapter, the empty text or the menu bar.
     */
    private PanoramaResourceState childState = PanoramaResourceState.COMPLETE;

    public void setChildState(PanoramaResourceState state) {
        childState = state;
    }

    /**
     * The inflated root is cached and reused. On a second call it is detached from its old parent
     * first, because Android throws if a view that still has a parent is added to a new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment_resource_layout_child, container, false);
                mActivity = getActivity();
                // init runs only on the first inflation, so listeners and the first list request
                // happen once for each cached root.
                init(mRootView);
            } else {
                ViewParent p = mRootView.getParent();
                if (p != null) {
                    ViewGroup viewGroup = (ViewGroup) p;
                    viewGroup.removeView(mRootView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mRootView;
    }

    /**
     * The number of media items across all loaded projects, not the number of projects.
     * updateResourceList recomputes it.
     */
    private int totalCount = 0;
    /**
     * Set only when the current activity is a BaseActivity. If it stays null, the wait-upload
     * button does nothing and the progress messages are never shown.
     */
    private BaseActivity currentActivity = null;

    /**
     * Wires the list, search box, empty view and the two buttons for childState, then starts the
     * first list request. For the completed state it also requests the wait-for-upload count.
     */
    private void init(View rootView) {
        if (ContextHolder.getCurrentActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) ContextHolder.getCurrentActivity();
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.resource_fragment_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Prefetches 4 rows and caches 20 row views off screen, which cuts rebinding when the list
        // is scrolled back and forth.
        linearLayoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        mSmartRefreshLayout = rootView.findViewById(R.id.srl_resource_child);

        search_all_pho = rootView.findViewById(R.id.search_all_pho);

        mSmartRefreshLayout.setEnableLoadMore(false);
        // Pull to refresh reloads with the current search text. Load-more is off because the whole
        // list comes back in one reply.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> getPanoramicResList(achievementName));

        mAdapter = new ResourceParentAdapter(data, childState, this);
        //默认使用渐显动画
        mAdapter.setAnimationEnable(true);
        // The fade-in plays only the first time each row appears, not again when a row is rebound.
        mAdapter.setAnimationFirstOnly(true);
        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.resource_list_empty_view, null);
        emptyTextView = emptyView.findViewById(R.id.resource_list_empty_textview);
        // The empty message follows the state. Only the completed state shows the search box; it
        // stays hidden in the others.
        if (childState == PanoramaResourceState.COMPLETE) {
            emptyTextView.setText("可从无人机上传或手机上传全景图");
            search_all_pho.setVisibility(View.VISIBLE);
        } else if (childState == PanoramaResourceState.WAITING_IN_LINE) {
            emptyTextView.setText("暂无处理的全景图片");
        } else if (childState == PanoramaResourceState.FAIL) {
            emptyTextView.setText("暂无处理失败的全景图片");
        } else {
            emptyTextView.setText("暂无全景图片\n请前往拍摄或上传全景吧");
        }
        mAdapter.setEmptyView(emptyView);

        // Only the project-name view is registered, so a child click always means a project-level
        // rename with isProject true.
        mAdapter.addChildClickViewIds(R.id.resource_list_project_name);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            try {
                // Guards against a click that arrives while data is being cleared by a refresh,
                // which would make data.get throw.
                if (data.isEmpty()) {
                    return;
                }

                PanoramaResourceBean.ProjectListBean listBean = data.get(position);
                if (listBean==null) {
                    FsLog.e("listBean=null");
                    return;
                }
                List<PanoramaAssistantMediaBean> list = listBean.getList();
                // A project with no media items can't be renamed from here. The click is only
                // logged.
                if (EmptyUtils.isEmpty(list)) {
                    FsLog.e("list=null");
                    return;
                }

                if (view.getId() == R.id.resource_list_project_name) {
                    showRenameDialog(listBean.getSpId(), listBean.getShepherdName(), true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        search_all_pho.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A request goes out on every keystroke. Typing "abc" sends three list requests,
                // each with its own loading dialog.
                achievementName = charSequence.toString();
                getPanoramicResList(achievementName);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        recyclerView.setAdapter(mAdapter);

        View menuView = rootView.findViewById(R.id.list_menu_view);
        // The menu bar holding both buttons is shown only in the completed state.
        menuView.setVisibility(childState == PanoramaResourceState.COMPLETE ? View.VISIBLE : View.GONE);

        waitUploadButton = rootView.findViewById(R.id.btn_wait_upload);
        // The prompt text is a format string that takes one integer. It starts at 0 until
        // getWaitForUploadPanoramaResourceList answers.
        waitUploadButton.setText(String.format(PanoramaResourceState.WAITING_FOR_UPLOAD.getPromptText(), 0));
        waitUploadButton.setOnClickListener(v -> {
            if (currentActivity != null) {
                currentActivity.showFragment(ResourceFragmentConstance.MAIN_ACTIVITY_RESOURCE_SINGLE_TYPE_WAIT_FOR_UPLOAD);
            }
        });

        addLocalButton = rootView.findViewById(R.id.btn_add_local);
        // The bottom dialog is built once and reused, but its two listeners are set again on each
        // click.
        addLocalButton.setOnClickListener(v -> {
            if (bottomDialog == null) {
                bottomDialog = new BottomDialog();
            }
            bottomDialog.setOnUpPanoramicResourceListener(() -> {

                // The callback receives the permissions that still need asking for. An empty or
                // null array means the picker can open at once.
                PermissionUtil.isNeedRequestPermissionAndShow(mActivity,new PermissionCallbackListener() {
                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        // Debug logging only, when more than one permission is pending.
                        if (permissions !=null && permissions.length>1) {
                            Log.d("pears----->size", permissions.length+": "+permissions[0]);
                        }
                        // When permissions are missing, an explanation dialog comes first. The
                        // system request is sent only after "继续", with request code 0, which
                        // onRequestPermissionsResult checks.
                        if (permissions!=null && permissions.length > 0) {
                            new AlertDialog.Builder(ContextHolder.getCurrentActivity())
                                    .setTitle("权限申请")
                                    .setMessage("我们需要访问您的存储空间，以便上传本地文件。这将帮助我们提供更好的全景服务。")
                                    .setPositiveButton("继续", (dialog, which) -> {
                                        // False means panorama upload without the raw picture. The
                                        // other listener below stores true.
                                        pendingUploadRaw = false;
                                        requestPermissions(permissions, 0);
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                    .setCancelable(false)
                                    .show();
                        } else {
                            // Nothing is pending, so the picker opens directly with the raw flag
                            // off.
                            getLocalPicture(false);
                        }
                    }
                });
            });
            // Same flow as the panorama listener above, except that the raw-picture flag is true.
            bottomDialog.setOnUpPhoResourceListener(() -> {
                PermissionUtil.isNeedRequestPermissionAndShow(mActivity,new PermissionCallbackListener() {
                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        if (permissions !=null && permissions.length>1) {
                            Log.d("pears----->size", permissions.length+": "+permissions[0]);
                        }
                        if (permissions!=null && permissions.length > 0) {
                            new AlertDialog.Builder(ContextHolder.getCurrentActivity())
                                    .setTitle("权限申请")
                                    .setMessage("我们需要访问您的存储空间，以便上传本地文件。这将帮助我们提供更好的全景服务。")
                                    .setPositiveButton("继续", (dialog, which) -> {
                                        pendingUploadRaw = true;
                                        requestPermissions(permissions, 0);
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                    .setCancelable(false)
                                    .show();
                        } else {
                            getLocalPicture(true);
                        }
                    }
                });
            });
            bottomDialog.show(getChildFragmentManager());
        });

        // The first load uses the empty search text, so the full list for childState comes back.
        getPanoramicResList(achievementName);

        // Only the completed state shows the wait-upload button, so only it asks for that count.
        if (childState == PanoramaResourceState.COMPLETE) {
            getWaitForUploadPanoramaResourceList();
        }
    }

    /**
     * Prepares the dialogs for a new upload round and asks ResourcesManageActivity to open its
     * picker. The picker answers through getLocalPanoramaList.
     */
    private void getLocalPicture(boolean isUploadPicPutRaw) {
        MobclickAgent.onEvent(getContext(), "event_app_localUpload");
        // Created once. Its confirm listener reads the field list when pressed, so it always
        // uploads whatever the latest pick left after filtering.
        if (localUploadDialog == null) {
            localUploadDialog = new LocalUploadDialog()
                    .setConfirmListener(() -> {
                        if (!needUploadPicturePanoramicList.isEmpty()) {
                            showLocalPictureResUploadDialog(needUploadPicturePanoramicList);
                        }
                    })
                    .setDownloadPanoramaListener(() -> {
                        Intent in = new Intent(ContextHolder.getCurrentActivity(), PanoramaPreviewActivity.class);
                        startActivity(in);
                    });
        }
        resUploadDialog = new WarnDialog(5);
        uploadFileSizeDialog = new WarnDialog(1);
        // If the current activity is not a ResourcesManageActivity, no picker opens and the round
        // ends here.
        if (this.currentActivity != null && this.currentActivity instanceof ResourcesManageActivity) {
            ResourcesManageActivity resourcesManageActivity = (ResourcesManageActivity) this.currentActivity;
            //是否上传原图
            resourcesManageActivity.setUpLoadRawResource(isUploadPicPutRaw);
            // This fragment is passed as the ChooseLocalPanoramaListCallback, so the chosen paths
            // arrive in getLocalPanoramaList.
            resourcesManageActivity.chooseLocalPanoramaList(this);
        }

    }

    /**
     * Filters the picked files to 2:1 pictures. If all pass, upload starts at once; otherwise
     * localUploadDialog explains what was dropped and waits for confirm.
     */
    @Override
    public void getLocalPanoramaList(List<String> files) {
        // Both lists are cleared first, so a new pick never mixes with files left from an earlier
        // round.
        needUploadPicturePanoramicList.clear();
        uploadLocalMediaList.clear();

        // A cancelled or empty pick leaves both lists empty and shows nothing.
        if (files == null || files.size() == 0) {
            FsLog.d("当前未获取到需要上传的文件");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        FsLog.d("当前选择了图片数量为：" + files.size());
        for (String url : files) {
            stringBuilder.append(url).append(", ");
            if (isCanUpload(url)) {
                needUploadPicturePanoramicList.add(url);
            }
        }
        int updatePhotoCount = needUploadPicturePanoramicList.size();
        FsLog.d("当前需要上传的图片地址：" + stringBuilder);
        FsLog.d("当前可以上传的图片数量为：" + updatePhotoCount);
        // Example: 5 picked and 3 pass, so the dialog says the others were blocked and the event
        // records "2". If 0 pass, the dialog asks for 2:1 pictures, no event is sent, and confirm
        // does nothing because the list is empty.
        if (updatePhotoCount != files.size()){
            localUploadDialog.setMessage(updatePhotoCount == 0 ? "请选择宽高比为2:1的全景图片" : "宽高比不是2:1的全景图片，已被自动屏蔽");
            if (updatePhotoCount != 0){
                HashMap<String,String> map = new HashMap<>();
                map.put("no2_1_photo",String.valueOf(files.size() - updatePhotoCount));
                MobclickAgent.onEvent(getContext(),"event_localUpload_errorSizeCount",map);
            }
            if (!localUploadDialog.isShowing()) localUploadDialog.show();
        }else{
            // Every file passed, so the dialog is skipped and OSS setup starts directly.
            showLocalPictureResUploadDialog(needUploadPicturePanoramicList);
        }
    }

    /**
     * Accepts only pictures whose width is exactly twice their height. A 4000×2000 picture passes;
     * 4000×2001 and 2000×2000 fail.
     */
    public boolean isCanUpload(String photoKeyUrl){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the size from the header without loading any pixels. A file
        // it can't read reports -1 for both sizes, and -1 is not -2, so such a file is rejected.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoKeyUrl, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        // 只接受宽高比为 2:1 的全景图
        return options.outWidth == options.outHeight * 2;
    }



    /**
     * Hands this fragment to OssController and waits for its init callback. Only a successful init
     * moves on to building the upload queue; a failed init only shows a toast.
     */
    private void showLocalPictureResUploadDialog(List<String> photoPaths) {
        try {
            OssController.getInstance().getConfig(this);
            OssController.getInstance().setIOSSInitCallback(isInitOk -> {
                if (isInitOk) {
                    dealWithLocalPictureList(photoPaths);
                } else {
                    ToastUtils.showToast("Oss初始化失败!");
                }
            });
        } catch (Exception e) {
            FsLog.e(e.toString());
        }
    }

    /**
     * Turns each path into a LocalMedia named after its file, then starts the first upload.
     */
    private void dealWithLocalPictureList(List<String> photoPaths) {
        try {
            // With no paths, the progress dialog shows the string R.string.getting_uav_resource
            // instead of starting an upload.
            if (EmptyUtils.isEmpty(photoPaths)) {
                String dealUAVResource = StringUtils.getStringByApplication(R.string.getting_uav_resource);
                updateDialogMessage(dealUAVResource);
                return;
            }

            for (String keyPath : photoPaths) {

                LocalMedia localMedia = new LocalMedia();
                localMedia.setFilePath(keyPath);

                File file = new File(keyPath);
                // A missing file is skipped with a toast and the progress dialog is dismissed, but
                // the rest of the paths are still queued.
                if (file.exists()) {
                    localMedia.setFileName(file.getName());
                } else {
                    ToastUtils.showToast("文件获取失败");
                    resUploadDialog.dismiss();
                    continue;
                }

                uploadLocalMediaList.add(localMedia);
            }

            // Runs even if every file was skipped. uploadSingleLocalPanorama then sees an empty
            // queue and only logs.
            uploadSingleLocalPanorama();

        } catch (Exception e) {
            FsLog.e(e.toString());

            resUploadDialog.dismiss();
        }
    }

    /**
     * Starts the upload chain at queue index 0. Later files are sent one at a time from
     * onUploadResult, so only one upload is in flight at a time.
     */
    private void uploadSingleLocalPanorama() {
        if (EmptyUtils.isNotEmpty(uploadLocalMediaList)) {
            UCloudConfig.getInstance().setMediaStatus(2);
            // The index is reset before the first upload, because onUploadResult writes its result
            // to whatever entry this index points at.
            mUpdateLocalNowSum = 0;
            // Passing 0 shows "1/N". With 3 queued files the dialog reads 1 of 3.
            uploadingLocalPanoramaMsg(0, uploadLocalMediaList.size());
            UCloudConfig.getInstance().setMediaStatus(4);

            LocalMedia localMedia = uploadLocalMediaList.get(0);
            FsLog.d("oss上传的文件的名字:" + localMedia.getFileName());
            // If the upload can't start, media status 7 is set and the panorama assistant is
            // turned off. No result callback is awaited and the chain stops here.
            if (!OssController.getInstance().uploadOssFile(localMedia.getFilePath(), localMedia.getFileName())) {
                UCloudConfig.getInstance().setMediaStatus(7);
                PanoramaAssistantManager.getInstance().setOpen(false);
            }
        } else {
            FsLog.d("没有获取到本地图片资源");
        }
    }

    /**
     * Runs on the UI thread through currentActivity, so upload callbacks on other threads may call
     * it. If currentActivity is null, the message is dropped.
     */
    private void updateDialogMessage(String msg) {
        if (this.currentActivity!=null) this.currentActivity.runOnUiThread(() -> {
            if (resUploadDialog != null) {
                resUploadDialog.setMessage(msg);
                if (!resUploadDialog.isShowing()) {
                    resUploadDialog.show();
                }
            }
        });
    }

    /**
     * Converts the 0-based index i into a 1-based count for display. For example, i = 2 of 4 gives
     * "3/4".
     */
    private void uploadingLocalPanoramaMsg(int i, int uploadLocalMediaListSize) {
        String formatString = ContextHolder.getCurrentActivity().getString(R.string.uploading_local_data_d_d_panorama);
        String msg = String.format(formatString, i + 1, uploadLocalMediaListSize);

        updateDialogMessage(msg);
    }

    /**
     * Index into uploadLocalMediaList of the file whose OSS result is expected next.
     */
    private int mUpdateLocalNowSum = 0;

    /**
     * Receives the outcome of each OSS upload. On success it stores the reply, then sends the next
     * file or, after the last one, starts the backend call. Any failure ends the chain.
     */
    @Override
    public void onUploadResult(String resPath, String err, boolean isUploadSuccess) {
        if (resPath != null) {
            FsLog.d("当前本地资源上传结果为：" + resPath + " 是否成功：" + isUploadSuccess);
        }

        // On failure no later file is sent. The media status becomes 5 if the user cancelled and 7
        // otherwise.
        if (!isUploadSuccess) {
            FsLog.d("本地全景上传失败\n失败原因：" + err);
            if (UCloudConfig.getInstance().isCancelUpload()) {
                UCloudConfig.getInstance().setMediaStatus(5);
            } else {
                UCloudConfig.getInstance().setMediaStatus(7);
            }
            return;
        }

        // The reply belongs to the file at the current index, because files go up strictly one
        // after another.
        uploadLocalMediaList.get(mUpdateLocalNowSum).setResult(resPath);
        // With 3 files the index goes 0, then 1, then 2. At 2 the test 2 < 2 fails, so
        // upLoadPanorama runs once, after the last reply.
        if (mUpdateLocalNowSum < uploadLocalMediaList.size() - 1) {
            mUpdateLocalNowSum += 1;
            LocalMedia localMedia = uploadLocalMediaList.get(mUpdateLocalNowSum);
            String fileName = localMedia.getFileName();
            String filePath = localMedia.getFilePath();

            uploadingLocalPanoramaMsg(mUpdateLocalNowSum, uploadLocalMediaList.size());
            // Same stop rule as the first upload: if a later file can't start, the chain halts
            // with status 7 and the assistant turned off.
            if (!OssController.getInstance().uploadOssFile(filePath, fileName)) {
                UCloudConfig.getInstance().setMediaStatus(7);
                PanoramaAssistantManager.getInstance().setOpen(false);
                return;
            }
        } else {
            upLoadPanorama();
        }
    }

    /**
     * Sends the OSS results of all queued files to the backend in one request under
     * "appUploadStrList". On success it clears the queue and reloads the list.
     */
    private void upLoadPanorama() {
        FsLog.d("当前所有本地全景图片已上传OSS，开始上传后台");

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appUploadStrList", uploadItemOk());
        FsLog.d("当前需要上传的参数为：" + hashMap);

        // Status 8 is set before the request. The error path below sets 7.
        UCloudConfig.getInstance().setMediaStatus(8);
        DjiMediaApi.uploadLocalPanoramaResource(hashMap).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel model) {
                // The progress dialog is dismissed on every reply, including a null model or a
                // failed one.
                resUploadDialog.dismiss();
                if (model == null) {
                    return;
                }

                if (!model.isSuccess()) {
                    String msg = model.getMsg();
                    if (EmptyUtils.isNotEmpty(msg)) {
                        FsLog.d(msg);
                        ToastUtils.showToast(msg);
                    }
                    return;
                }
                ToastUtils.showToast("本地图片上传成功");

                // On success the assistant is turned off and the queue is emptied, so a later
                // round starts fresh.
                PanoramaAssistantManager.getInstance().setOpen(false);

                uploadLocalMediaList.clear();

                getPanoramicResList(achievementName);
            }

            @Override
            public void onError(Throwable e) {
                resUploadDialog.dismiss();
                FsLog.d("本地图片上传失败");
                if (e != null) {
                    FsLog.e(e.toString());
                    ToastUtils.showToast(e.getMessage());
                }
                // The queue is kept on error, but the next getLocalPanoramaList call clears it
                // anyway.
                UCloudConfig.getInstance().setMediaStatus(7);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds one request entry per queued file. Each entry holds the file's EXIF location and the
     * resultExt taken from the stored OSS reply.
     */
    private List<OssResultBean.AppUploadStrListBean> uploadItemOk() {
        List<OssResultBean.AppUploadStrListBean> list = new ArrayList<>();
        for (LocalMedia media : uploadLocalMediaList) {
            String result = media.getResult();

            OssResultBean.AppUploadStrListBean bean = new OssResultBean.AppUploadStrListBean();

            // A picture without EXIF location yields null, and both lon and lat are then sent as
            // 0.0.
            Location location = MediaUtil.exif2Loc(media.getFilePath());
            FsLog.d("本地图片定位信息是否获取到+++" + location);

            HashMap<String, Object> map = new HashMap<>();
            map.put("lon", location == null ? 0.0 : location.getLongitude());
            map.put("lat", location == null ? 0.0 : location.getLatitude());
            bean.setExtInfo(CommonUtil.map2str(map));

            // The stored OSS result is a JSON string shaped like BaseModel. Only its resultExt is
            // forwarded.
            BaseModel baseModel = CommonUtil.fromJsonStr(BaseModel.class, result);
            String resultExt = baseModel.getResultExt();
            bean.setResultString(resultExt);

            list.add(bean);
        }
        return list;
    }

    /**
     * Checks that a project id is present, then asks for confirmation before deleteProject runs.
     */
    private void showDeleteDialog(String spId,String shepherdName){
        // An empty id only shows a warning and never reaches the delete request.
        if (EmptyUtils.isEmpty(spId)) {
            WarnDialog warnDialog = new WarnDialog(3);
            warnDialog.setMessage("请先选中要删除的成果");
            warnDialog.show();
            return;
        }

        WarnDialog warnDialog = new WarnDialog(1);
        warnDialog.setTitle(StringUtils.getStringByApplication(R.string.delete_reminder))
                .setMessage("您将要删除已选择的全景数据，是否确认删除？")
                .setConfirmListener(() -> deleteProject(spId))
                .show();
    }

    /**
     * isProject chooses the request: true renames the project (from a name click), false renames a
     * single panorama (from the item menu). The input is limited to 50 characters.
     */
    private void showRenameDialog(String spId, String panoramaName, boolean isProject) {
        WarnDialog warnDialog = new WarnDialog(2);
        warnDialog.setTitle(StringUtils.getStringByApplication(R.string.rename))
                .setInputText(panoramaName)
                .setInputLimitCount(50)
                .setGetInputListener(msg -> {
                    // Submitting empty text is ignored and no request is sent.
                    if (!msg.isEmpty()) {
                        if (isProject) {
                            renameProject(spId,msg);
                        }else{
                            renamePanorama(spId,msg);
                        }
                    }
                })
                .show();
    }

    /**
     * Sends the project rename. On success it shows a toast and reloads the list with the current
     * search text; on failure it shows the server message.
     */
    private void renameProject(String spId, String msg) {
        try {
            DjiMediaApi.projectRename(spId,msg).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModel model) {
                    if (model == null) {
                        return;
                    }

                    FsLog.d(CommonUtil.toJson(model));

                    if (model.isSuccess()) {
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.renamed_successfully));
                        getPanoramicResList(achievementName);
                    } else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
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
     * Same as renameProject but for a single panorama id. It also logs a rename-success analytics
     * event.
     */
    private void renamePanorama(String spId, String msg) {
        try {
            DjiMediaApi.panoramaRename(spId,msg).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModel model) {
                    if (model == null) {
                        return;
                    }

                    FsLog.d(CommonUtil.toJson(model));

                    if (model.isSuccess()) {
                        MobclickAgent.onEvent(getContext(),"event_works_renameSucess");
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.renamed_successfully));
                        getPanoramicResList(achievementName);
                    } else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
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
     * Only the handler is cleared. The cached mRootView stays for reuse by onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.clear();
    }

    /**
     * Handles the answer to the request sent from the explanation dialog with code 0, and reopens
     * the picker with the remembered raw-upload choice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens once the request is answered, granted or not: from Android 13 the
        // storage permissions are never granted, and the picker needs none.
        if (requestCode == 0 && grantResults.length > 0) {
            getLocalPicture(pendingUploadRaw);
        }
    }

    /**
     * Deletes by id. On success it shows a toast and reloads the list. Errors only toast the
     * message, and the list is left as it was.
     */
    private void deleteProject(String spId) {
        try {
            DjiMediaApi.deleteById(spId).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModel model) {
                    if (model == null) {
                        return;
                    }

                    FsLog.d(CommonUtil.toJson(model));

                    if (model.isSuccess()) {
                        ToastUtils.showToast(StringUtils.getStringByApplication(R.string.successfully_deleted));
                        getPanoramicResList(achievementName);
                    } else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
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
     * Asks the backend for the project's picture and saves resultExt through SavePhotoUtil under a
     * time-stamped name.
     */
    private void downloadProjectPanoramaResource(String spId, String projectName) {
        try {
            DjiMediaApi.downloadById(spId).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModel model) {
                    if (model == null) {
                        return;
                    }

                    FsLog.d(CommonUtil.toJson(model));

                    if (model.isSuccess()) {
                        // The name joins the project name, the current millis and a suffix, so
                        // "Farm" at 123456 gives "Farm123456_panorama.jpg", and repeated saves
                        // don't collide.
                        String fileName = projectName+System.currentTimeMillis()+"_panorama.jpg";
                        SavePhotoUtil.savePhoto(model.getResultExt(), ContextHolder.getCurrentActivity().getBaseContext(), fileName);
                        ToastUtils.showToast("已保存图片到本地");
                    } else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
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

    /*
     * 获取资源列表
     * */
    public void getPanoramicResList(String achievementName) {
        // Loads the list for childState, filtered by achievementName. Every path either ends the
        // pull-to-refresh animation or passes a list to updateResourceList.
        try {
            // With no network the request is skipped and only a toast is shown; the list keeps its
            // old rows.
            if (!NetUtil.isNetworkAvailable(ContextHolder.application())) {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                ToastUtils.showToast(StringUtils.getStringByApplication(R.string.menu_net_unconnect));
                return;
            }

            // An empty token counts as an expired login: the user info is cleared and the current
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

            // A new loading dialog is made for each request. Both the onNext and onError paths
            // dismiss it.
            LoadingDialog loadingDialog = new LoadingDialog(null);
            loadingDialog.show();

            DjiMediaApi.getPanoramicResList(childState.getRequestParam(),achievementName).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModel model) {
                    loadingDialog.dismiss();
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                    if (model == null) {
                        return;
                    }

                    // Stays null unless the reply succeeds and its resultExt parses into a bean.
                    // In that case updateResourceList clears the list and shows the empty view.
                    List<PanoramaResourceBean.ProjectListBean> listBeans = null;
                    try {
                        if (model.isSuccess()) {
                            String resultExt = model.getResultExt();
                            if (EmptyUtils.isNotEmpty(resultExt)) {
                                PanoramaResourceBean resBean = CommonUtil.fromJsonStr(PanoramaResourceBean.class, resultExt);
                                if (resBean != null) {
                                    listBeans = resBean.getList();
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
                    } catch (Exception e) {
                        // A parse failure is handed to this observer's own onError, which shows
                        // the message and empties the list.
                        onError(e);
                    }

                    updateResourceList(listBeans);

                }

                @Override
                public void onError(Throwable e) {
                    // Errors also empty the list, so stale rows never stay visible after a failed
                    // load.
                    loadingDialog.dismiss();
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                    if (e != null) {
                        FsLog.e(e.toString());
                        ToastUtils.showToast(e.getMessage());
                    }
                    updateResourceList(null);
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
     * The sum of media items across waiting projects, shown on the wait-upload button.
     */
    private int waitTotalCount = 0;
    /*
     * 获取待上传资源列表
     * */

    public void getWaitForUploadPanoramaResourceList() {
        // Asks for the wait-for-upload list with no search text, only to count its items for the
        // button label. The projects themselves are not shown here.
        try {
            DjiMediaApi.getPanoramicResList(PanoramaResourceState.WAITING_FOR_UPLOAD.getRequestParam(),"").subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseModel model) {
                    if (model == null) {
                        return;
                    }

                    List<PanoramaResourceBean.ProjectListBean> list = null;
                    try {
                        if (model.isSuccess()) {
                            String resultExt = model.getResultExt();
                            if (EmptyUtils.isNotEmpty(resultExt)) {
                                PanoramaResourceBean resBean = CommonUtil.fromJsonStr(PanoramaResourceBean.class, resultExt);
                                if (resBean != null) {
                                    list = resBean.getList();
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
                    } catch (Exception e) {
                        onError(e);
                    }

                    // Reset before summing, so a repeated call does not add to the old count.
                    // Projects with 2 and 3 items show 5.
                    waitTotalCount = 0;
                    if (EmptyUtils.isNotEmpty(list)) {
                        list.forEach(bean -> {
                            List<PanoramaAssistantMediaBean> mediaList = bean.getList();
                            if (EmptyUtils.isNotEmpty(mediaList)) waitTotalCount += mediaList.size();
                        });
                    }

                    // Shown on the button through the same one-integer format used in init.
                    waitUploadButton.setText(String.format(PanoramaResourceState.WAITING_FOR_UPLOAD.getPromptText(), waitTotalCount));
                }

                @Override
                public void onError(Throwable e) {
                    if (e != null) {
                        FsLog.e(e.toString());
                        ToastUtils.showToast(e.getMessage());
                    }
                    // On error the label falls back to a count of 0.
                    waitUploadButton.setText(String.format(PanoramaResourceState.WAITING_FOR_UPLOAD.getPromptText(), 0));
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * UI列表刷新
     * */
    private void updateResourceList(List<PanoramaResourceBean.ProjectListBean> listBeans) {
        // The refill is posted through mHandler, so the list is never emptied while a click
        // handler is reading it in the same pass.
        mHandler.post(() -> {
            try {
                // The list is cleared in place, so the adapter and data keep pointing at the same
                // object; a null or empty input leaves it empty.
                data.clear();
                if (EmptyUtils.isNotEmpty(listBeans)) {
                    data.addAll(listBeans);
                }
                if (mAdapter != null) {
                    mAdapter.setList(data);
                    mAdapter.notifyDataSetChanged();
                }
                // Counts media items, not projects. Two projects with 3 and 5 items give 8, which
                // goes to the listener with childState.
                totalCount = 0;
                if (!data.isEmpty()) {
                    data.forEach(bean -> {
                        List<PanoramaAssistantMediaBean> mediaList = bean.getList();
                        if (EmptyUtils.isNotEmpty(mediaList)) totalCount += mediaList.size();
                    });
                }

                // 设置界面标题消息
                if (titleChangeListener != null) titleChangeListener.setTitleNum(childState, totalCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The parent screen sets this to show each state's count in its title. If it stays null, the
     * counts are dropped.
     */
    public void setTitleChangeListener(TitleChangeListener listener) {
        this.titleChangeListener = listener;
    }

    /**
     * 标题改变监听器
     */
    public interface TitleChangeListener {
        /**
         * Receives the state this fragment shows and the total media items across its projects.
         */
        void setTitleNum(PanoramaResourceState mode, int nums);
    }

    /**
     * Opens the per-item menu. Each option works on the spId and projectName the adapter passed
     * in.
     */
    @Override
    public void menuBtnClickAction(View menuButton, String spId, String projectName) {
        MenuListDialog dialog = new MenuListDialog(true);
        dialog.setListDialogButtonListener(new MenuListDialog.MenuListDialogButtonListener() {
            @Override
            public void shareButtonAction() {
                // The share link is fetched first, then used as the page for the share sheet.
                MediaUtil.getShareBaseUrl(spId, MediaUtil.PanoramaResourceWebType.SHARE, stringUrl -> {
                    UMWeb web = new UMWeb(stringUrl);
                    web.setTitle(projectName);
                    web.setDescription("该分享来自  全景助手  客户端");

                    // The share sheet offers four platforms. Its result goes to shareListener for
                    // analytics.
                    new ShareAction(ContextHolder.getCurrentActivity()).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setCallback(shareListener).open();
                });
            }

            @Override
            public void downloadButtonAction() {
                // Download saves the project's picture locally.
                downloadProjectPanoramaResource(spId, projectName);
            }

            @Override
            public void renameButtonAction() {
                // Rename from the menu works on a single panorama, so isProject is false.
                showRenameDialog(spId,projectName,false);
            }

            @Override
            public void deleteButtonAction() {
                showDeleteDialog(spId, projectName);
            }

            @Override
            public void cancelButtonAction() {

            }
        }).show();
    }

    /**
     * Same confirmation path as the menu's delete option.
     */
    @Override
    public void deleteBtnClickAction(String spId, String projectName) {
        showDeleteDialog(spId,projectName);
    }

    /**
     * Part of PanoramaItemBtnClickCallback; this fragment does nothing for this action.
     */
    @Override
    public void editBtnClickAction(String idsStr) {
    }

    /**
     * Part of PanoramaItemBtnClickCallback; this fragment takes no action for it.
     */
    @Override
    public void menuLessBtnClickAction(View menuButton, String spId,String url) {
    }

}
