/*
 * Lets the user name an achievement, review a grid of image paths passed in the "images" extra,
 * add more from the gallery, and upload them. Pressing upload initialises OSS through
 * OssController, turns the path list into LocalMedia entries, and sends the first file.
 * onUploadResult then sends the following files one at a time, tracked by mUpdateLocalPhoNowSum.
 * After the last file succeeds, upLoadPho posts the achievement name and the per-file results to
 * the backend. Progress is shown in resUploadDialog, and status codes are written to UCloudConfig
 * along the way.
 */
package com.garsalix.djiremotecontrol.activity

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.commonlib.utils.CommonUtil
import com.telnovan.commonlib.utils.EmptyUtils
import com.telnovan.commonlib.utils.ui.ToastUtils
import com.telnovan.netlib.api.DjiMediaApi
import com.telnovan.netlib.beans.BaseModel
import com.telnovan.netlib.beans.oss.OssResultBean
import com.garsalix.base.ContextHolder
import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager
import com.garsalix.djiremotecontrol.R
import com.garsalix.djiremotecontrol.adapters.UpLoadRawAdapter
import com.garsalix.djiremotecontrol.bean.media.LocalMedia
import com.garsalix.djiremotecontrol.callback.UploadFileCallback
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig
import com.garsalix.djiremotecontrol.controller.OssController
import com.garsalix.djiremotecontrol.dialog.WarnDialog
import com.garsalix.djiremotecontrol.utils.StringUtils
import com.garsalix.djiremotecontrol.utils.media.MediaUtil
import com.garsalix.fslog.FsLog
import com.donkingliang.imageselector.utils.ImageSelector
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File

/**
 * Request code passed to ImageSelector when opening the gallery; onActivityResult handles only
 * results that carry this code.
 */
const val REQUEST_CODE = 55555

/**
 * onUploadResult is the UploadFileCallback method that either moves the upload chain to the next
 * file or ends it.
 */
class NewAchievementActivity : AppCompatActivity(), UploadFileCallback {

    /*****************成果命名风格控件 start***********************/
    private lateinit var tvNamingLimit: TextView//字符限制显示
    private lateinit var etNaming: EditText//输入框
    private lateinit var ivNamingClose: ImageView//清除按钮

    //原图上传页面控件
    private var btnAddMore: TextView? = null
    private var btnUpLoad: TextView? = null
    private lateinit var iv_raw_back: ImageView
    private lateinit var rvRaw: RecyclerView
    /**
     * The same list object is handed to rawAdapter as its data, so paths appended here show up
     * after notifyDataSetChanged.
     */
    private lateinit var imagePaths: MutableList<String>

    //弹窗相关
    private var resUploadDialog: WarnDialog? = null//上传响应提示Dialog
    private var upLoadFinishDialog: WarnDialog? = null//上传完成提示的Dialog
    /**
     * Zero-based index into uploadLocalMediaPhoList of the file being uploaded;
     * uploadSingleLocalPanorama resets it to 0 and onUploadResult advances it.
     */
    private var mUpdateLocalPhoNowSum = 0//当前全景使用到上传的索引
    private var tvSelected: TextView? = null//已选

    /**
     * Rebuilt on each upload run; each entry's result is filled in when its OSS upload succeeds,
     * and uploadItemOk reads them all.
     */
    private val uploadLocalMediaPhoList: ArrayList<LocalMedia> = ArrayList()//本地图片资源对象
    private var rawAdapter: UpLoadRawAdapter? = null


    /**
     * The counter is only refreshed while the length is within this limit; the "/50" in the
     * displayed text is written separately.
     */
    private val LIMIT_LENGTH = 50
    /**
     * Captured when upload is pressed and sent as "achievementName" in upLoadPho.
     */
    private var achievementName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window does not resize or pan when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setContentView(R.layout.fragment_new_achievement)
        // updateDialogMessage and uploadingLocalPanoramaMsg reach the UI through
        // ContextHolder.getCurrentActivity(), so they depend on this registration.
        ContextHolder.setCurrentActivity(this)
        initViews()
    }


    private fun initViews() {
        //提示弹窗
        resUploadDialog = WarnDialog(3)
        // The progress dialog's only button reads "cancel" and cancels the running OSS upload; the
        // dialog cannot be dismissed with back.
        resUploadDialog!!.setConfirmText("取消")
        resUploadDialog!!.setCancelable(false)
        resUploadDialog!!.setConfirmListener(object : WarnDialog.DialogConfirmListener {
            override fun confirm() {
                OssController.getInstance().cancelOssUploadTask()
            }
        })
        upLoadFinishDialog = WarnDialog(3)

        //成果命名风格控件初始化
        tvNamingLimit = findViewById(R.id.tv_naming_limit)
        etNaming = findViewById(R.id.et_naming)
        ivNamingClose = findViewById(R.id.iv_clear_naming)

        //原图页面控件
        iv_raw_back = findViewById(R.id.iv_raw_back)
        rvRaw = findViewById(R.id.rv_raw_pho)
        btnAddMore = findViewById(R.id.tv_continue_to_add)//继续添加
        btnUpLoad = findViewById(R.id.tv_start_to_up_load)//开始上传
        tvSelected = findViewById(R.id.tv_selected)//已选

        //上传按钮 onClick
        btnUpLoad?.setOnClickListener() {
            // A blank name stops the upload with a toast, before OSS is touched.
            if (TextUtils.isEmpty(etNaming.text.toString())) {
                ToastUtils.showToast("场景名称不能为空")
            } else {
                achievementName = etNaming.text.toString()
                // dealWithLocalPictureList appends to this list. Without clearing it, a second
                // press would re-upload earlier entries and shift every index.
                uploadLocalMediaPhoList.clear()//将上上次选中的图片清除
                showLocalPictureResUploadDialog(imagePaths)
            }
        }
        //继续添加按钮 onClick
        btnAddMore?.setOnClickListener {
            // Multi-select of up to 50 images per pick, without the camera. The chosen paths come
            // back in onActivityResult under REQUEST_CODE.
            ImageSelector.builder()
                .useCamera(false) // 设置是否使用拍照
                .setSingle(false) //设置是否单选
                .setMaxSelectCount(50) // 图片的最大选择数量
                .canPreview(true) //是否可以预览图片
                .start(this, REQUEST_CODE) // 打开相册
        }
        //命名页面的清除按钮 onClick
        ivNamingClose.setOnClickListener {
            etNaming.setText("");
        }
        //回退键
        iv_raw_back.setOnClickListener {
            finish()
        }

        //成果命名风格控件 textChanged
        etNaming.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // Example: at 49 characters the counter reads "49/50". Typing a 51st character
                // leaves it at "50/50" instead of updating.
                if (s.length <= LIMIT_LENGTH) {
                    tvNamingLimit.text = "${s.length}/50"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The extra must hold a serializable list of file path strings; it becomes the adapter's
        // data.
        imagePaths = intent.extras?.getSerializable("images") as MutableList<String>

        // Receives the selected count. Below 1 the upload button is disabled and grey, otherwise
        // enabled and blue. Example: a count of 0 shows "已选 0 张" and a disabled button.
        rawAdapter = UpLoadRawAdapter(onDataEmpty =
        { selectedSum ->
            tvSelected?.text = "已选 $selectedSum 张"
            if (selectedSum < 1) {
                btnUpLoad?.run {
                    isEnabled = false
                    background = resources.getDrawable(R.drawable.btn_deep_gray_bg)
                }
            } else {
                btnUpLoad?.run {
                    isEnabled = true
                    background = resources.getDrawable(R.drawable.btn_blue_bg)
                }
            }
        },
            data = imagePaths)

        rvRaw.apply {
            // Four thumbnails per row.
            layoutManager = GridLayoutManager(application, 4)
            adapter = rawAdapter
        }
    }


    /**
     * 从相册图片选择页面返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick that returns no Intent, such as one closed without choosing, is ignored.
        if (requestCode === REQUEST_CODE && data != null) {
            val images =
                data.getStringArrayListExtra(ImageSelector.SELECT_RESULT)
            // New paths are appended to the list the adapter already holds, so earlier picks are
            // kept.
            imagePaths?.addAll(images!!)
            rawAdapter?.notifyDataSetChanged()
            // 图片选择结果回调
        }
    }






 /***********************************************************************************************************************/
 /*****************以下是上传页对应所有代码***************/
    /**
     * 初始化OSS后上传本地图片
     * @param localPictureList
     */
    private fun showLocalPictureResUploadDialog(localPictureList: List<String>) {
        // Uploading starts only inside the init callback. A true result moves on to
        // dealWithLocalPictureList; false shows a toast and nothing is uploaded. Any exception
        // thrown while setting this up is only logged.
        try {
            //初始化OSS控件
            OssController.getInstance().getConfig(this)
            OssController.getInstance().setIOSSInitCallback { isSuccess->
                if (isSuccess)
                    //开始上传
                    dealWithLocalPictureList(localPictureList)
                else
                    ToastUtils.showToast("Oss初始化失败!")
            }
        } catch (e: Exception) {
            FsLog.e(e.toString())
        }
    }

    /**
     * OSS上传结果回调
     */
    override fun onUploadResult(result: String?, filePath: String?, isSuccess: Boolean) {
        result?.let {
            FsLog.d("当前本地资源上传结果为：$it 是否成功：$isSuccess")
        }

        // On failure the status becomes 5 if UCloudConfig reports a cancelled upload, otherwise 7.
        // No further file is started, so the chain ends here.
        if (!isSuccess) {
            FsLog.d("本地资源上传失败\n失败原因：$filePath")
            if (UCloudConfig.getInstance().isCancelUpload) {
                UCloudConfig.getInstance().setMediaStatus(5)
            } else {
                UCloudConfig.getInstance().setMediaStatus(7)
            }
        } else {
            //上传成功,更新对象结果
            uploadLocalMediaPhoList[mUpdateLocalPhoNowSum].result = result

            //检查当前上传结果
            if (mUpdateLocalPhoNowSum < uploadLocalMediaPhoList.size - 1) {
                mUpdateLocalPhoNowSum += 1
                val localMedia = uploadLocalMediaPhoList[mUpdateLocalPhoNowSum]
                val fileName = localMedia.fileName
                val filePath = localMedia.filePath

                // Called with the new index and the list size, e.g. 1 and 3, which the message
                // shows as 2 and 3.
                uploadingLocalPanoramaMsg(
                    mUpdateLocalPhoNowSum,
                    uploadLocalMediaPhoList.size
                )
                val uploadOssFile: Boolean = OssController.getInstance().uploadOssFile(
                    filePath,
                    fileName
                )
                // If uploadOssFile returns false the chain also ends: status 7 is set and the
                // panorama assistant is closed.
                if (!uploadOssFile) {
                    UCloudConfig.getInstance().setMediaStatus(7)
                    PanoramaAssistantManager.getInstance()
                        .setOpen(false)
                }
            } else {
                //当前所有图片上传结束,处理当前OSS返回结果
                upLoadPho()
            }
        }
    }



    /**
     * 开始处理本地图片资源列表
     * @param localPictureList
     */
    private fun dealWithLocalPictureList(localPictureList: List<String>) {
        try {
            // With no paths, the dialog opens with a resource-loading message and no upload is
            // started.
            if (EmptyUtils.isEmpty(localPictureList)) {
                val msg = StringUtils.getStringByApplication(R.string.getting_uav_resource)
                updateDialogMessage(msg)
                return
            }

            //依次遍历到本地文件list
            for (s in localPictureList) {
                val localMedia = LocalMedia()
                localMedia.filePath = s
                val file = File(s)
                // A missing file is skipped with a toast and the progress dialog is dismissed. It
                // is not added to the list, so later indexes count only existing files.
                if (!file.exists()) {
                    ToastUtils.showToast("文件获取失败")
                    if (resUploadDialog != null) {
                        resUploadDialog?.dismiss()
                    }
                    continue
                }
                //获取文件名字
                localMedia.fileName = file.name

                uploadLocalMediaPhoList.add(localMedia)
            }

            //开始上传本地文件
            uploadSingleLocalPanorama()
        } catch (e: Exception) {
            FsLog.e(e.toString())
            if (resUploadDialog != null) {
                resUploadDialog?.dismiss()
            }
        }
    }

    /**
     * 更新上传Dialog的提示信息
     * @param msg
     */
    private fun updateDialogMessage(msg: String) {
        // Posted to the current activity's UI thread, so callers on any thread can update the
        // text. The dialog is shown if it is not already visible.
        ContextHolder.getCurrentActivity().runOnUiThread {
            if (resUploadDialog != null) {
                resUploadDialog!!.setMessage(msg)
                if (!resUploadDialog!!.isShowing) {
                    resUploadDialog!!.show()
                }
            }
        }
    }

    /**
     * 上传当前对象图片
     */
    private fun uploadSingleLocalPanorama() {
        // Status goes to 2 and then 4 before the first file is sent; later files are started from
        // onUploadResult.
        if (EmptyUtils.isNotEmpty(uploadLocalMediaPhoList)) {
            UCloudConfig.getInstance().setMediaStatus(2)
            mUpdateLocalPhoNowSum = 0
            uploadingLocalPanoramaMsg(0, uploadLocalMediaPhoList.size)

            UCloudConfig.getInstance().setMediaStatus(4)
            val localMedia = uploadLocalMediaPhoList[0]
            FsLog.d("oss上传的文件的名字:${localMedia.fileName}")
            val uploadOssFile: Boolean =
                OssController.getInstance().uploadOssFile(localMedia.filePath, localMedia.fileName)

            if (!uploadOssFile) {
                UCloudConfig.getInstance().setMediaStatus(7)
                PanoramaAssistantManager.getInstance().setOpen(false)
            }
        } else {
            FsLog.d("没有获取到本地图片资源")
        }
    }

    /**
     * 上传进度
     * @param uploadNow
     * @param uploadSum
     */
    private fun uploadingLocalPanoramaMsg(uploadNow: Int, uploadSum: Int) {
        // uploadNow is zero-based, so 1 is added for display.
        val msg = String.format(
            ContextHolder.getCurrentActivity().getString(R.string.uploading_local_data_d_d_pho),
            uploadNow + 1,//从0开始
            uploadSum
        )
        updateDialogMessage(msg)
    }

    /**
     * 当前所有本地图片资源已上传OSS,开始上传后台
     */
    private fun upLoadPho() {
        FsLog.d("当前所有本地原片图片已上传OSS，开始上传后台")
        // The backend request carries two keys: the per-file result beans and the achievement
        // name.
        val localImportMap: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        localImportMap["appUploadStrList"] = uploadItemOk()
        localImportMap["achievementName"] = achievementName
        FsLog.d("当前需要上传的参数为：$localImportMap")
        UCloudConfig.getInstance().setMediaStatus(8)
        // On success, onNext closes the progress dialog, shows the finish dialog whose button
        // closes this activity, and clears the upload list. A backend failure message is logged
        // and shown as a toast. onError sets status 7 and keeps the list as it is.
        DjiMediaApi.uploadLocalPhoListResource(localImportMap)
            .subscribe(object : Observer<BaseModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(throwable: Throwable) {
                    FsLog.d("本地图片上传失败")
                    FsLog.e(throwable.toString())
                    ToastUtils.showToast(throwable.message)
                    UCloudConfig.getInstance().setMediaStatus(7)
                }

                override fun onNext(baseModel: BaseModel) {
                    //隐藏当前Dialog
                    resUploadDialog!!.dismiss()
                    if (baseModel.isSuccess) {
                        if (upLoadFinishDialog != null) {
                            val that = this@NewAchievementActivity
                            upLoadFinishDialog!!.setMessage("原片已上传完成，开始自动处理")
                            upLoadFinishDialog!!.setConfirmListener(object : WarnDialog.DialogConfirmListener {
                                override fun confirm() {
                                    that.finish()
                                }
                            })
                            upLoadFinishDialog!!.show()
                        }

                        ToastUtils.showToast("本地图片上传成功")
                        PanoramaAssistantManager.getInstance().setOpen(false)
                        // Clearing here means the next run starts from an empty list.
                        uploadLocalMediaPhoList.clear()
                    } else {
                        val msg = baseModel.msg
                        if (EmptyUtils.isNotEmpty(msg)) {
                            FsLog.d(msg)
                            ToastUtils.showToast(msg)
                        }
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 获取上传成功的response和POIxy
     * @return
     */
    private fun uploadItemOk(): Any {
        // Builds one bean per uploaded entry, in upload order. extInfo holds the JSON of lon and
        // lat read from the image's EXIF. resultString holds resultExt from the stored OSS
        // response, parsed as a BaseModel.
        val appUploadStrListBeanList: MutableList<OssResultBean.AppUploadStrListBean?> = ArrayList<OssResultBean.AppUploadStrListBean?>()
        for (localMedia in uploadLocalMediaPhoList) {
            /****************整理Response信息**************/
            //OSS Response的数据拼接
            val strPlus = localMedia.result
            val appUploadStrListBean = OssResultBean.AppUploadStrListBean()
            //从图片EXIF读取定位信息
            val loc: Location? = MediaUtil.exif2Loc(localMedia.filePath)
            FsLog.d("本地图片定位信息是否获取到+++$loc")
            val jsonMap: MutableMap<String?, Any?> = HashMap<String?, Any?>()
            // An image without EXIF location produces lon 0 and lat 0 rather than leaving the
            // fields out.
            jsonMap["lon"] = loc?.longitude?:0
            jsonMap["lat"] = loc?.latitude?:0
            appUploadStrListBean.setExtInfo(CommonUtil.map2str(jsonMap))
            appUploadStrListBean
                .setResultString(
                    CommonUtil.fromJsonStr(
                        BaseModel::class.java,
                        strPlus
                    ).resultExt
                )
            appUploadStrListBeanList.add(appUploadStrListBean)
        }
        return appUploadStrListBeanList
    }



}
