package callback

import com.briribex.kmpdfreader.proxy.attach.IInkDrawCallback

/**
 * Told by the annotation settings sheets (markup, shape, free text) that a default changed;
 * autoApply says whether the change also applies to the annotation being edited. The ink sheet
 * also reports the pen effect it switched to.
 */
interface InkSettingsCallback {
    fun onSettingsChanged(autoApply: Boolean)

    fun setEffect(effect: IInkDrawCallback.Effect)
}
