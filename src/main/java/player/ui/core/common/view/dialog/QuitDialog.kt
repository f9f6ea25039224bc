/*
 * Asks the user to confirm quitting from a dialog that also shows a banner. Confirming calls the
 * optional quit listener and then dismisses, while cancel only dismisses.
 */
package player.ui.core.common.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bs.player.yese.R

import ads.core.banner.loader.BannerAds
import app.base.main.main.BaseDialog

/**
 * The context must be an Activity because initView casts it when showing the banner.
 */
class QuitDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_quit

    private var hostContext: Context? = context

    @SuppressLint("SetTextI18n")
    override fun initView() {
        BannerAds.showBanner(hostContext as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClick(it) }

        findViewById<TextView>(R.id.bt_quit).setOnClickListener { onQuitClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onQuitClick(view: View) {
        // The listener runs before dismiss, and a null listener turns the button into a plain
        // close.
        listener?.onQuit()
        dismiss()
    }

    override fun getDimAmount(): Float = 0.8f

    override fun getAnimationStyle(): Nothing? = null

    interface OnQuitListener {
        fun onQuit()
    }

    private var listener: OnQuitListener? = null

    fun setOnQuitListener(listener: OnQuitListener?) {
        this.listener = listener
    }
}
