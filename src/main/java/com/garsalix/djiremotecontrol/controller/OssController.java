/*
 * Routes media uploads to one of two back ends and sets up the OSS one. In MinIO debug mode,
 * getConfig hands the upload callback to MinioController. Otherwise it fetches temporary STS
 * credentials, then the OSS configuration, and calls init to build the client, reporting the
 * outcome to the init callback. uploadOssFile either delegates to MinioController or starts an
 * asynchronous OSS put with a server callback. The result of that put goes to the upload callback,
 * and a failure updates the media status in UCloudConfig. In OSS mode an upload needs getConfig to
 * have completed and init to have succeeded first. The singleton keeps the beans, the client and
 * the last task for cancelOssUploadTask.
 */
package com.garsalix.djiremotecontrol.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnovan.commonlib.utils.BaseUtil;
import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.api.DjiMediaApi;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.oss.OssConfigBean;
import com.telnovan.netlib.beans.oss.OssStsBean;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.ApronLogUtil;
import com.garsalix.djiremotecontrol.callback.IOSSInitCallback;
import com.garsalix.djiremotecontrol.callback.UploadFileCallback;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.layer.TimedTaskWayPointMissionLayer;
import com.garsalix.fslog.FsLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class OssController {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OssController mOssController;
    private OSS mOss;
    /**
     * Set only by a 200 STS response in getConfig and read lazily by the credential provider built
     * in init.
     */
    private OssStsBean mOssStsBean;
    /**
     * Parsed from the config response and required by both init and uploadOssFile.
     */
    private OssConfigBean mOssConfigBean;

    private UploadFileCallback mOssCallback;
    private IOSSInitCallback callback;

    /**
     * Only the latest upload is kept, so starting another upload leaves the earlier one out of
     * reach of cancelOssUploadTask.
     */
    private OSSAsyncTask<PutObjectResult> task;

    public static OssController getInstance(){
        if (mOssController == null) {
            synchronized (OssController.class){
                if (mOssController == null) {
                    mOssController = new OssController();
                }
            }
        }
        return mOssController;
    }

    public void setIOSSInitCallback(IOSSInitCallback iOSSInitCallback) {
        this.callback = iOSSInitCallback;
    }

    /**
     * 获取OSS密钥
     */
    public void getConfig(UploadFileCallback uploadCallback) {
        // In MinIO mode only the upload callback is handed over and no keys are fetched. Init is
        // reported posted, as the callers set the init callback after this returns; an earlier
        // caller's init callback is dropped here, so it serves that caller's upload only.
        callback = null;
        if (DebugManager.getInstance().isMiniIoOss()){
            MinioController.getInstance().setUploadCallback(uploadCallback);
            new Handler(Looper.getMainLooper()).post(() -> { if (callback!=null) callback.callback(true); });
            return;
        }

        mOssCallback=uploadCallback;
        FsLog.d("初始化OSS：正在获取OSS密钥");
        // Two requests run in sequence. Only an STS reply with status 200 goes on to fetch the
        // configuration.
        DjiMediaApi.getOssStsServer().subscribe(new Observer<OssStsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OssStsBean ossStsBean) {
                if (ossStsBean.getStatusCode() == 200) {
                    mOssStsBean = ossStsBean;
                    FsLog.d("OSS_Sts: expiration="+mOssStsBean.getExpiration());
                    FsLog.d("初始化OSS：正在获取OSS配置信息");
                    //获取OSS配置信息
                    DjiMediaApi.getOssConfig().subscribe(new Observer<BaseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            if (baseModel.isSuccess()) {
                                String ext = baseModel.getResultExt();
                                // The configuration arrives as a JSON string in resultExt.
                                mOssConfigBean = CommonUtil.fromJsonStr(OssConfigBean.class,ext);
                                FsLog.d("OSS_Config: "+ext);
                                // init needs both stored beans. Its boolean goes straight to the
                                // init callback.
                                boolean state=init();
                                if (callback!=null) callback.callback(state);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed configuration request reports false to the init callback.
                            if (callback!=null) callback.callback(false);
                            FsLog.d("OSS配置获取失败！"+e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback!=null) callback.callback(false);
                FsLog.d("OSS秘钥获取失败！"+e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    public boolean init() {
        //判空
        try {
            // If either bean is missing, a toast is shown and false is returned.
            if (mOssConfigBean == null || mOssStsBean == null) {
                ToastUtils.showToast("网络模块初始化错误，请检查网络配置!");
                return false;
            }
            // The provider reads mOssStsBean whenever the SDK asks for a token, so a later
            // getConfig that stores new STS data is seen by this client. If building the token
            // throws, it returns null.
            OSSFederationCredentialProvider provider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    try {
                        String mAccessKeyId = mOssStsBean.getAccessKeyId();
                        String mAccessKeySecret = mOssStsBean.getAccessKeySecret();
                        String mSecurityToken = mOssStsBean.getSecurityToken();
                        String mExpiration = mOssStsBean.getExpiration();
                        return new OSSFederationToken(mAccessKeyId, mAccessKeySecret, mSecurityToken, mExpiration);
                    }catch (Exception e) {
                        ToastUtils.showToast("网络模块初始化错误，请检查网络配置!");
                        FsLog.e("生成OSS-Provider：",e);
                    }
                    return null;
                }
            };

            // 60-second connection and socket timeouts, at most 5 concurrent requests, and 2
            // retries.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(60*1000); //连接超时
            conf.setSocketTimeout(60*1000); //socket超时
            conf.setMaxConcurrentRequest(5); //最大并发个数
            conf.setMaxErrorRetry(2); //失败请求重试次数
            mOss = new OSSClient(ContextHolder.application(),mOssConfigBean.getEndPoint(),
                    provider,conf);
            return true;
        }catch (Exception e){
            FsLog.e("OSS初始化错误",e);
            ToastUtils.showToast("网络模块初始化错误，请检查网络配置!");
            return false;
        }
    }


    /**
     * 通过请求获得的文件路径及文件名称
     * 实现文件的上传
     *
     * @param filePath 文件路径
     * @return 是否成功
     */
    public boolean uploadOssFile(String filePath, String duration) {
        try {
            // MinIO mode ignores duration and returns the synchronous result of MinioController.
            if (DebugManager.getInstance().isMiniIoOss()) {
                FsLog.d("uploadOssFile isMiniIoOss :"+filePath);
                return MinioController.getInstance().uploadFile(filePath);
            }

            // duration actually carries the file name with its extension, which is used to build
            // the object name below.
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(duration)) {
                FsLog.d("文件内容为空","The file content is empty");
                return false;
            }

            if (mOssConfigBean == null) {

                return false;
            }

            //生成OSS需要的配置信息
            String[] name = duration.split("\\.");
            FsLog.d("name="+duration+"  split="+CommonUtil.toJson(name));
            // For example "clip.mp4" becomes "clip" + current millis + a six-digit random number
            // (100000–999999) + ".mp4". Only the first two dot pieces are used, and a name without
            // a dot throws here, so the method returns false.
            String fileName = name[0]+System.currentTimeMillis()+ (int) ((Math.random() * 9 + 1) * 100000) +"."+name[1];

            // The object key is the configured prefix followed by the generated name.
            String objectKey = mOssConfigBean.getObjectKey().concat(fileName);

            PutObjectRequest put = new PutObjectRequest(mOssConfigBean.getBucketName(), objectKey, filePath);
            // Progress is received but ignored.
            put.setProgressCallback((request, currentSize, totalSize) -> { });;

            HashMap<String, String> callbackVars = new HashMap<>();

            // Custom x: variables (device id, system version, app version) are sent for the server
            // callback to substitute into callbackBody.
            callbackVars.put("x:phone", BaseUtil.getDeviceId(ContextHolder.application()));
            callbackVars.put("x:system", String.valueOf(BaseUtil.getSystemVersion()));
            callbackVars.put("x:version", BaseUtil.getVersionName(ContextHolder.application()));
            put.setCallbackVars(callbackVars);
            HashMap<String, String> params = new HashMap<String, String>();
            // After the upload, OSS calls callbackUrl with callbackBody. The server's reply
            // becomes getServerCallbackReturnBody.
            params.put("callbackUrl", mOssConfigBean.getCallbackUrl());
            params.put("callbackBody", mOssConfigBean.getCallbackBody());
            FsLog.d("callbackBody设置: "+mOssConfigBean.getCallbackBody());
            put.setCallbackParam(params);

            //调用异步上传
            task = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                    ApronLogUtil.d("上传成功："+result.getServerCallbackReturnBody(),
                            "Upload succeeded："+result.getServerCallbackReturnBody());
                    //getServerCallbackReturnBody 服务器回调
                    FsLog.d("OSS成功的上传地址："+request.getUploadFilePath());
                    // The upload callback is the one stored by the last non-MinIO getConfig, and
                    // it receives the server's callback body.
                    mOssCallback.onUploadResult(result.getServerCallbackReturnBody(),filePath,true);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // In failures the second argument carries a message rather than the file path.
                    // If both exceptions are non-null, the callback is called twice.
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        FsLog.e("本地异常",clientException);
                        mOssCallback.onUploadResult("","本地异常！如网络等",false);
                    }
                    if (serviceException != null) {
                        // 服务异常
                        FsLog.e("OSS服务异常：",serviceException);
                        mOssCallback.onUploadResult("","服务器异常！",false);
                    }
                    // The cancel flag in UCloudConfig picks the media status: 5 when it is set, 7
                    // otherwise.
                    if (UCloudConfig.getInstance().isCancelUpload()) {
                        FsLog.d("取消上传，状态变为取消上传");
                        UCloudConfig.getInstance().setMediaStatus(5);
                    } else {
                        UCloudConfig.getInstance().setMediaStatus(7);
                    }
                    // Every failure, cancelled or not, also reports a timed-task error.
                    TimedTaskWayPointMissionLayer.getInstance().timedTaskError("[\"$she.task.media_upload_failed\"]");

                }
            });
            // True only means the asynchronous task was started; the outcome arrives later through
            // the callbacks.
            return true;
        } catch (Exception e) {
            FsLog.d("sss: "+e);
            return false;
        }
    }


    /**
     * 取消OSS媒资上传任务
     */
    public void cancelOssUploadTask() {
        // Nothing happens if no upload has started or the latest one is already cancelled.
        if (task != null && !task.isCanceled()) {
            task.cancel();
        }
    }

}
