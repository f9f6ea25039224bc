package app.media.core.common.data.model

/**
 * A picture (type 1) or video (type 2) on the phone, read from the MediaStore: id is its row there,
 * dateModified the last change in milliseconds, duration in milliseconds (0 for pictures).
 */
class MediaItem(
    var id: Long = 0,
    var name: String = "",
    var path: String = "",
    var size: Long = 0,
    var duration: Long = 0,
    var dateModified: Long = 0,
    var type: Int = 1,
) {
    var isSelected: Boolean = false
}
