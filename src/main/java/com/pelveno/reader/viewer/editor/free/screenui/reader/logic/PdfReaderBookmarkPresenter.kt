/*
 * Adds and removes page bookmarks on a PDF document in answer to event-bus messages, after asking
 * the user through a dialog. attach must run first: it initialises the lifecycle base, registers
 * for events and stores the document and reader presenter, and until then every event is ignored.
 * Each message carries the page number as its data. A successful change is announced by posting a
 * refresh event with an empty payload. onDestroy unregisters from the bus.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.common.KMPDFDate
import com.briribex.kmpdfkit.document.KMPDFBookmark
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfkit.utils.KMTimeUtil
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.CommonPdfLifecycleImp
import eventbus.EventBusUtils
import eventbus.MessageEvent
import org.greenrobot.eventbus.Subscribe

class PdfReaderBookmarkPresenter(activity: BaseActivity) : CommonPdfLifecycleImp(activity) {

    /**
     * Null until attach. While it is null, onMessageEvent returns at once and the bookmark calls
     * hand null to their callbacks.
     */
    private var document: KMPDFDocument? = null
    private var readerPresenter: PdfReaderLogicPresenter? = null

    /**
     * Bookmark operations
     */
    @Synchronized
    fun addBookmark(label: String, pageNumber: Int, callback: ((Boolean?) -> Unit)?) {
        // The bookmark is stamped with the current time in the library's standard date form. The
        // callback gets the document's result, or null when there is no document.
        val date = KMTimeUtil.getCurrentDate()
        val bookmark = KMPDFBookmark(pageNumber, label, KMPDFDate.toStandardDate(date))
        callback?.invoke(document?.addBookmark(bookmark))
    }

    /**
     * Shares this instance's lock with addBookmark, so an add and a delete never overlap. The
     * bookmark is found by page number alone.
     */
    @Synchronized
    fun deleteBookmark(pageNumber: Int, callback: ((Boolean?) -> Unit)?) {
        callback?.invoke(document?.removeBookmark(pageNumber))
    }

    fun attach(document: KMPDFDocument?, readerPresenter: PdfReaderLogicPresenter) {
        super.onInit()
        EventBusUtils.register(this)
        this.document = document
        this.readerPresenter = readerPresenter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent<*>) {
        val doc = document ?: return
        // Events that arrive after the activity is gone are dropped, so no dialog is shown on it.
        if (!ActivityStack.isAlive(activity)) {
            return
        }
        when (messageEvent.tag) {
            "Add bookmark" -> {
                // Both actions need the presenter to report the document as editable and need
                // non-null data, which must be an Int page number.
                if (readerPresenter?.isCanEditable(doc) != true || messageEvent.data == null) {
                    return
                }
                ReaderCommonDialog.showAllowEmpty(
                    activity,
                    activity.supportFragmentManager,
                    "Input",
                    R.string.url,
                    R.string.Input_url,
                    true,
                    null
                ) { label ->
                    addBookmark(label, messageEvent.data as Int) {
                        if (it == true) {
                            EventBusUtils.post("Bookmark object for the current page", "")
                        }
                    }
                }
            }
            "Delete bookmark" -> {
                if (readerPresenter?.isCanEditable(doc) != true || messageEvent.data == null) {
                    return
                }
                ReaderCommonDialog.show(
                    activity,
                    activity.supportFragmentManager,
                    "Tips",
                    -1,
                    R.string.bookmark_event_delete,
                    { b ->
                        if (b) {
                            deleteBookmark(messageEvent.data as Int) {
                                if (it == true) {
                                    EventBusUtils.post("Bookmark object for the current page", "")
                                }
                            }
                        }
                    },
                    null
                )
            }
        }
    }

}
