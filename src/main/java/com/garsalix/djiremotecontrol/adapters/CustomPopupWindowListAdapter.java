/*
 * Feeds a popup list that works in one of two modes, fixed by which constructor is used. Menu mode
 * binds menuData rows and forwards taps together with the stored id and name. Sort mode binds
 * sortData rows, shows a check mark on selectedPosition, sends an analytics event and reports taps
 * with whether the row differs from the checked one. getItemCount reads the list for the current
 * mode and counts a null list as empty. The setters never notify the RecyclerView, so rows refresh
 * only when the caller notifies it.
 */
package com.garsalix.djiremotecontrol.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceMenuListType;
import com.garsalix.djiremotecontrol.bean.media.PanoramaResourceSortListType;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CustomPopupWindowListAdapter extends RecyclerView.Adapter {
    // 菜单弹窗
    private List<PanoramaResourceMenuListType> menuData;
    // 排序弹窗
    private List<PanoramaResourceSortListType> sortData;

    private CustomPopupWindowListItemClickCallback itemClickCallback;

    private CustomPopupWindowListItemSelectedCallback itemSelectedCallback;

    /**
     * Compared against getListType() to pick the analytics event. LAST_UPDATE also serves as the
     * starting selectedPosition, so row 0 starts checked.
     */
    private static final int LAST_UPDATE = 0;

    private static final int CREATE_TIME = 1;

    // 排序弹窗选中项
    private int selectedPosition = LAST_UPDATE;

    // 点击事件标识
    private boolean isSelectedType;

    // 拓展

    private String id;
    private String name;

    public void setMenuData(List<PanoramaResourceMenuListType> menuData) {
        this.menuData = menuData;
    }

    public void setSortData(List<PanoramaResourceSortListType> sortData) {
        this.sortData = sortData;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Menu mode: id and name are stored once and passed unchanged into every clickItemAction call.
     */
    public CustomPopupWindowListAdapter(CustomPopupWindowListItemClickCallback itemClickCallback,
                                        String id, String name) {
        this.itemClickCallback = itemClickCallback;
        this.id = id;
        this.name = name;
        this.isSelectedType = false;
    }

    /**
     * In this mode a tap also sends an analytics event, with the tapped row's context.
     */
    public CustomPopupWindowListAdapter(CustomPopupWindowListItemSelectedCallback itemSelectedCallback) {
        this.itemSelectedCallback = itemSelectedCallback;
        this.isSelectedType = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_menu_list_popupwindow_item,
                null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {
        // The base implementation ignores the payloads and calls the two-argument overload, so
        // every bind is a full rebind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {



        ViewHolder viewHolder = (ViewHolder) holder;

        if (isSelectedType) {

            PanoramaResourceSortListType sortListType = sortData.get(position);

            viewHolder.mTextView.setText(sortListType.getPromptText());

            // Only the row whose index equals selectedPosition shows the check mark; every other
            // row hides it.
            if (position == selectedPosition) {
                viewHolder.checkButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkButton.setVisibility(View.GONE);
            }

            // Attached to the text view, not the row root, so only taps on the text are reported.
            viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectedCallback != null) {
                        if (sortListType.getListType() == LAST_UPDATE) {
//                            友盟统计
                            MobclickAgent.onEvent(v.getContext(), "event_works_sortType_changeTime");
                        } else if (sortListType.getListType() == CREATE_TIME) {
                            MobclickAgent.onEvent(v.getContext(), "event_works_sortType_createTime");
                        }
                        // The flag is true when a row other than the checked one is tapped. For
                        // example, with selectedPosition 0, tapping row 1 sends true and tapping
                        // row 0 sends false.
                        itemSelectedCallback.itemSelectedAction(sortListType, position != selectedPosition);
                    }
                }
            });
        } else {

            final PanoramaResourceMenuListType menuListType = menuData.get(position);

            viewHolder.mTextView.setText(menuListType.getPromptText());

            // Menu rows never show the check mark.
            viewHolder.checkButton.setVisibility(View.GONE);

            viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickCallback != null) {
                        itemClickCallback.clickItemAction(menuListType, id, name);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        if (isSelectedType) {
            // A list that has not been set yet counts as 0 rows, so binding never reads a null
            // list.
            return sortData != null ? sortData.size() : 0;
        } else {
            return menuData != null ? menuData.size() : 0;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;

        public ImageView checkButton;

        public ViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.item_text_content);

            checkButton = view.findViewById(R.id.item_check_button);
        }
    }

    public interface CustomPopupWindowListItemClickCallback {

        /**
         * 项目点击事件
         * @param listType 资源列表菜单项
         * @param id 资源 id
         * @param name 资源名称
         */
        void clickItemAction(PanoramaResourceMenuListType listType, String id, String name);
    }

    public interface CustomPopupWindowListItemSelectedCallback {

        /**
         * 项目选择事件
         * @param sortListType 资源排序列表
         * @param selected 是否选中
         */
        void itemSelectedAction(PanoramaResourceSortListType sortListType, boolean selected);
    }

}
