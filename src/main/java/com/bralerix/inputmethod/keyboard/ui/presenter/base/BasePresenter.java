package com.bralerix.inputmethod.keyboard.ui.presenter.base;

import android.view.View;

/**
 * A presenter drives one view of a keyboard module: a PresenterGroup attaches it to its view and
 * calls bind with the owner, and unBind when the module goes away.
 */
public class BasePresenter {
    protected View view;
    protected AQuery aQuery;
    private BasePresenter backgroundPresenter;
    private Object listener;
    private boolean bound;

    public BasePresenter() {
    }

    public BasePresenter(View view) {
        attach(view);
    }

    void attach(View view) {
        this.view = view;
        this.aQuery = new AQuery(view);
    }

    public View getView() {
        return view;
    }

    final void doBind(Object data) {
        bound = true;
        bind(data);
    }

    final void doUnbind() {
        if (!bound) return;
        bound = false;
        unBind();
    }

    protected void bind(Object data) {
    }

    protected void unBind() {
    }

    /** Binds the presenter drawing this view's background to the same view. */
    public BasePresenter setBackgroundPresenter(BasePresenter presenter) {
        backgroundPresenter = presenter;
        if (presenter != null) {
            presenter.attach(view);
            presenter.doBind(this);
        }
        return this;
    }

    public BasePresenter setListener(Object listener) {
        this.listener = listener;
        return this;
    }

    public Object getListener() {
        return listener;
    }

    public void onDestroy() {
        if (backgroundPresenter != null) backgroundPresenter.doUnbind();
        doUnbind();
    }
}
