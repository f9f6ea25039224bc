/*
 * Binds MediaItem entries into item_media_select rows. The selection mark takes its selected state
 * from item.isSelected, and item.path is loaded into the photo view with Glide, center-cropped,
 * with ic_default shown while loading and on error.
 */
package com.bravaza.cncjd.ksksowo.paksjjd.djsks

import android.content.Context
import android.widget.ImageView
import app.media.core.common.data.model.MediaItem
import com.bs.player.yese.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ImageSelectAdapter(context: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_media_select) {
    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        val ivSelect: ImageView = holder.getView(R.id.iv_select)
        val ivPhoto: ImageView = holder.getView(R.id.iv_photo)
        ivSelect.isSelected = item.isSelected
        // Types 1 and 2 load the same way; for any other type the photo view keeps whatever the
        // recycled row last showed.
        when (item.type) {
            1 -> {
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .centerCrop()
                    .into(ivPhoto)
            }
            2 -> {
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .centerCrop()
                    .into(ivPhoto)
            }
        }
    }
}
