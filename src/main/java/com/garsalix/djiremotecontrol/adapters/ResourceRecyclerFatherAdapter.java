/*
 * Binds a list of parent media entries (task name, creation time, id and a list of media items) to
 * rows, and each row shows its child items in a nested vertical RecyclerView run by a
 * ResourceRecyclerAdapter. Each bind copies the entry's media list into the holder's own list,
 * which is the list the nested adapter was built on. So the nested adapter is created once per
 * holder, and later binds only update its position and id and refresh it. An entry with no media
 * shows a placeholder text instead of the nested list. The click callback given to the constructor
 * is passed to each nested adapter this class creates.
 */
package com.garsalix.djiremotecontrol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.media.MediaBean;
import com.garsalix.djiremotecontrol.bean.media.MediaFatherBean;
import com.garsalix.djiremotecontrol.callback.ui.MediaItemBtnClickCallback;

import java.util.ArrayList;

/**
 * 描   述: 媒体信息Adapter
 */
public class ResourceRecyclerFatherAdapter extends RecyclerView.Adapter<ResourceRecyclerFatherAdapter.ViewHolder> {
    
    private Context mContext;
    private ArrayList<MediaFatherBean> mList;
    private MediaItemBtnClickCallback mItemBtnClickCallback;
    public final static int ITEM_TYPE = 100;
    
    public ResourceRecyclerFatherAdapter(Context context, ArrayList<MediaFatherBean> list, MediaItemBtnClickCallback itemBtnClickCallback) {
        this.mContext = context;
        this.mList = list;
        this.mItemBtnClickCallback = itemBtnClickCallback;
    }
    
    //创建视图
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resource_father_layout, parent, false);
        return new ViewHolder(view);
    }
    
    //绑定数据
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaFatherBean bean = mList.get(position);
        holder.mPhotosName.setText(bean.getTaskName());
        holder.mPhotosTime.setText(bean.getCreateTime());
        holder.id = bean.getId();
        // Clearing and refilling the same list instance, instead of assigning a new one, keeps the
        // nested adapter (which was handed this exact list) showing the current row's items after
        // the holder is recycled for another position.
        holder.mList.clear();
        ArrayList<MediaBean> list = bean.getMediaInfos();
        // A null or empty media list adds nothing, so the holder list stays empty and the
        // placeholder branch below is taken.
        if (EmptyUtils.isNotEmpty(list)) {
            holder.mList.addAll(list);
        }
        if (!holder.mList.isEmpty()) {
            holder.mNoMediaTxt.setVisibility(View.GONE);
            holder.mPhotoRecycler.setVisibility(View.VISIBLE);
            if (holder.mResourceRecyclerAdapter == null) {
                // First bind of this holder with media: the nested adapter captures the row
                // position and entry id here, and later binds update them through setPositionId.
                holder.mResourceRecyclerAdapter = new ResourceRecyclerAdapter(mContext, holder.mList, position, this.mItemBtnClickCallback, holder.id);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.mPhotoRecycler.setLayoutManager(linearLayoutManager);
                holder.mPhotoRecycler.setAdapter(holder.mResourceRecyclerAdapter);
            } else {
                // Recycled holder: the nested adapter already reads holder.mList, so only the
                // position and id it reports change before the full refresh.
                holder.mResourceRecyclerAdapter.setPositionId(position, bean.getId());
                holder.mResourceRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            holder.mNoMediaTxt.setVisibility(View.VISIBLE);
            holder.mPhotoRecycler.setVisibility(View.GONE);
        }
    }
    
    //获取数目
    @Override
    public int getItemCount() {
        // A null list is treated as zero rows rather than failing.
        return mList == null ? 0 : mList.size();
    }
    
    //获取Item类型
    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single constant type is returned for all positions.
        return ITEM_TYPE;
    }
    
    //自定义ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mPhotosName;
        private TextView mPhotosTime;
        private RecyclerView mPhotoRecycler;
        private TextView mNoMediaTxt;
        /**
         * Owned by the holder and reused across binds; the nested adapter keeps a reference to
         * this instance, so it must not be reassigned.
         */
        private ArrayList<MediaBean> mList = new ArrayList<>();
        private ResourceRecyclerAdapter mResourceRecyclerAdapter;
        private String id;
        
        ViewHolder(View view) {
            super(view);
            mPhotosName = view.findViewById(R.id.item_resource_father_name);
            mPhotosTime = view.findViewById(R.id.item_resource_father_time);
            mPhotoRecycler = view.findViewById(R.id.item_resource_father_recycler);
            mNoMediaTxt = view.findViewById(R.id.item_resource_father_no_media);
        }
    }
}
