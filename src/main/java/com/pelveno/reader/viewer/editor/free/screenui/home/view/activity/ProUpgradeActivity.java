/*
 * Shows an upgrade screen built around a looping carousel of feature pages, using one layout for
 * landscape and a different one otherwise. onCreate and onConfigurationChanged run the same
 * sequence of setContentView, bindViews, setupListeners and setupPager, and that order matters:
 * views must be looked up in the layout just set before listeners and the pager are attached to
 * them. A click on the upgrade button starts a billing flow whose state callbacks are sent to the
 * UI thread to dim or re-enable that button. Other buttons close the screen or open a comparison
 * screen. An EventBus subscription, kept from onStart to onStop, closes the screen when a
 * pay-result message carries true.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.base.BaseActivity;
import com.pelveno.reader.viewer.editor.free.google.BillingState;
import com.pelveno.reader.viewer.editor.free.google.GoogleBillingInApp;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter.UltraPagerAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter.UltraPagerLandAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;
import com.pelveno.reader.viewer.editor.free.utils.AppUtils;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.EventParams;
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils;
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import eventbus.EventBusUtils;
import eventbus.MessageEvent;

public class ProUpgradeActivity extends BaseActivity {
    /**
     * Rebound by bindViews after every setContentView, so these always point into the layout
     * currently shown.
     */
    private ImageView closeButton;
    /**
     * Assigned only when bindViews receives the landscape orientation; onPageSelected checks both
     * for null before writing captions into them.
     */
    private TextView titleText, subtitleText;
    private SuperButton upgradeButton, upgradeDifferentButton;

    private UltraViewPager viewPager;

    /**
     * Page index taken from the old pager in onConfigurationChanged before the layout is replaced,
     * and reapplied to the new pager by restoreCurrentPage; onCreate starts it at 0.
     */
    private int currentPage = 0;

    /**
     * findViewById searches the content view set most recently, so this must run after
     * setContentView. The i10 argument is a Configuration orientation constant, and only the
     * landscape value also fetches the title and subtitle views.
     */
    private void bindViews(int i10) {
        closeButton = findViewById(R.id.close_pro_upgrade);
        upgradeButton = findViewById(R.id.btn_pro_upgrade);
        upgradeDifferentButton = findViewById(R.id.btn_upgrade_different_version);
        viewPager = findViewById(R.id.vp_pro);
        if (i10 == Configuration.ORIENTATION_LANDSCAPE) {
            titleText = findViewById(R.id.tv_pro_upgrade_title);
            subtitleText = findViewById(R.id.tv_pro_upgrade_subtitle);
        }
    }

    /**
     * Moves the rebuilt pager to the index saved before the layout swap, then calls refresh so the
     * pager updates with that item selected.
     */
    private void restoreCurrentPage() {
        viewPager.setCurrentItem(currentPage);
        viewPager.refresh();
    }

    /**
     * Same steps as restoreCurrentPage, but with an index passed in; onResume uses it with the
     * intent's "current_page" extra.
     */
    private void setPage(int position) {
        viewPager.setCurrentItem(position);
        viewPager.refresh();
    }

    /**
     * RUNNING dims the upgrade button to half alpha and blocks clicks while a purchase is in
     * progress. SUCCESS and FAILURE show a toast and then fall through into default, because the
     * FAILURE block has no break. Example: SUCCESS shows purchase_done, then sets alpha to 1 and
     * makes the button clickable again. Any other state only restores the button.
     */
    private void updateBillingState(BillingState billingState) {
        switch (billingState) {
            case RUNNING: {
                upgradeButton.setAlpha(0.5f);
                upgradeButton.setClickable(false);
            }
            break;
            case SUCCESS:
            case FAILURE: {
                ToastUtils.showToastFromResource(getApplicationContext(), billingState == BillingState.SUCCESS ? R.string.purchase_done : R.string.purchase_fail);
            }
            // Reached both by fall-through from SUCCESS or FAILURE and by any other state.
            default: {
                upgradeButton.setAlpha(1f);
                upgradeButton.setClickable(true);
            }
            break;
        }
    }

    /**
     * Wraps the view update in runOnUiThread, because views may only be changed on the UI thread.
     * Returns Unit so the method reference can serve as the Kotlin function-typed callback that
     * pay expects.
     */
    private kotlin.Unit onBillingState(BillingState billingState) {
        runOnUiThread(() -> updateBillingState(billingState));
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Dispatches on the clicked view's id, and a view whose id is not listed does nothing. Both
     * the upgrade branch and the comparison branch log an analytics event before acting. The
     * method returns Unit so it can be passed as a Kotlin function reference.
     */
    private kotlin.Unit handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pro_upgrade: {
                FirebaseEventUtils.Factory.getInstance().logEvent(EventParams.BTN_PDFVIEWER_UPGRADE);
                // Hands this activity and onBillingState to the billing singleton; every state
                // change during the purchase reaches updateBillingState through that callback.
                GoogleBillingInApp.Companion.getInstance().pay(this, this::onBillingState);
            }
            break;
            case R.id.close_pro_upgrade: {
                finish();
            }
            break;
            case R.id.btn_upgrade_different_version: {
                FirebaseEventUtils.Factory.getInstance().logEvent(EventParams.BTN_PDFVIEWER_COMPARISON_TABLE);
                startActivity(new Intent(this, UpgradeDifferentActivity.class));
            }
            break;
        }
        return kotlin.Unit.INSTANCE;
    }

    private void setupListeners() {
        // Routes clicks on the close, comparison and upgrade buttons to handleClick.
        ViewExtensionKt.setViewsClickWithTrigger(this, this::handleClick, closeButton, upgradeDifferentButton, upgradeButton);

        // Of the three callbacks, only onPageSelected does any work; it keeps the landscape
        // captions in step with the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the position argument. If the pager
                // is null, the index stays 0, which selects the default "apply" captions.
                int currentItem = 0;
                if (viewPager != null) {
                    currentItem = viewPager.getCurrentItem();
                }
                String title;
                String subtitle;
                // Uses the same index-to-feature mapping as UltraPagerAdapter: 1 to 13 each pick a
                // feature, and 0 or any other value falls to default. Example: item 7 gives the
                // hide_ads title and description.
                switch (currentItem) {
                    case 1: {
                        title = getString(R.string.pro_compress);
                        subtitle = getString(R.string.pro_compress_descr);
                    }
                    break;

                    case 2: {
                        title = getString(R.string.pro_split_pdf);
                        subtitle = getString(R.string.pro_split_pdf_descr);
                    }
                    break;

                    case 3: {
                        title = getString(R.string.pro_adjust_font_size);
                        subtitle = getString(R.string.pro_adjust_font_size_descr);
                    }
                    break;

                    case 4: {
                        title = getString(R.string.pro_divide);
                        subtitle = getString(R.string.pro_divide_descr);
                    }
                    break;

                    case 5: {
                        title = getString(R.string.pro_sort);
                        subtitle = getString(R.string.pro_sort_descr);
                    }
                    break;

                    case 6: {
                        title = getString(R.string.pro_advanced_search);
                        subtitle = getString(R.string.pro_advanced_search_descr);
                    }
                    break;

                    case 7: {
                        title = getString(R.string.hide_ads);
                        subtitle = getString(R.string.hide_ads_descr);
                    }
                    break;

                    case 8: {
                        title = getString(R.string.pro_bookmarks_folder);
                        subtitle = getString(R.string.pro_bookmarks_folder_descr);
                    }
                    break;

                    case 9: {
                        title = getString(R.string.pro_annotations);
                        subtitle = getString(R.string.pro_annotations_descr);
                    }
                    break;

                    case 10: {
                        title = getString(R.string.pro_remove);
                        subtitle = getString(R.string.pro_remove_descr);
                    }
                    break;

                    case 11: {
                        title = getString(R.string.pro_flatten);
                        subtitle = getString(R.string.pro_flatten_descr);
                    }
                    break;

                    case 12: {
                        title = getString(R.string.pro_reorder);
                        subtitle = getString(R.string.pro_reorder_descr);
                    }
                    break;

                    case 13: {
                        title = getString(R.string.pro_stamp_signature);
                        subtitle = getString(R.string.pro_stamp_signature_descr);
                    }
                    break;

                    default: {
                        title = getString(R.string.pro_apply);
                        subtitle = getString(R.string.pro_apply_descr);
                    }
                    break;
                }
                // The captions are computed every time but written only when both views were
                // bound, which happens only in landscape.
                if (titleText != null && subtitleText != null) {
                    titleText.setText(title);
                    subtitleText.setText(subtitle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both branches set horizontal scrolling, an infinite loop and an indicator with the main and
     * light colours. Landscape uses the image-only adapter at full page width (multiScreen 1), a
     * ratio of 1 on tablets and an auto-measured height on phones. Portrait shows 0.8 of a page so
     * neighbouring pages show at the edges, with a ratio of 1.2 on tablets and 0.85 on phones.
     * Each branch calls initIndicator before configuring the indicator, and build runs last.
     */
    private void setupPager(int i10) {
        if (i10 == Configuration.ORIENTATION_LANDSCAPE) {
            viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            UltraPagerLandAdapter adapter = new UltraPagerLandAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setMultiScreen(1f);

            if (AppUtils.INSTANCE.isTablet(this)) {
                viewPager.setRatio(1);
            } else {
                viewPager.setAutoMeasureHeight(true);
            }

            //设置无限轮播
            viewPager.setInfiniteLoop(true);

            viewPager.initIndicator();

            viewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(ContextCompat.getColor(this, R.color.main_color))
                    .setNormalColor(ContextCompat.getColor(this, R.color.light))
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));

            // Margins are given as left, top, right, bottom. The right margin is the pager's
            // current width, which getWidth reports as 0 until the view has been laid out.
            viewPager.getIndicator().setMargin(0, (int) getResources().getDimension(R.dimen.default_content_padding), viewPager.getWidth(), (int) getResources().getDimension(R.dimen.default_very_big_padding));
            viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (i10 == Configuration.ORIENTATION_PORTRAIT) {
            viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            UltraPagerAdapter adapter = new UltraPagerAdapter();
            viewPager.setAdapter(adapter);
            //显示多个图片
            viewPager.setMultiScreen(0.8f);

            if (AppUtils.INSTANCE.isTablet(this)) {
                viewPager.setRatio(1.2f);
            } else {
                viewPager.setRatio(0.85f);
            }

            //设置无限轮播
            viewPager.setInfiniteLoop(true);

            viewPager.initIndicator();

            //设置指示器位置（居中显示在底部）
            viewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(ContextCompat.getColor(this, R.color.main_color))
                    .setNormalColor(ContextCompat.getColor(this, R.color.light))
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));

            viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        // Applied after all indicator settings, so the built indicator uses the orientation,
        // colours, radius, margins and gravity set above.
        viewPager.getIndicator().build();
    }

    /**
     * Takes the page index from the old pager before setContentView discards it, then repeats the
     * onCreate setup for the new orientation. For an orientation that is neither landscape nor
     * portrait, the current layout is kept, but views are still rebound and the pager is rebuilt.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentPage = viewPager.getCurrentItem();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_pro_upgrade);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_pro_upgrade_half);
        }
        bindViews(newConfig.orientation);
        setupListeners();
        setupPager(newConfig.orientation);
        // Posting delays the restore until the new pager has been attached and laid out, after
        // setupPager has given it an adapter.
        viewPager.post(this::restoreCurrentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent, the screen closes before any layout is set; viewPager then stays
        // null, which is why onResume checks it.
        if (getIntent() == null) {
            finish();
        } else {
            currentPage = 0;
            final int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.activity_pro_upgrade);
            } else {
                setContentView(R.layout.activity_pro_upgrade_half);
            }
            bindViews(orientation);
            setupListeners();
            setupPager(orientation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the billing singleton release its resources when this screen is destroyed.
        GoogleBillingInApp.Companion.getInstance().onDestroy();
    }

    /**
     * greenrobot EventBus subscriber. Only the "GoogleAllAccessPackPay" tag is handled: its data
     * is cast to Boolean, and true closes the screen. All other tags are ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String type = messageEvent.getTag();
        Object data = messageEvent.getData();

        switch (type) {
            case "GoogleAllAccessPackPay":
                if ((Boolean) data) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On every resume the pager jumps to the "current_page" extra (0 when absent), so it returns
     * to that page even if the user had swiped elsewhere. The jump is posted so it runs after
     * layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int index = 0;
        if (getIntent() != null) {
            index = getIntent().getIntExtra("current_page", 0);
        }
        if (viewPager != null) {
            final int finalIndex = index;
            viewPager.post(() -> setPage(finalIndex));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so a pay result sent while the
        // screen is stopped does not close it.
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so no event reaches this activity once it has begun
        // stopping.
        EventBusUtils.unregister(this);
        super.onStop();
    }
}
