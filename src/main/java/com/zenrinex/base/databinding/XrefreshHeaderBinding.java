/*
 * Binds the views of the xrefresh_header layout: an arrow image, a first-frame image, two loading
 * views (one a GifImageView from the android-gif-drawable library) and a tip text inside a tip
 * panel. inflate builds the tree and hands its root to bind. bind looks up the six children in
 * order and builds the binding only when all are found. The first absent id stops the lookup and
 * is reported by name in a NullPointerException.
 */
package com.zenrinex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.base.R;

import pl.droidsonroids.gif.GifImageView;

public final class XrefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView firstFrame;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final GifImageView loading1;

  @NonNull
  public final TextView tip;

  @NonNull
  public final RelativeLayout tipPanel;

  private XrefreshHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView firstFrame, @NonNull ImageView loading, @NonNull GifImageView loading1,
      @NonNull TextView tip, @NonNull RelativeLayout tipPanel) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.firstFrame = firstFrame;
    this.loading = loading;
    this.loading1 = loading1;
    this.tip = tip;
    this.tipPanel = tipPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XrefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XrefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true: the parent still supplies layout params,
    // and the later addView keeps root as the layout root that bind expects, rather than the
    // parent.
    View root = inflater.inflate(R.layout.xrefresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XrefreshHeaderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report it.
    int id;
    // Any null lookup breaks out of this block to the throw below, so the constructor is reached
    // only with all six views present.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.first_frame;
      ImageView firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading1;
      GifImageView loading1 = ViewBindings.findChildViewById(rootView, id);
      if (loading1 == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tip_panel;
      RelativeLayout tipPanel = ViewBindings.findChildViewById(rootView, id);
      if (tipPanel == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; any other root type fails this cast with
      // ClassCastException.
      return new XrefreshHeaderBinding((FrameLayout) rootView, arrow, firstFrame, loading, loading1,
          tip, tipPanel);
    }
    // Resolves the id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
