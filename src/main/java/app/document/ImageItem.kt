package app.document

/**
 * One saved image stamp or signature: the image file and whether it is ticked in the stamp list.
 * Stored as JSON by ReaderPreferences.
 */
class ImageItem(
    @JvmField var filePath: String = "",
    @JvmField var checked: Boolean = false
)
