package com.bravaza.cncjd.ksksowo.abbsbsde

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Base of the screens without a view model: sets the layout, then initView() and initData(). */
abstract class BaseActivity2 : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData(savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData(savedInstanceState: Bundle?)
}
