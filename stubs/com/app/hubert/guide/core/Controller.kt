/* Part of the NewbieGuide stand-in (see NewbieGuide.kt): puts the pages over the activity in turn. */
package com.app.hubert.guide.core

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage

/**
 * Each page is only its inflated layout over a clickable overlay with no background; NewbieGuide
 * also tints the screen and draws highlighted areas.
 */
class Controller(
    private val activity: Activity,
    private val pages: List<GuidePage>,
    private val guideListener: OnGuideChangedListener?,
    private val pageListener: ((Int) -> Unit)?,
) {
    private val overlay = FrameLayout(activity).apply { isClickable = true }
    private var current = -1

    fun showPage(index: Int) {
        if (index >= pages.size) {
            remove()
            return
        }
        if (current < 0) {
            activity.findViewById<ViewGroup>(android.R.id.content).addView(overlay, ViewGroup.LayoutParams(-1, -1))
            guideListener?.onShowed(this)
        }
        current = index
        overlay.removeAllViews()
        val page = pages[index]
        val view = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false)
        overlay.addView(view)
        page.clickIds.forEach { id -> view.findViewById<android.view.View>(id)?.setOnClickListener { showPage(current + 1) } }
        overlay.setOnClickListener { if (page.everywhereCancelable) showPage(current + 1) }
        page.inflatedListener?.invoke(view, this)
        pageListener?.invoke(index)
    }

    fun remove() {
        (overlay.parent as? ViewGroup)?.let {
            it.removeView(overlay)
            guideListener?.onRemoved(this)
        }
    }
}
