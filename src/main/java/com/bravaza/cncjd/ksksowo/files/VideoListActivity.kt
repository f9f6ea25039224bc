/*
 * Lists the device's video files, newest first, and opens a tapped one once an interstitial ad
 * step has run. On start it checks storage access. With access it shows the list and scans at
 * once. Without it, it shows a prompt whose button asks for permission, and either that request's
 * callback or a return to onActivityResult with code 1000 starts the scan. The scan fills the
 * shared videos list on an io thread, and only its completion, delivered on the main thread,
 * builds the adapter. The subscription is kept in disposable so that leaving the screen stops a
 * running scan.
 */
package com.bravaza.cncjd.ksksowo.files

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adkit.core.ext.hasPermissions
import com.adkit.core.ext.requestPermissions
import core.ad.kit.impl.showBanner
import core.ad.kit.impl.withAd as showInterstitialAds
import com.adkit.core.ext.storagePermissions
import com.bs.player.yese.R
import com.chad.library.adapter.base.BaseQuickAdapter
import app.common.core.utils.SpUtils
import appkit.utils.android.helper.MediaStoreHelper
import core.util.common.kit.ClickBinder
import com.helper.common.utils.WasteAds
import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity2
import app.media.core.common.data.model.MediaItem as VideoBean
import com.bravaza.cncjd.ksksowo.paksjjd.djsks.VideoAdapter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VideoListActivity : BaseActivity2() {
    private var adapter: VideoAdapter? = null
    /**
     * Written by scanVideos on the io thread and read by the adapter only after completion;
     * loadVideos appends to it and never clears it.
     */
    private val videos = mutableListOf<VideoBean>()

    override fun getLayoutId(): Int = R.layout.activity_video_list

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        SpUtils.put("isFirst1", true)
        showBanner(findViewById<FrameLayout>(R.id.fl_container))
        WasteAds.loadWaste(this, findViewById<RelativeLayout>(R.id.rl_waste))
        WasteAds.showAds(this, false)
        // Both branches set the list and the prompt to opposite visibilities, so exactly one of
        // them shows.
        if (hasStoragePermission()) {
            findViewById<RecyclerView>(R.id.rv_video).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_permission).visibility = View.GONE
            loadVideos()
        } else {
            findViewById<RecyclerView>(R.id.rv_video).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_permission).visibility = View.VISIBLE
        }

        ClickBinder.setOnClick(findViewById<ImageView>(R.id.iv_back), object : ClickBinder.Callback {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickBinder.setOnClick(findViewById<TextView>(R.id.tv_open_permission), object : ClickBinder.Callback {
            override fun onClick() {
                // The same 1000 is checked in onActivityResult, which switches the views and scans
                // too when access arrives by that route instead of this callback.
                this@VideoListActivity.requestPermissions(storagePermissions(), 0, 1000) {
                    findViewById<RecyclerView>(R.id.rv_video).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_no_permission).visibility = View.GONE
                    loadVideos()
                }
            }
        })
    }

    /**
     * On Android 11 and above only all-files access counts; below that, the result of
     * hasPermissions on the storagePermissions() set decides.
     */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            hasPermissions(*storagePermissions())
        }
    }

    private var disposable: Disposable? = null


    /**
     * BackpressureStrategy.ERROR never comes into play, because scanVideos emits no items, only
     * completion. The chain's work is the side effect of filling videos. Each call replaces
     * disposable with the new subscription.
     */
    private fun loadVideos() {
        disposable = Flowable.create(::scanVideos, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(::onScanComplete)
            .subscribe()
    }

    private fun scanVideos(e: FlowableEmitter<VideoBean>): Unit {
        val videoList = MediaStoreHelper.getInstance(this).queryVideos()
        // For example, dateModified values 100, 300 and 200 end up ordered 300, 200, 100.
        videoList.sortWith(compareByDescending { it.dateModified }) // 按修改时间降序（最新在前）
        videos.addAll(videoList)
        // Completion is the only signal. It reaches onScanComplete on the main thread, so the
        // adapter is built only after videos is fully filled.
        e.onComplete()
    }

    private fun onScanComplete(): Unit {
        setupRecyclerView()
    }

    /**
     * Each finished scan makes a new adapter. The empty-view layout shows when videos holds
     * nothing.
     */
    private fun setupRecyclerView() {
        adapter = VideoAdapter(this)
        findViewById<RecyclerView>(R.id.rv_video).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_video).adapter = adapter

        adapter!!.setEmptyView(R.layout.view_empty)
        adapter!!.setNewData(videos)

        adapter!!.setOnItemClickListener(::onItemClick)
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ): Unit {
        // The item is looked up and opened only inside the callback given to showInterstitialAds,
        // so opening waits on that helper.
        showInterstitialAds {
            val item = adapter.getItem(position) as VideoBean
            VideoOpener.open(
                this, item.name, item.path
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code passed to requestPermissions above. The settings screen gives
        // no useful resultCode, so the scan runs only once access is really held.
        if (requestCode == 1000 && hasStoragePermission()) {
            findViewById<RecyclerView>(R.id.rv_video).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_permission).visibility = View.GONE
            loadVideos()
        }
    }

    override fun onBackPressed() {
        // Disposing here and again in onDestroy is harmless, because disposing an already disposed
        // RxJava subscription does nothing.
        disposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // A scan still running is dropped with the screen, however it closes.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        SpUtils.put("isFirst", true)
    }
}
