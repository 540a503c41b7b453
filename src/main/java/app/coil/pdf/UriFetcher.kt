/*
 * Gives the shared PDF fetcher base its input for file and content URIs. It decides which URIs it
 * accepts, opens them read-only through the content resolver, and builds a cache key from the
 * document's metadata.
 */
package app.coil.pdf

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.documentfile.provider.DocumentFile

class UriFetcher(context: Context) : AbstractPdfFetcher<Uri>(context) {

    override fun openDescriptor(data: Uri): ParcelFileDescriptor? {
        return context.contentResolver.openFileDescriptor(data, "r")
    }

    override fun handles(data: Uri): Boolean {
        // Every other scheme is rejected, so web URIs never reach openDescriptor.
        if (data.scheme != ContentResolver.SCHEME_FILE && data.scheme != ContentResolver.SCHEME_CONTENT) {
            return false
        }
        val path = data.lastPathSegment ?: return false
        // The match ignores case, so a segment ending in ".PDF" is accepted just like ".pdf".
        return PDF_EXTENSIONS.any { path.endsWith(it, true) }
    }

    override fun key(data: Uri): String {
        // Name, last-modified time and length are added to the URI, so the same URI gets a new key
        // when the file changes. If DocumentFile cannot be built, each field prints as "null".
        val df = DocumentFile.fromSingleUri(context, data)
        return "${data}${df?.name}${df?.lastModified()}${df?.length()}"
    }
}
