/*
 * Gives typed access to the ten named views of the jz_layout_my_feed_std layout under its
 * RelativeLayout root. These are a surface container, a control FrameLayout, a thumbnail, play and
 * volume ImageViews, loading and bottom progress bars, a time label, and a retry panel with its
 * button. Both inflate overloads create the view tree and hand it to bind. bind resolves every id
 * in a fixed order, and the first lookup that returns null sends it to the error path. A binding
 * therefore exists only when all ten views were found.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class JzLayoutMyFeedStdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar bottomProgress;

  @NonNull
  public final FrameLayout controlLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final LinearLayout retryPanel;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView volumeButton;

  private JzLayoutMyFeedStdBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar bottomProgress, @NonNull FrameLayout controlLayout,
      @NonNull ProgressBar loading, @NonNull ImageView playButton, @NonNull TextView retryButton,
      @NonNull LinearLayout retryPanel, @NonNull FrameLayout surfaceContainer,
      @NonNull ImageView thumb, @NonNull TextView time, @NonNull ImageView volumeButton) {
    this.rootView = rootView;
    this.bottomProgress = bottomProgress;
    this.controlLayout = controlLayout;
    this.loading = loading;
    this.playButton = playButton;
    this.retryButton = retryButton;
    this.retryPanel = retryPanel;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.time = time;
    this.volumeButton = volumeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JzLayoutMyFeedStdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JzLayoutMyFeedStdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added by hand so that bind still receives the
    // layout root. A true attachToParent flag needs a non-null parent.
    View root = inflater.inflate(R.layout.jz_layout_my_feed_std, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JzLayoutMyFeedStdBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // Each break leaves id at the failing lookup. For example, if thumb is missing, the seven
    // earlier lookups succeed, id equals R.id.thumb, and the exception names that entry.
    missingId: {
      id = R.id.bottom_progress;
      // findChildViewById searches below the root, not the root itself. The result is typed by
      // assignment, so a view with this id but a different class fails with ClassCastException
      // rather than returning null.
      ProgressBar bottomProgress = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgress == null) {
        break missingId;
      }

      id = R.id.control_layout;
      FrameLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retry_panel;
      LinearLayout retryPanel = ViewBindings.findChildViewById(rootView, id);
      if (retryPanel == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.volume_button;
      ImageView volumeButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout. Field order here must
      // match the constructor's parameter order.
      return new JzLayoutMyFeedStdBinding((RelativeLayout) rootView, bottomProgress, controlLayout,
          loading, playButton, retryButton, retryPanel, surfaceContainer, thumb, time,
          volumeButton);
    }
    // The name has the form package:type/entry, for example com.zenrinex.android:id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so a layout lacking any of these ids surfaces at
    // bind time rather than at later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
