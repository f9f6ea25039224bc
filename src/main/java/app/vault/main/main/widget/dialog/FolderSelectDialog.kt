/*
 * Lets the user pick one folder from a list and passes the chosen FolderItem to a listener. The
 * constructor stores the list in folders. initView clears every checked flag, gives the adapter a
 * new list holding the same FolderItem objects, and records each tapped row in selectedPosition.
 * Each tap clears all flags and checks only the tapped item, so at most one folder is checked. The
 * confirm button reports folders[selectedPosition].
 */
package app.vault.main.main.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.player.yese.R
import com.bravaza.cncjd.ksksowo.paksjjd.djsks.TitleAdapter

import java.util.ArrayList

import ads.core.banner.loader.BannerAds
import app.base.main.main.BaseDialog
import data.bean.local.file.FolderItem

class FolderSelectDialog(context: Context, list: List<FolderItem>) : BaseDialog(context) {
    private val layoutId = R.layout.dialog_title_project
    /**
     * Starts at 0, so confirming without tapping any row reports the first folder.
     */
    var selectedPosition = 0
    var listener: OnFolderSelectedListener? = null
    var adapter: TitleAdapter? = null
    var folders: List<FolderItem> = ArrayList()
    var mContext: Context?

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The context is cast to Activity, so the dialog must be created with an Activity or this
        // throws ClassCastException.
        BannerAds.showBanner(mContext as Activity,findViewById<FrameLayout>(R.id.fl_container),1)
        findViewById<RecyclerView>(R.id.rv_folder).layoutManager = LinearLayoutManager(mContext)
        adapter = TitleAdapter()
        findViewById<RecyclerView>(R.id.rv_folder).adapter = adapter
        // Resets flags left over from earlier use of these FolderItem objects, so the list opens
        // with nothing checked.
        for (i in 0 until folders.size) {
            folders[i].checked = false
        }
        // toMutableList copies the list but not its elements, so the checked flags changed through
        // folders are the same ones the adapter's items hold.
        adapter?.setNewData(folders.toMutableList())
        adapter?.setOnItemClickListener { adapter, view, position ->
            selectedPosition = position
            for (i in folders) {
                i.checked = false
            }
            // Every flag was just cleared, so this negation always sets the tapped item to true.
            // Tapping row 2 twice leaves row 2 checked.
            folders[position].checked = !folders[position].checked
            // This adapter is the lambda parameter that raised the click, and a full refresh
            // redraws the checked state of every row.
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            if (listener != null) {
                listener!!.onFolderSelected(folders[selectedPosition])
            }
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getAnimationStyle(): Nothing? {
        return null
    }

    override fun getGravity(): Nothing? {
        return null
    }


    interface OnFolderSelectedListener {
        fun onFolderSelected(item: FolderItem?)
    }

    init {
        this.mContext = context
        folders = list
    }
}
