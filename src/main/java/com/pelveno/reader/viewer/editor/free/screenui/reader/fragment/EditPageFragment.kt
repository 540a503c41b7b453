/*
 * Runs a PDF page-editing screen as a grid of page thumbnails, opened either from the reader or
 * from the tools screen. The fragment keeps the screen state (view or edit mode, the select-all
 * toggle, the save flags) and hands document loading, page operations and saving to a lazily built
 * presenter, whose adapter backs the grid. The presenter calls back into refreshTitle and
 * scrollToPosition. Every button and thumbnail tap branches first on openType, then on menuType.
 * In Tools mode the screen starts in edit mode with drag enabled; in Reader mode it starts in view
 * mode, where tapping a thumbnail jumps the reader to that page.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.app.AlertDialog
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.databinding.DialogScanProjectReviewHintBinding
import com.pelveno.reader.viewer.editor.free.databinding.FragmentEditPageBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.PdfToolsFileActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.listener.OnRecyclerItemClickListener
import com.pelveno.reader.viewer.editor.free.screenui.reader.listener.drag.ProItemTouchHelper
import com.pelveno.reader.viewer.editor.free.screenui.reader.presenter.KtEditPagePresenter
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import com.pelveno.reader.viewer.editor.free.utils.extension.findFirstVisiblePosition
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrefBoolean
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.getSecondaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.removePref
import com.pelveno.reader.viewer.editor.free.utils.extension.setupGridLayout
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.EventParams
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment

/**
 * Everything the screen needs comes in through constructor arguments; pageLimit is passed to the
 * presenter as pageCount when the document loads.
 */
class EditPageFragment(
	private val documentId: String? = null,
	private val filePath: String? = null,
	private val openType: OpenType = OpenType.Reader,
	private val initialPage: Int = 0,
	private val fileTitle: String? = null,
	private val source: String = "LOCAL",
	private val pageLimit: Int = 0
) : BaseBindingFragment<FragmentEditPageBinding>(FragmentEditPageBinding::inflate) {

	enum class OpenType {
		Reader, Tools
	}

	enum class MenuType {
		VIEW_TYPE, EDIT_TYPE
	}

	enum class EditType {
		ALL_SELECT, UN_ALL_SELECT
	}

	private var menuType = MenuType.VIEW_TYPE
	private var editType = EditType.UN_ALL_SELECT
	/**
	 * Public so other code can set it. While true, Done saves instead of only leaving edit mode,
	 * and Back in Reader edit mode reloads the document to drop the changes.
	 */
	var savePending = false
	/**
	 * Read only in closeEditor, where in Reader mode it triggers refreshSearch on the reader
	 * activity; set through setExitAfterSave.
	 */
	private var exitAfterSave = false
	/**
	 * Icon for the Edit button while in edit mode with not everything selected.
	 */
	private val unselectedIcon = R.drawable.ic_bulk_edit

	private var itemTouchHelper: ProItemTouchHelper? = null
	/**
	 * Stays null if no activity is attached on first access, and the activity must be a
	 * BaseActivity or the cast throws. Passing refreshTitle and scrollToPosition lets the
	 * presenter update the title and move the grid.
	 */
	private val presenter: KtEditPagePresenter? by lazy {
		activity?.let {
			KtEditPagePresenter(
				activity = it as BaseActivity,
				fragment = this,
				openType = openType,
				finishCallback = ::refreshTitle,
				pageListener = ::scrollToPosition
			)
		}
	}
	/**
	 * Captured once, so if the presenter was null at that moment the adapter stays null for the
	 * fragment's life.
	 */
	private val adapter by lazy { presenter?.adapter }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)

		savePending = false
		exitAfterSave = false
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding?.apply {
			root.setOnClickListener(null)

			// The starting mode comes from openType: Tools opens straight into edit mode with Done
			// visible, Reader opens in view mode with Done hidden.
			menuType = when (openType) {
				OpenType.Tools -> {
					adapter?.setMenuType(MenuType.EDIT_TYPE)
					idEditPageEdit.setImageResource(unselectedIcon)
					idEditPageDone.visibility = View.VISIBLE
					MenuType.EDIT_TYPE
				}

				OpenType.Reader -> {
					idEditPageDone.visibility = View.GONE
					MenuType.VIEW_TYPE
				}
			}

			secondLayout.setBackgroundColor(context?.getSecondaryColor() ?: ThemePrefs.themeColor)

			context?.apply {
				// One listener serves all seven buttons and tells them apart by view identity.
				setViewsClickWithTrigger<View>({
					when (it) {
						idEditPageFunctionRotate -> presenter?.rotateSelectedPages()
						idEditPageFunctionSplit -> {
							when (openType) {
								OpenType.Reader -> FirebaseEventUtils.instance.logEvent(EventParams.BTN_PAGE_EDIT_EXTRACT)
								OpenType.Tools -> FirebaseEventUtils.instance.logEvent(EventParams.BTN_PDFTOOLS_PAGE_EDIT_EXTRACT)
							}
							presenter?.exportNewPdf()
						}

						idEditPageFunctionDelete -> presenter?.confirmPageDelete()
						idEditPageFunctionAdd -> presenter?.addPage()

						idEditPageBack -> handleBack()
						// In Reader view mode the first tap enters edit mode and may show the
						// hint; later taps, and every tap in Tools mode, toggle select-all.
						idEditPageEdit -> {
							when (openType) {
								OpenType.Reader -> {
									when (menuType) {
										MenuType.VIEW_TYPE -> {
											enterEditMode()
											showHintDialog()
										}

										else -> toggleSelectAll()
									}
								}

								OpenType.Tools -> toggleSelectAll()
							}
						}

						// In Tools mode Done does nothing until there is a pending save.
						idEditPageDone -> {
							when (openType) {
								OpenType.Reader -> if (savePending) {
									savePdf()
								} else {
									enterViewMode()
								}

								OpenType.Tools -> if (savePending) {
									savePdf()
								}
							}
						}
					}
				}, idEditPageFunctionRotate, idEditPageFunctionSplit, idEditPageFunctionDelete, idEditPageFunctionAdd,
					idEditPageBack, idEditPageEdit, idEditPageDone)
			}

			// The function bar stays hidden until refreshTitle sees at least one selected page.
			setFunctionBarVisible(false)
			refreshTitle()
			setupRecycler(initialPage)

			// Long-press drag starts enabled only for Tools; enterEditMode and enterViewMode
			// switch it on and off for Reader.
			itemTouchHelper = ProItemTouchHelper(adapter).also {
				it.attachToRecyclerView(recyclerView)
				it.setLongPressDragEnabled(openType == OpenType.Tools)
				it.setSwipeEnabled(false)
				it.setDragMode(false)
			}

			recyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerView) {
				override fun onItemClick(vh: RecyclerView.ViewHolder) {
					when (openType) {
						OpenType.Reader -> {
							when (menuType) {
								MenuType.EDIT_TYPE -> {
									adapter?.toggleSelection(vh.adapterPosition)
									refreshTitle()
								}

								else -> {
									(activity as PdfReaderActivity?)?.apply {
										// Jumps the reader to the tapped page and hides the editor
										// layer over it.
										readerView.goToPage(vh.adapterPosition, true)
										contentLayout.animateVisibility(false)
									}
								}
							}
						}

						OpenType.Tools -> {
							adapter?.toggleSelection(vh.adapterPosition)
							refreshTitle()
						}
					}
				}
			})

			when (openType) {
				OpenType.Tools -> showHintDialog()
				else -> {}
			}

			// The Edit button starts dimmed and disabled; the public editButton getter gives
			// outside access to this view.
			idEditPageEdit.apply {
				alpha = 0.5f
				isEnabled = false
			}
		}

		// Loading runs after the grid, listeners and drag helper are set up, so the presenter's
		// callbacks find a ready view.
		presenter?.loadDocument(documentId, filePath, initialPage, fileTitle, source, pageCount = pageLimit)
	}

	override fun onDestroy() {
		presenter?.closeDocument()
		super.onDestroy()
	}

	/**
	 * In edit mode the title shows the selected count. For example, 0 or 1 selected uses the
	 * singular strings and 3 uses the plural ones. If the adapter is null it returns before
	 * touching the function bar.
	 */
	private fun refreshTitle() {
		binding?.apply {
			if (menuType == MenuType.VIEW_TYPE) {
				textView.text = getString(R.string.page_edit)
			} else {
				val selectedCount = adapter?.selectedItems?.size ?: return

				textView.text = when {
					selectedCount <= 1 -> getString(R.string.selected) + selectedCount + getString(R.string.item) + getString(R.string.slash_count)
					else -> getString(R.string.selected_multiple) + selectedCount + getString(R.string.items) + getString(R.string.slash_count)
				}

				setFunctionBarVisible(selectedCount != 0)
			}
		}
	}

	/**
	 * Reader success shows a toast, returns to view mode and reopens the document in the reader.
	 * Tools success shows a dialog whose positive button closes the editor and opens the saved
	 * file. Failure shows a toast (Reader) or a dialog (Tools).
	 */
	private fun savePdf() {
		presenter?.savePdf { success ->
			if (success) {
				when (openType) {
					OpenType.Reader -> {
						ToastUtils.showToastFromResource(context, R.string.page_edit_success)
						enterViewMode()
						(activity as PdfReaderActivity?)?.openDocument(true, null, false)
					}

					else -> {
						CustomizedCommonDialog.show(
							fm = childFragmentManager,
							imageType = "None",
							contentStr = getString(R.string.page_edit_success),
							isCoupe = true,
							negativeText = getString(R.string.pdf_merge_sucess_neg),
							positiveText = getString(R.string.scan_i_know),
							boolCallback = {
								if (it) {
									closeEditor()
									PdfReaderActivity.startFromPath(context!!, filePath, RecentOpenType.LOCAL)
								}
							}
						)
					}
				}
			} else {
				when (openType) {
					OpenType.Reader -> ToastUtils.showToastFromResource(context, R.string.page_edit_fail)

					else -> CustomizedCommonDialog.show(
						fm = childFragmentManager,
						imageType = "None",
						contentStr = getString(R.string.page_edit_fail),
						isCoupe = false,
						negativeText = getString(R.string.scan_i_know)
					)
				}
			}
		}
	}

	/**
	 * A null argument is treated as false and hides the bar.
	 */
	private fun setFunctionBarVisible(visible: Boolean?) {
		binding?.apply {
			if (visible == true) {
				idEditPageFunction.toggleVisibility(true)
			} else {
				idEditPageFunction.toggleVisibility(false)
			}
		}
	}

	/**
	 * filterType is used as the adapter position to scroll to after the grid layout is rebuilt.
	 */
	private fun setupRecycler(filterType: Int) {
		binding?.apply {
			recyclerView.apply {
				setupGridLayout(
					itemWidthId = R.dimen.width_span_count,
					spacingId = R.dimen.cardview_image_spaces,
					fullSide = true
				)
				adapter = this@EditPageFragment.adapter
				scrollToPosition(filterType)
			}
		}
	}

	// Shown only on the first use of page editing
	private fun showHintDialog() {
		// Returns at once when the preference reads false; the key is removed right after the
		// dialog is shown, before the user dismisses it.
		if ("is first used pdf edit page".getPrefBoolean().not()) return

		val bindingEdit = DialogScanProjectReviewHintBinding.inflate(LayoutInflater.from(activity))
		val editDialog = AlertDialog.Builder(activity)
			.setView(bindingEdit.root)
			.create()
		editDialog.show()

		activity?.apply {
			bindingEdit.idScanProjectReviewHintConfirm.setBackgroundColor(getPrimaryColor())
		}

		bindingEdit.idScanProjectReviewHintIcon.load(R.drawable.img_bulk_copy) {
			crossfade(true)
			placeholder(ColorDrawable(-1))
			allowHardware(true)
		}

		activity?.apply {
			setViewsClickWithTrigger<View>({ view ->
				when (view) {
					bindingEdit.idScanProjectReviewHintConfirm, bindingEdit.idScanProjectReviewHintClose -> {
						editDialog.dismiss()
						// Stores a separate flag when the dialog is closed; nothing in this class
						// reads it.
						SharedPreferencesSava.getInstanceLazy().putBoolean("scan_review_prompted", true)
					}
				}
			}, bindingEdit.idScanProjectReviewHintConfirm, bindingEdit.idScanProjectReviewHintClose)
		}

		"is first used pdf edit page".removePref()
	}

	/**
	 * Resets editType so the next Edit tap selects everything, and hides the function bar until a
	 * page is chosen.
	 */
	private fun enterEditMode() {
		menuType = MenuType.EDIT_TYPE
		editType = EditType.UN_ALL_SELECT
		itemTouchHelper?.setLongPressDragEnabled(true)
		adapter?.setMenuType(menuType)
		binding?.apply {
			idEditPageEdit.setImageResource(unselectedIcon)
			idEditPageDone.visibility = View.VISIBLE
		}

		setFunctionBarVisible(false)
		refreshTitle()
	}

	/**
	 * Also clears the select-all state and hides Done, so a later Edit tap in Reader mode enters
	 * edit mode again.
	 */
	private fun enterViewMode() {
		menuType = MenuType.VIEW_TYPE
		editType = EditType.UN_ALL_SELECT
		itemTouchHelper?.setLongPressDragEnabled(false)
		adapter?.setMenuType(menuType)
		binding?.apply {
			idEditPageEdit.setImageResource(R.drawable.ic_bulk_edit_disabled)
			idEditPageDone.visibility = View.GONE
		}

		setFunctionBarVisible(false)
		refreshTitle()
	}

	/**
	 * The toggle follows editType, not the actual selection: after a select-all followed by manual
	 * deselection, the next tap still deselects all.
	 */
	private fun toggleSelectAll() {
		binding?.apply {
			editType = when (editType) {
				EditType.UN_ALL_SELECT -> {
					adapter?.selectAll()
					idEditPageEdit.setImageResource(R.drawable.ic_bulk_edit_select)
					refreshTitle()
					EditType.ALL_SELECT
				}

				EditType.ALL_SELECT -> {
					adapter?.deselectAll()
					idEditPageEdit.setImageResource(unselectedIcon)
					refreshTitle()
					EditType.UN_ALL_SELECT
				}
			}
		}
	}

	/**
	 * Safe casts pick the host: the reader hides its editor layer and unlocks its drawer, the
	 * tools activity hides its fragment container. The document is closed here and again in
	 * onDestroy.
	 */
	private fun closeEditor() {
		(activity as? PdfReaderActivity)?.apply {
			contentLayout.animateVisibility(false)
			setDrawerLocked(false)
			if (openType == OpenType.Reader && exitAfterSave == true) {
				refreshSearch()
			}
		} ?: (activity as? PdfToolsFileActivity)?.showFragmentContainer(false)

		presenter?.closeDocument()

		// Failures while removing this fragment are swallowed, so closing the editor never throws
		// from here. commitAllowingStateLoss lets the removal run even after the activity state
		// is saved.
		runCatching {
			when (val currentActivity = activity) {
				is PdfReaderActivity -> currentActivity.supportFragmentManager
				is PdfToolsFileActivity -> currentActivity.supportFragmentManager
				else -> null
			}?.let {
				it.beginTransaction()
					.remove(this)
					.addToBackStack(null)
					.commitAllowingStateLoss()
				// Runs the removal right away instead of waiting for the main thread's next pass.
				it.executePendingTransactions()
			}
		}
	}

	/**
	 * Presenter page callbacks move the grid only in Reader mode.
	 */
	private fun scrollToPosition(position: Int) {
		if (openType == OpenType.Reader) {
			binding?.recyclerView?.scrollToPosition(position)
		}
	}

	/**
	 * Rebuilds the grid for the new configuration and keeps the first visible thumbnail in place.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)

		val firstVisiblePosition = binding?.recyclerView?.findFirstVisiblePosition() ?: 0
		setupRecycler(firstVisiblePosition)
	}

	/**
	 * In Reader edit mode, Back returns to view mode instead of closing; in Reader view mode and
	 * in Tools mode it closes the editor.
	 */
	fun handleBack() {
		when (openType) {
			OpenType.Reader -> {
				if (menuType == MenuType.VIEW_TYPE) {
					closeEditor()
				} else {
					enterViewMode()
					// Unsaved changes: reload the document to discard them
					if (savePending) {
						// Reloads using the adapter's current page, the grid's first visible
						// position and the adapter's page count, then clears both save flags.
						presenter?.loadDocument(
							documentId, filePath, presenter?.adapter?.currentPage ?: 0,
							fileTitle, source,
							binding?.recyclerView?.findFirstVisiblePosition() ?: 0,
							presenter?.adapter?.pageCount ?: 0
						)
						savePending = false
						exitAfterSave = false
					}
				}
			}

			OpenType.Tools -> closeEditor()
		}
	}

	val editButton get() = binding?.idEditPageEdit

	/**
	 * Lets other code ask closeEditor to refresh the reader's search.
	 */
	fun setExitAfterSave(value: Boolean) {
		exitAfterSave = value
	}

}
