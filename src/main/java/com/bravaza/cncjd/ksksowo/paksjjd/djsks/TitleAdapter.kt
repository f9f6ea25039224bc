/*
 * Binds FolderItem entries, imported as TitleItem, into item_title rows showing the name and a
 * checkbox image that is ic_checked when item.checked is true and ic_uncheck otherwise. Both
 * branches set the image, so a recycled row never keeps a stale mark.
 */
package com.bravaza.cncjd.ksksowo.paksjjd.djsks

import data.bean.local.file.FolderItem as TitleItem
import com.bs.player.yese.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TitleAdapter : BaseQuickAdapter<TitleItem, BaseViewHolder>(R.layout.item_title) {
    override fun convert(holder: BaseViewHolder, item: TitleItem) {
        holder.setText(R.id.tv_name, item.name)
        if (item.checked) {
            holder.setImageResource(R.id.iv_checkbox, R.drawable.ic_checked)
        } else {
            holder.setImageResource(R.id.iv_checkbox, R.drawable.ic_uncheck)
        }
    }
}
