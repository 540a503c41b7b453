/*
 * Feeds PDF files on disk into the shared page renderer by opening them read-only.
 */
package app.coil.pdf

import android.content.Context
import android.os.ParcelFileDescriptor
import java.io.File

class FileFetcher(context: Context) : AbstractPdfFetcher<File>(context) {

    /**
     * Accepts only existing files whose names end in .pdf, ignoring case.
     */
    override fun handles(data: File): Boolean {
        return data.name.endsWith(
            ".pdf",
            true
        ) && data.exists()
    }

    override fun openDescriptor(data: File): ParcelFileDescriptor? {
        return ParcelFileDescriptor.open(data, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * The key joins path, modification time and length, so an edited file gets a new key.
     */
    override fun key(data: File): String? {
        return data.path + data.lastModified() + data.length()
    }
}
