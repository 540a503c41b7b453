package com.pelveno.reader.viewer.editor.free.base.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelveno.reader.viewer.editor.free.base.BaseActivity;
import com.pelveno.reader.viewer.editor.free.base.mvp.presenter.AbstractMvpPresenter;

import mvp.BindPresenter;

/**
 * An activity with a presenter: the presenter class named by @BindPresenter is created and
 * attached in onCreate, the layout of getLayoutId() is set, onInitView builds the widgets and the
 * presenter is then told the view is ready. The presenter is detached in onDestroy.
 */
public abstract class AbstractMvpAppCompatActivity<V, P extends AbstractMvpPresenter<? super V>> extends BaseActivity {

    private P presenter;

    public abstract int getLayoutId();

    public abstract boolean onInitView(@Nullable Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindPresenter bind = getClass().getAnnotation(BindPresenter.class);
        if (bind != null) {
            try {
                presenter = (P) bind.value().getDeclaredConstructor().newInstance();
                presenter.attachView((V) this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create presenter " + bind.value().getName(), e);
            }
        }
        setContentView(getLayoutId());
        onInitView(savedInstanceState);
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onViewResumed();
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
