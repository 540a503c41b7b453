/*
 * Stamp lists live in three lazily built adapters whose clicks either toggle a selection while the
 * activity is in editing mode or post the chosen stamp and finish the screen. The text and image
 * lists are stored in ReaderPreferences, and every change rewrites both together through
 * saveLists. Adding a picture takes two calls: onTakeOrPickPhoto starts the camera or a chooser,
 * then getPictureUri copies the result into a new png under signPictureDirPath. The camera target
 * path is kept in cameraPicturePath between those two calls, and is cleared afterwards or when the
 * screen finishes.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.presenter

import android.app.Activity
import android.content.Intent
import app.document.ImageItem
import app.document.TextStampItem
import app.prefs.ReaderPreferences
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.base.mvp.presenter.AbstractMvpPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.StampAnnotActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.TakePictureActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.ImageStampRecycleViewAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.StandardStampRecycleViewAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.TextStampRecycleViewAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.bean.StampAnnotationBean
import com.pelveno.reader.viewer.editor.free.screenui.reader.bean.StandardStampConfig
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import eventbus.EventBusUtils
import java.io.File
import t2.AnnotModeCallback
import view.StampAnnotView

/**
 * Presenter of StampAnnotActivity: feeds the standard, text and image stamp lists, adds image
 * stamps from the camera or gallery, deletes checked custom stamps, and hands the chosen stamp to
 * the reader as the "Document annotation stamp" event before closing the screen.
 */
class StampAnnotPresenter : AbstractMvpPresenter<StampAnnotActivity>(), AnnotModeCallback {

    /**
     * Set only for the camera request (-1) and read by getPictureUri when the result carries no
     * data Uri; getPictureUri and a finishing onStop set it back to null.
     */
    private var cameraPicturePath: String? = null

    val standardStampRecycleViewAdapter by lazy {
        StandardStampRecycleViewAdapter(StandardStampConfig.instance.standardStamps).apply {
            // Standard stamps never check isEditing, so a click always chooses the stamp, even in
            // editing mode.
            setOnStampClickListener { _, _, stampRes ->
                chooseStamp(StampAnnotationBean(StampAnnotationBean.StampType.Standard, stampRes.resName))
            }
        }
    }

    val textStampRecycleViewAdapter by lazy {
        TextStampRecycleViewAdapter(ReaderPreferences.getTextStamps().toMutableList()).apply {
            setOnTextStampClickListener { _, position, item ->
                if (isEditing()) {
                    // In editing mode the text stamp's config.isEnabled serves as its check mark,
                    // and deleteStampData removes the items where it is true; an item with a null
                    // config cannot be toggled or chosen.
                    item.config?.let { it.isEnabled = !it.isEnabled }
                    notifyItemChanged(position)
                } else {
                    item.config?.let { chooseStamp(StampAnnotationBean(StampAnnotationBean.StampType.Text, it)) }
                }
            }
        }
    }

    val imageStampRecycleViewAdapter by lazy {
        ImageStampRecycleViewAdapter(ReaderPreferences.getImageStamps().toMutableList()).apply {
            setOnImageStampClickListener { _, position, item ->
                if (isEditing()) {
                    // The image item's checked flag is what deleteStampData and its file deletion
                    // read.
                    item.checked = !item.checked
                    notifyItemChanged(position)
                } else {
                    chooseStamp(StampAnnotationBean(StampAnnotationBean.StampType.Image, item.filePath))
                }
            }
        }
    }

    override fun onViewCreated() {
        // The recycler views are set up before the default tab is selected and the layout is
        // refreshed.
        view?.initRecyclerViews()
        view?.selectDefaultTab()
        view?.refreshLayout()
    }

    /** Text stamps made in TextStampCreateActivity are picked up when the screen returns. */
    override fun onViewResumed() {
        val saved = ReaderPreferences.getTextStamps()
        // Only a change in count reloads the list: for example 3 saved against 2 shown reloads,
        // while an edit that keeps the count at 2 is not picked up.
        if (saved.size != textStampRecycleViewAdapter.items.size) {
            textStampRecycleViewAdapter.setItems(saved.toMutableList())
            textStampRecycleViewAdapter.notifyDataSetChanged()
            view?.refreshLayout()
        }
    }

    /**
     * Null when there is no view or it is not a StampAnnotActivity; then isEditing is false and
     * chooseStamp still posts but cannot finish anything.
     */
    private val activity: StampAnnotActivity? get() = view as? StampAnnotActivity

    private fun isEditing() = activity?.editing == true

    /** The reader's annotation presenter takes the stamp; the screen then closes. */
    private fun chooseStamp(bean: StampAnnotationBean) {
        // The event is posted before finish, so the reader side gets the stamp while this screen
        // is closing.
        EventBusUtils.post("Document annotation stamp", bean)
        activity?.finish()
    }

    /** Multi-select: the custom lists show their check boxes, all unchecked. */
    fun editStampData() {
        textStampRecycleViewAdapter.setAllChecked(false)
        textStampRecycleViewAdapter.setCheckboxVisible(true)
        // The "checkbox_show" payload is passed to the adapter's partial bind for every row, so
        // rows can update in place without a full rebind.
        textStampRecycleViewAdapter.notifyItemRangeChanged(0, textStampRecycleViewAdapter.itemCount, "checkbox_show")
        imageStampRecycleViewAdapter.setAllChecked(false)
        imageStampRecycleViewAdapter.setCheckboxVisible(true)
        imageStampRecycleViewAdapter.notifyItemRangeChanged(0, imageStampRecycleViewAdapter.itemCount, "checkbox_show")
    }

    /** Removes the checked text and image stamps, saves the lists and refreshes the screen. */
    fun deleteStampData(refresh: Boolean) {
        // Items whose config is null or not enabled are kept; for example, with three texts where
        // only the second has isEnabled true, two remain.
        val texts = textStampRecycleViewAdapter.items.filterNot { it.config?.isEnabled == true }
        val images = imageStampRecycleViewAdapter.items.filterNot { it.checked }
        // The files of checked images are deleted from disk before the lists are saved, and any
        // exception from the deletion is swallowed.
        imageStampRecycleViewAdapter.items.filter { it.checked }.forEach { runCatching { File(it.filePath).delete() } }
        saveLists(texts, images)
        // The adapters get the new lists even when refresh is false; in that case nothing is
        // notified and the caller must redraw.
        textStampRecycleViewAdapter.setItems(texts.toMutableList())
        imageStampRecycleViewAdapter.setItems(images.toMutableList())
        if (refresh) {
            textStampRecycleViewAdapter.notifyDataSetChanged()
            imageStampRecycleViewAdapter.notifyDataSetChanged()
            view?.refreshLayout()
        }
    }

    /** From the photo popup: -1 takes a picture, 4096 and 4112 pick an image. */
    override fun onTakeOrPickPhoto(requestCode: Int) {
        val activity = activity ?: return
        // The camera writes to a new picture file and reports under request code 4096. Any other
        // code starts the chooser with that same code, but getPictureUri only accepts 4096 and
        // 4112.
        if (requestCode == -1) {
            val file = AppDirectoryManager.instance.createPictureCatchFile()
            cameraPicturePath = file.absolutePath
            TakePictureActivity.onOpenCamera(activity as BaseActivity, file.absolutePath, 4096)
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
        }
    }

    /** A taken or picked picture is copied into the stamp pictures and added to the image list. */
    fun getPictureUri(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and other request codes are ignored, and cameraPicturePath is left as
        // it is.
        if (resultCode != Activity.RESULT_OK || (requestCode != 4096 && requestCode != 4112)) return
        val activity = activity ?: return
        val picked = data?.data
        val target = File(AppDirectoryManager.instance.signPictureDirPath, "stamp_${System.currentTimeMillis()}.png")
        // A data Uri wins over the camera path. The copy counts only when openInputStream returned
        // a stream, and any exception counts as a failure.
        val copied = if (picked != null) {
            runCatching {
                activity.contentResolver.openInputStream(picked)?.use { input ->
                    target.outputStream().use { input.copyTo(it) }
                } != null
            }.getOrDefault(false)
        } else {
            // The camera file is copied (with overwrite), not moved, into the new target.
            cameraPicturePath?.let { path -> runCatching { File(path).copyTo(target, true); true }.getOrDefault(false) } ?: false
        }
        // Cleared whether or not the copy worked, so a later result cannot reuse this path.
        cameraPicturePath = null
        if (!copied) return
        // The new picture is added at the end, and the current texts are saved unchanged together
        // with it.
        val images = imageStampRecycleViewAdapter.items + ImageItem(target.absolutePath)
        saveLists(textStampRecycleViewAdapter.items, images)
        imageStampRecycleViewAdapter.setItems(images.toMutableList())
        imageStampRecycleViewAdapter.notifyDataSetChanged()
        view?.refreshLayout()
    }

    private fun saveLists(texts: List<TextStampItem>, images: List<ImageItem>) {
        ReaderPreferences.setTextStamps(texts)
        ReaderPreferences.setImageStamps(images)
    }

    /** On finishing, a camera picture that was never taken over into the list is removed. */
    fun onStop(isFinishing: Boolean) {
        // On a plain stop, as opposed to finishing, the path is kept so that a camera result
        // coming back can still be read.
        if (isFinishing) {
            cameraPicturePath?.let { runCatching { File(it).delete() } }
            cameraPicturePath = null
        }
    }
}
