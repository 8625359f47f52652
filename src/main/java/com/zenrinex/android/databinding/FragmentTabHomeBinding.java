/*
 * Holds typed references to the seventeen child views of the fragment_tab_home layout, from the
 * fragment container and guide images to the tab bar entries and buttons, so callers need no
 * repeated lookups. A caller gets an instance from either inflate overload, which inflates the
 * layout and passes its root to bind, or by calling bind on a root it already has. bind looks up
 * each id in a fixed order and stops at the first one it cannot find, throwing with that id's
 * resource name. The constructor runs only after every lookup succeeds, so every final field holds
 * a non-null view.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

/**
 * The root stays private behind getRoot, while each child view is a public final field named after
 * its layout id in camel case.
 */
public final class FragmentTabHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout guide;

  @NonNull
  public final LinearLayout identifyButton;

  @NonNull
  public final ImageView imgGuideStep1;

  @NonNull
  public final ImageView imgGuideStep2;

  @NonNull
  public final ImageView imgGuideStep3;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final FrameLayout publishButton;

  @NonNull
  public final TextView replyCount;

  @NonNull
  public final RelativeLayout shadow;

  @NonNull
  public final LinearLayout tabIndex;

  @NonNull
  public final LinearLayout tabMe;

  @NonNull
  public final RelativeLayout tabMessage;

  @NonNull
  public final LinearLayout tabSubscribe;

  @NonNull
  public final LinearLayout tabbar;

  @NonNull
  public final ImageView testIcon;

  @NonNull
  public final LinearLayout uploadButton;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all
   * seventeen lookups return a view.
   */
  private FragmentTabHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout guide,
      @NonNull LinearLayout identifyButton, @NonNull ImageView imgGuideStep1,
      @NonNull ImageView imgGuideStep2, @NonNull ImageView imgGuideStep3,
      @NonNull ImageView messageIcon, @NonNull FrameLayout publishButton,
      @NonNull TextView replyCount, @NonNull RelativeLayout shadow, @NonNull LinearLayout tabIndex,
      @NonNull LinearLayout tabMe, @NonNull RelativeLayout tabMessage,
      @NonNull LinearLayout tabSubscribe, @NonNull LinearLayout tabbar,
      @NonNull ImageView testIcon, @NonNull LinearLayout uploadButton) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.guide = guide;
    this.identifyButton = identifyButton;
    this.imgGuideStep1 = imgGuideStep1;
    this.imgGuideStep2 = imgGuideStep2;
    this.imgGuideStep3 = imgGuideStep3;
    this.messageIcon = messageIcon;
    this.publishButton = publishButton;
    this.replyCount = replyCount;
    this.shadow = shadow;
    this.tabIndex = tabIndex;
    this.tabMe = tabMe;
    this.tabMessage = tabMessage;
    this.tabSubscribe = tabSubscribe;
    this.tabbar = tabbar;
    this.testIcon = testIcon;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout attributes declared on the root element are not resolved against
   * any container, and the view is left unattached.
   */
  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because attachToRoot is false. The inflater
    // therefore returns the layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_tab_home, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is not found, and
   * ClassCastException if rootView is not a RelativeLayout.
   */
  @NonNull
  public static FragmentTabHomeBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the block with id still holding the id whose lookup failed; only a complete
    // pass reaches the return inside.
    missingId: {
      id = R.id.fragment_container;
      // ViewBindings.findChildViewById searches the views beneath rootView, not rootView itself,
      // and returns null when no view carries the id.
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guide;
      ConstraintLayout guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      // Example: if fragment_container and guide exist but identify_button does not, this check
      // breaks with id equal to R.id.identify_button, so the message names identify_button.
      id = R.id.identify_button;
      LinearLayout identifyButton = ViewBindings.findChildViewById(rootView, id);
      if (identifyButton == null) {
        break missingId;
      }

      id = R.id.img_guide_step_1;
      ImageView imgGuideStep1 = ViewBindings.findChildViewById(rootView, id);
      if (imgGuideStep1 == null) {
        break missingId;
      }

      id = R.id.img_guide_step_2;
      ImageView imgGuideStep2 = ViewBindings.findChildViewById(rootView, id);
      if (imgGuideStep2 == null) {
        break missingId;
      }

      id = R.id.img_guide_step_3;
      ImageView imgGuideStep3 = ViewBindings.findChildViewById(rootView, id);
      if (imgGuideStep3 == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.publish_button;
      FrameLayout publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.reply_count;
      TextView replyCount = ViewBindings.findChildViewById(rootView, id);
      if (replyCount == null) {
        break missingId;
      }

      id = R.id.shadow;
      RelativeLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tab_index;
      LinearLayout tabIndex = ViewBindings.findChildViewById(rootView, id);
      if (tabIndex == null) {
        break missingId;
      }

      id = R.id.tab_me;
      LinearLayout tabMe = ViewBindings.findChildViewById(rootView, id);
      if (tabMe == null) {
        break missingId;
      }

      id = R.id.tab_message;
      RelativeLayout tabMessage = ViewBindings.findChildViewById(rootView, id);
      if (tabMessage == null) {
        break missingId;
      }

      id = R.id.tab_subscribe;
      LinearLayout tabSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tabSubscribe == null) {
        break missingId;
      }

      id = R.id.tabbar;
      LinearLayout tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }

      id = R.id.test_icon;
      ImageView testIcon = ViewBindings.findChildViewById(rootView, id);
      if (testIcon == null) {
        break missingId;
      }

      id = R.id.upload_button;
      LinearLayout uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout.
      return new FragmentTabHomeBinding((RelativeLayout) rootView, fragmentContainer, guide,
          identifyButton, imgGuideStep1, imgGuideStep2, imgGuideStep3, messageIcon, publishButton,
          replyCount, shadow, tabIndex, tabMe, tabMessage, tabSubscribe, tabbar, testIcon,
          uploadButton);
    }
    // getResourceName turns the numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a missing view show up at bind time, not as a later null dereference of a
    // field declared @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
