package com.zenrinex.base.aquery;

import android.view.View;

/**
 * The view helper a Presenter creates for its view (Presenter.helper()). Nothing calls into it,
 * so it only keeps the view.
 */
public class AQuery {

    private final View view;

    public AQuery(View view) {
        this.view = view;
    }
}
