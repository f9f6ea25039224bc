package app.ui.core.widget.dialog.password

import android.content.Context
import android.widget.TextView
import app.base.main.main.BaseDialog
import com.bs.player.yese.R

/** Tells that the password is set; its button goes on. */
class ConfirmDialog(context: Context) : BaseDialog(context) {

    interface Listener {
        fun onConfirm()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_password_confirm

    override fun getDimAmount(): Float = 0.8f

    override fun initView() {
        setCancelable(false)
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }
}
