/*
 * Binds LogoItem entries into item_logo cells that show item.imageRes, with the check mark visible
 * only while item.isSelected is true, so moving the mark means flipping isSelected and notifying
 * the adapter.
 */
package com.bravaza.cncjd.ksksowo.paksjjd.djsks

import app.media.core.common.data.model.LogoItem
import com.bs.player.yese.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LogoAdapter : BaseQuickAdapter<LogoItem, BaseViewHolder>(R.layout.item_logo) {
    override fun convert(holder: BaseViewHolder, item: LogoItem) {
        holder.setImageResource(R.id.iv_logo, item.imageRes)
        if (item.isSelected)
            holder.setVisible(R.id.iv_check, true)
        else
            holder.setVisible(R.id.iv_check, false)
    }
}
