/*
 * Fragment showing two grids of tiles: one for document formats (PDF, TXT, image, EPUB, others)
 * and one for storage actions (system document picker, SD card file manager). Each tile's label
 * string resource id is kept on its view holder and also serves as the key its click handler
 * switches on. Format tiles open the file list activity for that type. The picker tile returns
 * through onActivityResult with request code 1001, where a persistable grant is taken and the PDF
 * reader is opened. Toolbar and grids are set up on view creation and again on configuration
 * change, and the toolbar is re-installed whenever the fragment is shown again.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.databinding.FragmentDoctypeBinding
import com.pelveno.reader.viewer.editor.free.databinding.LayoutDocTypeItemBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFileType
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.ProDocTypeFileActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.SDCardFileManagerActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.setupGridLayout
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils

class ProDocTypeFragment : BaseBindingFragment<FragmentDoctypeBinding>(FragmentDoctypeBinding::inflate) {

    /**
     * adapter通过懒加载实现类将它们初始化
     */
    private val formTypeAdapter by lazy { ProDocTypeAdapter(DocType.Form) }
    /**
     * Lazy, so both adapters are built on first use inside initRecycler, and the same instances
     * are reattached on every later call.
     */
    private val saveTypeAdapter by lazy { ProDocTypeAdapter(DocType.Save) }

    init {
        setHasOptionsMenu(true) // 是否有菜单
    }

    /**
     * 初始化recyclerView
     */
    private fun initRecycler() {
        // `binding` is nullable here; with no view the whole setup is skipped.
        binding?.apply {
            recyclerView1.apply {
                if (Build.VERSION.SDK_INT >= 29) {
                    // Force dark is disabled on API 29+ because card colours are chosen by hand in
                    // onBindViewHolder.
                    isForceDarkAllowed = false
                }
                adapter = formTypeAdapter
                // The form grid has 5 items, so the layout gets maxCount = 5.
                setupGridLayout(
                    R.dimen.item_doctype_width,
                    maxCount = formTypeAdapter.itemCount,
                    fullSide = true
                )
            }
            recyclerView2.apply {
                if (Build.VERSION.SDK_INT >= 29) {
                    isForceDarkAllowed = false
                }
                adapter = saveTypeAdapter
                setupGridLayout(
                    R.dimen.item_doctype_width,
                    maxCount = formTypeAdapter.itemCount,
                    fullSide = true
                )
            }
        }
    }

    /**
     * 初始化toolbar
     */
    private fun initToolbar() {
        binding?.toolbarLayout?.toolbar?.apply {
            (activity as AppCompatActivity?)?.run {
                // The toolbar becomes the activity's support action bar. If the fragment is
                // detached and `activity` is null, nothing is installed.
                setSupportActionBar(this@apply)
                setNavigationIcon(R.drawable.ic_point_menu)
                supportActionBar?.title = getString(R.string.title_doc_type)
                // Navigation taps are routed to onNavigationClick, which only posts an event.
                setNavigationOnClickListener { onNavigationClick(it) }
            }
        }
    }

    /**
     * 导航按钮点击所触发的操作，这里只发送事件
     */
    private fun onNavigationClick(view: View?) {
        // Posts one string as both key and payload. The fragment itself does nothing with the
        // drawer; any subscriber to this key decides what happens.
        EventBusUtils
            .post("navigation_drawer_doc_type", "navigation_drawer_doc_type")
    }

    /**
     * 请求码
     * 用于处理onActivityResult
     */
    private val requestCode = 1001

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picker result with code 1001 and RESULT_OK is handled; a cancelled pick or other
        // codes fall through untouched.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) { // 请求获得取回文件
            // 拿到Uri
            val uri = data?.data
            uri?.apply {
                try {
                    // Takes a persistable read and write grant so the URI stays usable after this
                    // result, e.g. when reopened from recent files. If the provider refuses, the
                    // exception skips opening the reader.
                    ProApplication.context.contentResolver.takePersistableUriPermission(
                        this,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    // 这里打开pdf
                    PdfReaderActivity.startFromRecent(
                        this@ProDocTypeFragment.context!!,
                        this, RecentOpenType.SYSTEM
                    )
                } catch (e: Exception) {
                    // Any failure here is only printed, and the user sees no reader.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-runs setup so the action bar and the grid column counts are recomputed for the new
        // configuration.
        initToolbar()
        initRecycler()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        view?.run {
            // `return@run` leaves only the run block, so `super` and the banner call below still
            // execute when not added.
            if (!isAdded) return@run
            if (!hidden) {
                initToolbar()
            }
        }
        super.onHiddenChanged(hidden)
        // The banner's pause state follows visibility: paused while hidden, resumed when shown.
        binding?.bannerView?.handlePauseState(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties the banner to this fragment's lifecycle before the rest of the view is set up.
        binding?.bannerView?.setLifecycleOwner(this)
        initToolbar()
        initRecycler()
    }

    enum class DocType { Form, Save }

    // 文档类型适配器
    inner class ProDocTypeAdapter(private val docType: DocType) :
        RecyclerView.Adapter<ProDocTypeAdapter.ProDocTypeVH>() {

        /**
         * 根据传入的类型，加载不同的图标和文本
         */
        private val itemMap = when (docType) {
            // mapOf keeps insertion order, and positions follow it, so position 0 is PDF and
            // position 4 is Others. Keys must be distinct drawables, or a later entry would
            // replace an earlier tile.
            DocType.Form -> mapOf(
                R.drawable.ic_vector_pdf to R.string.doctype_pdf,
                R.drawable.ic_vector_txt to R.string.doctype_txt,
                R.drawable.ic_vector_image to R.string.doctype_image,
                R.drawable.ic_vector_epub to R.string.doctype_epub,
                R.drawable.ic_vector_doce to R.string.doctype_others
            )

            DocType.Save -> mapOf(
                R.drawable.ic_vector_sd to R.string.doctype_open_sd,
                R.drawable.ic_vector_folder to R.string.doctype_import
            )
        }


        inner class ProDocTypeVH(val binding: LayoutDocTypeItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Stays -1 until the holder is bound; a click at -1 matches no branch and does
             * nothing.
             */
            var itemResId: Int = -1

            init {
                // The listener is attached once per holder and reads `itemResId` at click time, so
                // a recycled holder acts for the item it currently shows.
                binding.root.clickWithTrigger {
                    when (itemResId) {
                        R.string.doctype_open_sd -> {
                            // The picked document comes back to this fragment's onActivityResult
                            // under the same request code.
                            FileUtilsExtension.openDocumentPicker(
                                this@ProDocTypeFragment,
                                this@ProDocTypeFragment.requestCode,
                                multiple = false, localOnly = false
                            )
                        }

                        R.string.doctype_import -> {
                            // Opens the SD card file manager only while the fragment still has a
                            // context.
                            context?.let { SDCardFileManagerActivity.start(it) }
                        }

                        R.string.doctype_pdf -> {
                            ProDocTypeFileActivity.start(
                                this@ProDocTypeFragment.attachedContext,
                                OthersFileType.PDF
                            )
                        }

                        R.string.doctype_epub -> {
                            ProDocTypeFileActivity.start(this@ProDocTypeFragment.attachedContext, OthersFileType.Epub)
                        }

                        R.string.doctype_image -> {
                            ProDocTypeFileActivity.start(this@ProDocTypeFragment.attachedContext, OthersFileType.Images)
                        }

                        R.string.doctype_others -> {
                            ProDocTypeFileActivity.start(this@ProDocTypeFragment.attachedContext, OthersFileType.Others)
                        }

                        R.string.doctype_txt -> {
                            ProDocTypeFileActivity.start(this@ProDocTypeFragment.attachedContext, OthersFileType.Txt)
                        }

                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProDocTypeVH {
            return ProDocTypeVH(
                LayoutDocTypeItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ProDocTypeVH, position: Int) {
            holder.binding.apply {
                // 用于实现深色模式，如果是深色模式，就将cardView的背景颜色设置为R.color.color_36363A
                cardView.setCardBackgroundColor(context?.run { if (isNightMode()) getColorValue(R.color.color_36363A) else Color.WHITE } ?: Color.WHITE)
                // Maps the position to a drawable key by index, e.g. Save position 1 gives
                // ic_vector_folder and doctype_import. getOrNull makes NO_POSITION (-1) or an
                // out-of-range index bind nothing.
                itemMap.keys.toList().getOrNull(holder.adapterPosition)?.let { icon ->
                    iconView.setImageResource(icon)
                    labelText.text = itemMap[icon]?.let { t ->
                        holder.itemResId = t
                        getString(t)
                    } ?: ""
                }
            }
        }

        /**
         * Five items for Form and two for Save, taken straight from the map.
         */
        override fun getItemCount(): Int = itemMap.size
    }
}
