/*
 * Lets the user pick a feedback category, type a message and an 11-digit phone number, and sends
 * them to FeedbackViewModel as a FeedbackRequest. initView sets up every listener and reads the
 * integer extra "jubao_type" to choose the title. The radio group keeps feedbackType in step with
 * the checked button, and the commit handler copies it into the request. observeData listens for
 * the submit result, shows it and closes the screen. showDialog opens a contact dialog that is
 * reused between calls, whose copy button puts a fixed text on the clipboard.
 */
package com.app.player.ui.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bs.player.yese.R
import com.belvotix.file.viewmodel.FeedbackViewModel
import com.app.data.bean.FeedbackRequest
import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity

import common.widget.util.tool.BannerAds
import app.common.core.utils.SpUtils
import common.base.util.tool.DeviceUtils
import common.base.util.tool.StringUtils
import app.common.core.utils.StatusBarUtils
import lib.common.util.helper.ToastUtils
import common.base.util.tool.VersionUtils

import core.util.tool.ButtonTint
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {

    companion object {
        /**
         * These numeric codes are what the request carries in feedbackType; they are not positions
         * in the radio group, so the fourth button (rb_qt) maps to 99, not 4.
         */
        private const val FEEDBACK_TYPE_GZ = 3
        private const val FEEDBACK_TYPE_OTHER = 99
        private const val FEEDBACK_TYPE_JY = 1
        private const val FEEDBACK_TYPE_TS = 2
        /**
         * Used only for the warning toast and the counter suffix; nothing in this class cuts the
         * input at this length.
         */
        private const val MAX_INPUT_LENGTH = 200
    }

    /**
     * Created on the first showDialog call and then reused, so each later call reconfigures the
     * same instance.
     */
    var dialog: Dialog? = null
    /**
     * Starts at 1, but initView overwrites it from the intent, where a missing extra gives 0.
     */
    var jubaoType: Int = 1
    /**
     * Starts as FEEDBACK_TYPE_JY, so a submit made without touching the radio group sends 1.
     */
    var feedbackType: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun createViewModel(): FeedbackViewModel {
        // Koin's getViewModel resolves the FeedbackViewModel instance bound to this activity.
        return getViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stores a flag under the key "isFirst3" each time the screen is set up; onPause writes a
        // different key.
        SpUtils.put("isFirst3", true)
        
        // 设置状态栏
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.adjustTopLayout(this, rl_top)
        StatusBarUtils.setLightMode(this, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        
        // 获取类型参数
        if (intent != null) {
            // Only the value 11 selects the first title; 0 from a missing extra, or any other
            // value, gives "意见反馈".
            setType(intent.getIntExtra("jubao_type", 0))
            if (getType() == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        
        // 设置输入框监听
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This check counts raw characters, spaces included, so once the text reaches 200
                // the toast repeats on every further change.
                if (findViewById<EditText>(R.id.et_idea).text.length >= MAX_INPUT_LENGTH) {
                    ToastUtils.show("已达到最大输入限制")
                }
                // The counter shows the trimmed length, so "  ab " displays "2/200" while the
                // check above sees 5 characters.
                val trimmedText = findViewById<EditText>(R.id.et_idea).text.toString().trim()
                if (trimmedText.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_number).text = 
                        (findViewById<EditText>(R.id.et_idea).text.toString().trim().length).toString() + "/$MAX_INPUT_LENGTH"
                } else {
                    findViewById<TextView>(R.id.tv_number).text = "0/$MAX_INPUT_LENGTH"
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        
        // 设置手机号输入监听
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        
        // 设置反馈类型选择，选中项使用高亮颜色，其余使用默认颜色
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_jy -> {
                    feedbackType = FEEDBACK_TYPE_JY
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_jy), getResources().getColor(R.color.radio_on))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_ts), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_gz), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_qt), getResources().getColor(R.color.radio_off))
                }
                R.id.rb_ts -> {
                    feedbackType = FEEDBACK_TYPE_TS
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_jy), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_ts), getResources().getColor(R.color.radio_on))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_gz), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_qt), getResources().getColor(R.color.radio_off))
                }
                R.id.rb_gz -> {
                    feedbackType = FEEDBACK_TYPE_GZ
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_jy), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_ts), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_gz), getResources().getColor(R.color.radio_on))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_qt), getResources().getColor(R.color.radio_off))
                }
                R.id.rb_qt -> {
                    feedbackType = FEEDBACK_TYPE_OTHER
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_jy), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_ts), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_gz), getResources().getColor(R.color.radio_off))
                    ButtonTint.setTint(findViewById<RadioButton>(R.id.rb_qt), getResources().getColor(R.color.radio_on))
                }
            }
        }
        
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        
        // 提交按钮
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // The phone must be exactly 11 raw characters and pass BannerAds.isValidPhone before
            // the content is even looked at; otherwise only the phone-number toast is shown.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11 &&
                BannerAds.isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
                
                // trim with `it <= ' '` strips spaces and control characters from both ends, so
                // content of only whitespace counts as empty.
                val ideaText = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                if (StringUtils.isEmpty(ideaText)) {
                    ToastUtils.show("反馈内容或者联系人不能为空")
                    return@setOnClickListener
                }
                
                val phoneText = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                // Checks the trimmed phone for emptiness, but checks the untrimmed text for the
                // length of 11.
                if (StringUtils.isEmpty(phoneText) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                    ToastUtils.show("反馈内容或者联系人不能为空")
                    return@setOnClickListener
                }
                
                // The request is built only after both checks pass; appSource is a fixed string,
                // and version and device id come from the utility classes.
                val request = FeedbackRequest()
                request.appSource = "yssrbfq"
                request.appVersion = VersionUtils.getVersionName()
                request.deviceId = DeviceUtils.getDeviceId()
                // Content and contact are read again from the fields and trimmed the same way as
                // in the checks above.
                request.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                request.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                request.feedbackType = feedbackType
                
                // Nothing here shows progress or blocks a second tap; the answer arrives through
                // observeData.
                viewModel.submit(request)
            } else {
                ToastUtils.show("请输入正确的手机号码")
            }
        }
        
        // 联系客服
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showDialog()
        }
    }

    fun showDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.ContactDialog)
        }
        // Because the dialog is reused, its content view and both click listeners are set again on
        // every call.
        dialog!!.setContentView(R.layout.dialog_contact)
        
        // 设置关闭按钮点击事件
        dialog!!.findViewById<View>(R.id.btn_close).setOnClickListener {
            dialog!!.dismiss()
        }
        
        // 设置复制按钮点击事件
        dialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            // Copies the fixed text "100000001" under the label "Label" and confirms with a toast
            // built on the application context.
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("Label", "100000001")
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        
        // Touching outside the dialog closes it, the same way as the close button.
        dialog!!.setCanceledOnTouchOutside(true) // 设置点击Dialog外部任意区域关闭Dialog
        dialog!!.show()
    }

    override fun observeData() {
        // Observed with this activity as the lifecycle owner; every value emitted is shown as a
        // toast, and the screen then closes.
        viewModel.submitResult().observe(this) { jobNumber ->
            ToastUtils.show(jobNumber)
            finish()
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {}

    /**
     * Returns the value that initView stored from the "jubao_type" extra.
     */
    fun getType(): Int {
        return jubaoType
    }

    fun setType(type: Int) {
        jubaoType = type
    }

    /**
     * Writes the flag "isFirst" on every pause, not only when the screen is leaving.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.put("isFirst", true)
    }
}
