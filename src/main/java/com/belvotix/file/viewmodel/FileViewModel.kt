/*
 * Exposes FileRepository records to the UI through LiveData. Insert, update and delete run in
 * viewModelScope and signal completion by setting a key event or, for some insert events, the new
 * row id. queryFileList fills fileList separately.
 */
package com.belvotix.file.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belvotix.file.viewmodel.babsed.BaseViewModel
import data.bean.local.file.FolderItem
import data.repository.local.file.FileRepository
import kotlinx.coroutines.launch

/**
 * Each mutating call replaces keyEvent (and idLiveData on insert) with a fresh instance, so
 * observers must attach after the call; observers of the earlier instance hear nothing further.
 */
class FileViewModel(private val fileRepository: FileRepository) : BaseViewModel() {

    val fileList = MutableLiveData<List<FolderItem>>()
    var keyEvent = MutableLiveData<String>()
    var idLiveData = MutableLiveData<Long>()

    private val fileListData: MutableLiveData<MutableList<FolderItem>> = MutableLiveData()

    fun insertFile(folderItem: FolderItem, keyEvent: String) = launch {
        // A new LiveData has no value, so a new observer cannot receive the previous call's event.
        this@FileViewModel.keyEvent = MutableLiveData()
        this@FileViewModel.idLiveData = MutableLiveData()
        viewModelScope.launch {
            // These events expect the id of the inserted row instead of the key event
            if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod"|| keyEvent == "save_tensile_insert") {
                // In this branch keyEvent stays unset; only the value returned by insert is
                // posted.
                idLiveData.value = fileRepository.insert(folderItem)
            } else {
                fileRepository.insert(folderItem)
                this@FileViewModel.keyEvent.value = keyEvent
            }
        }
    }


    fun queryFileList(keyEvent:String?=null) = launch {
        viewModelScope.launch {
            // Replaces the whole list with the repository's current list.
            fileList.value = fileRepository.queryList()
        }
    }

    fun updateFile(folderItem: FolderItem,keyEvent:String) = launch {
        this@FileViewModel.keyEvent = MutableLiveData()
        viewModelScope.launch {
            fileRepository.update(folderItem)
            this@FileViewModel.keyEvent.value = keyEvent
        }
    }
    fun deleteFile(folderItem: FolderItem,keyEvent:String) = launch {
        this@FileViewModel.keyEvent = MutableLiveData()
        viewModelScope.launch {
            fileRepository.delete(folderItem)
            this@FileViewModel.keyEvent.value = keyEvent
        }
    }
}
