/*
 * Binds MediaItem entries into item_media rows: a center-cropped Glide thumbnail of item.path with
 * ic_default while loading and on error, the name, the size passed through FormatUtils.format, and
 * the duration as minutes and seconds.
 */
package com.bravaza.cncjd.ksksowo.paksjjd.djsks

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import app.media.core.common.data.model.MediaItem
import app.utils.core.common.FormatUtils
import com.bs.player.yese.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoAdapter(context: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_media) {

    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        Glide.with(context)
            .load(item.path)
            .placeholder(R.drawable.ic_default)
            .error(R.drawable.ic_default)
            .centerCrop()
            .into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_size, FormatUtils.format(item.size))
        // The duration is in milliseconds, shown as minutes and the seconds within the current
        // minute. For example, 75000 is shown as "01:15", and 5000 as "00:05".
        val minutes = (item.duration / 1000 / 60).toString().padStart(2, '0')
        val seconds = item.duration / 1000 % 60
        // Minutes is already padded to two digits, but seconds is not, so a zero is inserted below
        // 10: 127000 gives minutes "02" and seconds 7, shown as "02:07".
        if (seconds < 10)
            holder.setText(R.id.tv_duration, "$minutes:0$seconds")
        else
            holder.setText(R.id.tv_duration, "$minutes:$seconds")
    }
}
