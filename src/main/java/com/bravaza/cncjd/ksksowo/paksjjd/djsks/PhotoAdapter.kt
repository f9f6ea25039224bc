/*
 * Binds Photo entries into item_photo rows showing a thumbnail, the name and the formatted size,
 * and keeps the checked and editMode flags on the Photo objects themselves. selectAll and
 * setEditMode rewrite one flag on every item and redraw the whole list, while toggleSelect flips
 * one item and redraws only that row. The select, delete and collect views are shown only in edit
 * mode, and taps on them reach the adapter's child click listener.
 */
package com.bravaza.cncjd.ksksowo.paksjjd.djsks

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import app.utils.core.common.FormatUtils
import com.bs.player.yese.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dpplw.cbjdje.adkkew.Photo

class PhotoAdapter(context: Context) :
    BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_photo) {

    init {
        // Registers the item's child view ids with the adapter
        addChildClickViewIds(R.id.iv_select)
        addChildClickViewIds(R.id.iv_delete)
        addChildClickViewIds(R.id.iv_collect)
    }

    fun selectAll(select: Boolean) {
        val size = data.size
        for (i in 0 until size) {
            data[i].checked = select
        }
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index into data; since the flag flips, two calls on the same row
     * restore it.
     */
    fun toggleSelect(position: Int) {
        data[position].checked = !data[position].checked
        notifyItemChanged(position)
    }

    fun setEditMode(editMode: Boolean) {
        val size = data.size
        for (i in 0 until size) {
            data[i].editMode = editMode
        }
        notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: Photo) {
        Glide.with(context)
            .load(item.path)
            .into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_size, FormatUtils.format(item.size))
        // Outside edit mode the three action views are gone, so they take no space and cannot be
        // tapped.
        if (item.editMode) {
            holder.setGone(R.id.iv_select, false)
            holder.setGone(R.id.iv_delete, false)
            holder.setGone(R.id.iv_collect, false)
        } else {
            holder.setGone(R.id.iv_select, true)
            holder.setGone(R.id.iv_delete, true)
            holder.setGone(R.id.iv_collect, true)
        }
        holder.getView<ImageView>(R.id.iv_select).isSelected = item.checked
    }
}
