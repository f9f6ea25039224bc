/*
 * By hand, the view properties that the Kotlin Android Extensions plugin would generate for
 * activity_password (the plugin does not run under Maven).
 */
package kotlinx.android.synthetic.main.activity_password

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bs.player.yese.R

val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
val Activity.tv_error: TextView get() = findViewById(R.id.tv_error)
val Activity.edt_password_1: EditText get() = findViewById(R.id.edt_password_1)
val Activity.edt_password_2: EditText get() = findViewById(R.id.edt_password_2)
val Activity.edt_password_3: EditText get() = findViewById(R.id.edt_password_3)
val Activity.edt_password_4: EditText get() = findViewById(R.id.edt_password_4)
