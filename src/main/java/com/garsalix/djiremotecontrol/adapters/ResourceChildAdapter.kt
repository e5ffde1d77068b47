/*
 * Binds each media work row in a resource list, with one adapter instance per resource state, so
 * childState decides which size text, status label, action buttons and selection box every row
 * shows. convert loads the cover through Glide, then fills the title, the size or scene count, and
 * the time with view count. It then wires the button taps to panoramaItemBtnClickCallback, which
 * receives the item id and, for three of the four actions, its name. The selection box toggles
 * isSelect on the bean itself, so the selection lives on the data object rather than the view.
 * loadSize and loadTimeAndViewCount format the text fields, and any exception while binding resets
 * the row to an empty state.
 */
package com.garsalix.djiremotecontrol.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telnovan.commonlib.utils.EmptyUtils
import com.garsalix.base.ContextHolder
import com.garsalix.djiremotecontrol.R
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceState
import com.garsalix.djiremotecontrol.callback.ui.PanoramaItemBtnClickCallback
import com.garsalix.fslog.FsLog
import com.umeng.analytics.MobclickAgent
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 资源管理我的作品的item界面的适配器
 */
class ResourceChildAdapter(
    var childState: PanoramaResourceState,
    panoramaItemBtnClickCallback: PanoramaItemBtnClickCallback?
) :
    BaseQuickAdapter<PanoramaAssistantMediaBean,BaseViewHolder>(R.layout.resource_project_photo_item) {

    //菜单按钮，删除按钮的点击回调
    var panoramaItemBtnClickCallback = panoramaItemBtnClickCallback

    /**
     * A null bean leaves the row unbound. Any exception, such as a non-numeric size string, stops
     * binding this row, logs it and clears the row's text and buttons.
     */
    override fun convert(holder: BaseViewHolder, panoramaMediaInfoBean: PanoramaAssistantMediaBean) {

        if (panoramaMediaInfoBean != null) {

            try {

                /*作品封面图*/
                Glide.with(ContextHolder.getCurrentActivity()).load(panoramaMediaInfoBean.thumbnailUrl)
                    .placeholder(R.drawable.ic_default_res).error(R.drawable.ic_default_res).into(
                        holder.getView<ImageView>(
                            R.id.panorama_preview
                        )
                    )

                /*作品标题*/
                val panoramaLatestName = if (EmptyUtils.isNotEmpty(panoramaMediaInfoBean.achievementName))
                    // A non-empty name is trimmed, and the null fallback is still needed because
                    // achievementName is a nullable property.
                    panoramaMediaInfoBean.achievementName?.trim() ?: "" else ""

                holder.setText(R.id.panorama_name, panoramaLatestName)

                /*根据作品的不同状态显示不同的信息*/
                when{
                    /* 我的作品显示场景数量 */
                    (childState == PanoramaResourceState.MY_PROJECT) -> {
                        // In MY_PROJECT the size field shows the scene label followed by scenesNum
                        // instead of a byte size.
                        holder.setText(
                            R.id.panorama_size,
                            context.resources.getString(R.string.thermal_camera_scene) + panoramaMediaInfoBean.scenesNum
                        )
                    }

                    (childState==PanoramaResourceState.SINGLE_TYPE_WAITING_FOR_UPLOAD)->{
                        //计算所有视频的总时长
                        val mediaInfos = panoramaMediaInfoBean.mediaInfos
                        // Durations are summed as doubles and passed to loadSize as a string, so
                        // the total gets B, KB or MB units; e.g. durations 30 and 45 give "75.0",
                        // shown as 75.00B.
                        var totalDuration: Double = 0.0
                        if(mediaInfos!=null&&mediaInfos.size>0){
                            for (media in mediaInfos){
                                totalDuration+=media.duration.toDouble()
                            }
                        }

                        loadSize(holder.getView(R.id.panorama_size),totalDuration.toString())
                    }

                    /*　此方法内置判断 work size 空值处理　*/
                    else -> {
                        loadSize(
                            holder.getView(R.id.panorama_size),
                            panoramaMediaInfoBean.resultDataSize
                        )
                    }
                }

                /*作品的时间和总点击量*/
                loadTimeAndViewCount(
                    holder.getView(R.id.panorama_time),
                    panoramaMediaInfoBean.workTime,
                    panoramaMediaInfoBean.panoStatistics
                )

                /*我的作品click事件的按钮相关的点击事件*/
                val stateTv = holder.getView<TextView>(R.id.panorama_state)
                val sizeTv = holder.getView<TextView>(R.id.panorama_size)
                val menuBtnBgView = holder.getView<ConstraintLayout>(R.id.panorama_menu_btn_bg_view)
                val deleteBtnBgView = holder.getView<ConstraintLayout>(R.id.panorama_delete_btn_bg_view)
                val editBtnBgView = holder.getView<ConstraintLayout>(R.id.panorama_edit_btn_bg_view)
                val menuLessBtnBgView = holder.getView<ConstraintLayout>(R.id.panorama_menu_btn_less_bg_view)

                //选择框控件
                val chooseBtnBgView = holder.getView<ConstraintLayout>(R.id.panorama_choose_btn_bg_view)
                val chooseBtn = holder.getView<ImageView>(R.id.panorama_choose_btn)

                /*我的作品click事件的按钮相关显示相关属性*/
                //排队中、处理中和待处理以外的阶段 都不显示状态
                stateTv.visibility = if (childState==PanoramaResourceState.WAITING_IN_LINE
                    || childState==PanoramaResourceState.PROCESSING
                    || childState==PanoramaResourceState.WAITING_FOR_PROCESS) View.VISIBLE else View.GONE

                //排队中、处理中、处理失败的 不显示作品信息
                sizeTv.visibility = if (childState==PanoramaResourceState.WAITING_IN_LINE
                    || childState==PanoramaResourceState.PROCESSING
                    || childState==PanoramaResourceState.FAIL) View.GONE else View.VISIBLE

                //根据作品状态设置状态文字和头部图标
                if (panoramaMediaInfoBean.achievementStatus == PanoramaResourceState.WAITING_FOR_PROCESS.requestParam) {
                    // This branch depends on the bean's achievementStatus, not on childState: only
                    // a status equal to WAITING_FOR_PROCESS.requestParam gets the queue text and
                    // icon, and every other status gets the processing pair; the label is still
                    // visible only in the three states checked above.
                    stateTv.text = "排队中"
                    val drawable = AppCompatResources.getDrawable(
                        context, R.drawable.resource_list_photo_inline)
                    //对图标进行大小设置, 必须先这样设置
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);

                    // setCompoundDrawables draws nothing for a drawable without bounds, which is
                    // why the bounds are set to its minimum size first.
                    stateTv.setCompoundDrawables(null, drawable, null, null);
                }
                else {
                    stateTv.text = "处理中"
                    val drawable =  AppCompatResources.getDrawable(
                        context, R.drawable.resource_list_photo_processing)
                    //对图标进行大小设置, 必须先这样设置
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);

                    stateTv.setCompoundDrawables(null, drawable, null, null);
                }


                //根据状态显示菜单、删除、编辑按钮
                menuBtnBgView.visibility = if (childState == PanoramaResourceState.COMPLETE) View.VISIBLE else View.GONE
                deleteBtnBgView.visibility = if (childState == PanoramaResourceState.FAIL) View.VISIBLE else View.GONE
                // Edit and the reduced menu both appear only in MY_PROJECT, so those rows show two
                // buttons while COMPLETE and FAIL rows show one, and other states show none.
                editBtnBgView.visibility = if (childState == PanoramaResourceState.MY_PROJECT) View.VISIBLE else View.GONE
                menuLessBtnBgView.visibility = if (childState == PanoramaResourceState.MY_PROJECT) View.VISIBLE else View.GONE


                //选择框状态的UI显示set
                if(childState==PanoramaResourceState.SINGLE_TYPE_COMPLETE || childState==PanoramaResourceState.SINGLE_TYPE_WAITING_FOR_UPLOAD){
                    // Only the two SINGLE_TYPE states show the selection box, and its icon is
                    // redrawn from isSelect on every bind so a recycled view does not keep another
                    // row's selection.
                    chooseBtnBgView.visibility = View.VISIBLE

                    refreshChooseButtonUI(chooseBtn,panoramaMediaInfoBean.isSelect)
                }else{
                    chooseBtnBgView.visibility = View.GONE
                }

                //相关按钮点击事件
                menuBtnBgView.setOnClickListener(View.OnClickListener {
                    // Listeners are reassigned on each bind and capture this row's bean, so a
                    // recycled view reports the item it currently shows; both menu callbacks also
                    // receive the tapped view.
                    panoramaItemBtnClickCallback?.menuBtnClickAction(
                        menuBtnBgView,
                        panoramaMediaInfoBean.id,
                        panoramaMediaInfoBean.achievementName
                    )
                })

                deleteBtnBgView.setOnClickListener(View.OnClickListener {
                    panoramaItemBtnClickCallback?.deleteBtnClickAction(
                        panoramaMediaInfoBean.id,
                        panoramaMediaInfoBean.achievementName
                    )
                })

                editBtnBgView.setOnClickListener(View.OnClickListener {
                    // The analytics event is recorded before the callback, even when no callback
                    // is set.
                    MobclickAgent.onEvent(context, "event_works_edit")
                    panoramaItemBtnClickCallback?.editBtnClickAction(
                        panoramaMediaInfoBean.id)
                })

                menuLessBtnBgView.setOnClickListener(View.OnClickListener {
                    panoramaItemBtnClickCallback?.menuLessBtnClickAction(
                        menuLessBtnBgView,
                        panoramaMediaInfoBean.id,
                        panoramaMediaInfoBean.achievementName
                    )
                })

                //相关按钮点击事件
                chooseBtnBgView.setOnClickListener(View.OnClickListener {

                    //自动切换其状态
                    panoramaMediaInfoBean.isSelect = !panoramaMediaInfoBean.isSelect
                    //刷新UI
                    refreshChooseButtonUI(chooseBtn,panoramaMediaInfoBean.isSelect)

                })

            } catch (e: Exception) {
                // The fallback blanks the texts and hides the status label, all action buttons and
                // the selection box, so a row that fails partway shows nothing left over from the
                // view's previous item.
                FsLog.e("ResourceChildAdapter", "convert failed", e)
                holder.setImageResource(R.id.panorama_preview, R.drawable.ic_default_res)
                holder.setText(R.id.panorama_name, "")
                holder.setText(R.id.panorama_size, "")
                holder.setText(R.id.panorama_time, "")
                holder.setGone(R.id.panorama_state, true)
                holder.setGone(R.id.panorama_menu_btn_bg_view, true)
                holder.setGone(R.id.panorama_delete_btn_bg_view, true)
                holder.setGone(R.id.panorama_edit_btn_bg_view, true)
                holder.setGone(R.id.panorama_menu_btn_less_bg_view, true)
                holder.setGone(R.id.panorama_choose_btn_bg_view, true)
            }
        }
    }


    /**
     *  描述：刷新选择按钮的UI
     *
     *  @Param isSelect -- true-显示已选中样式，false-未选中样式
     **/
    private fun refreshChooseButtonUI(panoramaChooseButton:ImageView,isSelect:Boolean){

        // Only the icon changes here; the click listener flips isSelect on the bean before calling
        // this, so the bean stays the source of the selection.
        if(isSelect){

            panoramaChooseButton.setImageDrawable(
                context?.let { ContextCompat.getDrawable(it, R.drawable.resource_list_project_photo_choose) }
            )
        }else{
            panoramaChooseButton.setImageDrawable(
                context?.let { ContextCompat.getDrawable(it, R.drawable.resource_list_project_photo_not_choose) }
            )
        }


    }

    /**
     * 功能说明：数字量转换为大小
     *
     **/
    private fun loadSize(textV: TextView, sizeS: String?) {
        var textStr = "0B"
        if (EmptyUtils.isNotEmpty(sizeS)) {
            // Sizes are in bytes, divided by 1024 per unit and shown with two decimals rounded
            // half up, e.g. 1536 gives 1.50KB and 3145728 gives 3.00MB. MB is the largest unit, so
            // 5368709120 shows as 5120.00MB. Zero, negative, null and blank input show 0B, and a
            // non-numeric string throws NumberFormatException to the caller.
            val size = sizeS?.toDouble()
            val df = DecimalFormat("0.00")//格式化小数
            df.roundingMode = RoundingMode.HALF_UP
            df.format(size)
            if (size != null && size > 0.0) {
                if (size < 1024) { //B
                    textStr = df.format(size) + "B"
                } else if (size < 1024 * 1024) {
                    textStr = df.format(size / 1024) + "KB"
                } else {
                    textStr = df.format(size / 1024 / 1024) + "MB"
                }
            }
        }
        textV.text = textStr
    }

    /**
     * 功能说明：格式化时长
     *
     **/
    private fun loadTimeAndViewCount(textV: TextView, timeV: String?,panoStatistics: PanoramaAssistantMediaBean.PanoStatistics?) {

        // A missing time shows placeholder text. The view count, preceded by two spaces and
        // followed by its suffix, is appended only in COMPLETE, MY_PROJECT and
        // SINGLE_TYPE_COMPLETE, and only when panoStatistics is present.
        var str = if (EmptyUtils.isEmpty(timeV)) "未获取到时间" else timeV
        if (childState== PanoramaResourceState.COMPLETE || childState == PanoramaResourceState.MY_PROJECT || childState == PanoramaResourceState.SINGLE_TYPE_COMPLETE) {
            str += if (panoStatistics!=null) "  %d访问".format(panoStatistics.viewCount) else ""
        }
        textV.text = str
    }
}
