/*
 * Runs the launch flow of privacy consent, a splash animation, a first-run guide and then the main
 * screen. initData first refreshes the agreement links in SpUtils, then either starts the
 * animation or shows PrivacyDialog and starts it only after consent. After 3000 ms goMainRunnable
 * calls routeNext, which reads the "isGuideFirst" flag. While that flag is unset it shows the
 * three guide pages, whose last button clears it and calls routeNext again to open MainActivity.
 * onDestroy cancels the pending delayed call so a closed splash never routes.
 */
package com.bravaza.cncjd.ksksowo.spdjdje

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import app.common.core.utils.SpUtils
import app.common.core.utils.StatusBarUtils
import com.bs.player.yese.R
import com.dialog.ui.view.privacy.PrivacyDialog
import com.app.net.response.JsonResponse as ApiResponse
import com.jfjde.cbcnd.qkdked.AppConfig
import com.mdkde.idjdjd.vbjdje.AgreementItem
import app.network.api.ApiFactory
import com.bravaza.cncjd.ksksowo.MainActivity
import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity2
import com.tools.core.util.ChannelUtil
import com.tools.core.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity2() {

    private val mainHandler = Handler()
    /**
     * Held in a field so onDestroy can cancel this exact runnable through mainHandler.
     */
    private val goMainRunnable = Runnable { goToMain() }
    private val looperHandler = Handler(Looper.getMainLooper())

    fun goToMain() { Logger.log("splash", "goMain"); routeNext() }

    override fun getLayoutId(): Int = R.layout.activity_splash
    override fun initView() { }

    /**
     * The agreement links are fetched before the consent check, so the dialog may still see values
     * stored on an earlier launch while the request runs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtils.setLightMode(this, false)
        getAgreementList()
        if (SpUtils.getBoolean("isAgree")) {
            startSplashAnimation()
        } else {
            // Only this agree branch calls initSdk; when "isAgree" is already true, the SDK setup
            // is not done in this activity.
            PrivacyDialog.instance.show(this, object : PrivacyDialog.Callback {
                override fun onAgree() {
                    SpUtils.put("isAgree", true)
                    AppConfig.instance.get().initSdk()
                    startSplashAnimation()
                }
                // Refusing consent closes the splash without storing anything, so the dialog
                // appears again on the next launch.
                override fun onDisagree() { finish() }
            })
        }
    }
    
    /**
     * alwaysShow(true) lets the library show the guide on every call, so repeat display is gated
     * only by "isGuideFirst" in routeNext.
     */
    fun showGuidePages() {
        val guide = NewbieGuide.with(this).apply {
            setLabel("guide")
            alwaysShow(true)
            setOnGuideChangedListener(GuideListener())
            setOnPageChangedListener { position -> onIndexChanged(position) }

            val page1 = GuidePage.newInstance().apply {
                setLayoutRes(R.layout.activity_guide_1, R.id.btn_do)
                setEverywhereCancelable(false)
                setOnLayoutInflatedListener { view, controller -> onFirstPageInflated(view, controller) }
            }
            addGuidePage(page1)

            val page2 = GuidePage.newInstance().apply {
                setLayoutRes(R.layout.activity_guide_2, R.id.btn_do)
                setEverywhereCancelable(false)
                setOnLayoutInflatedListener { view, controller -> onSecondPageInflated(view, controller) }
            }
            addGuidePage(page2)

            val page3 = GuidePage.newInstance().apply {
                // Unlike the first two pages, this layout passes no view id, and setupGuideView
                // wires btn_do itself so that tapping it ends the guide.
                setLayoutRes(R.layout.activity_guide_3)
                setEverywhereCancelable(false)
                setOnLayoutInflatedListener { view, controller -> setupGuideView(view, controller) }
            }
            addGuidePage(page3)
        }
        guide.show()
    }

    private fun setupGuideView(view: View, controller: Controller?) {
        view.findViewById<TextView>(R.id.btn_do).setOnClickListener { v: View ->
            onGuideConfirmClick(
                controller,
                v
            )
        }
    }

    private fun onIndexChanged(index: Int) {
        // No action on page change
    }

    private fun onFirstPageInflated(view: View, controller: Controller) {
        // First guide page needs no extra setup
    }

    private fun onSecondPageInflated(view: View, controller: Controller) {
        // Second guide page needs no extra setup
    }

    /**
     * The flag is cleared before routeNext, so routeNext takes the MainActivity branch rather than
     * building the guide again.
     */
    private fun onGuideConfirmClick(controller: Controller?, v: View) {
        SpUtils.put("isGuideFirst", false)
        routeNext()
        controller?.remove()
    }

    class GuideListener : OnGuideChangedListener {
        override fun onShowed(controller: Controller?) {}
        override fun onRemoved(controller: Controller?) {}
    }
    
    fun routeNext() {
        // A missing key defaults to true, so a fresh install sees the guide first.
        val guideFirst = SpUtils.getBoolean("isGuideFirst", true)
        if (guideFirst) {
            showGuidePages()
        } else {
            val nextIntent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP together with finish() leaves only the main screen, and the "tag" extra
            // marks that it was opened from here.
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            nextIntent.putExtra("tag", "splash")
            startActivity(nextIntent)
            finish()
        }
    }
    
    public override fun onDestroy() {
        super.onDestroy()
        // Dropping the posted runnable stops goToMain from starting activities after this one has
        // been destroyed.
        looperHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacks(goMainRunnable)
    }

    private fun getAgreementList() {
        // For this channel the four links are fixed values written straight to SpUtils, and no
        // request is made.
        if(ChannelUtil.getChannel(this) == "baidu"){
            SpUtils.put("privacy_agreement", "https://h5.protocol-host.example/protocol-config/app/d34bd12a2c4a40d69676913004b48fc0.html")
            SpUtils.put("user_agreement", "https://h5.protocol-host.example/protocol-config/app/a3a0e8f061b843cca8cf370ea5ffbab2.html")
            SpUtils.put("sdk_list_agreement", "https://h5.protocol-host.example/protocol-config/app/422d7ea39afe448898c771c2d5652ef5.html")
            SpUtils.put("detailed_list_agreement", "https://h5.protocol-host.example/protocol-config/app/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        // The request runs on the main dispatcher and is not tied to the activity, so it can
        // finish after the splash has closed.
        CoroutineScope(Dispatchers.Main).launch {
            val response: ApiResponse<List<AgreementItem?>>
            try {
                val api = ApiFactory(1).create()
                response = api.getAgreements()
            }catch (e:Exception) {
                // A failed request leaves whatever links were stored before.
                return@launch
            }
            try {
                val agreements = response.data
                // Each protocolType maps to one key, for example 1 to privacy and 7 to the SDK
                // list. Other types are skipped, and a later item with the same type overwrites an
                // earlier one.
                if (response.code == 200 && agreements != null) {
                    for (item in agreements) {
                        if (item?.protocolType == 1) {
                            SpUtils.put("privacy_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 2) {
                            SpUtils.put("user_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 7) {
                            SpUtils.put("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 8) {
                            SpUtils.put("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun startSplashAnimation() {
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()
        // The 3000 ms delay gives the Lottie animation time to play before routing.
        mainHandler.postDelayed(goMainRunnable, 3000)
    }
}
