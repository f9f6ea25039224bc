package app.base.main.main

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/**
 * A dialog with its own layout: sets getLayoutId(), the window's dim amount, gravity and animation
 * style where they are given, a clear background, then calls initView().
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun getDimAmount(): Float? = null

    open fun getGravity(): Int? = null

    open fun getAnimationStyle(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            getDimAmount()?.let { window.setDimAmount(it) }
            getGravity()?.let { window.setGravity(it) }
            getAnimationStyle()?.let { window.setWindowAnimations(it) }
        }
        initView()
    }
}
