package common.core.utils.activity

import android.app.Activity
import android.content.Intent

/** Opens another screen. */
object ActivityJumper {
    @JvmStatic
    fun jump(activity: Activity, target: Class<out Activity>) {
        activity.startActivity(Intent(activity, target))
    }
}
