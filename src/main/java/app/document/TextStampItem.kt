package app.document

import com.pelveno.reader.viewer.editor.free.screenui.reader.bean.TextStampConfig

/**
 * One saved text stamp. Its ticked state is the config's isEnabled flag. Stored as JSON by
 * ReaderPreferences.
 */
class TextStampItem(
    @JvmField var config: TextStampConfig? = null
)
