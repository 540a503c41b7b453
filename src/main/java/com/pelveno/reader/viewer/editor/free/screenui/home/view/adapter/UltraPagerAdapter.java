/*
 * Supplies the 14 portrait carousel pages, each inflated from one layout with an image, a title
 * and a subtitle chosen by position. Positions 1 to 13 map to features, and position 0 falls to
 * the default "apply" page. This is the same mapping ProUpgradeActivity uses for its landscape
 * captions, so changes must be kept in step on both sides. instantiateItem adds the inflated page
 * to the container and returns that same view as the page key. isViewFromObject therefore compares
 * by identity, and destroyItem removes the view.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelveno.reader.viewer.editor.free.R;

public class UltraPagerAdapter extends PagerAdapter {

    /**
     * The cast relies on object being the RelativeLayout returned by instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied; addView below gives the page the container's default layout parameters instead.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.ultra_pager_item, null);
        ImageView imageView = relativeLayout.findViewById(R.id.iv);

        Drawable drawable;
        String title;
        String subtitle;

        // With getCount of 14, positions run from 0 to 13. Only 0 reaches default, which shows the
        // apply-the-changes image and texts. Example: position 4 shows the merge-file image with
        // the divide title and description.
        switch (position) {
            case 1: {
                drawable = container.getContext().getDrawable(R.drawable.ic_compress);
                title = container.getContext().getString(R.string.pro_compress);
                subtitle = container.getContext().getString(R.string.pro_compress_descr);
            }
            break;

            case 2: {
                drawable = container.getContext().getDrawable(R.drawable.ic_split_pdf);
                title = container.getContext().getString(R.string.pro_split_pdf);
                subtitle = container.getContext().getString(R.string.pro_split_pdf_descr);
            }
            break;

            case 3: {
                drawable = container.getContext().getDrawable(R.drawable.ic_adjust_font_size);
                title = container.getContext().getString(R.string.pro_adjust_font_size);
                subtitle = container.getContext().getString(R.string.pro_adjust_font_size_descr);
            }
            break;

            case 4: {
                drawable = container.getContext().getDrawable(R.drawable.ic_merge_file);
                title = container.getContext().getString(R.string.pro_divide);
                subtitle = container.getContext().getString(R.string.pro_divide_descr);
            }
            break;

            case 5: {
                drawable = container.getContext().getDrawable(R.drawable.ic_sort_file);
                title = container.getContext().getString(R.string.pro_sort);
                subtitle = container.getContext().getString(R.string.pro_sort_descr);
            }
            break;

            case 6: {
                drawable = container.getContext().getDrawable(R.drawable.ic_advanced_search);
                title = container.getContext().getString(R.string.pro_advanced_search);
                subtitle = container.getContext().getString(R.string.pro_advanced_search_descr);
            }
            break;

            case 7: {
                drawable = container.getContext().getDrawable(R.drawable.ic_remove_ads);
                title = container.getContext().getString(R.string.hide_ads);
                subtitle = container.getContext().getString(R.string.hide_ads_descr);
            }
            break;

            case 8: {
                drawable = container.getContext().getDrawable(R.drawable.ic_bookmark_folder);
                title = container.getContext().getString(R.string.pro_bookmarks_folder);
                subtitle = container.getContext().getString(R.string.pro_bookmarks_folder_descr);
            }
            break;

            case 9: {
                drawable = container.getContext().getDrawable(R.drawable.ic_annotation);
                title = container.getContext().getString(R.string.pro_annotations);
                subtitle = container.getContext().getString(R.string.pro_annotations_descr);
            }
            break;

            case 10: {
                drawable = container.getContext().getDrawable(R.drawable.ic_remove);
                title = container.getContext().getString(R.string.pro_remove);
                subtitle = container.getContext().getString(R.string.pro_remove_descr);
            }
            break;

            case 11: {
                drawable = container.getContext().getDrawable(R.drawable.ic_flatten);
                title = container.getContext().getString(R.string.pro_flatten);
                subtitle = container.getContext().getString(R.string.pro_flatten_descr);
            }
            break;

            case 12: {
                drawable = container.getContext().getDrawable(R.drawable.ic_reorder);
                title = container.getContext().getString(R.string.pro_reorder);
                subtitle = container.getContext().getString(R.string.pro_reorder_descr);
            }
            break;

            case 13: {
                drawable = container.getContext().getDrawable(R.drawable.ic_stamp_signature);
                title = container.getContext().getString(R.string.pro_stamp_signature);
                subtitle = container.getContext().getString(R.string.pro_stamp_signature_descr);
            }
            break;

            default: {
                drawable = container.getContext().getDrawable(R.drawable.ic_apply_the_changes);
                title = container.getContext().getString(R.string.pro_apply);
                subtitle = container.getContext().getString(R.string.pro_apply_descr);
            }
            break;
        }
        TextView titleText = relativeLayout.findViewById(R.id.title);
        TextView subtitleText = relativeLayout.findViewById(R.id.subtitle);

        // setForceDarkAllowed exists only from API 29 (Q), so the check keeps older devices from
        // calling a missing method. On newer devices it stops the system's forced dark mode from
        // recolouring the subtitle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            subtitleText.setForceDarkAllowed(false);
        }

        imageView.setImageDrawable(drawable);
        titleText.setText(title);
        subtitleText.setText(subtitle);

        // A PagerAdapter must add the page to the container itself; the returned view then serves
        // as the key the pager passes back to isViewFromObject and destroyItem.
        container.addView(relativeLayout);
        return relativeLayout;
    }

    @Override
    public int getCount() {
        // Counts the default page plus 13 feature pages, so it must stay equal to the number of
        // switch cases plus one.
        return 14;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
