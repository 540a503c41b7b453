/*
 * Supplies the 14 landscape carousel pages, which show only an image; the matching title and
 * subtitle are written by ProUpgradeActivity into its own text views when a page is selected. The
 * image order matches UltraPagerAdapter: position 0 is the apply page and 1 to 13 are the
 * features. As in the portrait adapter, the inflated view is added to the container, returned as
 * its own key, compared by identity and removed in destroyItem.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelveno.reader.viewer.editor.free.R;

public class UltraPagerLandAdapter extends PagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on object being the RelativeLayout returned by instantiateItem.
        container.removeView((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflates the landscape item layout, which is used here only for its image view; a null
        // parent means the root's layout_ attributes are ignored.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.ultra_pager_item_land, null);
        ImageView imageView = relativeLayout.findViewById(R.id.iv);

        // Starts as null because the default branch assigns nothing; for such a position,
        // setImageDrawable(null) leaves the page without an image.
        Drawable drawable = null;

        // Unlike the portrait adapter, position 0 has its own case, so default is reached only by
        // positions outside 0 to 13.
        switch (position) {
            case 0: {
                drawable = container.getContext().getDrawable(R.drawable.ic_apply_the_changes);
            }
            break;

            case 1: {
                drawable = container.getContext().getDrawable(R.drawable.ic_compress);
            }
            break;

            case 2: {
                drawable = container.getContext().getDrawable(R.drawable.ic_split_pdf);
            }
            break;

            case 3: {
                drawable = container.getContext().getDrawable(R.drawable.ic_adjust_font_size);
            }
            break;

            case 4: {
                drawable = container.getContext().getDrawable(R.drawable.ic_merge_file);
            }
            break;

            case 5: {
                drawable = container.getContext().getDrawable(R.drawable.ic_sort_file);
            }
            break;

            case 6: {
                drawable = container.getContext().getDrawable(R.drawable.ic_advanced_search);
            }
            break;

            case 7: {
                drawable = container.getContext().getDrawable(R.drawable.ic_remove_ads);
            }
            break;

            case 8: {
                drawable = container.getContext().getDrawable(R.drawable.ic_bookmark_folder);
            }
            break;

            case 9: {
                drawable = container.getContext().getDrawable(R.drawable.ic_annotation);
            }
            break;

            case 10: {
                drawable = container.getContext().getDrawable(R.drawable.ic_remove);
            }
            break;

            case 11: {
                drawable = container.getContext().getDrawable(R.drawable.ic_flatten);
            }
            break;

            case 12: {
                drawable = container.getContext().getDrawable(R.drawable.ic_reorder);
            }
            break;

            case 13: {
                drawable = container.getContext().getDrawable(R.drawable.ic_stamp_signature);
            }
            break;

            default:
                break;
        }

        // Sets the image on the page before it is added to the container.
        imageView.setImageDrawable(drawable);

        container.addView(relativeLayout);
        return relativeLayout;
    }

    @Override
    public int getCount() {
        // Must match the portrait adapter's count so that a page index carries over when the
        // layout is rebuilt for a new orientation.
        return 14;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
