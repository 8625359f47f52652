/*
 * A dialog whose content is the dialog_progress binding's root, inflated in the constructor;
 * setText then changes the binding's loadText view at any time after construction.
 */
package com.zenrinex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.zenrinex.base.databinding.DialogProgressBinding;

/**
 * A progress dialog showing the dialog_progress layout with a changeable text.
 */
public class ProgressDialogEx extends Dialog {

    private final DialogProgressBinding binding;

    public ProgressDialogEx(Context context, int themeResId) {
        super(context, themeResId);
        // Inflating from the dialog's own context, which carries themeResId, lets the layout take
        // the dialog's theme.
        binding = DialogProgressBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
    }

    public void setText(String text) {
        binding.loadText.setText(text);
    }
}
