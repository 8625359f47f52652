/*
 * Base for objects that fill a view from data. A parent hands a child its view, group and data
 * through passBind, which then calls the child's bind. view, group, textView, imageView, context
 * and helper all need that step to have run and throw otherwise. The AQuery helper is built on
 * first use and stays tied to the view it was built with.
 */
package com.zenrinex.base.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinex.base.aquery.AQuery;

public abstract class Presenter {

    /**
     * Package-private so that passBind can set a child's fields directly.
     */
    View view;
    CardPresenter group;
    int viewId;
    Object pageContext;

    private AQuery helper;

    public void setPageContext(Object pageContext) {
        this.pageContext = pageContext;
    }

    public final CardPresenter group() {
        if (group == null) {
            throw new IllegalArgumentException("Please ensure this view binder is called bind()!");
        }
        return group;
    }

    public final View view() {
        if (view == null) {
            throw new IllegalArgumentException("Please ensure this view binder is called bind()!");
        }
        return view;
    }

    public final TextView textView() {
        return (TextView) view();
    }

    public final ImageView imageView() {
        return (ImageView) view();
    }

    public final Context context() {
        return view().getContext();
    }

    public final Object pageContext() {
        return pageContext;
    }

    public final AQuery helper() {
        if (helper == null) {
            helper = new AQuery(view());
        }
        return helper;
    }

    /**
     * Hands the child this presenter's own view.
     */
    protected void passBind(Presenter child, Object model) {
        passBind(child, view, model);
    }

    protected void passBind(Presenter child, View view, Object content) {
        if (child == null) {
            return;
        }
        // A child can be rebound only with the same group and view; null fields mean the child is
        // not attached yet, so its first binding always passes.
        if ((child.group != null && child.group != this.group) || (child.view != null && child.view != view)) {
            throw new IllegalArgumentException("Must be in same group!");
        }
        child.view = view;
        child.group = this.group;
        child.bind(content);
    }

    protected abstract void bind(Object model);

    public void unbind() {

    }
}
