/*
 * Shows a dialog with a banner ad and a fixed grid of nine logos, marking the one whose index is
 * saved under the "logo" key. initView builds the LogoItem list, hands it to LogoAdapter, and
 * keeps itemList and mPosition in step as items are tapped. The confirm button reports
 * itemList[mPosition] to the listener given to setListener, and both buttons dismiss the dialog.
 * The listener must be set before confirm is tapped for it to receive the choice.
 */
package com.bravaza.cncjd.ksksowo.paksjjd.diskdkd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.core.banner.loader.BannerAds
import app.base.main.main.BaseDialog
import app.media.core.common.data.model.LogoItem
import app.common.core.utils.SpUtils
import com.bs.player.yese.R
import com.bravaza.cncjd.ksksowo.paksjjd.djsks.LogoAdapter

class LogoPickerDialog(private val context: Context) : BaseDialog(context) {

    /**
     * Index of the last tapped item. It starts at the saved index, so confirming without a tap
     * keeps the saved logo.
     */
    private var mPosition = 0
    private var itemList: ArrayList<LogoItem>? = null
    private var logoAdapter: LogoAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_logo_picker
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The context is cast to Activity, so the dialog must be built with an Activity context or
        // this throws ClassCastException.
        BannerAds.showBanner(context as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)

        val defaultLogoIndex = SpUtils.getInt(
            "logo", 0
        )
        mPosition = defaultLogoIndex
        // Each item's id equals its list index, and only the item equal to the saved index starts
        // selected; a saved value outside 0..8 marks none.
        itemList = arrayListOf<LogoItem>(
            LogoItem(0, R.drawable.ic_logo1, defaultLogoIndex == 0),
            LogoItem(1, R.drawable.ic_logo2, defaultLogoIndex == 1),
            LogoItem(2, R.drawable.ic_logo3, defaultLogoIndex == 2),
            LogoItem(3, R.drawable.ic_logo4, defaultLogoIndex == 3),
            LogoItem(4, R.drawable.ic_logo5, defaultLogoIndex == 4),
            LogoItem(5, R.drawable.ic_logo6, defaultLogoIndex == 5),
            LogoItem(6, R.drawable.ic_logo7, defaultLogoIndex == 6),
            LogoItem(7, R.drawable.ic_logo8, defaultLogoIndex == 7),
            LogoItem(8, R.drawable.ic_logo9, defaultLogoIndex == 8),
        )
        // Vertical scrolling is turned off, so the nine logos are laid out as three fixed rows of
        // three.
        findViewById<RecyclerView>(R.id.rv_logo).layoutManager =
            object : GridLayoutManager(context, 3, VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        logoAdapter = LogoAdapter()
        findViewById<RecyclerView>(R.id.rv_logo).adapter = logoAdapter
        // Hands the logo list to the adapter
        logoAdapter?.setNewData(itemList)
        // Item tap: clear every selection, then toggle the tapped logo
        logoAdapter?.setOnItemClickListener { adapter, view, pos ->
            this.mPosition = pos
            itemList!!.forEach { i -> i.setSelected(false) }
            // After the clear above, the tapped item is always unselected, so it always ends
            // selected: tapping logo 4 twice still leaves only logo 4 marked.
            itemList!![pos].setSelected(!itemList!![pos].isSelected)
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Confirm passes the item at mPosition to the listener, if one is set; this dialog writes
        // nothing back to the "logo" key itself.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            if (listener != null) {
                listener?.onSelect(itemList!![mPosition])
            }
            dismiss()
        }
    }

    override fun getDimAmount(): Float {
        return .8f
    }

    override fun getAnimationStyle(): Nothing? {
        return null
    }

    private var listener: OnLogoSelectListener? = null
    fun setListener(listener: OnLogoSelectListener?) {
        this.listener = listener
    }

    interface OnLogoSelectListener {
        fun onSelect(item: LogoItem)
    }
}
