/*
 * Lets the user pick up to 20 photos or videos from the device media store, copies them to target
 * files from FileHelper.createTargetFile, and then offers to delete the originals. initView reads
 * the type and mode from the intent, wires the buttons and starts loadData. loadData queries the
 * media store on an io thread and only then builds the grid, so the adapter stays null until the
 * query ends. Import copies each chosen file. In folder mode it collects the copy as a Photo for
 * the caller; otherwise it stores the copy through the view model and posts an update event. Both
 * paths end in the delete dialog, and every answer there closes the screen via finishWithResult.
 */
package com.bravaza.cncjd.ksksowo.files

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity
import com.bravaza.cncjd.ksksowo.paksjjd.djsks.ImageSelectAdapter
import com.bs.player.yese.R
import com.common.bus.event.FileEvent
import com.belvotix.file.viewmodel.FileViewModel
import com.dpplw.cbjdje.adkkew.Photo

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

import lib.common.util.helper.FileUtils.copyFile
import core.ad.kit.impl.showBanner as loadBanner
import core.ads.common.kit.Banner.showThen as runAction
import data.bean.local.file.FolderItem
import app.media.core.common.data.model.MediaItem
import player.ui.core.common.view.dialog.DeleteConfirmDialog
import core.util.common.kit.ClickBinder as ClickHelper
import lib.common.util.helper.FileUtils as FileHelper
import appkit.utils.android.helper.MediaStoreHelper
import app.common.core.utils.StatusBarUtils as StatusBarHelper
import app.common.core.utils.SpUtils.put as putPreference
import lib.common.util.helper.ToastUtils.show as showToast

/**
 *名称: 照片视频选择界面
 */
class PhotoSelectActivity : BaseActivity<FileViewModel>() {
    /**
     * Holds the media query subscription from loadData, so the back button can drop a load that is
     * still running.
     */
    private var disposable: Disposable? = null
    private var adapter: ImageSelectAdapter? = null
    /**
     * Filled with the query results on the io thread, then handed to the adapter. Select-all walks
     * its indices, so until the load ends it is empty and select-all changes no item.
     */
    private var items: MutableList<MediaItem> = ArrayList()

    /**
     * 文件类型
     * 1照片、2视频
     */
    private var fileType = 0
    /**
     * Folder mode, read from the intent: copies are gathered into photos and returned to the
     * caller instead of being inserted through the view model.
     */
    private var isFolder = false
    /**
     * Gets one entry per file copied in folder mode, in import order, and is sent back with result
     * code 701 by finishWithResult.
     */
    private val photos = ArrayList<Photo>()
    public override fun onPrepare() {}
    override fun getLayoutId(): Int {
        return R.layout.activity_photo_select
    }

    override fun onBackPressed() {
        if (disposable != null) disposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // A load still running is dropped with the screen, however it closes.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Each time the screen is paused, true is stored under isFirst.
        putPreference("isFirst", true)
    }

    override fun createViewModel(): FileViewModel {
        return getViewModel()
    }

    override fun initAdBanner() {
        loadBanner(findViewById(R.id.fl_g_a))
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopLayout(
            this,
            findViewById(R.id.rl_waste)
        )
        StatusBarHelper.setLightMode(this, false)
        // A missing extra falls back to 1, photos; any value other than 1 or 2 leaves the list
        // empty in loadData.
        fileType = intent?.getIntExtra(
            "file_type",
            1
        )!!
        // Comparing with true turns a missing intent or extra into false.
        isFolder = intent?.getBooleanExtra("isFolder", false) == true
        //返回
        ClickHelper.setOnClick(
            findViewById(R.id.iv_back),
            object : ClickHelper.Callback {
                override fun onClick() {
                    onBackPressed()
                }
            })
        //全选点击
        ClickHelper.setOnClick(
            findViewById(R.id.tv_select_all),
            object : ClickHelper.Callback {
                override fun onClick() {
                    // The button's own label holds the toggle state: while it reads 全选 a tap
                    // selects and relabels it 取消, otherwise the tap clears items and restores 全选.
                    val b = findViewById<TextView>(R.id.tv_select_all).text == "全选"
                    if (b) {
                        findViewById<TextView>(R.id.tv_select_all).text = "取消"
                        for (i in items.indices) {
                            // Select-all selects the first 20 positions, the same cap the item
                            // click listener enforces, and clears the rest, so toggling never
                            // selects more than 20; with fewer items every one is selected.
                            if (i < 20) {
                                adapter?.getItem(i)?.isSelected = true
                                adapter?.notifyDataSetChanged()
                            } else {
                                adapter?.getItem(i)?.isSelected = false
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_select_all).text = "全选"
                        // Clearing walks every index, so after a select-all this brings the count
                        // back to 已选0.
                        for (i in items.indices) {
                            adapter?.getItem(i)?.isSelected = false
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    // Runs after either branch, so the counter shows the new state even while
                    // items is still empty.
                    updateSelectCount()
                }
            })
        //导入选中的文件
        ClickHelper.setOnClick(
            findViewById(R.id.tv_clear),
            object : ClickHelper.Callback {
                override fun onClick() {
                    // The import runs as the block passed to runAction, with the activity as
                    // context.
                    runAction(
                        this@PhotoSelectActivity
                    ) {
                        // Only entries whose file is there are taken, so the last one taken
                        // closes the loading below.
                        val selectedPhotos =
                            adapter?.data?.filter { it.isSelected && !it.path.isNullOrEmpty() && File(it.path).exists() }
                        // An empty selection, or none while the list is still loading, stops here
                        // with a toast, before any loading is shown.
                        if (selectedPhotos.isNullOrEmpty()) {
                            showToast("请选择文件")
                            return@runAction
                        }
                        // From here the loading stays until the last selected index is handled
                        // below.
                        showLoading(R.string.importing)
                        if (selectedPhotos != null) {
                            // The index is kept so the last pass can be recognised: with three
                            // files, the pass for i == 2 closes the loading and opens the dialog.
                            for (i in selectedPhotos.indices) {
                                if (selectedPhotos[i].isSelected) {
                                    val path =
                                        selectedPhotos[i].path
                                    if (!path.isNullOrEmpty() && File(selectedPhotos[i].path).exists()) {
                                        // Each selected file is copied to a new file named after
                                        // the media item, and the copy, not the original, is what
                                        // gets recorded.
                                        val file = FileHelper.createTargetFile(
                                            this@PhotoSelectActivity, selectedPhotos[i].name
                                        )
                                        copyFile(
                                            selectedPhotos[i].path,
                                            file.absolutePath
                                        )
                                        if (isFolder) {
                                            val photo = Photo()
                                            photo.name = file.name
                                            // The recorded time is the moment of import, not the
                                            // original file's date.
                                            photo.time = System.currentTimeMillis()
                                            photo.fileType = fileType
                                            photo.path = file.absolutePath
                                            photos.add(photo)
                                            // Folder mode has no asynchronous step, so the last
                                            // pass can close the loading right away.
                                            if (i == selectedPhotos.size - 1) {
                                                dismissLoading()
                                                showDeleteDialog(selectedPhotos)
                                            }
                                        } else {
                                            val fileItem = FolderItem()
                                            fileItem.setIsFolder(false)
                                            fileItem.name = file.name
                                            fileItem.time = System.currentTimeMillis()
                                            fileItem.position = 0
                                            fileItem.type = 1
                                            fileItem.fileType = fileType
                                            fileItem.path = file.absolutePath
                                            // Outside folder mode each copy becomes a non-folder
                                            // entry stored through the view model, with the fixed
                                            // position and type set above.
                                            viewModel.insertFile(
                                                fileItem, "save_id_insert"
                                            )
                                            // Each pass adds another observer to idLiveData, and
                                            // each observer captures its own i. Only the observer
                                            // from the last pass closes the loading, posts
                                            // FileEvent("update") and opens the dialog, whenever
                                            // idLiveData delivers a value.
                                            viewModel.idLiveData
                                                .observe(
                                                    this@PhotoSelectActivity
                                                ) {
                                                    if (i == selectedPhotos.size - 1) {
                                                        dismissLoading()
                                                        EventBus.getDefault().post(
                                                            FileEvent(
                                                                "update"
                                                            )
                                                        )
                                                        showDeleteDialog(
                                                            selectedPhotos
                                                        )
                                                    }
                                                }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
        loadData()
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // Runs only after the query completes, so from here on the adapter and its data exist.
        adapter = ImageSelectAdapter(this)
        // Four columns, scrolling vertically.
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // When no media is found, the empty layout is shown in place of the grid.
        adapter!!.setEmptyView(R.layout.layout_empty)
        adapter!!.setNewData(items)
        //点击监听
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter
                .data[position] as MediaItem
            // The cap counts selections across all items. With 20 already selected, tapping an
            // unselected item only shows the toast, while tapping a selected one still deselects
            // it, dropping the count to 19.
            val selectCount = this.adapter?.data?.count { it.isSelected } ?: 0
            if (selectCount >= 20 && !item.isSelected) {
                showToast("一次最多导入20个文件")
            } else {
                item.isSelected = !item.isSelected
                // Only the tapped cell is redrawn, unlike select-all.
                adapter.notifyItemChanged(position)
                //刷新选中的数量
                updateSelectCount()
            }
        }
        // Shows the starting count as soon as the grid exists.
        updateSelectCount()
    }

    private fun loadData() {
        // The Flowable emits no items: the emitter only completes once the query has filled items,
        // so ERROR backpressure never comes into play and the work is the side effect alone.
        disposable = Flowable.create<Any>({ emitter ->
            when (fileType) {
                1 -> {
                    val photos = MediaStoreHelper.getInstance(this).queryPhotos()
                    items.addAll(photos)
                }
                2 -> {
                    val videos = MediaStoreHelper.getInstance(this).queryVideos()
                    items.addAll(videos)
                }
            }
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { initRecyclerView() }
            .subscribe()
    }

    /**
     * 更新数量
     */
    private fun updateSelectCount() {
        //刷新选中的数量
        val selectedPhotos =
            adapter?.data?.count { it.isSelected }
        // A null count, before the adapter exists, shows 已选0 just as zero does.
        if (selectedPhotos != null && selectedPhotos > 0) {
            findViewById<TextView>(R.id.tv_select_count).text =
                "已选" + selectedPhotos
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选0"
        }
    }

    /**
     * 确认删除
     */
    private fun showDeleteDialog(picList: List<MediaItem>) {
        // The dialog is given the number of imported originals.
        val dialog = DeleteConfirmDialog(this, picList.size)
        dialog.setOnConfirmListener(object : DeleteConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                // Confirm deletes the originals and cancel keeps them; both paths end in
                // finishWithResult.
                deleteItems(picList)
            }

            override fun cancel() {
                finishWithResult()
            }
        })
        dialog.show()
    }

    /**
     * 删除操作
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun deleteItems(picList: List<MediaItem>?) {
        // An empty or null list returns here without finishing the screen.
        if (picList == null || picList.isEmpty()) return
        for (entry in picList) {
            // Only entries the media store reports as deleted are removed from the grid. Entries
            // that fail stay listed, and the screen still finishes below.
            if (MediaStoreHelper.getInstance(this).deleteMedia(entry)) {
                adapter?.data?.remove(entry)
            }
        }
        adapter?.notifyDataSetChanged()
        updateSelectCount()
        finishWithResult()
    }

    private fun finishWithResult() {
        // Only folder mode sets a result: code 701, with the photo extra holding every collected
        // copy. Otherwise the screen just finishes.
        if (isFolder) {
            val intent = Intent()
            intent.putExtra("photo", photos)
            setResult(701, intent)
            finish()
        } else {
            finish()
        }
    }


}
