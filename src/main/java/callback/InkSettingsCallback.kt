package callback

/**
 * Told by the annotation settings sheets (markup, shape, free text) that a default changed;
 * autoApply says whether the change also applies to the annotation being edited.
 */
fun interface InkSettingsCallback {
    fun onSettingsChanged(autoApply: Boolean)
}
