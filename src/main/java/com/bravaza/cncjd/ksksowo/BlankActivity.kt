/*
 * Shows an empty screen: it only supplies activity_blank as its layout, with no data or view
 * setup.
 */
package com.bravaza.cncjd.ksksowo

import android.os.Bundle

import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity2
import com.bs.player.yese.R

class BlankActivity : BaseActivity2() {

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_blank
    }
}
