/*
 * Shows built-in stamps on a first tab and the user's custom text and image stamps on a second,
 * paid tab, where stamps can be added, selected and deleted. onCreate sets full screen and the
 * theme before the base class runs; onInitView binds the views, adds the tabs and wires the
 * listeners. The presenter supplies the three adapters through initRecyclerViews and handles
 * editing, deleting and picked pictures. The flags editing (checkbox selection), editMode (the add
 * overlay and bottom panel), initialized (standard tab showing), textEmpty, imageEmpty and
 * allChecked decide what updateButtons, setEditMode, updateCheckAll and refreshLayout show.
 * clearSelection and refreshLayout use the adapters without null checks, so initRecyclerViews must
 * run first.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.base.mvp.view.AbstractMvpAppCompatActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.ImageStampRecycleViewAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.StandardStampRecycleViewAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.TextStampRecycleViewAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.reader.presenter.StampAnnotPresenter;
import com.pelveno.reader.viewer.editor.free.screenui.reader.utils.ReaderAnnotAttrsPopuManager;
import com.pelveno.reader.viewer.editor.free.utils.DocUtils;
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils;
import com.pelveno.reader.viewer.editor.free.utils.TabSelectionListener;
import com.pelveno.reader.viewer.editor.free.utils.extension.DurationConfig;
import com.pelveno.reader.viewer.editor.free.utils.extension.ThemeExtensionKt;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewVisibilityKt;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

import kotlin.Unit;
import eventbus.EventBusUtils;
import mvp.BindPresenter;
import app.prefs.ReaderPreferences;
import app.document.ImageItem;
import app.document.TextStampItem;
import theme.ActivityThemer;
import view.StampAnnotView;

/**
 * Stamp form: Manage text, image and standard stamps.
 */
@BindPresenter(StampAnnotPresenter.class)
public class StampAnnotActivity
        extends AbstractMvpAppCompatActivity<StampAnnotActivity, StampAnnotPresenter>
        implements StampAnnotView {

    // region Properties
    private RelativeLayout overlayLayout;
    /**
     * Add panel; shown only while editMode is true, and hidden right away when the photo popup
     * opens.
     */
    private ConstraintLayout bottomLayout;
    private FloatingActionButton addFab;
    /**
     * Visible only while editing; each click flips allChecked.
     */
    private ImageButton checkAllButton;
    private Button deleteButton;
    private LinearLayout photoStampLayout;
    private LinearLayout textStampCreateLayout;

    /**
     * The three adapters come from the presenter in initRecyclerViews and stay null until then.
     */
    private StandardStampRecycleViewAdapter standardAdapter;
    private TextStampRecycleViewAdapter textAdapter;
    private ImageStampRecycleViewAdapter imageAdapter;

    /**
     * Edit button icons picked in setupViews, with night variants on Android Q and later; the
     * enabled one shows when either custom list has items.
     */
    private Drawable enabledIcon;
    private Drawable disabledIcon;
    private ImageButton backButton;
    private TabLayout tabLayout;
    private ImageButton editButton;
    private RecyclerView standardRecycler;
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    private AppCompatTextView textTitle;
    private AppCompatTextView imageTitle;
    private RecyclerView textRecycler;
    private RecyclerView imageRecycler;

    /**
     * True during checkbox selection: set by the edit button, cleared by clearSelection.
     */
    public boolean editing = false;
    /**
     * True while the dimmed overlay and the add panel are shown; the add button toggles it.
     */
    private boolean editMode = false;
    /**
     * True while the standard tab (position 0) is active. It starts true because setupViews shows
     * that tab. While true, refreshLayout does nothing and back always closes the page.
     */
    private boolean initialized = true;

    /**
     * Both start true, so the edit button is drawn disabled until initRecyclerViews or
     * refreshLayout reads the lists.
     */
    private boolean textEmpty = true;
    private boolean imageEmpty = true;
    private boolean allChecked = false;

    /**
     * Rebuilt on each photo stamp click after the old one is released. It is released on back
     * while its popup shows and set to null when the page finishes.
     */
    private ReaderAnnotAttrsPopuManager popupManager = null;

    // endregion

    // region Functions

    /** Reset data and UI states */
    private void clearSelection() {
        // The flags must be reset first: updateButtons reads editing, setEditMode(false) hides the
        // panel and schedules clearOverlay, and updateCheckAll sends the unchecked payload to both
        // lists.
        editing = false;
        editMode = false;
        allChecked = false;
        updateButtons();
        setEditMode(editMode);
        updateCheckAll();

        // The "checkbox_hide" payload over every item lets each adapter rebind only its checkbox
        // instead of the whole cell.
        textAdapter.setCheckboxVisible(false);
        textAdapter.notifyItemRangeChanged(0, textAdapter.getItemCount(), "checkbox_hide");

        imageAdapter.setCheckboxVisible(false);
        imageAdapter.notifyItemRangeChanged(0, imageAdapter.getItemCount(), "checkbox_hide");
    }

    // Update toolbar buttons for the current edit state
    @SuppressLint("RestrictedApi")
    private void updateButtons() {
        // Disabled only when both custom lists are empty. For example, textEmpty true and
        // imageEmpty false still gives the enabled icon and a clickable button.
        if (textEmpty && imageEmpty) {
            editButton.setImageDrawable(disabledIcon);
            editButton.setClickable(false);
        } else {
            editButton.setImageDrawable(enabledIcon);
            editButton.setClickable(true);
        }

        // During selection, add, edit and the tabs are hidden and replaced by select-all and
        // delete, so the tab can't change mid-selection.
        if (editing) {
            ViewVisibilityKt.toggleVisibility(addFab, false);
            ViewVisibilityKt.toggleVisibility(editButton, false);
            ViewVisibilityKt.toggleVisibility(tabLayout, false);

            ViewVisibilityKt.toggleVisibility(checkAllButton, true);
            ViewVisibilityKt.toggleVisibility(deleteButton, true);
        } else {
            ViewVisibilityKt.toggleVisibility(checkAllButton, false);
            ViewVisibilityKt.toggleVisibility(deleteButton, false);

            ViewVisibilityKt.toggleVisibility(editButton, true);
            ViewVisibilityKt.toggleVisibility(tabLayout, true);
            ViewVisibilityKt.toggleVisibility(addFab, true);
        }
    }

    // Set select all button state
    private void updateCheckAll() {
        // Before initRecyclerViews nothing runs here, not even the icon change.
        if (textAdapter == null || imageAdapter == null) return;
        Drawable checked = getDrawable(R.drawable.svg_checked_all);
        Drawable unchecked = getDrawable(R.drawable.svg_un_check_all);

        // The checked and unchecked payloads cover every item of both lists; setAllChecked then
        // stores the same state in each adapter.
        if (allChecked) {
            checkAllButton.setImageDrawable(checked);
            imageAdapter.notifyItemRangeChanged(0, imageAdapter.getItemCount(), "checkbox_checked");
            textAdapter.notifyItemRangeChanged(0, textAdapter.getItemCount(), "checkbox_checked");
        } else {
            checkAllButton.setImageDrawable(unchecked);
            imageAdapter.notifyItemRangeChanged(0, imageAdapter.getItemCount(), "checkbox_unchecked");
            textAdapter.notifyItemRangeChanged(0, textAdapter.getItemCount(), "checkbox_unchecked");
        }
        textAdapter.setAllChecked(allChecked);
        imageAdapter.setAllChecked(allChecked);
    }

    // Set standard tab state
    private void showStandardTab() {
        // Hides all custom-tab content and controls and shows only the standard grid.
        ViewVisibilityKt.toggleVisibility(emptyLayout, false);
        ViewVisibilityKt.toggleVisibility(editButton, false);
        ViewVisibilityKt.toggleVisibility(checkAllButton, false);
        ViewVisibilityKt.toggleVisibility(contentLayout, false);
        ViewVisibilityKt.toggleVisibility(standardRecycler, true);

        // GONE, not just transparent. The custom tab sets it VISIBLE again.
        overlayLayout.setVisibility(View.GONE);
    }

    // Tab switch and click logic
    private void setupListeners() {
        tabLayout.addOnTabSelectedListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Any tab change drops the add-mode flag before the branch runs.
                editMode = false;

                int pos = tab.getPosition();
                // The saved index can briefly be 1 for an unpaid user. Trace: tap tab 1, save 1,
                // open the upgrade page, select tab 0; that select runs this listener again with
                // pos 0, which saves 0 and shows the standard tab.
                ReaderPreferences.INSTANCE.setStampTabIndex(pos);

                if (pos == 0) {
                    initialized = true;
                    showStandardTab();
                } else if (pos == 1) {
                    boolean isAllAccessPackPaid = SpUtils.getInstance().isGoogleAllAccessPackPay();
                    if (!isAllAccessPackPaid) {
                        DocUtils.openUpgradePage(StampAnnotActivity.this, 9);
                        if (tabLayout != null) tabLayout.getTabAt(0).select();
                    } else {
                        // Leaving the standard tab lets refreshLayout work and lets back leave
                        // selection instead of finishing.
                        initialized = false;
                        ViewVisibilityKt.toggleVisibility(emptyLayout, false);
                        ViewVisibilityKt.toggleVisibility(standardRecycler, false);
                        ViewVisibilityKt.toggleVisibility(editButton, true);
                        ViewVisibilityKt.toggleVisibility(contentLayout, true);

                        // Undoes the GONE from showStandardTab. The background stays as it is
                        // until setEditMode(true) dims it.
                        overlayLayout.setVisibility(View.VISIBLE);

                        // updateButtons uses the current empty flags, setEditMode applies the
                        // cleared flag (false), and refreshLayout reads the lists again and picks
                        // which sections show.
                        updateButtons();
                        setEditMode(editMode);
                        refreshLayout();
                    }
                }
            }
        });

        // One handler serves all eight views listed below, switching on the view id. It returns
        // Unit.INSTANCE because the handler is a Kotlin function type.
        ViewExtensionKt.setViewsClickWithTrigger(this, view-> {
            switch (view.getId()) {
                case R.id.add_fab:
                    // The add button opens or closes the overlay and panel.
                    editMode = !editMode;
                    setEditMode(editMode);
                    break;
                case R.id.photo_stamp_layout:
                    // The panel is hidden and the overlay made transparent and non-clickable at
                    // once, rather than after the delay setEditMode(false) uses, so the photo
                    // popup shows over a clear screen.
                    if (bottomLayout != null) ViewVisibilityKt.toggleVisibility(bottomLayout, false);
                    if (overlayLayout != null) {
                        overlayLayout.setBackgroundColor(Color.TRANSPARENT);
                        overlayLayout.setClickable(false);
                    }
                    if (popupManager != null) popupManager.release();
                    popupManager = new ReaderAnnotAttrsPopuManager(contentLayout);
                    // The presenter is the callback for the take-or-pick choice. Its result comes
                    // back through onActivityResult.
                    popupManager.getPopupDefault(StampAnnotActivity.this, ReaderAnnotAttrsPopuManager.PopupWindowType.TAKE_OR_PICK_PHOTO)
                            .setCallback(getPresenter());
                    popupManager.photoPopup.showPopup(0);
                    // Also sets editMode false, which schedules clearOverlay; by then the overlay
                    // is already clear.
                    clearSelection();
                    break;
                case R.id.text_stamp_create_layout:
                    startActivity(new Intent(StampAnnotActivity.this, TextStampCreateActivity.class));
                    break;
                case R.id.check_all_button:
                    // Toggling and then calling updateCheckAll swaps the icon and pushes the new
                    // state to both lists.
                    allChecked = !allChecked;
                    updateCheckAll();
                    break;
                case R.id.edit_button:
                    // editing must be true before updateButtons so the selection controls replace
                    // the normal ones.
                    editing = true;
                    updateButtons();
                    getPresenter().editStampData();
                    break;
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.delete_button:
                    // Delete is ignored when no stamp in either list is selected.
                    if (hasSelectedStamps()) {
                        getPresenter().deleteStampData(true);
                    }
                    break;
                // A tap on the dimmed overlay closes add mode. It is only clickable while
                // setEditMode(true) is in effect.
                case R.id.mask_view:
                    setEditMode(false);
                    break;
            }
            return Unit.INSTANCE;
        }, addFab,
                photoStampLayout,
                textStampCreateLayout,
                editButton,
                backButton,
                overlayLayout,
                checkAllButton,
                deleteButton);
    }

    // Add tabs and apply theme-dependent colors and icons
    private void setupViews() {
        // Tab index 0 is the standard set and index 1 the custom set; the listener and the saved
        // tab index rely on this order.
        String[] tabTitles = {getString(R.string.text_normal), getString(R.string.stamp)};
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Matches initialized starting true.
        showStandardTab();

        addFab.setSupportBackgroundTintList(ColorStateList.valueOf(ThemeExtensionKt.getPrimaryColor(this)));
        addFab.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        enabledIcon = ContextCompat.getDrawable(this, R.drawable.svg_menu_more_pin);
        disabledIcon = ContextCompat.getDrawable(this, R.drawable.svg_menu_more_disable);
        // On Q and later, force dark is turned off for the edit button so the system doesn't
        // recolor the night icons chosen here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editButton.setForceDarkAllowed(false);
            enabledIcon = ThemeExtensionKt.isNightMode(this)?
                    ContextCompat.getDrawable(this, R.drawable.svg_menu_more_pin_night):
                    ContextCompat.getDrawable(this, R.drawable.svg_menu_more_pin);
            disabledIcon = ThemeExtensionKt.isNightMode(this)?
                    ContextCompat.getDrawable(this, R.drawable.svg_menu_more_dis_night):
                    ContextCompat.getDrawable(this, R.drawable.svg_menu_more_dis);
        }
    }

    // Method for checking whether there are any selected stamps
    private boolean hasSelectedStamps() {
        // Before the adapters exist, nothing counts as selected.
        if (textAdapter == null || imageAdapter == null) {
            return false;
        }

        // A text stamp counts as selected when its config exists and is enabled; an image stamp
        // when its checked flag is set. One hit in either list is enough.
        for (TextStampItem item : textAdapter.getItems()) {
            boolean isCheck = item.config != null && item.config.isEnabled();
            if (isCheck) return true;
        }
        for (ImageItem item : imageAdapter.getItems()) {
            if (item.checked) return true;
        }
        return false;
    }


    private void clearOverlay() {
        // Runs after the delay posted by setEditMode(false). If add mode reopened in the meantime,
        // the overlay keeps its dim, clickable state.
        if (editMode) return;
        overlayLayout.setBackgroundColor(Color.TRANSPARENT);
        overlayLayout.setClickable(false);
    }

    // endregion

    // region Overrides
    @Override
    public int getLayoutId() {
        return R.layout.activity_stamp_annot_layout;
    }

    @Override
    public boolean onInitView(@Nullable Bundle savedInstanceState) {

        // region Views
        backButton = findViewById(R.id.back_btn);
        // Every view below must be bound before setupViews and setupListeners use them.
        tabLayout = findViewById(R.id.details_tablayout);
        editButton = findViewById(R.id.edit_button);
        checkAllButton = findViewById(R.id.check_all_button);
        deleteButton = findViewById(R.id.delete_button);
        standardRecycler = findViewById(R.id.standard_stamps_list);
        emptyLayout = findViewById(R.id.empty_layout);
        contentLayout = findViewById(R.id.stamps_layout);
        textRecycler = findViewById(R.id.text_stamps_list);
        imageRecycler = findViewById(R.id.image_list);
        textTitle = findViewById(R.id.text_stamps_title);
        imageTitle = findViewById(R.id.image_stamps_title);
        overlayLayout = findViewById(R.id.mask_view);
        bottomLayout = findViewById(R.id.bottom_layout);
        addFab = findViewById(R.id.add_fab);
        ConstraintLayout textStampLayout = findViewById(R.id.text_stamp_layout);
        photoStampLayout = findViewById(R.id.photo_stamp_layout);
        textStampCreateLayout = findViewById(R.id.text_stamp_create_layout);
        // endregion

        setupViews();
        // Listeners are added after the tabs. TabLayout auto-selects the first tab added, and that
        // selection never reaches the listener.
        setupListeners();

        // True tells the base activity that setup succeeded.
        return true;
    }

    /**
     * edit mode
     *
     * @param isEditMode true:display false:hide
     */
    public void setEditMode(boolean isEditMode) {
        // Stores the flag so the add button toggle and clearOverlay see the current state.
        editMode = isEditMode;
        if (isEditMode) {
            addFab.setEnabled(true);
            ViewVisibilityKt.toggleVisibility(bottomLayout, true);
            overlayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.edit_bg_color));
            overlayLayout.setClickable(true);
            // Elevation 30 keeps the dimmed overlay drawn above the content beneath it.
            overlayLayout.setElevation(30f);
        } else {
            addFab.setEnabled(true);
            ViewVisibilityKt.toggleVisibility(bottomLayout, false);
            // On close the overlay stays dim and clickable until clearOverlay runs after the long
            // delay.
            getHandler().postDelayed(this::clearOverlay, DurationConfig.INSTANCE.getLongDelay());
        }
    }

    /**
     * Restore the user's last selected tab;
     * if a Google Play All-Access pack is not paid, force the default tab to be the normal one.
     */
    public void selectDefaultTab() {
        // Restore the user's last selected tab; if a Google Play All-Access pack is not paid, force it back to the normal tab.
        int defaultIndex = ReaderPreferences.INSTANCE.getStampTabIndex();
        boolean isAllAccessPackPaid = SpUtils.getInstance().isGoogleAllAccessPackPay();
        // An unpaid user with saved index 1 gets index 0, so the upgrade page doesn't open on
        // entry.
        if (!isAllAccessPackPaid && defaultIndex == 1) {
            defaultIndex = 0;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(defaultIndex);
        // For index 1 this runs the listener's custom-tab branch. For index 0, tab 0 is already
        // selected from setupViews, so TabLayout reports a reselection and the standard view stays
        // as set up.
        tab.select();
    }

    /**
     * Sets up the standard, text and image stamp grids.
     */
    public void initRecyclerViews() {

        //standard stamp tab content list adapter
        standardAdapter = getPresenter().getStandardStampRecycleViewAdapter();
        // All three grids use two columns. Only the standard grid gets spacing: dp_12 on each side
        // and dp_20 above and below, so neighbours sit two margins apart (24 across, 40 down, in
        // those units).
        standardRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        standardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = (int) getResources().getDimension(R.dimen.dp_12);
                outRect.top = (int) getResources().getDimension(R.dimen.dp_20);
                outRect.right = (int) getResources().getDimension(R.dimen.dp_12);
                outRect.bottom = (int) getResources().getDimension(R.dimen.dp_20);
            }
        });
        standardRecycler.setItemAnimator(new DefaultItemAnimator());
        standardRecycler.setAdapter(standardAdapter);

        //text stamp tab content list adapter - grid view
        textAdapter = getPresenter().getTextStampRecycleViewAdapter();
        textRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        textRecycler.setItemAnimator(new DefaultItemAnimator());
        textRecycler.setAdapter(textAdapter);
        textRecycler.setNestedScrollingEnabled(false);

        //image tab content list adapter - grid view
        imageAdapter = getPresenter().getImageStampRecycleViewAdapter();
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.setNestedScrollingEnabled(false);

        // A null list counts as empty, the same as a list with no items.
        textEmpty = textAdapter.getItems() == null || textAdapter.getItems().isEmpty();
        imageEmpty = imageAdapter.getItems() == null|| imageAdapter.getItems().isEmpty();
    }

    /** Update empty and content views from the custom stamp lists */
    public void refreshLayout() {
        // Does nothing on the standard tab. On the custom tab it reads the list states again
        // before choosing a layout.
        if (!initialized) {
            textEmpty = textAdapter.getItems() == null|| textAdapter.getItems().isEmpty();
            imageEmpty = imageAdapter.getItems() == null|| imageAdapter.getItems().isEmpty();

            updateButtons();
            // Both empty shows the empty view and ends any selection, since nothing is left to
            // select. If only one is empty, only that list's title is hidden; its grid simply has
            // no items. Example: textEmpty true, imageEmpty false shows the content with only the
            // image title.
            if (textEmpty && imageEmpty) {
                ViewVisibilityKt.toggleVisibility(contentLayout, false);
                ViewVisibilityKt.toggleVisibility(emptyLayout, true);
                clearSelection();
            } else if (textEmpty) {
                ViewVisibilityKt.toggleVisibility(emptyLayout, false);
                ViewVisibilityKt.toggleVisibility(textTitle, false);
                ViewVisibilityKt.toggleVisibility(contentLayout, true);
                ViewVisibilityKt.toggleVisibility(imageTitle, true);
            } else if (imageEmpty) {
                ViewVisibilityKt.toggleVisibility(emptyLayout, false);
                ViewVisibilityKt.toggleVisibility(imageTitle, false);
                ViewVisibilityKt.toggleVisibility(contentLayout, true);
                ViewVisibilityKt.toggleVisibility(textTitle, true);
            } else {
                ViewVisibilityKt.toggleVisibility(emptyLayout, false);
                ViewVisibilityKt.toggleVisibility(contentLayout, true);
                ViewVisibilityKt.toggleVisibility(textTitle, true);
                ViewVisibilityKt.toggleVisibility(imageTitle, true);
            }
        }
    }

    /**
     * Get camera and photo album photos
     *
     * @param requestCode photo request
     * @param resultCode  photo result type
     * @param data        Data from photos or media library
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter gets the camera or gallery result first. The base class is still called
        // afterwards.
        if (getPresenter() != null) {
            getPresenter().getPictureUri(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the Back key is pressed, if there is a Popup window, the Popup window is hidden;
     * otherwise edit mode is left or the current page is closed
     */
    @Override
    public void onBackPressed() {
        try {
            // An open photo popup comes first. Selection or add mode counts only on the custom
            // tab; on the standard tab back always finishes. Any exception is printed rather than
            // crashing.
            boolean edit = editing || editMode;
            if (this.initialized) edit = false;
            if (popupManager != null && popupManager.photoPopup != null &&
                    popupManager.photoPopup.isShowing()) {
                popupManager.release();
            } else if (edit) {
                clearSelection();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen configuration
     *
     * @param savedInstanceState saved instance data.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Full screen and the brightness theme are applied before super.onCreate, so they are in
        // place before the base activity sets up its layout.
        ScreenUtils.setFullScreen(this, false);
        ActivityThemer.applyTheme(ReaderPreferences.INSTANCE.getBrightness(), this);

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Runs only when the page is really closing, not when it is just backgrounded. The
        // presenter is told, the popup manager is released and dropped, and a cancel event is
        // posted on the event bus.
        if (isFinishing()) {
            if (getPresenter() != null) {
                getPresenter().onStop(isFinishing());
            }
            if (popupManager != null) {
                popupManager.release();
                popupManager = null;
            }
            EventBusUtils.post("Document annotation cancel", "");
        }
    }

    // endregion

}
