/*
 * Renders each project group of a panorama resource list as a header row with a nested vertical
 * list of its media items, which a new ResourceChildAdapter fills on every bind. The adapter-wide
 * childState controls whether the section background shows and whether tapping a child item opens
 * a share page, and it is passed down to the child adapter along with the click callback. Each
 * project's isFold flag links the header's fold button to the nested list's visibility. The flag
 * is changed in place on the bean, so it survives rebinds and recycling.
 */
package com.garsalix.djiremotecontrol.adapters

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telnovan.commonlib.utils.EmptyUtils
import com.garsalix.djiremotecontrol.R
import com.garsalix.djiremotecontrol.activity.BaseWebActivity
import com.garsalix.djiremotecontrol.bean.media.PanoramaAssistantMediaBean
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceBean
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceState
import com.garsalix.djiremotecontrol.callback.ui.PanoramaItemBtnClickCallback
import com.garsalix.djiremotecontrol.utils.dj.GeneralUtils
import com.garsalix.djiremotecontrol.utils.media.MediaUtil
import com.garsalix.djiremotecontrol.utils.media.MediaUtil.PanoramaResourceWebType

class ResourceParentAdapter(
    data: MutableList<PanoramaResourceBean.ProjectListBean>,
    var childState: PanoramaResourceState,
    var panoramaItemBtnClickCallback: PanoramaItemBtnClickCallback?
) :
    BaseQuickAdapter<PanoramaResourceBean.ProjectListBean, BaseViewHolder>(
        R.layout.resource_project_list_item,
        data
    ) {


    override fun convert(helper: BaseViewHolder, projectListBean: PanoramaResourceBean.ProjectListBean) {
        try {

            val sectionBG = helper.getView<ConstraintLayout>(R.id.resource_list_section_bg)
            // The section background is hidden only in MY_PROJECT state and shown in every other
            // state.
            sectionBG.visibility = if (childState == PanoramaResourceState.MY_PROJECT) View.GONE else View.VISIBLE


            val uploadResIcon =
                helper.getView<ImageView>(R.id.resource_list_project_name_icon)

            // A null isCreateLocal counts as not local, so the upload icon shows in that case.
            uploadResIcon.visibility = if (projectListBean.isCreateLocal == true) View.GONE else View.VISIBLE


            if (projectListBean.isCreateLocal == true) {
                helper.getView<ImageView>(R.id.resource_project_name_icon)
                    .setImageResource(R.drawable.resource_manage_list_local_upload)

                // Local titles get the item count appended: a name of " Farm A " with four items
                // becomes "Farm A(4)", and a null list counts as 0. An empty name leaves the title
                // empty, with no count.
                var local_shepherdName = ""
                if (EmptyUtils.isNotEmpty(projectListBean.shepherdName))
                    local_shepherdName = (projectListBean.shepherdName?.trim() ?: "") +
                            "(" + (projectListBean.list?.size ?: 0) + ")"

                helper.setText(
                    R.id.resource_list_project_name_text,
                    local_shepherdName
                )
            } else {
                helper.getView<ImageView>(R.id.resource_project_name_icon)
                    .setImageResource(R.drawable.resource_manage_list_location)

                // Non-local projects show only the trimmed name, with no count.
                var shepherdName = ""

                if (EmptyUtils.isNotEmpty(projectListBean.shepherdName))
                    shepherdName = projectListBean.shepherdName?.trim() ?: ""

                helper.setText(
                    R.id.resource_list_project_name_text,
                    shepherdName
                )
            }


            val recyclerView =
                helper.getView<RecyclerView>(R.id.resource_list_project_photo_recyclerview)

            // The layout manager and child adapter are rebuilt on every bind, so a recycled row
            // never keeps the previous project's items or listener.
            val linearLayoutManager =
                LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            linearLayoutManager.initialPrefetchItemCount = 3
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.isFocusableInTouchMode = false
            recyclerView.setItemViewCacheSize(10)
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false
            // Visibility starts from the stored isFold, so a recycled row reflects its current
            // project's fold state.
            recyclerView.visibility =
                if (!projectListBean.isFold) View.VISIBLE else View.GONE

            val childAdapter =
                ResourceChildAdapter(
                    childState,
                    panoramaItemBtnClickCallback
                )


            val projectFoldButton =
                helper.getView<ImageView>(R.id.resource_list_project_fold_btn)
            // Passing isFold makes the icon match the state just applied to the list.
            refreshFoldButtonUI(projectFoldButton, projectListBean.isFold)



            // The listener captures this bind's bean, recyclerView and childAdapter. A project
            // with a null list ignores taps, so it can never be toggled.
            projectFoldButton.setOnClickListener { v: View ->
                if (projectListBean.list == null) return@setOnClickListener
                projectListBean.isFold = !projectListBean.isFold
                recyclerView.visibility =
                    if (projectListBean.isFold) View.GONE else View.VISIBLE
                refreshFoldButtonUI(v as ImageView, projectListBean.isFold)
                // On expanding, the child data is replaced with the project's current list, which
                // picks up changes made since the initial fill below.
                if (!projectListBean.isFold) {
                    childAdapter.setList(projectListBean.list)
                    childAdapter.notifyDataSetChanged()
                }
            }

            // Children are added even when the project is folded, because folding only hides the
            // list.
            if(projectListBean.list != null){
                for (panoramaAssistantMediaBean in projectListBean.list!!) {
                    childAdapter.addData(panoramaAssistantMediaBean)
                }
            }



            // Item taps are wired only for COMPLETE and MY_PROJECT, so child items get no click
            // handling from this method in any other state.
            if (childState === PanoramaResourceState.COMPLETE ||
                childState === PanoramaResourceState.MY_PROJECT
            ) {
                childAdapter.setOnItemClickListener { _, _, position ->
                    if (!GeneralUtils.isFastDoubleClick(5)) {
                        val panoramaAssistantMediaBean: PanoramaAssistantMediaBean? =
                            childAdapter.data[position]
                        if (panoramaAssistantMediaBean != null) {
                            // MY_PROJECT maps to SHARE_MYPROJECT and COMPLETE maps to SHARE. These
                            // are the only two states that reach this point.
                            val webType =
                                if (childState === PanoramaResourceState.MY_PROJECT) PanoramaResourceWebType.SHARE_MYPROJECT else PanoramaResourceWebType.SHARE

                            // The web page opens only when getShareBaseUrl invokes its callback,
                            // which receives the built URL as it. The item's achievementName is
                            // passed as the page title.
                            MediaUtil.getShareBaseUrl(panoramaAssistantMediaBean.id, webType) {
                                val intent = Intent(context, BaseWebActivity::class.java)
                                intent.putExtra("url", it)
                                intent.putExtra("title", panoramaAssistantMediaBean.achievementName)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }

            // The adapter is attached last, after its data and click listener are in place.
            recyclerView.adapter = childAdapter
        } catch (e: Exception) {
        }
    }




    /**
     * Here isSelected means folded. The project_fold drawable is shown while the list is open, and
     * project_expand is shown while it is folded.
     */
    private fun refreshFoldButtonUI(
        projectFoldButton: ImageView,
        isSelected: Boolean
    ) {
        if (!isSelected) {
            projectFoldButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.resource_manage_project_fold
                )
            )
        } else {
            projectFoldButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.resource_manage_project_expand
                )
            )
        }
    }

}
