/*
 * Reads a four-digit PIN typed one digit per field and, depending on the "from" extra, sets a new
 * PIN, changes the stored PIN after checking the old one, or removes it. Focus moves forward as
 * each field fills and back when delete is pressed, so only one field takes input at a time. When
 * the fourth field fills, its watcher joins the four digits into password and acts on the mode.
 * The stored PIN lives in SpUtils under "password", and the time of the last lockout under
 * "password_error_time", which also gates input when the screen opens.
 */
package com.bravaza.cncjd.ksksowo.files

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import app.common.core.utils.KeyboardHelper
import app.common.core.utils.SpUtils
import app.common.core.utils.StatusBarUtils
import app.ui.core.widget.dialog.password.ConfirmDialog
import app.ui.core.widget.dialog.password.PasswordInputDialog
import app.vault.main.main.widget.dialog.PasswordTipDialog as RemovePasswordDialog
import com.bs.player.yese.R
import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity2
import com.bravaza.cncjd.ksksowo.MainActivity
import common.core.utils.activity.ActivityJumper
import core.util.common.kit.ClickBinder
import kotlinx.android.synthetic.main.activity_password.*

class PasswordActivity : BaseActivity2() {
    // Wrong entries in this screen instance; it lives only in memory and is zeroed when the screen
    // opens outside a lockout, while the lockout itself is persisted as a timestamp.
    private var errorCount = 0
    // The four digits last joined by the fourth field's watcher; an empty string is also what gets
    // stored when a PIN is removed or setup is cancelled.
    private var password = ""
    // String templating turns a missing extra into the text "null", which matches neither mode and
    // so falls to the new-PIN branch.
    private var fromSource = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_password
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst1",true)
        StatusBarUtils.adjustTopLayout(
            this,
            rl_top
        )
        StatusBarUtils.setLightMode(this,false)
        // Only the two exact strings below select change or remove mode; any other value leaves
        // the layout's default title and tip.
        fromSource = "${intent.getStringExtra("from")}"
        if (fromSource == "修改密码") {
            tv_title.text = "修改密码"
            tv_tip.text = "请输入原4位数字密码"
        } else if (fromSource == "解除密码") {
            tv_title.text = "解除密码"
        }
        // Runs after the title setup so that a lockout can disable every field before focus is
        // requested below.
        checkLockTimeout()
        ClickBinder.setOnClick(iv_back,object :ClickBinder.Callback{
            override fun onClick() {
                finish()
            }

        })
        edt_password_1.requestFocus()
        // Each watcher hands focus to the next field as soon as its own field gains a character,
        // and makes itself unfocusable so typing cannot go back into it.
        edt_password_1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (edt_password_1.text.toString().isNotEmpty()) {
                    edt_password_1.isFocusable = false
                    edt_password_2.isFocusable = true
                    edt_password_2.isFocusableInTouchMode = true
                    edt_password_2.requestFocus()
                }
            }
        })
        // Delete in field 2 clears field 1 and moves focus straight back to it; returning false
        // lets the field still process the key itself.
        edt_password_2.setOnKeyListener { v, keyCode, event ->
            onBackspaceField2(v, keyCode, event)
        }
        edt_password_2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (edt_password_2.text.toString().isNotEmpty()) {
                    edt_password_2.isFocusable = false
                    edt_password_3.isFocusable = true
                    edt_password_3.isFocusableInTouchMode = true
                    edt_password_3.requestFocus()
                }
            }
        })
        edt_password_3.setOnKeyListener { v, keyCode, event ->
            onBackspaceField3(v, keyCode, event)
        }
        edt_password_3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (edt_password_3.text.toString().isNotEmpty()) {
                    edt_password_3.isFocusable = false
                    edt_password_4.isFocusable = true
                    edt_password_4.isFocusableInTouchMode = true
                    edt_password_4.requestFocus()
                }
            }
        })
        edt_password_4.setOnKeyListener { v, keyCode, event ->
            onBackspaceField4(v, keyCode, event)
        }
        edt_password_4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (edt_password_4.text.toString().isNotEmpty()) {
                    edt_password_4.isFocusable = false
                    // Joins the Editable contents in field order, so digits typed as 1, 2, 3 and 4
                    // give "1234".
                    password = "" +
                        edt_password_1.text +
                        edt_password_2.text +
                        edt_password_3.text +
                        edt_password_4.text

                    // In change mode the tip text doubles as the phase marker: while it still asks
                    // for the old PIN, the entry is checked against the stored one; after a match
                    // the tip changes, so the next full entry is saved as the new PIN.
                    if (fromSource == "修改密码") {
                        if (tv_tip.text.toString() == "请输入原4位数字密码") {
                            if (password == SpUtils.getString("password")) {
                                tv_tip.text = "请输入新的4位数字密码"
                                tv_error.visibility = View.GONE
                                clearPasswordFields()
                            } else {
                                recordWrongPassword()
                            }
                        } else {
                            storePassword(password)
                            openMainActivity()
                        }
                    } else if (fromSource == "解除密码") {
                        if (password == SpUtils.getString("password")) {
                            tv_error.visibility = View.GONE
                            // The dialog receives the entered PIN; only its confirm callback
                            // erases the stored PIN by writing an empty string, while cancel just
                            // clears the fields for another try.
                            val dialog = RemovePasswordDialog(this@PasswordActivity, password)
                            dialog.listener = (object : RemovePasswordDialog.PasswordTipListener {
                                override fun onConfirm() {
                                    storePassword("")
                                    finish()
                                }

                                override fun cancel() {
                                    clearPasswordFields()
                                }
                            })
                            dialog.show()

                        } else {
                            recordWrongPassword()
                        }
                    } else {
                        // With no recognised mode, the entry is treated as a new PIN and must be
                        // confirmed in a dialog before it is saved.
                        showPasswordDialog()
                    }
                }
            }
        })

    }

    // Resets to the first-digit state: field 1 focusable and focused, the rest locked. Clearing
    // the text fires the watchers, but with empty text they take no action.
    private fun clearPasswordFields() {
        edt_password_1.isFocusable = true
        edt_password_1.isFocusableInTouchMode = true
        edt_password_1.requestFocus()
        edt_password_2.isFocusable = false
        edt_password_3.isFocusable = false
        edt_password_4.isFocusable = false
        edt_password_1.setText("")
        edt_password_2.setText("")
        edt_password_3.setText("")
        edt_password_4.setText("")
    }

    private fun storePassword(storedPassword: String?) {
        SpUtils.put("password",storedPassword)
    }

    // With errorCount starting at 0, the first and second misses show the retry message, and the
    // third reaches 3, shows the lockout text and hides the keyboard.
    private fun recordWrongPassword() {
        tv_error.visibility = View.VISIBLE
        errorCount++
        if (errorCount >= 3) {
            tv_error.text = "密码错误，请5分钟后再尝试"
            clearPasswordFields()
            // Set after clearPasswordFields, because that call makes field 1 focusable again.
            edt_password_1.isFocusable = false
            KeyboardHelper.hideKeyboard(this)
            // Records when the lockout began; checkLockTimeout compares against this the next time
            // the screen opens.
            SpUtils.put("password_error_time",System.currentTimeMillis())
        } else {
            tv_error.text = "密码错误，请重新输入"
            clearPasswordFields()
        }
    }

    private fun focusPasswordThree() {
        edt_password_3.isFocusable = true
        edt_password_3.isFocusableInTouchMode = true
        edt_password_3.requestFocus()
        edt_password_4.isFocusable = false
    }

    private fun focusPasswordTwo() {
        edt_password_2.isFocusable = true
        edt_password_2.isFocusableInTouchMode = true
        edt_password_2.requestFocus()
        edt_password_3.isFocusable = false
    }

    // Delete in field 4 clears field 3 and, after 100 ms, makes field 3 focusable again while
    // locking field 4. Returning false leaves the key unconsumed.
    private fun onBackspaceField4(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            edt_password_3.setText("")
            Handler(Looper.getMainLooper()).postDelayed({
                focusPasswordThree()
            }, 100)
        }
        return false
    }

    private fun onBackspaceField3(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            edt_password_2.setText("")
            // The focus change runs 100 ms later on the main looper rather than straight after the
            // text is cleared.
            Handler(Looper.getMainLooper()).postDelayed({
                focusPasswordTwo()
            }, 100)
        }
        return false
    }

    private fun onBackspaceField2(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            edt_password_1.setText("")
            edt_password_1.isFocusable = true
            edt_password_1.isFocusableInTouchMode = true
            edt_password_1.requestFocus()
            edt_password_2.isFocusable = false
        }
        return false
    }

    private fun openMainActivity() {
        ActivityJumper.jump(this, MainActivity::class.java)
        finish()
    }

    // Saves the PIN once the first dialog is confirmed, then opens the main screen only after the
    // second confirmation. Cancelling writes an empty PIN and starts entry over.
    private fun showPasswordDialog() {
        val dialog = PasswordInputDialog(this, password)
        dialog.setListener(object : PasswordInputDialog.Listener {
            override fun onConfirm() {
                storePassword(password)
                ConfirmDialog(this@PasswordActivity).apply {
                    setListener(object : ConfirmDialog.Listener {
                        override fun onConfirm() {
                            openMainActivity()
                        }
                    })
                    show()
                }
            }

            override fun cancel() {
                password = ""
                storePassword(password)
                clearPasswordFields()
            }

        })
        dialog.show()
    }

    // Input stays locked for five minutes after the last failed attempt
    private fun checkLockTimeout() {
        // The window is 5 * 60 * 1000 = 300000 ms; a lockout written 120000 ms ago gives 120000 ≤
        // 300000, so all four fields stay unfocusable.
        if (System.currentTimeMillis() - SpUtils.getLong("password_error_time") <= 5 * 60 * 1000) {
            tv_error.visibility = View.VISIBLE
            tv_error.text = "密码错误，请5分钟后再尝试"
            edt_password_1.isFocusable = false
            edt_password_2.isFocusable = false
            edt_password_3.isFocusable = false
            edt_password_4.isFocusable = false
        } else {
            // Outside the window the counter starts over, field 1 takes focus and the keyboard is
            // shown for it.
            errorCount = 0
            tv_error.visibility = View.GONE
            clearPasswordFields()
            KeyboardHelper.showKeyboard(edt_password_1)
        }
    }
}
