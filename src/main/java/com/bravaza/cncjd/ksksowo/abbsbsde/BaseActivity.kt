package com.bravaza.cncjd.ksksowo.abbsbsde

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.bravaza.cncjd.ksksowo.ProgressDialogFragment

/**
 * Base of the screens with a view model: onPrepare(), the layout, the view model, the ad banner,
 * initView(savedInstanceState), observeData(), then initData().
 */
abstract class BaseActivity<VM : ViewModel> : FragmentActivity() {

    lateinit var viewModel: VM

    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPrepare()
        setContentView(getLayoutId())
        viewModel = createViewModel()
        initAdBanner()
        initView(savedInstanceState)
        observeData()
        initData()
    }

    open fun onPrepare() {}

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    open fun initAdBanner() {}

    abstract fun initView(savedInstanceState: Bundle?)

    open fun observeData() {}

    open fun initData() {}

    fun showLoading(@StringRes messageResId: Int) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance()
        }
        progressDialog?.showMessage(supportFragmentManager, messageResId, false)
    }

    fun dismissLoading() {
        progressDialog?.dismissAllowingStateLoss()
    }
}
