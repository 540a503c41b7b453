/*
 * Wraps the inflated activity_main layout so that the drawer container, the DrawerLayout and the
 * NavigationView can be reached as typed final fields. The inflate overloads inflate the layout
 * and hand its root to bind, which looks up the three ids in turn below the root. bind creates the
 * instance through the private constructor only when all three are found, and otherwise throws a
 * NullPointerException naming the first id it could not find.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.LinearLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;

/**
 * Typed handles to the views of the activity_main layout that the code reads.
 */
public final class ActivityMainBinding implements ViewBinding {

    /**
     * The root must be a LinearLayout, so the DrawerLayout below is a separate descendant and not
     * the root itself.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout with its own id inside the tree, distinct from the private rootView.
     */
    @NonNull
    public final LinearLayout drawerContent;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView idMainNavigationView;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout drawerContent, @NonNull DrawerLayout drawerLayout, @NonNull NavigationView idMainNavigationView) {
        this.rootView = rootView;
        this.drawerContent = drawerContent;
        this.drawerLayout = drawerLayout;
        this.idMainNavigationView = idMainNavigationView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller gets a detached root to place itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false, then calling addView only on request, means a true flag
        // with a null parent throws at parent.addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is drawer_content, drawer_layout, id_main_navigation_view. Because id is
        // set before each lookup, a missing drawer_layout is what the message reports, and the
        // navigation view is not searched.
        missingId: {
            id = R.id.drawer_content;
            LinearLayout drawerContent = ViewBindings.findChildViewById(rootView, id);
            if (drawerContent == null) {
                break missingId;
            }

            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }

            id = R.id.id_main_navigation_view;
            NavigationView idMainNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (idMainNavigationView == null) {
                break missingId;
            }

            // The cast of rootView throws ClassCastException if the root is not a LinearLayout,
            // even though all three ids were found.
            return new ActivityMainBinding((LinearLayout) rootView, drawerContent, drawerLayout, idMainNavigationView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
