package app.ui.core.widget.dialog.password

import android.content.Context
import android.widget.TextView
import app.base.main.main.BaseDialog
import com.bs.player.yese.R

/** Shows the new password before it is stored: confirm keeps it, cancel drops it. */
class PasswordInputDialog(context: Context, private val password: String) : BaseDialog(context) {

    interface Listener {
        fun onConfirm()
        fun cancel()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_password_input

    override fun getDimAmount(): Float = 0.8f

    override fun initView() {
        setCancelable(false)
        findViewById<TextView>(R.id.tv_content).text = "您设置的4位数字密码为：$password"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.cancel()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }
}
