/*
 * Displays one image file passed by path: start launches the screen only for an existing file, and
 * onCreate shows a progress indicator, swaps in a compressed copy when the file is empty or larger
 * than the size limit, then loads the chosen path into the image view. Without a path extra the
 * activity closes at once.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.activity

import androidx.core.view.isVisible
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.databinding.ActivityImageBinding
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows a single image file.
 */
class ImageActivity : BaseBindingActivity<ActivityImageBinding>(ActivityImageBinding::inflate) {


    companion object {

        fun start(context: Context, path: String?) {
            if (path != null && File(path).exists()) {
                val starter = Intent(context, ImageActivity::class.java)
                // The new-task flag lets start be called with a non-activity context.
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                starter.putExtra("absolutePath", path)
                context.startActivity(starter)
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        intent.getStringExtra("absolutePath")
            ?.let { absolutePath ->

                var path = absolutePath

                val file = File(path)

                lifecycleScope.launch(Dispatchers.Main) {
                    binding.idImageProgress.isVisible = true
                    // Oversized or empty images are compressed into a copy before display.
                    if (file.length() > FileUtilsExtension.maxFileBytes
                        || file.length() == 0L
                    ) {
                        try {
                            val compressDir =
                                AppDirectoryManager.instance.getPrimaryScanDir()
                            FileUtilsExtension.lubanCompressFile(
                                this@ImageActivity,
                                file,
                                true,
                                compressDir
                            ).takeIf { it.exists() }?.also {
                                path = it.canonicalPath
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    binding.idImageProgress.isVisible = false
                    binding.pdfImage.isVisible = true
                    binding.pdfImage.setImage(path)
                }
                // Leaves onCreate so the finish below runs only when the extra is missing.
                return
            }
        finish()


    }

}
