package com.app.player.ui.feedback

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.common.core.utils.SpUtils
import app.media.core.common.data.model.LogoItem
import com.bravaza.cncjd.ksksowo.files.PasswordActivity
import com.bravaza.cncjd.ksksowo.paksjjd.diskdkd.LogoPickerDialog
import com.bs.player.yese.R

/**
 * The second tab: sets the password, or changes or removes a stored one; feedback, complaints and
 * the app's logo.
 */
class SecondTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_second, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_set_password).setOnClickListener { openPassword(null) }
        view.findViewById<View>(R.id.tv_change_password).setOnClickListener { openPassword("修改密码") }
        view.findViewById<View>(R.id.tv_remove_password).setOnClickListener { openPassword("解除密码") }
        view.findViewById<View>(R.id.tv_feedback).setOnClickListener { openFeedback(1) }
        view.findViewById<View>(R.id.tv_complaint).setOnClickListener { openFeedback(11) }
        view.findViewById<View>(R.id.tv_logo).setOnClickListener {
            LogoPickerDialog(requireActivity()).apply {
                setListener(object : LogoPickerDialog.OnLogoSelectListener {
                    override fun onSelect(item: LogoItem) {
                        SpUtils.put("logo", item.index)
                    }
                })
                show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a password is stored it can be changed or removed; until then it can only be set.
        val stored = SpUtils.getString("password").isNotEmpty()
        requireView().findViewById<View>(R.id.tv_set_password).visibility = if (stored) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.tv_change_password).visibility = if (stored) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.tv_remove_password).visibility = if (stored) View.VISIBLE else View.GONE
    }

    private fun openPassword(from: String?) {
        val intent = Intent(requireContext(), PasswordActivity::class.java)
        if (from != null) intent.putExtra("from", from)
        startActivity(intent)
    }

    private fun openFeedback(jubaoType: Int) {
        startActivity(Intent(requireContext(), FeedbackActivity::class.java).putExtra("jubao_type", jubaoType))
    }
}
