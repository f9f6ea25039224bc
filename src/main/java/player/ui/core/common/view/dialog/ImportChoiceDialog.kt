/*
 * Presents a two-action dialog for starting an import of pictures or videos, with a banner in the
 * layout's container. The constructor's type picks the icon and label once in initView. Close
 * dismisses silently, while create and import each notify the optional listener and then dismiss.
 */
package player.ui.core.common.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bs.player.yese.R

import ads.core.banner.loader.BannerAds
import app.base.main.main.BaseDialog

class ImportChoiceDialog(context: Context, type: Int) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_import_choice

    private var hostContext: Context? = context

    private var type: Int = type

    @SuppressLint("SetTextI18n")
    override fun initView() {
        BannerAds.showBanner(hostContext as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        // Only type 1 selects the picture variant. Every other value, including 0 or negatives,
        // falls through to the video icon and label.
        if (type == 1) {
            findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.ic_import_picture)
            findViewById<TextView>(R.id.tv_import).text = "导入图片"
        } else {
            findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.ic_import_video)
            findViewById<TextView>(R.id.tv_import).text = "导入视频"
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tv_create).setOnClickListener { onCreateClick(it) }
        findViewById<LinearLayout>(R.id.ll_import).setOnClickListener {
            onImportClick(
                it
            )
        }
    }

    override fun getDimAmount(): Float = 0.8f
    override fun getAnimationStyle(): Nothing? = null

    /**
     * Unlike the other two actions, closing never reaches the listener.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCreateClick(view: View) {
        listener?.create()
        dismiss()
    }

    private fun onImportClick(view: View) {
        listener?.onImport()
        dismiss()
    }

    /**
     * Assigned after construction. If it is still null when a click arrives, the click only
     * dismisses.
     */
    private var listener: OnImportChoiceListener? = null

    fun setOnImportChoiceListener(listener: OnImportChoiceListener?) {
        this.listener = listener
    }

    interface OnImportChoiceListener {
        fun create()

        fun onImport()
    }
}
