/*
 * Binds the activity_onboard layout, whose FrameLayout root is the only view the binding holds.
 * Both inflate overloads create the layout and pass its root to bind. bind only checks and casts
 * the root, so no missing-view error can arise.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrinex.android.R;

import java.util.Objects;

public final class ActivityOnboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityOnboardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView; a root that is
    // not a FrameLayout fails at the cast below.
    Objects.requireNonNull(rootView, "rootView");
    return new ActivityOnboardBinding((FrameLayout) rootView);
  }
}
