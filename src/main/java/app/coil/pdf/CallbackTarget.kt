/*
 * Adapts a Coil target into a callback that receives each successful drawable as a bitmap, with no
 * disposable.
 */
package app.coil.pdf

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import coil.request.Disposable
import coil.target.Target

class CallbackTarget(private val callback: (Disposable?, Bitmap?) -> Unit): Target {

    override fun onSuccess(result: Drawable) {
        callback(null, result.toBitmap())
    }


}
