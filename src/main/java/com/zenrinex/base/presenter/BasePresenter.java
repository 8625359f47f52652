/*
 * Presenter whose bound data is a Model. bind casts the incoming object and forwards it to the
 * typed bind, and when the presenter is already bound it unbinds first so the old model is
 * released.
 */
package com.zenrinex.base.presenter;

import com.zenrinex.base.model.Model;

public abstract class BasePresenter extends Presenter {
    private Model model;
    protected boolean hasBind = false;

    @SuppressWarnings("unchecked")
    @Override
    protected final void bind(Object data) {
        if(hasBind){
            unbind();
        }
        this.model = (Model) data;
        bind(model);
        hasBind = true;
    }

    protected abstract void bind(Model model);

    public final Model model() {
        return model;
    }

    @Override
    public void unbind() {
        super.unbind();
        model = null;
        hasBind = false;
    }

}
