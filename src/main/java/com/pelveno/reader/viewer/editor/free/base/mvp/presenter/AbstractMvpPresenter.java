package com.pelveno.reader.viewer.editor.free.base.mvp.presenter;

/**
 * Base of the presenters bound to an AbstractMvpAppCompatActivity: holds the view while it is
 * attached.
 */
public abstract class AbstractMvpPresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    /** Called once the view has built its widgets. */
    public void onViewCreated() {
    }

    /** Called each time the view comes back to the front. */
    public void onViewResumed() {
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
