/*
 * Warns the user before the password is removed, shows the old password inside the warning text,
 * and reports the choice through PasswordTipListener. Each button calls its listener method, if a
 * listener is set, and then dismisses.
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

class PasswordTipDialog(context: Context, pwd: String) : BaseDialog(context) {
    private val layoutId = R.layout.dialog_pwd_tip
    /**
     * Set in init from the constructor argument. The message in initView is built from this value.
     */
    var pwd = ""
    var listener: PasswordTipListener? = null
    var mContext: Context?

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The context is cast to Activity, so it must be an Activity or this throws
        // ClassCastException.
        BannerAds.showBanner(mContext as Activity,findViewById<FrameLayout>(R.id.fl_container),1)
        findViewById<TextView>(R.id.tv_content).setText("解除密码后，私密安全空间的安全不能得到保证！使用相关的功能时不再需要密码，旧密码为${pwd}，再次提醒，请慎重选择！")
        // Cancel also notifies the listener, through cancel(), before dismissing, so the listener
        // learns about both outcomes.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (listener != null) {
                listener!!.cancel()
            }
            dismiss()
        }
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

    interface PasswordTipListener {
        fun onConfirm()
        fun cancel()
    }

    init {
        this.pwd = pwd
        this.mContext = context
    }
}
