/*
 * Shows the photos and videos stored in one folder record and lets the user open, rename, delete,
 * save or move them, writing every change back through FileViewModel. The folder arrives as JSON
 * in the launching intent, and its photoList field is itself a JSON string that initView parses
 * into the photoList property shown by PhotoAdapter. savePhotoList turns photoList back into JSON,
 * stores it in the record and asks the view model to update it; when keyEvent reports
 * "update_folder", the list is redrawn and a FileEvent is posted. Moving items starts with
 * refreshData, whose folder list comes back through the fileList observer set up in observeData,
 * which then offers a target folder or creates new entries.
 */
package com.bravaza.cncjd.ksksowo.files

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.player.yese.R
import com.belvotix.file.viewmodel.FileViewModel
import com.dpplw.cbjdje.adkkew.Photo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.bus.event.FileEvent
import com.bravaza.cncjd.ksksowo.abbsbsde.BaseActivity
import com.bravaza.cncjd.ksksowo.paksjjd.djsks.PhotoAdapter
import core.ads.common.kit.Banner
import data.bean.local.file.FolderItem
import app.vault.main.main.widget.dialog.DeleteConfirmDialog
import core.ui.common.kit.dialog.popup.AddFolderDialog
import app.vault.main.main.widget.dialog.FolderSelectDialog
import lib.ui.widget.view.dialog.common.ConfirmDialog as ImportDialog
import player.ui.core.common.view.dialog.InputDialog as RenameDialog
import core.util.common.kit.ClickBinder
import app.common.core.utils.SpUtils
import app.common.core.utils.StatusBarUtils
import lib.common.util.helper.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.lang.reflect.Type
import java.util.ArrayList

class FolderActivity : BaseActivity<FileViewModel>() {

    /**
     * Media kind of this screen, read from the intent in initView; observeData compares it with
     * other folders' fileType and passes it on when the screen is reopened on a target folder.
     */
    var fileType: Int = 0
    /**
     * Folder record being shown, parsed from the "fileDao" extra; its photoList field holds the
     * JSON text that savePhotoList overwrites, and every use goes through ?. because the parse can
     * leave it null.
     */
    private var fileBean: FolderItem? = null
    var adapter: PhotoAdapter? = null
    /**
     * Working list handed to the adapter in initView; additions, removals and saves all go through
     * this list.
     */
    var photoList: MutableList<Photo> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_folder
    }
    /**
     * Handles only a result with request code 700 and result code 701 whose data is present:
     * photos under the "photo" extra are appended, the folder is saved and the edit button is
     * shown again if the list was empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 700 && resultCode == 701 && data != null) {
                data.getParcelableArrayListExtra<Photo>("photo")?.let {
                    photoList.addAll(it)
                    savePhotoList()
                    updateEditButtons()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onPrepare() {
    }

    override fun createViewModel(): FileViewModel {
        return getViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Sets the "isFirst1" flag to true each time this screen is built.
        SpUtils.put("isFirst1", true)
        Banner.showBanner(this, findViewById<FrameLayout>(R.id.fl_container))
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.adjustTopLayout(this, rlTop)
        StatusBarUtils.setLightMode(this, false)
        // Falls back to 1 when "file_type" is missing.
        fileType = intent?.getIntExtra("file_type", 1)!!
        val fileDao = intent.getStringExtra("fileDao")
        // Gson returns null for a null JSON string, so a missing "fileDao" extra leaves fileBean
        // null and the title empty.
        fileBean = Gson().fromJson(fileDao, FolderItem::class.java)
        findViewById<TextView>(R.id.tv_title).text = fileBean?.name
        // The TypeToken keeps the generic element type, so Gson builds Photo objects instead of
        // generic maps.
        val type: Type = object : TypeToken<MutableList<Photo?>?>() {}.type
        // When the folder has no stored photos, photoList stays the empty list created with the
        // field.
        if (!fileBean?.photoList.isNullOrEmpty() ) {
            photoList = Gson().fromJson<MutableList<Photo>>(fileBean?.photoList, type)
            // Clears checked and editMode values that were saved inside the JSON, so the screen
            // always opens outside edit mode with nothing selected.
            for (index in 0 until photoList.size) {
                photoList[index].checked = false
                photoList[index].editMode = false
            }
        }
        // Hides the edit button when the folder is empty; it only looks views up by id, so it can
        // run before the adapter is set.
        updateEditButtons()

        adapter = PhotoAdapter(this)
        findViewById<RecyclerView>(R.id.rv_file).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_file).adapter = adapter
        adapter?.setNewData(photoList)
        adapter?.setEmptyView(R.layout.layout_empty)
        adapter?.setOnItemClickListener { baseAdapter, _, position ->
            val photo = baseAdapter.getItem(position) as Photo
            // Items with fileType 1 open as pictures; any other value opens as a video.
            if(photo.fileType == 1) {
                PictureOpener.open(this@FolderActivity, photo.name, photo.path)
            }else {
                VideoOpener.open(this@FolderActivity, photo.name, photo.path)
            }
        }
        // Child views of a row: iv_select toggles that row's selection, iv_delete removes just
        // this item, and iv_collect renames it.
        adapter?.setOnItemChildClickListener { baseAdapter, view, position ->
            val photo = baseAdapter.getItem(position) as Photo
            when (view.id) {
                R.id.iv_select -> {
                    adapter?.toggleSelect(position)
                }

                R.id.iv_delete -> {
                    // Removes only the tapped item after confirmation, then saves the folder and
                    // hides the edit controls if the list became empty.
                    DeleteConfirmDialog(this@FolderActivity, 1).apply {
                        listener = (object : DeleteConfirmDialog.DeleteConfirmListener {
                            override fun onConfirm() {
                                photoList.remove(photo)
                                savePhotoList()
                                updateEditButtons()
                                ToastUtils.show("删除成功")
                            }
                        })
                        show()
                    }
                }

                R.id.iv_collect -> {
                    RenameDialog(this@FolderActivity, photo.name).apply {
                        setOnInputListener(object : RenameDialog.OnInputListener {
                            override fun onConfirm(name: String) {
                                // The new name is wrapped in RenamePhotoAction and run through
                                // Banner.showThen.
                                Banner.showThen(this@FolderActivity, RenamePhotoAction(photo, name, this@FolderActivity))
                            }
                        })
                        show()
                    }
                }

            }
        }

        ClickBinder.setOnClick(findViewById(R.id.iv_back), object : ClickBinder.Callback {
            override fun onClick() {
                finish()
            }
        })
        ClickBinder.setOnClick(findViewById(R.id.iv_add), object : ClickBinder.Callback {
            override fun onClick() {
                // Adding photos runs OpenPhotoSelectAction through Banner.showThen; selected
                // photos come back through onActivityResult.
                Banner.showThen(this@FolderActivity, OpenPhotoSelectAction(this@FolderActivity))
            }
        })
        ClickBinder.setOnClick(findViewById(R.id.tv_edit), object : ClickBinder.Callback {
            override fun onClick() {
                // The label text itself holds the mode: when it shows the first label, a tap
                // enters edit mode, shows the ll_more bar and hides the add button; any other text
                // leaves edit mode, restores the bar and button and clears every selection.
                if ("操作" == findViewById<TextView>(R.id.tv_edit).text){
                    findViewById<TextView>(R.id.tv_edit).text = "取消"
                    findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
                    adapter?.setEditMode(true)
                }else {
                    findViewById<TextView>(R.id.tv_edit).text = "操作"
                    findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                    adapter?.setEditMode(false)
                    adapter?.selectAll(false)
                }
            }
        })
        ClickBinder.setOnClick(findViewById(R.id.tv_all), object : ClickBinder.Callback {
            override fun onClick() {
                // Folders of file type 3 and 4 go through an unlock step first
                if (fileBean?.fileType == 3 || fileBean?.fileType == 4) {
                    Banner.unlockThen(this@FolderActivity, SelectAllAction(this@FolderActivity))
                    return
                }
                adapter?.selectAll(true)
            }
        })
        // For folders of file type 3 or 4 the move runs through Banner.unlockThen instead of the
        // steps below.
        ClickBinder.setOnClick(findViewById(R.id.tv_move), object : ClickBinder.Callback {
            override fun onClick() {
                if (fileBean?.fileType == 3 || fileBean?.fileType == 4) {
                    Banner.unlockThen(this@FolderActivity, SelectedFilesAction(this@FolderActivity))
                    return
                }
                // A null adapter data list gives null here, which skips the empty check and
                // continues.
                val selectedFiles = adapter?.data?.filter { it.checked }
                if (selectedFiles != null && selectedFiles.isEmpty()) {
                    ToastUtils.show("请选择文件")
                    return
                }
                // Loads all folders; the result is handled by the fileList observer in
                // observeData, which shows the target choice.
                refreshData()
            }
        })
        ClickBinder.setOnClick(findViewById(R.id.tv_import), object : ClickBinder.Callback {
            override fun onClick() {
                if (fileBean?.fileType == 3 || fileBean?.fileType == 4) {
                    Banner.unlockThen(this@FolderActivity, SaveSelectedAction(this@FolderActivity))
                    return
                }
                val selectedFiles = adapter?.data?.filter { it.checked }
                if (selectedFiles != null && selectedFiles.isEmpty()) {
                    ToastUtils.show("请选择文件")
                    return
                }
                // Confirming hands the checked items to SaveSelectedImages.
                ImportDialog(this@FolderActivity).apply {
                    setOnConfirmListener(SaveSelectedImages(selectedFiles, this@FolderActivity))
                    show()
                }
            }
        })
        ClickBinder.setOnClick(findViewById(R.id.tv_delete), object : ClickBinder.Callback {
            override fun onClick() {
                if (fileBean?.fileType == 3 || fileBean?.fileType == 4) {
                    Banner.unlockThen(this@FolderActivity, SelectedPhotosAction(this@FolderActivity))
                    return
                }
                // Like move and import, deletion needs at least one checked item, otherwise only a
                // toast is shown.
                val selectedFiles = adapter?.data?.filter { it.checked }
                if (selectedFiles != null && selectedFiles.isEmpty()) {
                    ToastUtils.show("请选择文件")
                    return
                }
                DeleteConfirmDialog(this@FolderActivity, 1).apply {
                    // DeletePhotosAction receives the checked items and acts when the dialog is
                    // confirmed.
                    listener = DeletePhotosAction(selectedFiles, this@FolderActivity)
                    show()
                }
            }
        })
    }

    /**
     * An exception from the query is caught and dropped, so on failure no folder dialog appears.
     */
    fun refreshData() {
        try {
            viewModel.queryFileList()
        } catch (e: Exception) {
        }
    }
    /**
     * The adapter is not redrawn here directly; it is redrawn, and FileEvent("update") posted,
     * only when keyEvent reports the "update_folder" key after the save.
     */
    fun savePhotoList() {
        val photoString = Gson().toJson(photoList)
        fileBean?.photoList = photoString
        fileBean?.let {
            viewModel.updateFile(it, "update_folder")
        }
        viewModel.keyEvent.observe(this) {
            if (it != null && it == "update_folder") {
                adapter?.notifyDataSetChanged()
                EventBus.getDefault().post(FileEvent("update"))
            }
        }
    }

    /**
     * Empty list: resets the edit label, hides it and the ll_more bar and shows the add button,
     * which leaves edit mode. A non-empty list only shows the edit label and keeps its current
     * text.
     */
    fun updateEditButtons() {
        if(photoList.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_edit).text = "操作"
            findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
        }else {
            findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        }
    }



    /**
     * Runs for each folder list that refreshData requests, and so belongs to the move flow started
     * by tv_move.
     */
    override fun observeData() {
        viewModel.fileList.observe(this) {
            if (it != null) {
                // Other folders that hold the same kind of media as this one
                var folderList: ArrayList<FolderItem> = arrayListOf()
                for (item in it) {
                    // Keeps entries of type 2 other than this folder; a screen of fileType 1
                    // accepts folders of fileType 1 or 3, any other screen 2 or 4. Example: on a
                    // fileType 1 screen a folder with fileType 3 is listed, one with fileType 4 is
                    // not.
                    if(item.type == 2 && item.id != fileBean?.id) {
                        if (fileType == 1 ) {
                            if (item.fileType == 1 || item.fileType == 3 ) {
                                folderList.add(item)
                            }
                        }else {
                            if (item.fileType == 2 || item.fileType == 4 ) {
                                folderList.add(item)
                            }
                        }
                    }
                }
                // With no target folder, confirming AddFolderDialog takes the checked items out of
                // this folder and stores each one as a separate FolderItem.
                if (folderList.isNullOrEmpty()) {
                    AddFolderDialog(this).apply {
                        setCallback(object : AddFolderDialog.Callback {
                            override fun onConfirm() {
                                val selectedFiles: List<Photo>? = adapter?.data?.filter { it.checked }
                                if (selectedFiles != null) {
                                    photoList.removeAll(selectedFiles)
                                }
                                if (photoList.isNullOrEmpty()) {
                                    updateEditButtons()
                                }
                                if (selectedFiles != null) {
                                    for (index in 0 until selectedFiles.size) {
                                        val item = selectedFiles[index]
                                        // Each new entry gets type 1, the current time, the
                                        // photo's name and path, and this screen's fileType as
                                        // both fileType and parent.
                                        var fileItem = FolderItem().apply {
                                            checked = false
                                            name = item.name
                                            time = System.currentTimeMillis()
                                            type = 1
                                            fileType = this@FolderActivity.fileType
                                            parent = this@FolderActivity.fileType
                                            path = item.path
                                        }
                                        viewModel.insertFile(fileItem, "save_id_insert")
                                        // Each insert registers an observer on idLiveData; only
                                        // the one made for the last index saves the reduced folder
                                        // and closes the screen. With three selected items, only
                                        // the observer for index 2 does this.
                                        viewModel.idLiveData.observe(this@FolderActivity) {
                                            if (index == selectedFiles.size - 1) {
                                                savePhotoList()
                                                finish()
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        show()
                    }
                }else {
                    FolderSelectDialog(this, folderList).apply {
                        listener = (object : FolderSelectDialog.OnFolderSelectedListener {
                            override fun onFolderSelected(fileItem: FolderItem?) {
                                if (fileItem == null) return
                                // Local list shadowing the field: it starts with the target
                                // folder's photos parsed from its JSON and receives the checked
                                // items.
                                var photoList: MutableList<Photo> = mutableListOf()
                                val type: Type = object : TypeToken<MutableList<Photo?>?>() {}.type
                                if (fileItem.photoList.isNotEmpty()) {
                                    photoList = Gson().fromJson<MutableList<Photo>>(fileItem.photoList, type)
                                }
                                val selectedFiles: List<Photo>? = this@FolderActivity.adapter?.data?.filter { it.checked }
                                if (selectedFiles != null) {
                                    photoList.addAll(selectedFiles)
                                }
                                if (selectedFiles != null) {
                                    // The same checked objects are removed from this folder, so
                                    // they end up only in the target.
                                    this@FolderActivity.photoList.removeAll(selectedFiles)
                                }
                                if (this@FolderActivity.photoList.isNullOrEmpty()) {
                                    updateEditButtons()
                                }
                                val toPhotoString = Gson().toJson(photoList)
                                fileItem.photoList = toPhotoString
                                // The target folder is saved first under "update_other_folder";
                                // only when keyEvent reports that key is this folder saved and the
                                // screen replaced.
                                viewModel.updateFile(fileItem, "update_other_folder")
                                viewModel.keyEvent.observe(this@FolderActivity) {
                                    if( it != null) {
                                        if( "update_other_folder".equals(it)) {
                                            savePhotoList()
                                            // Reopens on the target folder, of this kind.
                                            val intent = Intent(this@FolderActivity, FolderActivity::class.java)
                                            // The target is passed as JSON again, in the same form
                                            // initView reads.
                                            intent.putExtra("fileDao", Gson().toJson(fileItem))
                                            intent.putExtra("file_type", fileType)
                                            startActivity(intent)
                                            finish()
                                        }
                                    }
                                }
                            }
                        })
                        show()
                    }
                }
            }
        }
    }
}
