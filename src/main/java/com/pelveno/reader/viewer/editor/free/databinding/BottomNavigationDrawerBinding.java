/*
 * Binds the bottom_navigation_drawer layout, whose only required child is a NavigationView.
 * inflate builds the tree and passes it to bind, which looks up that child and throws a
 * NullPointerException with its resource name if it is absent. Otherwise bind wraps the child and
 * the LinearLayout root in an instance.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.pelveno.reader.viewer.editor.free.R;

public final class BottomNavigationDrawerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final NavigationView navigationView;

    private BottomNavigationDrawerBinding(@NonNull LinearLayout rootLayout,
                                          @NonNull NavigationView navigationView) {
        this.rootLayout = rootLayout;
        this.navigationView = navigationView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BottomNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root rather than parent.
        // Attaching happens next, only on request, and then requires a non-null parent.
        View root = inflater.inflate(R.layout.bottom_navigation_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomNavigationDrawerBinding bind(@NonNull View rootView) {
        // On the first missing view, leaves the block with its ID in id.
        int id;
        missingId:
        {
            // If no NavigationView has this ID, the block exits with id still holding 2131297548,
            // and the message below reports that ID's resource name.
            id = 2131297548;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws ClassCastException after
            // the lookup has already succeeded.
            return new BottomNavigationDrawerBinding((LinearLayout) rootView, navigationView);
        }
        // Reached only through the break above. getResourceName itself throws
        // Resources.NotFoundException for an ID it does not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
