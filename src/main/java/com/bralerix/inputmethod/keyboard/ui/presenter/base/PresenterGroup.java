package com.bralerix.inputmethod.keyboard.ui.presenter.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenters bound together over one view tree: add puts a presenter on the root view, addChild
 * on the child with the id; bind binds them all with the owner, unbind undoes it.
 */
public class PresenterGroup {
    private final View root;
    private final List<BasePresenter> presenters = new ArrayList<>();

    public PresenterGroup(View root) {
        this.root = root;
    }

    public PresenterGroup add(BasePresenter presenter) {
        presenter.attach(root);
        presenters.add(presenter);
        return this;
    }

    /** A missing child leaves the presenter out. */
    public PresenterGroup addChild(int id, BasePresenter presenter) {
        View child = root.findViewById(id);
        if (child != null) {
            presenter.attach(child);
            presenters.add(presenter);
        }
        return this;
    }

    public PresenterGroup bind(Object owner) {
        for (BasePresenter p : presenters) p.doBind(owner);
        return this;
    }

    public void unbind() {
        for (BasePresenter p : presenters) p.doUnbind();
    }
}
