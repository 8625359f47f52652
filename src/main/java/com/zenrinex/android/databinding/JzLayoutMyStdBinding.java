/*
 * Gives typed access to the seventeen named views of the jz_layout_my_std layout under a
 * RelativeLayout root. These include the surface container and thumbnail, the play, fullscreen,
 * float and fixed buttons, the loading bar, the time label, the bottom bar, a retry panel, and a
 * parallel tiny_ group. Both inflate overloads produce the tree and delegate to bind. bind checks
 * each id in declaration order and aborts at the first null with the resource name of that id. No
 * partially filled binding can be returned.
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

public final class JzLayoutMyStdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fixedButton;

  @NonNull
  public final FrameLayout floatButton;

  @NonNull
  public final FrameLayout fullscreenButton;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ProgressBar loading;

  /**
   * play_button is a FrameLayout here, with its image in the separate play_button_image view. In
   * the feed layout's binding, the same id binds an ImageView directly.
   */
  @NonNull
  public final FrameLayout playButton;

  @NonNull
  public final ImageView playButtonImage;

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

  /**
   * The tiny_ fields form a second set of layout, bottom bar, play button, image and time
   * references, resolved after the main set.
   */
  @NonNull
  public final LinearLayout tinyBottomLayout;

  @NonNull
  public final FrameLayout tinyLayout;

  @NonNull
  public final FrameLayout tinyPlayButton;

  @NonNull
  public final ImageView tinyPlayButtonImage;

  @NonNull
  public final TextView tinyTime;

  private JzLayoutMyStdBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fixedButton,
      @NonNull FrameLayout floatButton, @NonNull FrameLayout fullscreenButton,
      @NonNull LinearLayout layoutBottom, @NonNull ProgressBar loading,
      @NonNull FrameLayout playButton, @NonNull ImageView playButtonImage,
      @NonNull TextView retryButton, @NonNull LinearLayout retryPanel,
      @NonNull FrameLayout surfaceContainer, @NonNull ImageView thumb, @NonNull TextView time,
      @NonNull LinearLayout tinyBottomLayout, @NonNull FrameLayout tinyLayout,
      @NonNull FrameLayout tinyPlayButton, @NonNull ImageView tinyPlayButtonImage,
      @NonNull TextView tinyTime) {
    this.rootView = rootView;
    this.fixedButton = fixedButton;
    this.floatButton = floatButton;
    this.fullscreenButton = fullscreenButton;
    this.layoutBottom = layoutBottom;
    this.loading = loading;
    this.playButton = playButton;
    this.playButtonImage = playButtonImage;
    this.retryButton = retryButton;
    this.retryPanel = retryPanel;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.time = time;
    this.tinyBottomLayout = tinyBottomLayout;
    this.tinyLayout = tinyLayout;
    this.tinyPlayButton = tinyPlayButton;
    this.tinyPlayButtonImage = tinyPlayButtonImage;
    this.tinyTime = tinyTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JzLayoutMyStdBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JzLayoutMyStdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done by hand below so that bind always receives
    // this layout's own root. A true attachToParent flag needs a non-null parent.
    View root = inflater.inflate(R.layout.jz_layout_my_std, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JzLayoutMyStdBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // Every break jumps past the return with id still set. For example, if the tiny_layout lookup
    // fails, the thirteen lookups before it succeeded, and the message names tiny_layout.
    missingId: {
      id = R.id.fixed_button;
      // The lookup covers the root's descendants, not the root itself. A view found under this id
      // but of another class throws ClassCastException at this assignment instead of yielding
      // null.
      FrameLayout fixedButton = ViewBindings.findChildViewById(rootView, id);
      if (fixedButton == null) {
        break missingId;
      }

      id = R.id.float_button;
      FrameLayout floatButton = ViewBindings.findChildViewById(rootView, id);
      if (floatButton == null) {
        break missingId;
      }

      id = R.id.fullscreen_button;
      FrameLayout fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.play_button;
      // Both layouts use the id play_button, so this lookup must stay typed as FrameLayout to
      // match this layout, not the feed one.
      FrameLayout playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_button_image;
      ImageView playButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (playButtonImage == null) {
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

      id = R.id.tiny_bottom_layout;
      LinearLayout tinyBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (tinyBottomLayout == null) {
        break missingId;
      }

      id = R.id.tiny_layout;
      FrameLayout tinyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tinyLayout == null) {
        break missingId;
      }

      id = R.id.tiny_play_button;
      FrameLayout tinyPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (tinyPlayButton == null) {
        break missingId;
      }

      id = R.id.tiny_play_button_image;
      ImageView tinyPlayButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (tinyPlayButtonImage == null) {
        break missingId;
      }

      id = R.id.tiny_time;
      TextView tinyTime = ViewBindings.findChildViewById(rootView, id);
      if (tinyTime == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. The cast requires the
      // layout's root element to be a RelativeLayout, and any other root type throws
      // ClassCastException.
      return new JzLayoutMyStdBinding((RelativeLayout) rootView, fixedButton, floatButton,
          fullscreenButton, layoutBottom, loading, playButton, playButtonImage, retryButton,
          retryPanel, surfaceContainer, thumb, time, tinyBottomLayout, tinyLayout, tinyPlayButton,
          tinyPlayButtonImage, tinyTime);
    }
    // The name has the form package:type/entry, for example com.zenrinex.android:id/tiny_time.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always names a view that findChildViewById could not
    // find.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
