/*
 * Binds a list of MediaBean records to rows that show a name, a photo count, progress, a date and
 * an upload button. All rows share one adapter-level position and id, set by the constructor or
 * setPositionId, which are passed to the callback together with the tapped row's own index. The
 * upload listener is attached once per holder and reads holder fields that onBindViewHolder
 * refreshes on every bind, so a recycled holder reports the row it currently shows.
 */
package com.garsalix.djiremotecontrol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.media.MediaBean;
import com.garsalix.djiremotecontrol.callback.ui.MediaItemBtnClickCallback;

import java.util.ArrayList;

public class ResourceRecyclerAdapter extends RecyclerView.Adapter<ResourceRecyclerAdapter.ViewHolder> {

    private Context mContext;

    private ArrayList<MediaBean> mList;

    private int mPosition;

    private MediaItemBtnClickCallback mItemBtnClickCallback;

    private String id;

    public ResourceRecyclerAdapter(Context context, ArrayList<MediaBean> list, int position,
                                   MediaItemBtnClickCallback itemBtnClickCallback, String id) {
        mContext = context;
        mList = list;
        mPosition = position;
        mItemBtnClickCallback = itemBtnClickCallback;
        this.id = id;
    }

    /**
     * mPosition is copied into each holder at bind time, while id is read from the adapter when
     * the button is clicked. After this call, a click therefore sends the new id, but the old
     * position until its row is bound again.
     */
    public void setPositionId(int position, String id) {
        mPosition = position;
        this.id = id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resource_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The row index is kept as the button's tag and read back as the second callback argument
        // when the button is clicked.
        holder.mBtnUpload.setTag(position);

        MediaBean mediaBean = mList.get(position);

        holder.mItemName.setText(mediaBean.getName());

        // 录像无照片数量
        if (!"RECORDING_VIDEO".equals(mediaBean.getAchieveType())) {
            // For example, achieveNum 12 shows "12" followed by the R.string.piece text. The else
            // branch clears the text, so a recycled holder doesn't keep the count from its
            // previous row.
            holder.mItemNumber.setText(mediaBean.getAchieveNum() + mContext.getString(R.string.piece));
        } else {
            holder.mItemNumber.setText("");
        }

        holder.mItemProgress.setText(mediaBean.getProgress());

        holder.mItemTime.setText(mediaBean.getDate());

        // An uploaded value of 0 shows the upload label; any other value shows the uploaded label.
        holder.mBtnUpload.setText(mediaBean.getUploaded() == 0 ? mContext.getString(R.string.upload)
                : mContext.getString(R.string.uploaded));

        // Holder 回调
        holder.mHolderItemBtnClickCallback = mItemBtnClickCallback;

        // This is the shared adapter-level position, not the row index; the row index comes from
        // the button tag.
        holder.mHolderPosition = mPosition;

        holder.mMediaBean = mediaBean;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mItemImg;
        private TextView mItemName;
        private TextView mItemNumber;
        private TextView mItemProgress;
        private TextView mItemTime;
        private Button mBtnUpload;

        private MediaBean mMediaBean;

        private int mHolderPosition;

        private MediaItemBtnClickCallback mHolderItemBtnClickCallback;

        ViewHolder(View view) {
            super(view);

            mItemImg = view.findViewById(R.id.item_resource_img);
            mItemName = view.findViewById(R.id.item_resource_text_name);
            mItemNumber = view.findViewById(R.id.item_resource_text_number);
            mItemProgress = view.findViewById(R.id.item_resource_text_progress);
            mItemTime = view.findViewById(R.id.item_resource_text_time);
            mBtnUpload = view.findViewById(R.id.item_resource_btn_upload);

            mBtnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the trimmed button text equals the literal "上传"; any other
                    // text, such as the uploaded label, makes the click do nothing.
                    if ("上传".equals(mBtnUpload.getText().toString().trim())) {
                        if (mHolderItemBtnClickCallback != null) {
                            // Arguments are the adapter-level position, the row index from the
                            // tag, this row's bean and the id read from the adapter at click time.
                            mHolderItemBtnClickCallback.onMediaItemClick(
                                    mHolderPosition, (Integer) v.getTag(), mMediaBean, id
                            );
                        }
                    }
                }
            });
        }
    }
}
