/* Part of the NewbieGuide stand-in (see NewbieGuide.kt): one page's layout and the views that go on. */
package com.app.hubert.guide.model

import android.view.View
import com.app.hubert.guide.core.Controller

/**
 * Holds no highlights or background colour, unlike NewbieGuide's GuidePage.
 */
class GuidePage private constructor() {
    var layoutRes = 0
        private set
    var clickIds: IntArray = IntArray(0)
        private set
    var everywhereCancelable = true
        private set
    var inflatedListener: ((View, Controller) -> Unit)? = null
        private set

    fun setLayoutRes(layoutRes: Int, vararg clickIds: Int) = apply {
        this.layoutRes = layoutRes
        this.clickIds = clickIds
    }

    fun setEverywhereCancelable(cancelable: Boolean) = apply { everywhereCancelable = cancelable }

    fun setOnLayoutInflatedListener(listener: (View, Controller) -> Unit) = apply { inflatedListener = listener }

    companion object {
        @JvmStatic
        fun newInstance() = GuidePage()
    }
}
