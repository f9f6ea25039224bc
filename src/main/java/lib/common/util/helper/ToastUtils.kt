package lib.common.util.helper

import android.widget.Toast
import com.bravaza.cncjd.ksksowo.App

/** Short toasts from anywhere, on the application context. */
object ToastUtils {
    @JvmStatic
    fun show(text: String?) {
        Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show()
    }
}
