package core.ui.kit.impl.widget.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.base.main.main.BaseDialog
import com.bs.player.yese.R

/** The long-press menu of a file or folder: delete or rename. */
class FileActionDialog(context: Context) : BaseDialog(context) {
    private var listener: Listener? = null

    override fun getLayoutId(): Int = R.layout.dialog_file_action

    override fun initView() {
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            dismiss()
            listener?.delete()
        }
        findViewById<TextView>(R.id.tv_rename).setOnClickListener {
            dismiss()
            listener?.rename()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun getDimAmount(): Float = 0.8f

    override fun getGravity(): Int = Gravity.BOTTOM

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun delete()
        fun rename()
    }
}
