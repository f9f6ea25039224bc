/*
 * Shows a loading dialog with a custom layout and a string-resource message. showMessage stores
 * the message and the cancel flag, then shows the fragment under a fixed tag. onViewCreated puts
 * that message, or R.string.loading when none is set, into tvMessage. The saved state carries the
 * message across recreation.
 */
package com.bravaza.cncjd.ksksowo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bs.player.yese.R

class ProgressDialogFragment : DialogFragment() {
    /**
     * A null value means the default loading text.
     */
    @StringRes
    var messageResId: Int? = null

    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated after rotation or process death takes its message back from the state.
        savedInstanceState?.takeIf { it.containsKey("messageResId") }?.let { messageResId = it.getInt("messageResId") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        messageResId?.let { outState.putInt("messageResId", it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These are safe calls because dialog is null when the fragment is not shown as a dialog.
        // The transparent window leaves only the inflated layout visible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 使用布局文件显示自定义样式
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = requireView().findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = getString(messageResId ?: R.string.loading) // 设置显示的文字
    }

    fun showMessage(fragmentManager: FragmentManager, @StringRes messageResId: Int, cancelable: Boolean) {
        this.messageResId = messageResId
        this.isCancelable = cancelable
        try {
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
