/*
 * Collects a name in a dialog prefilled with an initial value, showing a live character count and
 * handing the typed text to an optional listener on confirm. initView attaches the counter
 * watcher, then sets the initial text, then wires the buttons. Confirm rejects empty input, while
 * cancel just dismisses.
 */
package player.ui.core.common.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.bs.player.yese.R

import ads.core.banner.loader.BannerAds
import app.base.main.main.BaseDialog
import lib.common.util.helper.ToastUtils

class InputDialog(context: Context, name: String) : BaseDialog(context) {
    private var initialName: String = name

    override fun getLayoutId(): Int = R.layout.dialog_input

    private var hostContext: Context? = context

    /**
     * Empty input shows a toast and returns early, leaving the dialog open and the listener
     * uncalled.
     */
    private fun onSureClick(view: View) {
        if (findViewById<EditText>(R.id.edt_name).text.isEmpty()) {
            ToastUtils.show("请输入名称")
            return
        }
        // Any non-empty text passes straight through, including text made only of spaces, because
        // isEmpty does not trim.
        listener?.onConfirm(findViewById<EditText>(R.id.edt_name).text.toString())
        dismiss()
    }
    private fun onCancelClick(view: View) {
        dismiss()
    }
    @SuppressLint("SetTextI18n")
    override fun initView() {
        BannerAds.showBanner(hostContext as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<EditText>(R.id.edt_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Rebuilds the counter from the field's current length, so five characters give
            // "5/12". The 12 is only part of the displayed text.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_number).text =
                    findViewById<EditText>(R.id.edt_name).text.length.toString() + "/12"
            }
        })
        // Runs after the watcher is attached, so setting the initial name also updates the counter
        // to that name's length.
        findViewById<EditText>(R.id.edt_name).setText(initialName)

        findViewById<TextView>(R.id.tv_sure).setOnClickListener { onSureClick(it) }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClick(it) }
    }

    override fun getDimAmount(): Float = 0.8f

    override fun getAnimationStyle(): Nothing? = null

    interface OnInputListener {
        fun onConfirm(name: String)
    }
    private var listener: OnInputListener? = null

    fun setOnInputListener(listener: OnInputListener?) {
        this.listener = listener
    }
}
