package com.dialog.ui.view.privacy

import android.app.Activity
import android.widget.TextView
import app.base.main.main.BaseDialog
import com.bs.player.yese.R

/** Asks on the first start to agree to the user agreement and the privacy policy. */
class PrivacyDialog private constructor() {

    interface Callback {
        fun onAgree()
        fun onDisagree()
    }

    fun show(activity: Activity, callback: Callback) {
        object : BaseDialog(activity) {
            override fun getLayoutId(): Int = R.layout.dialog_privacy

            override fun getDimAmount(): Float = 0.8f

            override fun initView() {
                setCancelable(false)
                findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    dismiss()
                    callback.onDisagree()
                }
                findViewById<TextView>(R.id.bt_quit).setOnClickListener {
                    dismiss()
                    callback.onAgree()
                }
            }
        }.show()
    }

    companion object {
        val instance: PrivacyDialog by lazy { PrivacyDialog() }
    }
}
