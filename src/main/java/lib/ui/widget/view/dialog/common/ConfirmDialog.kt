/*
 * A two-button confirmation dialog with default save-to-album wording that callers can replace.
 * initView fills the title and message, puts a banner in the layout's container and wires the
 * buttons: cancel only dismisses, while confirm calls the listener set through
 * setOnConfirmListener and then dismisses.
 */
package lib.ui.widget.view.dialog.common

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import ads.core.banner.loader.BannerAds
import app.base.main.main.BaseDialog
import com.bs.player.yese.R

/** Asks before the selection is saved to the phone's album; confirm tells the listener. */
open class ConfirmDialog(
    private val host: Context,
    private val title: String = "保存到相册",
    private val content: String = "是否将选中的文件保存到手机相册？",
) : BaseDialog(host) {
    private var listener: OnConfirmListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_delete_confirm

    override fun initView() {
        // The host is cast to Activity for the banner, so the dialog must be built with an
        // Activity context.
        BannerAds.showBanner(host as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    override fun getDimAmount(): Float = 0.8f

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
