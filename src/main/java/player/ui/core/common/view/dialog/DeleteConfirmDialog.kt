/*
 * Shows a confirmation dialog over an Activity that reports how many files were imported and asks
 * whether to delete the originals, passing the user's choice to an optional listener. initView
 * fills in the layout, and each button calls its listener method before dismissing the dialog.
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
 * The context must be an Activity, since initView casts it for the banner call.
 */
class DeleteConfirmDialog(context: Context, count: Int) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_delete_original

    private var hostContext: Context? = context

    private var count: Int = count

    @SuppressLint("SetTextI18n")
    override fun initView() {
        BannerAds.showBanner(hostContext as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        // The count is joined into the prompt as plain digits between the two literal parts, so 3
        // becomes "3" inside the sentence.
        findViewById<TextView>(R.id.tv_content).text =
            "有" + count + "个文件已导入到隐私私人播放器文件夹中，是否删除手机系统内存的原文件？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClick(it) }

        findViewById<TextView>(R.id.bt_quit).setOnClickListener { onConfirmClick(it) }
    }

    override fun getDimAmount(): Float = 0.8f

    override fun getAnimationStyle(): Nothing? = null

    /**
     * With no listener set, both buttons only dismiss the dialog.
     */
    private fun onCancelClick(view: View) {
        listener?.cancel()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }

    interface OnConfirmListener {
        fun cancel()

        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }
}
