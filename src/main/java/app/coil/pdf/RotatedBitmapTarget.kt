/*
 * A Coil target that turns the decoded image by the EXIF rotation read from its source path before
 * showing it in the ImageView.
 */
package app.coil.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import coil.target.Target
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils

class RotatedBitmapTarget(
    private val path: String?,
    private val imageView: ImageView
) : Target {
    override fun onSuccess(result: Drawable) {
        val rotation = BitmapUtils.getExifRotation(path)

        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        val bitmap = result.toBitmap()
        // createBitmap applies the rotation matrix with filtering and returns a new bitmap, which
        // is what the view receives.
        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        imageView.setImageBitmap(rotatedBitmap)
    }

    /**
     * On error the view is left as it was.
     */
    override fun onError(error: Drawable?) {
    }

}
