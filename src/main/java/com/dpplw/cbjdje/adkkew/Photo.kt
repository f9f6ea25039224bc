package com.dpplw.cbjdje.adkkew

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * One picture or video kept in a folder (stored as JSON in FolderItem.photoList and handed back
 * from PhotoSelectActivity as a Parcelable). fileType is 1 for a picture, 2 for a video; size is
 * the length of the file at path, read each time rather than stored.
 */
class Photo() : Parcelable {
    var name: String = ""
    var path: String = ""
    val size: Long get() = File(path).length()
    var time: Long = 0
    var fileType: Int = 1
    var checked: Boolean = false
    var editMode: Boolean = false

    private constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        path = parcel.readString() ?: ""
        time = parcel.readLong()
        fileType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeLong(time)
        parcel.writeInt(fileType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo = Photo(parcel)
        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
