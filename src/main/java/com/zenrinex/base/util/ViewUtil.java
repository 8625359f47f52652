package com.zenrinex.base.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class ViewUtil {

    /**
     * Inflates with the parent's layout params, without attaching to it.
     */
    public static View inflate(ViewGroup parent, @LayoutRes int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Inflates with no parent; the container that adds the view gives it its layout params.
     */
    public static View inflate(Context context, @LayoutRes int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
