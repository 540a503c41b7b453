/*
 * Binds the activity_pdf_reader layout, giving typed final fields for its toolbar, bottom bar,
 * menus, slide bar, reader view, page labels and other views, plus two nested bindings for
 * included sections. Both inflate overloads inflate the layout and pass its root to bind. bind
 * walks sixteen ids in a fixed order below the root; for the two included sections it wraps the
 * found view with LayoutInterceptorIntroduceBinding.bind. Only when every lookup succeeds does it
 * call the private constructor, whose eighteen parameters must stay in the order the call in bind
 * supplies them. A missing view stops the walk and raises a NullPointerException naming its id.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.pelveno.reader.viewer.editor.free.databinding.LayoutInterceptorIntroduceBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.PdfReaderBottombar;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.PdfReaderDrawerLayout;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ProPDFSlideBar;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderInkMenuView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSearchMenuView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderToolbar;
import com.pelveno.reader.viewer.editor.free.screenui.widget.TouchInterceptor;

/**
 * Typed handles to the views of the activity_pdf_reader layout that the code reads.
 */
public final class ActivityPdfReaderBinding implements ViewBinding {

    /**
     * The private root, typed LinearLayout by the cast in bind and handed out by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A FrameLayout here, whereas the same id name maps to a LinearLayout in ActivityMainBinding,
     * so the view class is fixed by each layout and not by the id.
     */
    @NonNull
    public final FrameLayout drawerContent;

    @NonNull
    public final ImageView idPdfReaderBackPage;

    @NonNull
    public final PdfReaderBottombar idPdfReaderBottombar;

    @NonNull
    public final FrameLayout idPdfReaderContent;

    @NonNull
    public final ReaderInkMenuView idPdfReaderInkmenu;

    /**
     * Holds a nested binding, not a view: it is built by passing the view found under
     * id_pdf_reader_interceptor_intro to LayoutInterceptorIntroduceBinding.bind.
     */
    @NonNull
    public final LayoutInterceptorIntroduceBinding idPdfReaderInterceptorIntro;

    @NonNull
    public final PdfReaderDrawerLayout idPdfReaderLayout;

    @NonNull
    public final TextView idPdfReaderPage;

    @NonNull
    public final ReaderSearchMenuView idPdfReaderSearchmenu;

    @NonNull
    public final KMPDFReaderView idPdfReaderView;

    @NonNull
    public final ConstraintLayout idReaderContent;

    @NonNull
    public final TouchInterceptor interceptor;

    /**
     * A second nested binding of the same type, built from the view found under
     * interceptor_binding. It is a separate object from idPdfReaderInterceptorIntro.
     */
    @NonNull
    public final LayoutInterceptorIntroduceBinding interceptorBinding;

    @NonNull
    public final ProPDFSlideBar slideBar;

    @NonNull
    public final TextView textView;

    /**
     * Declared as plain View, so the layout can use any view class under toast_view.
     */
    @NonNull
    public final View toastView;

    @NonNull
    public final ReaderToolbar toolbar;

    /**
     * Parameter order matches the argument list in bind; reordering one without the other would
     * silently swap same-typed views such as the two TextViews or the two nested bindings.
     */
    private ActivityPdfReaderBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout drawerContent, @NonNull ImageView idPdfReaderBackPage, @NonNull PdfReaderBottombar idPdfReaderBottombar, @NonNull FrameLayout idPdfReaderContent, @NonNull ReaderInkMenuView idPdfReaderInkmenu, @NonNull LayoutInterceptorIntroduceBinding idPdfReaderInterceptorIntro, @NonNull PdfReaderDrawerLayout idPdfReaderLayout, @NonNull TextView idPdfReaderPage, @NonNull ReaderSearchMenuView idPdfReaderSearchmenu, @NonNull KMPDFReaderView idPdfReaderView, @NonNull ConstraintLayout idReaderContent, @NonNull TouchInterceptor interceptor, @NonNull LayoutInterceptorIntroduceBinding interceptorBinding, @NonNull ProPDFSlideBar slideBar, @NonNull TextView textView, @NonNull View toastView, @NonNull ReaderToolbar toolbar) {
        this.rootView = rootView;
        this.drawerContent = drawerContent;
        this.idPdfReaderBackPage = idPdfReaderBackPage;
        this.idPdfReaderBottombar = idPdfReaderBottombar;
        this.idPdfReaderContent = idPdfReaderContent;
        this.idPdfReaderInkmenu = idPdfReaderInkmenu;
        this.idPdfReaderInterceptorIntro = idPdfReaderInterceptorIntro;
        this.idPdfReaderLayout = idPdfReaderLayout;
        this.idPdfReaderPage = idPdfReaderPage;
        this.idPdfReaderSearchmenu = idPdfReaderSearchmenu;
        this.idPdfReaderView = idPdfReaderView;
        this.idReaderContent = idReaderContent;
        this.interceptor = interceptor;
        this.interceptorBinding = interceptorBinding;
        this.slideBar = slideBar;
        this.textView = textView;
        this.toastView = toastView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attach false, giving a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params here. Attaching is done by the addView below, which
        // throws on a null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_pdf_reader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPdfReaderBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so at a break it names the view that was absent.
        // For example, if slide_bar is missing, the exception reports slide_bar, and text_view,
        // toast_view and toolbar are not searched.
        missingId: {
            id = R.id.drawer_content;
            FrameLayout drawerContent = ViewBindings.findChildViewById(rootView, id);
            if (drawerContent == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_back_page;
            ImageView idPdfReaderBackPage = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderBackPage == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_bottombar;
            PdfReaderBottombar idPdfReaderBottombar = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderBottombar == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_content;
            FrameLayout idPdfReaderContent = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderContent == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_inkmenu;
            ReaderInkMenuView idPdfReaderInkmenu = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderInkmenu == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_interceptor_intro;
            // Found first as a plain View so that a missing include can be reported through the
            // same break as the other ids.
            View idPdfReaderInterceptorIntroView = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderInterceptorIntroView == null) {
                break missingId;
            }
            // No id is set between here and the next lookup, so if this nested bind throws, that
            // exception leaves this method directly instead of reaching the throw below.
            LayoutInterceptorIntroduceBinding idPdfReaderInterceptorIntro = LayoutInterceptorIntroduceBinding.bind(idPdfReaderInterceptorIntroView);

            id = R.id.id_pdf_reader_layout;
            PdfReaderDrawerLayout idPdfReaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderLayout == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_page;
            TextView idPdfReaderPage = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderPage == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_searchmenu;
            ReaderSearchMenuView idPdfReaderSearchmenu = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderSearchmenu == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_view;
            KMPDFReaderView idPdfReaderView = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderView == null) {
                break missingId;
            }

            id = R.id.id_reader_content;
            ConstraintLayout idReaderContent = ViewBindings.findChildViewById(rootView, id);
            if (idReaderContent == null) {
                break missingId;
            }

            id = R.id.interceptor;
            TouchInterceptor interceptor = ViewBindings.findChildViewById(rootView, id);
            if (interceptor == null) {
                break missingId;
            }

            id = R.id.interceptor_binding;
            // Same two-step pattern as the first include: a null check on the plain view, then
            // wrapping it in its own binding.
            View interceptorBindingView = ViewBindings.findChildViewById(rootView, id);
            if (interceptorBindingView == null) {
                break missingId;
            }
            // Any exception from this nested bind propagates out of bind as is; the labeled
            // block's throw runs only on a break.
            LayoutInterceptorIntroduceBinding interceptorBinding = LayoutInterceptorIntroduceBinding.bind(interceptorBindingView);

            id = R.id.slide_bar;
            ProPDFSlideBar slideBar = ViewBindings.findChildViewById(rootView, id);
            if (slideBar == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.toast_view;
            View toastView = ViewBindings.findChildViewById(rootView, id);
            if (toastView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ReaderToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Sixteen lookups have succeeded; the two nested bindings fill the sixth and
            // thirteenth view arguments. The cast throws ClassCastException if the root is not a
            // LinearLayout.
            return new ActivityPdfReaderBinding((LinearLayout) rootView, drawerContent, idPdfReaderBackPage, idPdfReaderBottombar, idPdfReaderContent, idPdfReaderInkmenu, idPdfReaderInterceptorIntro, idPdfReaderLayout, idPdfReaderPage, idPdfReaderSearchmenu, idPdfReaderView, idReaderContent, interceptor, interceptorBinding, slideBar, textView, toastView, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
