/*
 * Binds several presenters to the same data in array order, each through passBind, so all of them
 * share this presenter's view and group; unbind walks the children in the same order.
 */
package com.zenrinex.base.presenter;

public class SerialPresenter extends Presenter {

    private final Presenter[] presenters;

    /**
     * Keeps the array it is given, so a caller passing an explicit array shares it.
     */
    public SerialPresenter(Presenter... presenters) {
        this.presenters = presenters;
    }

    @Override
    protected void bind(Object data) {
        if (presenters == null || presenters.length == 0) {
            return;
        }

        for (int i = 0; i < presenters.length; i++) {
            passBind(presenters[i], data);
        }
    }

    @Override
    public void unbind() {
        if (presenters == null || presenters.length == 0) {
            return;
        }

        // Unbinds each child in array order.
        // Null children are skipped, as passBind skips them when binding.
        for (int i = 0; i < presenters.length; i++) {
            if (presenters[i] != null) {
                presenters[i].unbind();
            }
        }
    }

}
