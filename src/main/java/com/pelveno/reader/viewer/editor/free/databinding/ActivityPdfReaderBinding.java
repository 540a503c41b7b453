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
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ProPDFSlideBar;

/**
 * Typed handles to the views of the activity_pdf_reader layout that the code reads.
 */
public final class ActivityPdfReaderBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView idPdfReaderBackPage;

    @NonNull
    public final View idPdfReaderBottombar;

    @NonNull
    public final LinearLayout idPdfReaderContent;

    @NonNull
    public final View idPdfReaderInkmenu;

    @NonNull
    public final View idPdfReaderInterceptorIntro;

    @NonNull
    public final DrawerLayout idPdfReaderLayout;

    @NonNull
    public final TextView idPdfReaderPage;

    @NonNull
    public final View idPdfReaderSearchmenu;

    @NonNull
    public final View idPdfReaderView;

    @NonNull
    public final LinearLayout idReaderContent;

    @NonNull
    public final View interceptor;

    @NonNull
    public final ProPDFSlideBar slideBar;

    @NonNull
    public final View toastView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityPdfReaderBinding(@NonNull FrameLayout rootView, @NonNull TextView idPdfReaderBackPage, @NonNull View idPdfReaderBottombar, @NonNull LinearLayout idPdfReaderContent, @NonNull View idPdfReaderInkmenu, @NonNull View idPdfReaderInterceptorIntro, @NonNull DrawerLayout idPdfReaderLayout, @NonNull TextView idPdfReaderPage, @NonNull View idPdfReaderSearchmenu, @NonNull View idPdfReaderView, @NonNull LinearLayout idReaderContent, @NonNull View interceptor, @NonNull ProPDFSlideBar slideBar, @NonNull View toastView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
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
        this.slideBar = slideBar;
        this.toastView = toastView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pdf_reader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPdfReaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.id_pdf_reader_back_page;
            TextView idPdfReaderBackPage = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderBackPage == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_bottombar;
            View idPdfReaderBottombar = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderBottombar == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_content;
            LinearLayout idPdfReaderContent = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderContent == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_inkmenu;
            View idPdfReaderInkmenu = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderInkmenu == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_interceptor_intro;
            View idPdfReaderInterceptorIntro = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderInterceptorIntro == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_layout;
            DrawerLayout idPdfReaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderLayout == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_page;
            TextView idPdfReaderPage = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderPage == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_searchmenu;
            View idPdfReaderSearchmenu = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderSearchmenu == null) {
                break missingId;
            }

            id = R.id.id_pdf_reader_view;
            View idPdfReaderView = ViewBindings.findChildViewById(rootView, id);
            if (idPdfReaderView == null) {
                break missingId;
            }

            id = R.id.id_reader_content;
            LinearLayout idReaderContent = ViewBindings.findChildViewById(rootView, id);
            if (idReaderContent == null) {
                break missingId;
            }

            id = R.id.interceptor;
            View interceptor = ViewBindings.findChildViewById(rootView, id);
            if (interceptor == null) {
                break missingId;
            }

            id = R.id.slide_bar;
            ProPDFSlideBar slideBar = ViewBindings.findChildViewById(rootView, id);
            if (slideBar == null) {
                break missingId;
            }

            id = R.id.toast_view;
            View toastView = ViewBindings.findChildViewById(rootView, id);
            if (toastView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityPdfReaderBinding((FrameLayout) rootView, idPdfReaderBackPage, idPdfReaderBottombar, idPdfReaderContent, idPdfReaderInkmenu, idPdfReaderInterceptorIntro, idPdfReaderLayout, idPdfReaderPage, idPdfReaderSearchmenu, idPdfReaderView, idReaderContent, interceptor, slideBar, toastView, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
