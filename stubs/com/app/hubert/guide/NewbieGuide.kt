/*
 * Stand-in for the NewbieGuide library, which no registry serves: the pages are shown in turn as
 * an overlay over the activity's content, and the overlay removes itself after the last page.
 */
package com.app.hubert.guide

import android.app.Activity
import android.content.Context
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage

object NewbieGuide {
    @JvmStatic
    fun with(activity: Activity): Builder = Builder(activity)

    class Builder(private val activity: Activity) {
        private var label = ""
        private var alwaysShow = false
        private var guideListener: OnGuideChangedListener? = null
        private var pageListener: ((Int) -> Unit)? = null
        private val pages = mutableListOf<GuidePage>()

        fun setLabel(label: String) = apply { this.label = label }
        fun alwaysShow(always: Boolean) = apply { alwaysShow = always }
        fun setOnGuideChangedListener(listener: OnGuideChangedListener) = apply { guideListener = listener }
        fun setOnPageChangedListener(listener: (Int) -> Unit) = apply { pageListener = listener }
        fun addGuidePage(page: GuidePage) = apply { pages += page }

        /** Shows the first page, unless a guide of this label was shown before and may show once only. */
        fun show(): Controller? {
            val shown = activity.getSharedPreferences("newbie_guide", Context.MODE_PRIVATE)
            if (!alwaysShow && shown.getBoolean(label, false)) return null
            shown.edit().putBoolean(label, true).apply()
            return Controller(activity, pages, guideListener, pageListener).also { it.showPage(0) }
        }
    }
}
