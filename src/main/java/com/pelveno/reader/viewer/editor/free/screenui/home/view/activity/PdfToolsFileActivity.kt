/*
 * Shows the device's PDF files as a list for one PDF tool, and can show a fragment from the
 * presenter in a container over that list. onCreate reads the tool type and title from the launch
 * intent, connects the list to the presenter's adapter and starts a file scan. Each scan result
 * goes through notifyAdapter into OtherFileModel, and the model's LiveData observer puts the files
 * in the adapter and switches the empty view. Event bus messages either start a rescan that keeps
 * the scroll position or pass a chosen file path to the presenter.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity

import androidx.core.view.isVisible
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ActivityPdfToolsBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import com.pelveno.reader.viewer.editor.free.screenui.document.model.OtherFileModel
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceDocTypeFilesUtils
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.presenter.PdfToolsFilePresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.EditPageFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PdfToolsFileActivity : BaseBindingActivity<ActivityPdfToolsBinding>(ActivityPdfToolsBinding::inflate) {

    /**
     * Tool type name read from the intent. It is "Split" when the extra is missing, and only this
     * class can change it.
     */
    var type: String = "Split"
        private set

    private val otherFileModel: OtherFileModel by lazy {
        ViewModelProvider(this)[OtherFileModel::class.java]
    }

    /**
     * The lambda gets a fragment from the presenter and puts it in the container under the
     * EditPageFragment tag. commitAllowingStateLoss lets the commit run after state has been
     * saved, and any error thrown is ignored, so the list stays on screen.
     */
    private val pdfToolsFilePresenter by lazy {
        PdfToolsFilePresenter(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    supportFragmentManager.beginTransaction().apply {
                        replace(binding.idPdfToolsFragmentContain.id, it, EditPageFragment::class.java.simpleName)
                        commitAllowingStateLoss()
                        showFragmentContainer(true)
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

    /** Serialises the list updates of notifyAdapter. */
    private val notifyLock = Mutex()

    /** Row to scroll back to once the next list has been applied, or -1 for none. */
    private var pendingScrollPosition = -1

    /**
     * The presenter owns this adapter, so using it for the first time here also creates the
     * presenter.
     */
    private val pdfToolsAdapter by lazy {
        pdfToolsFilePresenter.proAdapter
    }

    /**
     * Back goes to the fragment only while the container is visible and holds an EditPageFragment.
     * In every other case the activity finishes.
     */
    override fun onBackPressed() {
        if (binding.idPdfToolsFragmentContain.visibility == View.VISIBLE) {
            val edit = supportFragmentManager.findFragmentById(binding.idPdfToolsFragmentContain.id)
            if (edit is EditPageFragment) {
                edit.handleBack()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
        // apply returns the non-null intent, so the elvis finish runs only when the activity has
        // no intent at all.
        intent?.apply {
            binding.idPdfToolsTitle.text = getStringExtra("pdf tools key title")
            this@PdfToolsFileActivity.type = getStringExtra("pdf tools key type") ?: "Split"
        } ?: finish()
        binding.idPdfToolsList.apply {
            // isForceDarkAllowed exists only from API 29, which is why the version check is
            // needed. Setting it to false stops the system from darkening the list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isForceDarkAllowed = false
            }
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = pdfToolsAdapter
        }
        // Pull to refresh starts a rescan. The spinner stops two seconds after the scan reports
        // status 1. Every list the scan reports goes through notifyAdapter, whatever its status.
        binding.idPdfToolsRefresh.setOnRefreshListener {
            ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
                lifecycleScope,
                "PDF",
                false,
                true,
                true
            ) { status, fileList ->
                if (status == 1) {
                    binding.idPdfToolsRefresh.postDelayed({
                        binding.idPdfToolsRefresh.isRefreshing = false
                    }, 2000)
                }
                notifyAdapter(fileList)
            }
        }
        // Only the back and system file buttons get this handler. Any other view would reach the
        // empty branch.
        setViewsClickWithTrigger<View>({
            when (it) {
                binding.idPdfToolsBack -> {
                    onBackPressed()
                }

                binding.idPdfToolsSystemFile -> {
                    DocumentChooseFolderActivity.start(
                        this,
                        DocumentChooseFolderActivity.ChooseType.OPEN_PDF
                    )
                }

                else -> {

                }
            }
        }, binding.idPdfToolsBack, binding.idPdfToolsSystemFile)
        // Each new list from the model replaces the adapter's contents. Then the row saved by a
        // rescan is scrolled to once and cleared, so later updates leave the user's place alone.
        // Emptiness is checked on itemCount after setFiles: zero files shows the empty view and
        // hides the list.
        otherFileModel.otherFileBeans.observe(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                pdfToolsAdapter.setFiles(it)
                if (pendingScrollPosition >= 0) {
                    binding.idPdfToolsList.scrollToPosition(pendingScrollPosition)
                    pendingScrollPosition = -1
                }
                val isEmpty = pdfToolsAdapter.itemCount <= 0
                binding.idPdfToolsEmpty.isVisible = isEmpty
                binding.idPdfToolsList.isVisible = !isEmpty
            }
        }
        // First scan when the screen opens. The spinner is turned on through onPreFunc and turned
        // off two seconds after status 1.
        ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
            lifecycleScope,
            "PDF",
            true,
            isOpenLoop = true,
            isOnlyMedia = true,
            isOnlySD = true,
            onPreFunc = {
                binding.idPdfToolsRefresh.isRefreshing = true
            }
        ) { status, mutableList ->
            if (status == 1) {
                binding.idPdfToolsRefresh.postDelayed({
                    binding.idPdfToolsRefresh.isRefreshing = false
                }, 2000)
            }
            notifyAdapter(mutableList)
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    private fun notifyAdapter(fileList: List<OthersFilesBean>) {
        // Results are compared and handed on one at a time, in the order they arrive, so an older
        // result compared late cannot replace a newer one.
        lifecycleScope.launch(Dispatchers.Main) { notifyLock.withLock {
            // Only a list that isChanges reports as different reaches the model, so a rescan with
            // the same files does not reset the adapter.
            if (otherFileModel.isChanges(fileList)) {
                otherFileModel.onSetOthersFileBeanList(fileList)
            }
        } }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<*>) {
        when (messageEvent.tag) {
            "set pdf password success",
            "edit page refresh" -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    // Read before the list is cleared. findFirstCompletelyVisibleItemPosition
                    // gives -1 when no row is fully visible, which leaves pendingScrollPosition at
                    // -1, so no scroll happens. The value 0 is used only when there is no
                    // LinearLayoutManager.
                    val firstVisibleItemPosition =
                        (binding.idPdfToolsList.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition()
                            ?: 0
                    // Empties the list straight away, so the old rows are not shown while the
                    // rescan runs.
                    pdfToolsAdapter.setFiles(arrayListOf())
                    ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
                        lifecycleScope,
                        "PDF",
                        true,
                        true,
                        false,
                        onPreFunc = {
                            binding.idPdfToolsRefresh.isRefreshing = true
                        }
                    ) { status, mutableList ->
                        if (status == 1) {
                            binding.idPdfToolsRefresh.isRefreshing = false
                        }
                        // The LiveData observer scrolls to this row when the new list arrives.
                        pendingScrollPosition = firstVisibleItemPosition
                        // The list is set directly, without isChanges or the lock. It is therefore
                        // set even when it matches the previous list, which matters because the
                        // adapter was just emptied.
                        lifecycleScope.launch(Dispatchers.IO) {
                            otherFileModel.onSetOthersFileBeanList(mutableList)
                        }
                    }
                }
            }

            "choose_pdf_file_path" -> {
                val payload = messageEvent.data
                // Only a String payload is passed to the presenter; any other payload is ignored.
                if (payload is String) {
                    pdfToolsFilePresenter.initPdfFromPath(payload)
                }
            }

            else -> {

            }
        }
    }

    /**
     * The container and the toolbar always have opposite visibility.
     */
    fun showFragmentContainer(show: Boolean) {
        binding.idPdfToolsFragmentContain.isVisible = show
        binding.idPdfToolsToolbar.isVisible = !show
    }

    /**
     * True for any type other than Split, Password and PdfToImage, including strings that are not
     * enum names. For example, "Flatten" gives true and "Split" gives false.
     */
    fun isOtherType() = type != PdfToolsType.Split.name
            && type != PdfToolsType.Password.name
            && type != PdfToolsType.PdfToImage.name

    // pdf工具类型
    enum class PdfToolsType {
        /**
         * Each constant's name is what start stores as the type extra and what isOtherType
         * compares the type against.
         */
        Pages, // 页面
        Split, // 拆分
        PdfToImage, // 转换图片
        Flatten, // 刮平
        Password, // 密码
        RemoveSign, // 移除签名
        RemoveAnnot, // 移除注释
        Print, // 打印
        Share // 分享
    }

    companion object Launcher {

        /**
         * Does nothing when context is null. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
         * activity start this screen. Both extras use the keys onCreate reads, and the title is
         * turned from a resource into text here.
         */
        fun start(context: Context?, pdfToolsType: PdfToolsType, titleRes: Int) {
            context?.apply {
                Intent(this, PdfToolsFileActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("pdf tools key type", pdfToolsType.name)
                    putExtra("pdf tools key title", getString(titleRes))
                    startActivity(this)
                }
            }
        }

    }

}
