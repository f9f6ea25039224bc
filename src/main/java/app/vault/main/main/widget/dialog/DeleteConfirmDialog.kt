/*
 * Asks the user to confirm deleting hidden items and tells an optional listener when they confirm.
 * The mode value picks whether the title and message talk about files or folders. mode is read
 * once, in initView, while listener is read only when the confirm button is tapped.
 */
package app.vault.main.main.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.bs.player.yese.R

import ads.core.banner.loader.BannerAds
import app.base.main.main.BaseDialog

class DeleteConfirmDialog(context: Context, var mode: Int) : BaseDialog(context) {
    private val layoutId = R.layout.dialog_delete_confirm
    var listener: DeleteConfirmListener? = null
    var mContext: Context?

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The stored context is cast to Activity, so the dialog must be built with an Activity
        // context or this line throws ClassCastException.
        BannerAds.showBanner(mContext as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        // 1: deleting files, 2: deleting folders
        when (mode) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "删除文件"
                findViewById<TextView>(R.id.tv_content).text = "删除文件无法恢复，是否将选中的文件从隐藏目录中删除"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "删除文件夹"
                findViewById<TextView>(R.id.tv_content).text =
                    "删除文件夹无法恢复，文件夹中视频也将一并删除，是否将选中的文件夹删除"
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Confirm calls the listener, if one is set, and then dismisses. Cancel only dismisses, so
        // onConfirm is called only from this button.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            if (listener != null) {
                listener!!.onConfirm()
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

    override fun getGravity(): Nothing? {
        return null
    }

    override fun getAnimationStyle(): Nothing? {
        return null
    }

    interface DeleteConfirmListener {
        fun onConfirm()
    }

    /**
     * mContext gets its value here from the constructor argument, which is why the property has no
     * initializer.
     */
    init {
        this.mContext = context
    }
}
