package com.zenrinex.base.presenter;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view holder of one list row: its presenters, each tied to the row's root or to one view in
 * it, all get the row's data on bind.
 */
public class CardPresenter extends RecyclerView.ViewHolder {

    private final List<Presenter> presenters = new ArrayList<>();

    public CardPresenter(View root) {
        super(root);
    }

    /**
     * Binds the presenter to the row's root view.
     */
    public CardPresenter add(Presenter presenter) {
        return add(presenter, itemView, View.NO_ID);
    }

    /**
     * Binds the presenter to the view with this id inside the row. A layout without that view
     * leaves the presenter out.
     */
    public CardPresenter add(@IdRes int viewId, Presenter presenter) {
        return add(presenter, itemView.findViewById(viewId), viewId);
    }

    private CardPresenter add(Presenter presenter, View view, int viewId) {
        if (view != null) {
            presenter.view = view;
            presenter.group = this;
            presenter.viewId = viewId;
            presenters.add(presenter);
        }
        return this;
    }

    /**
     * Passes the same data to every presenter in the order they were added.
     */
    public void bind(Object data) {
        for (Presenter presenter : presenters) {
            presenter.bind(data);
        }
    }

    public void unbind() {
        for (Presenter presenter : presenters) {
            presenter.unbind();
        }
    }
}
