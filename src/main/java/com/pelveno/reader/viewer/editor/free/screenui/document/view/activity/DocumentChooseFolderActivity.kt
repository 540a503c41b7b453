/*
 * Lets the user browse shared external storage folder by folder, either to pick a target folder
 * for copy, move, save-as or image save, or to pick a PDF file. The intent extra read in onCreate
 * sets chooseType, which decides the title, whether the action button shows and which entries
 * loadFileList keeps. pathStack and the breadcrumb TextViews in pathLayout grow and shrink
 * together as the user opens folders, taps a crumb or presses back, and each move reloads the list
 * off the main thread. The chosen path, or a cancel, goes out as an event bus post, after which
 * the activity finishes.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ActivityDocumentChooseFolderBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentChooseFolderBinding
import com.pelveno.reader.viewer.editor.free.screenui.common.decoration.ProItemDecoration
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.FileTypeMatcher
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BindingViewHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.IOException
import java.util.Locale

class DocumentChooseFolderActivity :
    BaseBindingActivity<ActivityDocumentChooseFolderBinding>(ActivityDocumentChooseFolderBinding::inflate) {

    /**
     * Each name except NONE matches a string that onCreate accepts from the intent extra; NONE, or
     * any other string, makes onCreate finish at once.
     */
    enum class ChooseType {
        NONE,
        COPY,
        MOVE,
        SAVE_AS,
        IMAGE_SAVE,
        OPEN_PDF
    }

    companion object {
        /**
         * The enum name travels as a string extra. FLAG_ACTIVITY_NEW_TASK lets a non-activity
         * context start it; a null context builds the intent but starts nothing.
         */
        fun start(context: Context?, chooseType: ChooseType) {
            val intent = Intent(context, DocumentChooseFolderActivity::class.java)
            intent.putExtra("folder_choose_type", chooseType.name)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }
    }

    private var rootDir: File? = null
    private var currentDir: File? = null
    private var chooseType = ChooseType.NONE
    /**
     * Runs parallel to the breadcrumb views: stack entry i belongs to the TextView whose id is i +
     * 1, so the crumb id equals the stack size at the time it was added.
     */
    private val pathStack = ArrayList<File>()
    /**
     * Same order as the adapter's items, so the position the adapter reports indexes straight into
     * this list.
     */
    private var fileList: List<File> = ArrayList()

    private val adapter by lazy {
        FolderAdapter()
    }

    /**
     * type 1 starts a fresh trail: it empties pathStack and removes every pathLayout child except
     * index 0, then shows the internal-drive label instead of the folder name; any other type
     * appends a crumb for file.
     */
    private fun addPath(file: File, type: Int) {
        val tv = TextView(this)
        tv.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tv.gravity = Gravity.BOTTOM
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSizeSmaller))
        tv.paint.isFakeBoldText = true
        val name = if (type == 1) {
            pathStack.clear()
            binding.pathLayout.removeViews(1, binding.pathLayout.childCount - 1)
            String.format(getString(R.string.doc_path_filter), getString(R.string.path_internal_drive))
        } else {
            String.format(getString(R.string.doc_path_filter), file.name)
        }
        tv.text = name
        pathStack.add(file)
        tv.id = pathStack.size

        // Tapping an earlier crumb pops one stack entry and one view per level above it. With
        // stack [root, A, B], tapping root (id 1) gives count 2; the last pop leaves currentDir =
        // A, so A's parent, root, is listed. Tapping the last crumb does nothing.
        tv.clickWithTrigger {
            if (it.id != pathStack.size) {
                val count = pathStack.size - it.id
                repeat(count) {
                    currentDir = pathStack[pathStack.size - 1]
                    binding.pathLayout.removeViewAt(binding.pathLayout.childCount - 1)
                    pathStack.removeAt(pathStack.size - 1)
                }
                refreshList(currentDir?.parentFile)
            }
        }
        binding.pathLayout.addView(tv)
        // Posted to the main dispatcher, so the scroll runs after this method has returned rather
        // than inside it.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.pathScroll.scrollBy(binding.pathScroll.getChildAt(binding.pathScroll.childCount - 1).width, 0)
        }
        updatePathColors()
    }

    /**
     * The last crumb, which is the folder now shown, gets one text colour and every earlier crumb
     * gets the other; non-TextView children are skipped.
     */
    private fun updatePathColors() {
        val childCount = binding.pathLayout.childCount
        for (index in 0 until childCount) {
            val view = binding.pathLayout.getChildAt(index)
            if (view is TextView) {
                if (index == childCount - 1) {
                    view.setTextColor(-0xcccccd)
                } else {
                    view.setTextColor(-0x666667)
                }
            }
        }
    }

    /**
     * The callback runs on the IO dispatcher, so callers switch back to Main before touching
     * views. A null file returns without invoking it.
     */
    private fun loadFileList(file: File?, callBack: (List<File>) -> Unit) {
        if (chooseType == ChooseType.OPEN_PDF) {
            showProgress()
        }
        lifecycleScope.launch(Dispatchers.IO) {
            if (file == null) return@launch
            // Hidden entries are dropped; orEmpty turns a failed listing into an empty array.
            val files = file.listFiles { pathname -> !pathname.isHidden }.orEmpty()
            files.sortWith { left, right ->
                left.name.compareTo(right.name, ignoreCase = true)
            }
            val list = ArrayList<File>()
            files.forEach {
                // OPEN_PDF keeps PDF files plus folders that scanForPdf accepts; an exception on
                // one entry skips only that entry. Every other mode keeps folders only.
                when(chooseType) {
                    ChooseType.OPEN_PDF -> {
                        try {
                            if (it.isDirectory) {
                                if (scanForPdf(it)) {
                                    list.add(it)
                                }
                            } else if (FileTypeMatcher.hasExtension(it.canonicalPath, FileTypeMatcher.PDF_EXTENSIONS)) {
                                list.add(it)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        if (it.isDirectory) {
                            list.add(it)
                        }
                    }
                }
            }
            // Folders sort before files; entries of the same kind sort by case-sensitive name, so
            // "Zeta" lands before "alpha" here even though the first sort ignored case.
            list.sortWith { left, right ->
                if (left.isDirectory && right.isFile) {
                    -1
                } else if (left.isFile && right.isDirectory) {
                    1
                } else {
                    left.name.compareTo(right.name)
                }
            }
            // The app's own folder is listed first
            for (item in files) {
                // The loop scans all visible entries, not just the kept ones; remove and then add
                // at index 0 puts that folder first even if the filter above had left it out.
                if (TextUtils.equals(item.name, "PDF Reader Plus") && item.isDirectory) {
                    list.remove(item)
                    list.add(0, item)
                    break
                }
            }
            callBack.invoke(list)
        }
    }

    /**
     * Only called when currentDir is not rootDir, so pathStack still has at least two entries and
     * the root crumb survives the pop.
     */
    private fun navigateUp() {
        pathStack.removeAt(pathStack.size - 1)
        binding.pathLayout.removeViewAt(binding.pathLayout.childCount - 1)
        binding.pathScroll.scrollBy(binding.pathScroll.getChildAt(binding.pathScroll.childCount - 1).width, 0)
        refreshList(currentDir?.parentFile)
        updatePathColors()
    }

    // True when the folder directly holds a PDF, or holds a sub-folder that is not empty
    private fun scanForPdf(file: File): Boolean {
        val files: Array<File> = file.listFiles() ?: return false
        for (item in files) {
            if (item.isFile) {
                if (FileTypeMatcher.hasExtension(item.canonicalPath, FileTypeMatcher.PDF_EXTENSIONS)) {
                    return true
                }
                continue
            }
            // A sub-folder that cannot be listed is skipped. Only one level below file is
            // inspected, and any entry there counts.
            val listFiles: Array<File> = item.listFiles() ?: continue
            if (listFiles.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    private fun initData() {
        // The storage root becomes both the starting folder and the point where back cancels
        // instead of moving up.
        val file = Environment.getExternalStorageDirectory() ?: return
        currentDir = file
        rootDir = file
        addPath(file, 1)
        loadFileList(currentDir) {
            lifecycleScope.launch(Dispatchers.Main) {
                if (chooseType == ChooseType.OPEN_PDF) {
                    stopProgress()
                }
                fileList = it
                // First load only: the adapter starts empty, so addItems alone is enough here.
                adapter.addItems(fileList)
            }
        }
        val folderList = binding.folderList
        if (Build.VERSION.SDK_INT >= 29) {
            folderList.isForceDarkAllowed = false
        }
        folderList.layoutManager = LinearLayoutManager(this)
        folderList.addItemDecoration(ProItemDecoration())
        folderList.adapter = adapter
        adapter.setListener {
            var isValid = true
            // A negative position means the row no longer has an adapter position. Taps on files
            // are ignored unless a PDF is being picked.
            if (it < 0 || fileList[it].isFile && chooseType != ChooseType.OPEN_PDF) {
                isValid = false
            }
            if (!isValid) {
                return@setListener
            }
            val file = fileList[it]
            if (file.isFile) {
                // If canonicalPath throws, nothing is posted, but the activity still finishes.
                try {
                    val path = file.canonicalPath
                    eventbus.EventBusUtils.post("choose_pdf_file_path", path)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                finish()
            } else {
                // The crumb is pushed before the load, so its id matches the new stack size used
                // by the crumb click handler.
                addPath(file, 2)
                refreshList(file)
            }
        }
    }

    private fun refreshList(dir: File?) {
        // A null parent, such as above the file-system root, leaves the list and currentDir
        // unchanged.
        if (dir == null) return
        currentDir = dir
        loadFileList(dir) {
            lifecycleScope.launch(Dispatchers.Main) {
                if (chooseType == ChooseType.OPEN_PDF) {
                    stopProgress()
                }
                fileList = it
                // clearItems does not notify; addItems notifies after refilling, and the call
                // after it notifies again.
                adapter.clearItems()
                adapter.addItems(fileList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        // Paths are compared by absolutePath, so back at the storage root posts a cancel event
        // with an empty payload instead of navigating.
        if (rootDir?.absolutePath == currentDir?.absolutePath) {
            eventbus.EventBusUtils.post("choose_folder_cancel", "")
            finish()
        } else {
            navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The folder's absolute path is lowercased with Locale.US before posting. The activity
        // finishes after the tap in every mode, including the ones that post nothing.
        binding.actionButton.clickWithTrigger {
            when (chooseType) {
                ChooseType.COPY -> {
                    eventbus.EventBusUtils.post("choose_folder_copy", currentDir?.absolutePath?.lowercase(Locale.US))
                }

                ChooseType.MOVE -> {
                    eventbus.EventBusUtils.post("choose_folder_move", currentDir?.absolutePath?.lowercase(Locale.US))
                }

                ChooseType.SAVE_AS -> {
                    eventbus.EventBusUtils.post("choose_folder_save_as", currentDir?.absolutePath?.lowercase(Locale.US))
                }

                ChooseType.IMAGE_SAVE -> {
                    eventbus.EventBusUtils.post("choose_folder_save_image_as", currentDir?.absolutePath?.lowercase(Locale.US))
                }
                else -> {}
            }
            finish()
        }
        val type = intent.getStringExtra("folder_choose_type")
        when {
            TextUtils.equals("COPY", type) -> {
                chooseType = ChooseType.COPY
                binding.actionButton.setText(R.string.copy_title)
                supportActionBar?.setTitle(R.string.copy_title)
            }
            TextUtils.equals("MOVE", type) -> {
                chooseType = ChooseType.MOVE
                binding.actionButton.setText(R.string.move_title)
                supportActionBar?.setTitle(R.string.move_title)
            }
            TextUtils.equals("SAVE_AS", type) -> {
                chooseType = ChooseType.SAVE_AS
                binding.actionButton.setText(R.string.save_as)
                supportActionBar?.setTitle(R.string.save_as)
            }
            TextUtils.equals("IMAGE_SAVE", type) -> {
                chooseType = ChooseType.IMAGE_SAVE
                binding.actionButton.setText(R.string.save_as)
                supportActionBar?.setTitle(R.string.save_as)
            }
            TextUtils.equals("OPEN_PDF", type) -> {
                supportActionBar?.setTitle(R.string.choose_pdf_title)
                chooseType = ChooseType.OPEN_PDF
            }
            else -> {
                // A missing or unknown extra finishes before initData, so no listing is ever
                // started.
                chooseType = ChooseType.NONE
                finish()
                return
            }
        }
        // Picking a PDF finishes from the list tap, so the folder-confirm button is hidden.
        if (chooseType == ChooseType.OPEN_PDF) {
            binding.actionButton.visibility = View.GONE
        }
        initData()
    }

    class FolderAdapter : RecyclerView.Adapter<BindingViewHolder<ItemDocumentChooseFolderBinding>>() {
        /**
         * Filled only through addItems and emptied by clearItems; callers keep fileList in the
         * same order.
         */
        private val files = ArrayList<File>()
        private var listener: ((Int) -> Unit)? = null

        fun addItems(list: List<File>) {
            files.addAll(list)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: BindingViewHolder<ItemDocumentChooseFolderBinding>, position: Int) {
            // Uses the holder's current adapter position rather than position; getOrNull leaves
            // the row untouched when that index is out of range.
            files.getOrNull(holder.adapterPosition)?.apply {
                holder.binding.apply {
                    nameView.text = name
                    if (isFile) {
                        iconView.setImageResource(R.drawable.icon_pdf)
                        arrowView.visibility = View.GONE
                    } else {
                        iconView.setImageResource(R.drawable.icon_document_folder)
                        arrowView.visibility = View.VISIBLE
                    }
                    // The position is read again at click time, so a row that has moved reports
                    // where it is now; the listener rejects a negative value.
                    root.clickWithTrigger { listener?.invoke(holder.adapterPosition) }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemDocumentChooseFolderBinding> {
            return BindingViewHolder(parent, ItemDocumentChooseFolderBinding::inflate)
        }

        override fun getItemCount(): Int {
            return files.size
        }

        fun clearItems() {
            files.clear()
        }

        fun setListener(listener: ((Int) -> Unit)?) {
            this.listener = listener
        }
    }
}
