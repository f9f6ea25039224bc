/*
 * Shows a two-column grid of vault entries for either pictures or videos, chosen by the
 * "file_type" extra (1 for pictures, any other value for videos). initData asks the view model for
 * the full list, and observeData passes each emitted list through applyFileList. That method
 * filters the list by fileType and orders it as folders, then hidden folders, then files, before
 * handing it to the adapter. Taps and long presses on cells open import, viewer, folder, delete or
 * rename flows, most of them wrapped in withAd. An EventBus "update" message, registered in
 * initView and unregistered in onDestroy, triggers a fresh query.
 */
package com.bravaza.cncjd.ksksowo.files

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.player.yese.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvotix.file.viewmodel.FileViewModel
import com.google.gson.Gson
import com.common.bus.event.FileEvent
import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity
import com.bravaza.cncjd.ksksowo.paksjjd.djsks.FileAdapter
import core.ad.kit.impl.adContainer
import core.ad.kit.impl.loadAd
import core.ad.kit.impl.showBanner
import core.ad.kit.impl.withAd
import data.bean.local.file.FolderItem
import app.vault.main.main.widget.dialog.DeleteConfirmDialog
import core.ui.kit.impl.widget.dialog.FileActionDialog
import player.ui.core.common.view.dialog.InputDialog
import player.ui.core.common.view.dialog.ImportChoiceDialog
import app.common.core.utils.SpUtils
import core.util.common.kit.ClickBinder
import lib.common.util.helper.ToastUtils
import app.common.core.utils.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * createViewModel, getLayoutId, initView, observeData and initData override BaseActivity hooks,
 * and viewModel is the FileViewModel that createViewModel supplies.
 */
class FileBrowserActivity : BaseActivity<FileViewModel>() {

    /**
     * Cleared and refilled by applyFileList on every emitted list, then passed to the adapter
     * through setNewData.
     */
    private val items: MutableList<FolderItem> = ArrayList()
    private var adapter: FileAdapter? = null
    /**
     * Read from the intent in initView and used to filter entries in applyFileList. It is also
     * forwarded to the import dialog and to the PhotoSelectActivity and FolderActivity launches.
     */
    private var fileType = 0


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: FileEvent) {
        // Only the "update" message reloads the list, and any other message text is ignored.
        if (msg.message == "update") {
            requestFiles()
        }
    }

    private fun requestFiles() {
        try {
            // The result is not returned here; it arrives through viewModel.fileList, which
            // observeData routes to applyFileList.
            viewModel.queryFileList()
        } catch (e: Exception) {

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst1", true)
        showBanner(findViewById<FrameLayout>(R.id.fl_container))
        StatusBarUtils.adjustTopLayout(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtils.setLightMode(this, false)
        EventBus.getDefault().register(this)
        // When the extra is absent, getIntExtra falls back to 1, so the screen opens in picture
        // mode.
        fileType = intent?.getIntExtra("file_type", 1)!!
        if (fileType == 1) {
            findViewById<TextView>(R.id.tv_title).text = "私密图片"
            findViewById<ImageView>(R.id.iv_banner).setImageResource(R.mipmap.vault_banner_picture)
        } else {
            findViewById<TextView>(R.id.tv_title).text = "私密视频"
            findViewById<ImageView>(R.id.iv_banner).setImageResource(R.mipmap.vault_banner_video)
        }
        // Overriding canScrollVertically to return false stops the RecyclerView from scrolling on
        // its own.
        val layoutManager: GridLayoutManager =
            object : GridLayoutManager(this, 2, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        adapter = FileAdapter(this)
        findViewById<RecyclerView>(R.id.rv_file).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_file).adapter = adapter
        adapter?.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(baseAdapter, view, position)
        }
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire for the same gesture.
        adapter?.setOnItemLongClickListener { baseAdapter, view, position ->
            showItemMenu(baseAdapter, view, position)
            true
        }
        ClickBinder.setOnClick(
            findViewById(R.id.iv_back),
            object : ClickBinder.Callback {
                override fun onClick() {
                    finish()
                }
            })
    }

    override fun observeData() {
        viewModel.fileList.observe(this) { fileList ->
            applyFileList(
                fileList
            )
        }
    }

    override fun initData() {
        requestFiles()
    }

    override fun createViewModel(): FileViewModel {
        return getViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_file_browser
    }

    /**
     * A null list leaves the current items untouched. For example, with fileType 1 and entries
     * A(type 0), B(type 1, fileType 2), C(type 2, fileType 3) and D(type 1, fileType 1), the
     * result is [A, C, D]. B is dropped because its fileType does not match.
     */
    private fun applyFileList(list: List<FolderItem>?) {
        if (list != null) {
            items.clear()
            val folders: MutableList<FolderItem> = ArrayList()
            val files: MutableList<FolderItem> = ArrayList()
            val hiddenFolders: MutableList<FolderItem> = ArrayList()
            for (fileItem in list) {
                when (fileItem.type) {
                    // Type 0 entries are kept whatever their fileType is.
                    0 -> folders.add(fileItem)
                    1 -> {
                        if (fileItem.fileType == fileType) {
                            files.add(fileItem)
                        }
                    }
                    // In picture mode, hidden folders with fileType 1 or 3 are kept; in any other
                    // mode, only those with fileType 2 or 4 are kept.
                    2 -> if (fileType == 1) {
                        if (fileItem.fileType == 1 || fileItem.fileType == 3) {
                            hiddenFolders.add(fileItem)
                        }
                    } else if (fileItem.fileType == 2 || fileItem.fileType == 4) {
                        hiddenFolders.add(fileItem)
                    }
                    else -> Unit
                }
            }
            // This insertion order fixes the display order: folders first, then hidden folders,
            // then files, each group keeping its order from the source list.
            items.addAll(folders)
            items.addAll(hiddenFolders)
            items.addAll(files)
            adapter?.setNewData(items)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The whole click action runs inside the withAd block rather than directly.
        this@FileBrowserActivity.withAd {
            val fileDao = adapter.getItem(position) as FolderItem
            // Type 0 opens the import-or-create dialog, type 1 opens a viewer, and type 2 opens
            // FolderActivity; any other type does nothing.
            when (fileDao.getType()) {
                0 -> {
                    val newFolderDialog = ImportChoiceDialog(this@FileBrowserActivity, fileType)
                    newFolderDialog.setOnImportChoiceListener(object : ImportChoiceDialog.OnImportChoiceListener {
                        override fun onImport() {
                            this@FileBrowserActivity.loadAd(
                                adContainer(),
                                0
                            ) {
                                // isFolder is false here, marking an import made from the
                                // top-level screen.
                                this@FileBrowserActivity.startActivity<PhotoSelectActivity>(
                                    "isFolder" to false,
                                    "file_type" to fileType
                                )
                            }
                        }

                        override fun create() {
                            val folderNameDialog = InputDialog(this@FileBrowserActivity, "")
                            folderNameDialog.setOnInputListener(object : InputDialog.OnInputListener {
                                override fun onConfirm(name: String) {
                                    // The new entry gets type 2, so applyFileList treats it as a
                                    // hidden folder. With fileType 1 or 2 it passes that method's
                                    // filter and appears in the grid.
                                    val dao = FolderItem()
                                    dao.setIsFolder(true)
                                    dao.type = 2
                                    dao.name = name
                                    dao.position = 0
                                    dao.setFileType(fileType)
                                    dao.time = System.currentTimeMillis()
                                    viewModel.insertFile(dao, "complate_insert_flod")
                                    // Each emission of idLiveData re-queries the full list so the
                                    // grid shows the newly inserted folder.
                                    viewModel.idLiveData.observe(
                                        this@FileBrowserActivity
                                    ) {
                                        requestFiles()
                                    }
                                }
                            })
                            folderNameDialog.show()
                        }
                    })
                    newFolderDialog.show()
                }
                // A file with fileType 1 goes to PictureOpener; every other fileType goes to
                // VideoOpener.
                1 -> if (fileDao.fileType == 1) {
                    PictureOpener.open(
                        this@FileBrowserActivity,
                        fileDao.getName(),
                        fileDao.getPath()
                    )
                } else {
                    VideoOpener.open(this@FileBrowserActivity, fileDao.getName(), fileDao.getPath())
                }
                2 -> {
                    // The FolderItem is serialized with Gson and passed as the "fileDao" string
                    // extra, together with the same file_type.
                    val json = Gson().toJson(fileDao)
                    this@FileBrowserActivity.startActivity<FolderActivity>(
                        "fileDao" to json,
                        "file_type" to fileType
                    )
                }
            }
        }
    }

    private fun showItemMenu(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is looked up by the adapter position at the time of the long press; rename
        // later reuses that same position.
        val fileDao = adapter.getItem(position) as FolderItem
        val fileItemMenu = FileActionDialog(this@FileBrowserActivity)
        fileItemMenu.setListener(object : FileActionDialog.Listener {
            override fun delete() {
                this@FileBrowserActivity.withAd {
                    // The entry's type is passed to the dialog, so it can distinguish folder and
                    // file deletions.
                    val confirmDeleteDialog = DeleteConfirmDialog(this@FileBrowserActivity, fileDao.type)
                    confirmDeleteDialog.listener = object : DeleteConfirmDialog.DeleteConfirmListener {
                        override fun onConfirm() {
                            // Once keyEvent emits, the entry is removed from the adapter directly
                            // instead of being re-queried, and a toast is shown.
                            viewModel.deleteFile(fileDao, "file_delete")
                            viewModel.keyEvent.observe(
                                this@FileBrowserActivity
                            ) { key: String? ->
                                this@FileBrowserActivity.adapter?.remove(fileDao)
                                ToastUtils.show("删除成功")
                            }
                        }
                    }
                    confirmDeleteDialog.show()
                }
            }

            override fun rename() {
                this@FileBrowserActivity.withAd {
                    val renameDialog = InputDialog(this@FileBrowserActivity, fileDao.getName())
                    renameDialog.setOnInputListener(object : InputDialog.OnInputListener {
                        override fun onConfirm(newName: String) {
                            this@FileBrowserActivity.withAd {
                                // The in-memory item is renamed before the update is sent. A later
                                // notifyItemChanged at the captured position therefore redraws the
                                // cell with the new name once keyEvent emits a non-null key.
                                fileDao.name = newName
                                viewModel.updateFile(fileDao, "file_rename")
                                viewModel.keyEvent.observe(
                                    this@FileBrowserActivity
                                ) { key: String? ->
                                    if (key != null) {
                                        this@FileBrowserActivity.adapter?.notifyItemChanged(position)
                                    }
                                }
                            }
                        }
                    })
                    renameDialog.show()
                }
            }
        })
        fileItemMenu.show()
    }

}
