/*
 * A bottom-sheet dialog edits the shared default free-text annotation settings held in
 * AnnotDefaultConfig: typeface, bold and italic, opacity, the stroke width and the color. Callers
 * use show, which stores the tab and auto-apply flag and copies bold and italic from the config.
 * setupDialog then inflates the binding, and onActivityCreated builds the tabs, lists and
 * listeners before restoreSettings pushes the config values into the views. Each user edit writes
 * straight into AnnotDefaultConfig and calls listener.onSettingsChanged with the stored autoApply
 * flag, so the caller reads the new values from the config.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.briribex.kmpdfkit.annotation.KMTextAttribute
import com.pelveno.reader.viewer.editor.free.databinding.FreetextAttrSettingFragmentBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemTypefaceListBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.ColorSelectAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor.CustomizeColorFragment
import com.pelveno.reader.viewer.editor.free.screenui.widget.CommonBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSeekBar
import n.ActivityHelper
import callback.InkSettingsCallback

class FreeTextSettingFragment(
    private val listener: InkSettingsCallback? = null
) : CommonBottomSheetFragment(true) {

    companion object

    private lateinit var binding: FreetextAttrSettingFragmentBinding

    /**
     * Set by show and returned by isAutoApply; it is passed unchanged with every onSettingsChanged
     * call.
     */
    private var autoApply = true

    /**
     * Local copy of the current color; it seeds the custom color picker and is updated by that
     * picker and by restoreSettings.
     */
    private var color = AnnotDefaultConfig.colors[0]

    /**
     * Position in typefaceNames, which is filled in the same order that getFontName maps, so
     * adapter position and font type line up.
     */
    private var typefaceIndex = 0

    private var italic = false

    private var bold = false

    /**
     * Which tab restoreSettings selects: 0 shows the typeface panel and 1 shows the font panel.
     */
    private var tabIndex = 0

    private val typefaceNames = arrayListOf<String>()

    private val typefaceAdapter by lazy { TypefaceAdapter() }

    /**
     * Created once and reused; the picker callback stores the chosen color both locally and in the
     * config before notifying the listener.
     */
    private val customizeColorFragment by lazy {
        CustomizeColorFragment(false) { insertColor ->
            color = insertColor
            AnnotDefaultConfig.color = color
            listener?.onSettingsChanged(autoApply = isAutoApply())
        }
    }

    private val colorSelectAdapter by lazy {
        // The add-color action opens the custom picker seeded with the current local color.
        ColorSelectAdapter(AnnotDefaultConfig.colors, onAddColorListener = {
            customizeColorFragment.setBaseColor(color)
            customizeColorFragment.showSheet(childFragmentManager)
        })
    }

    /**
     * Maps typefaceIndex 0, 1 and 2 to Courier, Helvetica and Times_Roman; any other index yields
     * an empty name.
     */
    private fun getFontName() = when (typefaceIndex) {
        0 -> KMTextAttribute.KMFontNameHelper.FontType.Courier.name
        1 -> KMTextAttribute.KMFontNameHelper.FontType.Helvetica.name
        2 -> KMTextAttribute.KMFontNameHelper.FontType.Times_Roman.name
        else -> ""
    }


    private fun restoreSettings() {
        // Converts the stored 0..255 opacity to a rounded percentage, e.g. 128 * 100 / 255 = 50.2,
        // plus 0.5, truncates to 50, and 255 gives 100.
        val opacity = (AnnotDefaultConfig.opacity * 100 / 255f + 0.5).toInt()
        // Highlights the swatch matching the configured color in the color list.
        val pos = AnnotDefaultConfig.findColorIndex(AnnotDefaultConfig.color, true)
        colorSelectAdapter.setSelectedPosition(pos)
        color = AnnotDefaultConfig.withOpacity(AnnotDefaultConfig.color, opacity)
        binding.apply {
            // Selecting the tab may not fire onTabSelected when that tab is already selected, so
            // updateTabVisibility is also called directly at the end.
            tabLayout.getTabAt(tabIndex)?.select()
            fontBinding.apply {
                fontSizeSeekBar.progress = opacity
                fontSizeLabel.text = "$opacity%"
                spacingSeekBar.progress = AnnotDefaultConfig.strokeWidth
                spacingLabel.text = "${AnnotDefaultConfig.strokeWidth + 1}%"
            }
        }
        // Read after the views are filled, and the typeface list is rebound so its check icon
        // follows the restored index.
        typefaceIndex = AnnotDefaultConfig.currentTypefaceIndex()
        typefaceAdapter.notifyDataSetChanged()
        refreshStyleIcons()
        updateTabVisibility(tabIndex)
    }

    /**
     * The position comes from colorSelectAdapter, which is built over the same
     * AnnotDefaultConfig.colors list, so it indexes that list directly.
     */
    private fun selectColor(position: Int) {
        AnnotDefaultConfig.color = AnnotDefaultConfig.colors[position]
        listener?.onSettingsChanged(autoApply = isAutoApply())
    }

    /**
     * Only indices 0 and 1 switch panels; any other index leaves both visibilities as they are.
     */
    private fun updateTabVisibility(index: Int) {
        when (index) {
            0 -> {
                binding.typefaceBinding.apply {
                    root.visibility = View.VISIBLE
                }
                binding.fontBinding.apply {
                    root.visibility = View.GONE
                }
            }

            1 -> {
                binding.typefaceBinding.apply {
                    root.visibility = View.GONE
                }
                binding.fontBinding.apply {
                    root.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Skipped when the fragment has no context; the drawable shown depends only on the local bold
     * and italic flags.
     */
    private fun refreshStyleIcons() {
        context?.let { ctx ->
            binding.typefaceBinding.apply {
                boldButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        ctx,
                        if (bold) 2131230977 else 2131230976
                    )
                )
                italicButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        ctx,
                        if (italic) 2131230979 else 2131230978
                    )
                )
            }
        }
    }

    /**
     * bold and italic are copied before the dialog shows because refreshStyleIcons in
     * restoreSettings reads the local flags, not the config.
     */
    fun show(fm: FragmentManager, tabIndex: Int, autoApply: Boolean) {
        this.autoApply = autoApply
        this.tabIndex = tabIndex
        bold = AnnotDefaultConfig.bold
        italic = AnnotDefaultConfig.italic
        showDialogSafely(fm, FreeTextSettingFragment::class.java.simpleName)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All view setup runs only while a context is present; restoreSettings below runs either
        // way.
        context?.let { context ->
            typefaceNames.clear()
            typefaceNames.add(context.getString(com.pelveno.reader.viewer.editor.free.R.string.font_courier))
            typefaceNames.add(context.getString(com.pelveno.reader.viewer.editor.free.R.string.font_helvetica))
            typefaceNames.add(context.getString(com.pelveno.reader.viewer.editor.free.R.string.font_times))

            binding.apply {
                ActivityHelper.adjustView(tabLayout)
                ActivityHelper.adjustView(contentLayout)
                tabLayout.apply {
                    addTab(newTab().setText(context.getString(com.pelveno.reader.viewer.editor.free.R.string.text_font)))
                    addTab(newTab().setText(context.getString(com.pelveno.reader.viewer.editor.free.R.string.text_style)))
                    // Switching tabs only changes panel visibility; it writes nothing to the
                    // config.
                    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            updateTabVisibility(tab?.position ?: 0)
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {}
                        override fun onTabReselected(tab: TabLayout.Tab?) {}
                    })
                }
                typefaceBinding.apply {
                    typefaceList.apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        itemAnimator = DefaultItemAnimator()
                        adapter = typefaceAdapter
                    }
                    // One handler serves both buttons; it flips the local flag and the config flag
                    // separately, then recomputes fontName from the current typeface.
                    context?.setViewsClickWithTrigger<View>(
                        block = {
                            if (it == boldButton) {
                                bold = !bold
                                AnnotDefaultConfig.bold = !AnnotDefaultConfig.bold
                                AnnotDefaultConfig.fontName = getFontName()
                            } else if (it == italicButton) {
                                italic = !italic
                                AnnotDefaultConfig.italic = !AnnotDefaultConfig.italic
                                AnnotDefaultConfig.fontName = getFontName()
                            }
                            refreshStyleIcons()
                            listener?.onSettingsChanged(autoApply = isAutoApply())
                        },
                        boldButton,
                        italicButton
                    )
                }
                fontBinding.apply {
                    fontSizeSeekBar.tintSeekBar(context)
                    fontSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            fontSizeLabel.text = "$progress%"
                            // The label always follows the bar, but only user drags write opacity,
                            // so restoreSettings setting the progress does not write back. For
                            // example, 50% gives 50 * 255 / 100 = 127.5, plus 0.5, truncates to
                            // 128, which converts back to 50%.
                            if (!fromUser) return
                            AnnotDefaultConfig.opacity = (progress * 255 / 100f + 0.5).toInt()
                            listener?.onSettingsChanged(autoApply = isAutoApply())
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                    spacingSeekBar.tintSeekBar(context)
                    spacingSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            // The label shows progress + 1, while the stored width is the progress
                            // itself, except that 0 is stored as 1, so progress 0 and progress 1
                            // both give width 1.
                            spacingLabel.text = (progress + 1).toString()
                            if (progress == 0) {
                                AnnotDefaultConfig.strokeWidth = 1
                            } else {
                                AnnotDefaultConfig.strokeWidth = progress
                            }
                            listener?.onSettingsChanged(autoApply = isAutoApply())
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                    fontList.apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        itemAnimator = DefaultItemAnimator()
                        adapter = colorSelectAdapter
                    }
                    // Set after the list is attached; selections go through selectColor, which
                    // writes the config but not the local color field.
                    colorSelectAdapter.setOnColorSelectListener { selectColor(it) }
                }
            }
        }
        // This runs after the listeners are attached. Setting the spacing seek bar progress here can
        // fire onProgressChanged, which writes the value back to AnnotDefaultConfig and notifies the
        // listener.
        restoreSettings()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        binding = FreetextAttrSettingFragmentBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        setupBottomSheet(binding.root)
    }

    /**
     * Lists typefaceNames and marks the row whose position equals typefaceIndex with a visible
     * icon.
     */
    inner class TypefaceAdapter : RecyclerView.Adapter<TypefaceAdapter.FreeTextVh>() {

        inner class FreeTextVh(internal val binding: ItemTypefaceListBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                itemView.clickWithTrigger {
                    // A tap makes the tapped row the current typeface, updates the config font
                    // name and rebinds every row so only one icon stays visible.
                    typefaceIndex = adapterPosition
                    AnnotDefaultConfig.fontName = getFontName()
                    typefaceAdapter.notifyDataSetChanged()
                    listener?.onSettingsChanged(autoApply = isAutoApply())
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeTextVh {
            val binding = ItemTypefaceListBinding.inflate(LayoutInflater.from(parent.context))
            return FreeTextVh(binding)
        }

        override fun getItemCount() = typefaceNames.size

        override fun onBindViewHolder(holder: FreeTextVh, position: Int) {
            // Uses the holder's adapter position rather than the parameter; getOrNull leaves the
            // name unchanged if that position has no entry.
            val pos = holder.adapterPosition
            holder.binding.apply {
                typefaceNames.getOrNull(pos)?.let { typefaceName ->
                    nameText.text = typefaceName
                }
                iconView.visibility = if (typefaceIndex == pos) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Returns the flag given to show, or true if show was never called.
     */
    fun isAutoApply() = autoApply

}
