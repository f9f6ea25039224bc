/*
 * Runs the two-tab main screen. Both tab fragments live in fl_tab and are hidden or shown rather
 * than replaced, so each keeps its state while off screen. initData recovers restored fragments,
 * shows the first tab through setupDefaultTab and wires the ll_one and ll_two clicks to the select
 * methods. Each tab layout's isSelected flag marks the current tab, and a second back press within
 * two seconds closes the activity.
 */
package com.bravaza.cncjd.ksksowo

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import ads.core.banner.loader.BannerAds
import com.bs.player.yese.R
import com.gyf.immersionbar.ImmersionBar
import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity2
import com.app.player.ui.feedback.SecondTabFragment
import com.bravaza.cncjd.ksksowo.files.FirstTabFragment

class MainActivity : BaseActivity2() {

    /**
     * This is created on demand or taken from the restored fragments, so hide and show go through
     * null checks.
     */
    var firstTabFragment: FirstTabFragment? = null
    var secondTabFragment: SecondTabFragment? = null

    var lastBackPressTime: Long = 0 // 记录上次按下返回键的时间
    var lastPosition = 0 // 最后一个选中position

    /**
     * The handler is bound to the main thread that creates the activity. onDestroy drops every
     * pending callback and message, so none runs after destruction.
     */
    val handler: Handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    // 监听按键
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    // 恢复上次状态
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This is read back under the same key that onSaveInstanceState writes, and a missing key
        // reads as 0.
        lastPosition = savedInstanceState.getInt("last_position")
    }

    // 保存上次状态
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }


    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        BannerAds.initAds(this)

        // After a recreation the fragment manager has restored the tabs' fragments: they are taken
        // up again instead of adding new ones over them.
        secondTabFragment = supportFragmentManager.fragments.filterIsInstance<SecondTabFragment>().firstOrNull()
        if (firstTabFragment == null) {
            firstTabFragment = supportFragmentManager.fragments.filterIsInstance<FirstTabFragment>().firstOrNull() ?: FirstTabFragment()
        }

        // This must run after firstTabFragment is assigned above, since setupDefaultTab
        // dereferences it with !!.
        setupDefaultTab()

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { v: View ->
            selectFirstTab(this, v)
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { v: View ->
            selectSecondTab(this, v)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    fun selectFirstTab(activity: MainActivity, view: View) {
        // It returns early on a tab that is already current, so a repeated tap neither builds a
        // transaction nor adds the fragment again.
        if (activity.findViewById<LinearLayout>(R.id.ll_one).isSelected) {
            return
        }
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Both tabs are cleared and both fragments are hidden first, then only the chosen one is
        // shown and highlighted below.
        activity.resetTabs()
        activity.hideFragments(transaction)

        if (activity.firstTabFragment == null) {
            activity.firstTabFragment = FirstTabFragment()
            // On the first visit the fragment is created and added into fl_tab. On later visits
            // the manager already holds it, so it is only shown.
            transaction.add(R.id.fl_tab, activity.firstTabFragment!!)
        } else {
            transaction.show(activity.firstTabFragment!!)
        }

        activity.findViewById<TextView>(R.id.tv_one).setTextColor(activity.resources.getColor(R.color.tab_on))
        activity.findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_one_on)
        activity.findViewById<LinearLayout>(R.id.ll_one).isSelected = true

        transaction.commit()
    }

    fun selectSecondTab(activity: MainActivity, view: View) {
        if (activity.findViewById<LinearLayout>(R.id.ll_two).isSelected) {
            return
        }
        val transaction = activity.supportFragmentManager.beginTransaction()
        // This mirrors selectFirstTab for ll_two and secondTabFragment, and a fragment restored by
        // initData is shown rather than added again.
        activity.resetTabs()
        activity.hideFragments(transaction)

        if (activity.secondTabFragment == null) {
            activity.secondTabFragment = SecondTabFragment()
            transaction.add(R.id.fl_tab, activity.secondTabFragment!!)
        } else {
            transaction.show(activity.secondTabFragment!!)
        }

        activity.findViewById<TextView>(R.id.tv_two).setTextColor(activity.resources.getColor(R.color.tab_on))
        activity.findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_two_on)
        activity.findViewById<LinearLayout>(R.id.ll_two).isSelected = true

        transaction.commit()
    }

    // 重置所有标签为默认状态
    fun resetTabs() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_off))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_off))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_one_off)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_two_off)
    }

    // 设置默认标签
    fun setupDefaultTab() {
        val immersionBar = ImmersionBar.with(this) // 状态栏使用深色图标
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        val transaction = supportFragmentManager.beginTransaction()
        // Needs firstTabFragment created beforehand, as initData does just above the call. A
        // restored one is shown again, over a restored second tab.
        secondTabFragment?.let { transaction.hide(it) }
        // Adding a fragment that the manager already holds throws. That is why isAdded chooses
        // show for a restored fragment and add for a new one.
        if (firstTabFragment!!.isAdded) transaction.show(firstTabFragment!!) else transaction.add(R.id.fl_tab, firstTabFragment!!)
        transaction.commit()

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_on))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_one_on)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    // 隐藏所有Fragment
    fun hideFragments(transaction: FragmentTransaction) {
        // Null fragments are skipped, because the second tab's fragment only exists after its
        // first selection or a restore.
        firstTabFragment?.let { transaction.hide(it) }
        secondTabFragment?.let { transaction.hide(it) }
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()

        // 判断两次按下的时间间隔是否小于2秒
        if (currentTime - lastBackPressTime > 2000) { // 超过2秒，提示再按一次
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime // 更新上次按下的时间
        } else { // 2秒内再次按下，退出程序
            finish()
        }
    }

}
