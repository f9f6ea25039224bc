package core.util.common.kit

import android.view.View

/** Binds a view's click to a callback. */
object ClickBinder {
    interface Callback {
        fun onClick()
    }

    @JvmStatic
    fun setOnClick(view: View, callback: Callback) {
        view.setOnClickListener { callback.onClick() }
    }
}
