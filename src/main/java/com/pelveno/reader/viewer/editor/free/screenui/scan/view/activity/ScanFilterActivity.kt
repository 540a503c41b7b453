/*
 * Lets the user choose a filter and an intensity for each page of a stored scan project, then
 * writes the results back. onCreate loads the project's pages by the id in the intent and wires up
 * the back, next and apply buttons, the seek bar and a horizontal filter list. changeImage shows a
 * page on the GL view once its surface exists. Choosing a filter or releasing the seek bar asks
 * the view for its result bitmap, and get() caches that bitmap under the current page's path.
 * saveFilter persists every page and writes the cached bitmaps, and onStop recycles them once the
 * activity is finishing.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity

import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.databinding.ActivityScanFilterBinding
import com.pelveno.reader.viewer.editor.free.screenui.scan.ScanFileUtils
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter.ScanFilterAdapter
import com.pelveno.reader.viewer.editor.free.screenui.widget.gravitysnaphelper.GravitySnapHelper
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.CloseUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.wysaid.nativePort.CGENativeLibrary
import org.wysaid.view.ImageGLSurfaceView
import java.io.File
import java.io.InputStream

class ScanFilterActivity : BaseBindingActivity<ActivityScanFilterBinding>(ActivityScanFilterBinding::inflate),
    SeekBar.OnSeekBarChangeListener, ScanFilterAdapter.OnFilterSelectedListener, CGENativeLibrary.LoadImageCallback,
    ImageGLSurfaceView.OnSurfaceCreatedCallback, ImageGLSurfaceView.QueryResultBitmapCallback {
    /**
     * Holds the running save so that a second tap on Apply is ignored until that save ends.
     */
    private var saveJob: Job? = null
    /**
     * Keyed by each page's absolutepath and created in changeImage, so it stays null until a page
     * has been shown; saveFilter writes its entries.
     */
    private var bitmaps: HashMap<String, Bitmap?>? = null
    private var scanData: LocalScanData? = null
    /**
     * Index of the shown page in items; the back and next handlers change it without a bounds
     * check of their own.
     */
    private var position = 0
    private val filterAdapter by lazy { ScanFilterAdapter(this) }
    /**
     * Null when position is outside items, so every handler that reads it returns early.
     */
    private val currentItem
        get() = items.getOrNull(position)
    private var items: List<LocalScanItemData> = arrayListOf()
    private var projectId: Long = -1
    /**
     * The first page is shown only once the GL surface exists, so changeImage runs here rather
     * than in onCreate.
     */
    override fun surfaceCreated() {
        changeImage(position)
    }

    /**
     * Receives the bitmap requested by getResultBitmap and replaces the cache entry of whichever
     * page is current when it arrives.
     */
    override fun get(bitmap: Bitmap?) {
        val item = currentItem
        if (item != null)
            bitmaps?.set(item.absolutepath, bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps -1 when the intent carries no project id.
        projectId = intent.getLongExtra(KEY_SCAN_CROP_PROJECT_ID, projectId)
        scanData = LocalScanData.onFind(projectId)
        // Leaves at once when the project is not found or has no pages, so later code can assume
        // items is non-empty.
        if (scanData == null || scanData?.picitems == null
            || (scanData?.picitems?.size ?: 0) <= 0
        ) {
            finish()
            return
        }
        scanData?.picitems?.let {
            items = it
        }
        // The start page defaults to 0; an out-of-range index makes currentItem null, so
        // changeImage shows nothing.
        position = intent.getIntExtra(KEY_SCAN_EDIT_POSITION, position)
        // Makes this activity the library's image loader, so images named by a filter config are
        // read through loadImage.
        CGENativeLibrary.setLoadImageCallback(this, null)
        //controls
        binding.run {
            // One handler serves all three buttons and dispatches on the clicked view.
            setViewsClickWithTrigger<View>(
                { view ->
                    when (view) {
                        binding.idScanFilterBack -> {
                            // Back and next stay in range only because changeImage disables them
                            // on the first and last page.
                            position--
                            changeImage(position)
                        }

                        binding.idScanFilterNext -> {
                            position++
                            changeImage(position)
                        }

                        binding.idScanFilterApply -> saveFilter()
                    }
                },
                binding.idScanFilterBack,
                binding.idScanFilterNext,
                binding.idScanFilterApply,
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Keeps the seek bar background out of force-dark rendering on Android Q and
                // later.
                binding.idScanFilterSeekBg.isForceDarkAllowed = false
            }
            binding.idScanFilterSeekBar.setOnSeekBarChangeListener(this@ScanFilterActivity)
            binding.idScanFilterImage.setSurfaceCreatedCallback(this@ScanFilterActivity)
            binding.idScanFilterImage.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
            //setup filter
            filterAdapter.setOnFilterSelectedListener(this@ScanFilterActivity)
            binding.idScanFilterList.adapter = filterAdapter
            binding.idScanFilterList.layoutManager =
                LinearLayoutManager(this@ScanFilterActivity, LinearLayoutManager.HORIZONTAL, false)
            binding.idScanFilterList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Example: width 1000, item width 200 and 3 items give a margin of (1000 -
                    // 600) / 4 = 100, so the offsets are 100/50, 50/50 and 50/100, filling exactly
                    // 1000.
                    val rvWidth = parent.width
                    val itemCount = state.itemCount
                    val position = parent.getChildLayoutPosition(view)
                    val itemWidth = parent.getChildViewHolder(view).itemView.width
                    // more than four items use a fixed margin, fewer spread evenly across the width
                    val margin = if (itemCount > 4) {
                        // Uses a fixed dimension resource, so with many items the list scrolls
                        // instead of squeezing.
                        binding.idScanFilterList.resources.getDimension(2131168143).toInt()
                    } else {
                        (rvWidth - itemWidth * itemCount) / (itemCount + 1)
                    }
                    // The first item takes a full margin on its left and the last on its right;
                    // the halves between neighbours add up to one full margin.
                    if (position == 0) {
                        outRect.set(margin, 0, margin / 2, 0)
                    } else if (position == itemCount - 1) {
                        outRect.set(margin / 2, 0, margin, 0)
                    } else {
                        val half = margin / 2
                        outRect.set(half, 0, half, 0)
                    }
                }
            })
            // Snaps the filter list so that an item aligns with its start edge after a fling.
            val gravitySnapHelper = GravitySnapHelper(Gravity.START, false)
            gravitySnapHelper.attachToRecyclerView(binding.idScanFilterList)
        }
    }

    private fun changeImage(position: Int) {
        val item = currentItem ?: return
        lifecycleScope.launch(Dispatchers.Main) {
            binding.idScanFilterProgress.animateVisibility(true)
            if (bitmaps == null) bitmaps = HashMap(items.size)
            val bitmap: Bitmap? = BitmapUtils.getBitmapFromFile(this@ScanFilterActivity, File(item.absolutepath))
            // The view always starts from the file; the cache takes this source only when its
            // entry is missing or recycled. If decoding fails the view keeps its previous image.
            val cached: Bitmap? = bitmaps?.get(item.absolutepath)
            if (cached == null || cached.isRecycled) {
                bitmaps?.set(item.absolutepath, bitmap)
            }
            // Shows 100 when the page has no filter, or else the stored intensity scaled, e.g.
            // 0.35 gives 35; a changed value also calls onProgressChanged, which writes progress /
            // 100 back into the item.
            binding.idScanFilterSeekBar.progress =
                if (TextUtils.isEmpty(item.filtername)) 100 else (item.intensity * 100).toInt()
            // The intensity controls only make sense with a filter, so they are hidden for
            // unfiltered pages.
            binding.idScanFilterSeekBg.visibility =
                if (TextUtils.isEmpty(item.filtername)) View.INVISIBLE else View.VISIBLE
            if (bitmap != null && !bitmap.isRecycled) {
                binding.idScanFilterImage.setImageBitmap(bitmap)
                binding.idScanFilterImage.setFilterWithConfig(item.filtername)
                // An unfiltered page is shown at full intensity, whatever intensity the item
                // stores.
                binding.idScanFilterImage.setFilterIntensity(if (TextUtils.isEmpty(item.filtername)) 1f else item.intensity)
            }
            binding.idScanFilterProgress.animateVisibility(false)
            // Marks the page's stored filter in the list, so the selection follows page changes.
            filterAdapter.selectFilter(item.filtername)
            // Shows a 1-based page count, e.g. position 0 of 3 pages gives 1/3.
            binding.idScanFilterPage.text = "${position + 1}/${items.size}"
            binding.idScanFilterBack.run {
                // Also dims the button to half opacity, so the user can see that it is unusable.
                isEnabled = position != 0
                alpha = if (position == 0) 0.5f else 1.0f
            }
            binding.idScanFilterNext.run {
                isEnabled = position != items.size - 1
                alpha = if (position == items.size - 1) 0.5f else 1.0f
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private fun saveFilter() {
        // Returns when a save is still running, so taps during a save start nothing.
        if (saveJob?.isActive == true) return
        saveJob = lifecycleScope.launch(Dispatchers.Main) {
            showProgress()
            try {
                // Every page with a cached bitmap is written, not just the visible one; a page never
                // shown has none and keeps its file. A failed write stops the save, as an error does.
                for (item in items) {
                    // The record is matched by absolutepath and saved before its bitmap, so the
                    // filter name and intensity are stored even for pages with no cached bitmap.
                    item.saveOrUpdate("absolutepath = ? ", item.absolutepath)
                    val bitmap: Bitmap? = bitmaps?.get(item.absolutepath)
                    if (bitmap != null && !ScanFileUtils.saveFileToScanPath(this@ScanFilterActivity, bitmap, item)) {
                        stopProgress()
                        return@launch
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                stopProgress()
                return@launch
            }
            stopProgress()
            // Leaves only after every page has been saved and written.
            finish()
        }

    }

    /**
     * An empty config means no filter: the flag is cleared and the slider is hidden. Every choice
     * resets the intensity to 1.0 and the slider to 100.
     */
    override fun onFilterSelected(position: Int, filterName: String, config: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            val item: LocalScanItemData = currentItem ?: return@launch
            val hasFilter = !TextUtils.isEmpty(config)
            item.setIsfilter(hasFilter)
            item.filtername = config
            item.intensity = 1.0f
            binding.idScanFilterSeekBg.animateVisibility(hasFilter)
            binding.idScanFilterImage.setFilterWithConfig(config)
            binding.idScanFilterImage.setFilterIntensity(1.0f)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android N and later the slider animates to 100; older versions jump there.
                binding.idScanFilterSeekBar.setProgress(100, true)
            } else {
                binding.idScanFilterSeekBar.progress = 100
            }
            // The filtered result arrives in get() and becomes the page's cached bitmap for
            // saveFilter.
            binding.idScanFilterImage.getResultBitmap(this@ScanFilterActivity)
        }
    }

    /**
     * Maps progress 0..100 to intensity 0..1, e.g. 35 gives 0.35. It updates the item and the
     * preview live, but the cache is refreshed only when the touch ends.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val item: LocalScanItemData = currentItem ?: return
        binding.idScanFilterSeekValue.text = progress.toString()
        val intensity = progress / 100.0f
        item.intensity = intensity
        binding.idScanFilterImage.setFilterIntensity(intensity)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Captures the result once when the drag ends, not on every progress step.
        binding.idScanFilterImage.getResultBitmap(this)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    /**
     * Called by the image library with an asset path. It returns null when opening or decoding
     * fails, and the stream is closed in every case.
     */
    override fun loadImage(name: String, arg: Any): Bitmap? {
        var inputStream: InputStream? = null
        var bmp: Bitmap? = null
        try {
            inputStream = assets.open(name)
            bmp = BitmapFactory.decodeStream(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            CloseUtils.closeQuietly(inputStream)
        }
        return bmp
    }

    override fun loadImageOK(bmp: Bitmap, arg: Any) {
        // The library calls this once it is done with a bitmap from loadImage, and the bitmap is
        // recycled here to free its memory.
        if (!bmp.isRecycled) bmp.recycle()
    }

    override fun onStop() {
        super.onStop()
        // Recycles only when the activity is really leaving, so cached bitmaps survive when it is
        // merely stopped; the map keeps the recycled entries.
        if (isFinishing) {
            if (bitmaps != null && bitmaps!!.size > 0) {
                for (bitmap: Bitmap? in bitmaps!!.values) {
                    bitmap?.recycle()
                }
            }
        }
    }

    companion object {
        /**
         * Keys shared by start() and onCreate for the project id and the start page.
         */
        private const val KEY_SCAN_CROP_PROJECT_ID = "scan_crop_project_id"
        private const val KEY_SCAN_EDIT_POSITION = "scan_crop_edit_position"
        /**
         * Opens the screen for one project, starting at the given page index.
         */
        fun start(context: Context, projectId: Long, position: Int) {
            val intent = Intent(context, ScanFilterActivity::class.java)
            intent.putExtra(KEY_SCAN_CROP_PROJECT_ID, projectId)
            intent.putExtra(KEY_SCAN_EDIT_POSITION, position)
            context.startActivity(intent)
        }
    }
}
