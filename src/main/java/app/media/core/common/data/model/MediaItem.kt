package app.media.core.common.data.model

/**
 * One picture or video of the phone's MediaStore. type: 1 picture, 2 video; size in bytes,
 * duration in milliseconds, dateModified in seconds; isSelected is the selection in the lists.
 */
class MediaItem(
    var id: Long = 0,
    var name: String = "",
    var path: String = "",
    var size: Long = 0,
    var duration: Long = 0,
    var dateModified: Long = 0,
    var type: Int = 0,
) {
    var isSelected = false
}
