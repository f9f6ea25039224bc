package core.util.tool

import android.content.res.ColorStateList
import android.widget.CompoundButton

/** Colours a radio button's or check box's button. */
object ButtonTint {
    @JvmStatic
    fun setTint(button: CompoundButton, color: Int) {
        button.buttonTintList = ColorStateList.valueOf(color)
    }
}
