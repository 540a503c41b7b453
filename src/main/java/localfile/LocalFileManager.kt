package localfile

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import java.io.File
import java.util.Locale
import org.litepal.LitePal

/**
 * Reads and writes the local PDF records (LocalFileBeanData) in the database. Rows are keyed by
 * the lower-cased absolutepath, and the favourites are kept in memory as [collections].
 */
class LocalFileManager private constructor() {

    /**
     * The favourited files, newest favourite first; loaded on first use and reloaded by
     * [getLocalFiles] and by writes that ask for it.
     */
    @Volatile
    var collections: List<LocalFileBeanData> = emptyList()
        private set

    init {
        collections = queryCollections()
    }

    /** Every stored file record. */
    fun onQueryAll(): List<LocalFileBeanData> =
        LitePal.order("filename asc").find(LocalFileBeanData::class.java)

    /** The records whose file name contains [name] (case-insensitive). */
    fun onQueryByNameFilter(name: String): List<LocalFileBeanData> =
        LitePal.where("filename like ?", "%$name%")
            .order("filename asc")
            .find(LocalFileBeanData::class.java)

    /** The record stored for this path, or null. */
    fun findByPath(path: String?): LocalFileBeanData? {
        if (path.isNullOrEmpty()) return null
        return LitePal.where("absolutepath = ?", path.lowercase(Locale.US).trim())
            .findFirst(LocalFileBeanData::class.java)
    }

    /**
     * The favourited files whose file still exists, newest favourite first; the in-memory
     * [collections] follow the result.
     */
    fun getLocalFiles(): List<LocalFileBeanData> {
        val list = queryCollections()
        collections = list
        return list
    }

    /**
     * Rescans the stored records against the disk: rows whose file is gone are deleted and the
     * others get their size and modify time from the file again.
     */
    fun refreshLocalFiles() {
        for (data in onQueryAll()) {
            val file = File(data.fileRealPath)
            if (!file.exists() || !file.isFile) {
                LitePal.delete(LocalFileBeanData::class.java, data.id)
                continue
            }
            if (data.length != file.length() || data.lastmodifytime.toLong() != file.lastModified()) {
                data.length = file.length()
                data.setLastmodifytime(file.lastModified())
                data.save()
            }
        }
        collections = queryCollections()
    }

    /** Marks the file as favourited or not and stores the flag (and the favourite time). */
    fun setCollected(data: LocalFileBeanData, collected: Boolean) {
        if (collected) {
            data.collectiontime = System.currentTimeMillis()
        }
        data.isIscollection = collected
        data.saveOrUpdate("absolutepath = ?", data.absolutepath)
        collections = queryCollections()
    }

    /**
     * Stores the file at [path]: a new row when the path is not stored yet, otherwise the file's
     * names, size and modify time are written to the existing row (favourite, open time and
     * password stay). [reloadCollections] reloads [collections] afterwards.
     */
    fun addFile(path: String, reloadCollections: Boolean): Boolean {
        val file = File(path)
        if (!file.exists()) return false
        val data = findByPath(file.canonicalPath) ?: LocalFileBeanData()
        data.onSetFileInfos(file)
        if (data.absolutepath == null) return false
        val saved = data.save()
        if (reloadCollections) {
            collections = queryCollections()
        }
        return saved
    }

    /**
     * Writes every field of a record back to its row (by id when it was loaded from the
     * database, else by path). [reloadCollections] reloads [collections] afterwards.
     */
    fun updateFile(data: LocalFileBeanData, reloadCollections: Boolean): Boolean {
        val saved = if (data.isSaved) {
            data.save()
        } else {
            data.saveOrUpdate("absolutepath = ?", data.absolutepath)
        }
        if (reloadCollections) {
            collections = queryCollections()
        }
        return saved
    }

    /** Stores a record whose file was renamed (the record already holds the new names). */
    fun renameFile(data: LocalFileBeanData): Boolean = updateFile(data, data.isIscollection)

    /** Deletes the rows of these records. */
    fun deleteFiles(list: List<LocalFileBeanData>) {
        for (data in list) {
            val stored = if (data.isSaved) data else findByPath(data.absolutepath)
            if (stored != null) {
                LitePal.delete(LocalFileBeanData::class.java, stored.id)
            }
        }
        collections = queryCollections()
    }

    private fun queryCollections(): List<LocalFileBeanData> =
        LitePal.where("iscollection = ?", "1")
            .order("collectiontime desc")
            .find(LocalFileBeanData::class.java)
            .filter { File(it.fileRealPath).exists() }

    companion object {

        val lazyInstance: LocalFileManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalFileManager()
        }

        @JvmStatic
        fun getInstance(): LocalFileManager = lazyInstance
    }
}
