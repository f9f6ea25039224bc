package com.bravaza.cncjd.ksksowo.paksjjd.djsks

import android.content.Context
import android.widget.ImageView
import com.bs.player.yese.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import data.bean.local.file.FolderItem

/** The file browser's tiles: type 0 the "new" tile, 2 a folder, 1 a file with its thumbnail. */
class FileAdapter(context: Context) : BaseQuickAdapter<FolderItem, BaseViewHolder>(R.layout.item_file) {
    override fun convert(holder: BaseViewHolder, item: FolderItem) {
        holder.setText(R.id.tv_name, if (item.type == 0) "新建" else item.name)
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        when (item.type) {
            0 -> cover.setImageResource(R.drawable.vault_add)
            2 -> cover.setImageResource(R.drawable.vault_folder)
            else -> Glide.with(context).load(item.path).placeholder(R.drawable.ic_default).centerCrop().into(cover)
        }
    }
}
