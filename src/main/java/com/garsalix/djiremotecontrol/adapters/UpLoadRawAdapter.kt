/*
 * Shows a caller-owned list of image paths or URLs as rounded, centre-cropped thumbnails loaded
 * with Glide. Each thumbnail has a delete button that removes its entry from that same list in
 * place. Every getItemCount call reports the current size to onDataEmpty, so the owner hears about
 * each change, including when the list reaches zero.
 */
package com.garsalix.djiremotecontrol.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garsalix.djiremotecontrol.R

class UpLoadRawAdapter(private val onDataEmpty: (itemCount: Int) -> Unit,val data: MutableList<String>): RecyclerView.Adapter<RecyclerView.ViewHolder>(){


    /**
     * This is taken from the parent in onCreateViewHolder, which RecyclerView calls before any
     * bind, so the non-null assertion in onBindViewHolder holds.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_acievement_item,
                parent,
                false
            )
        )
    }

    /**
     * RecyclerView calls this often, so onDataEmpty can fire many times with the same count.
     */
    override fun getItemCount(): Int {
        val itemcount = data.size
        onDataEmpty(itemcount)
        return itemcount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if(data.size == 0) return
        // RoundedCorners(10) is applied after the centre crop, so the corners are rounded on the
        // cropped image.
        Glide.with(context!!).load(data[position])
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(10)))
            .into((holder as ViewHolder).ivDesc!!)

        // The full refresh rebinds every row, so the remaining delete listeners capture their new
        // positions.
        holder.ivDelete?.setOnClickListener {
            data.removeAt(position)
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivDesc: ImageView? = itemView.findViewById(R.id.iv_desc)
        var ivDelete: ImageView? = itemView.findViewById(R.id.iv_delete_raw)

    }
}
