/*
 * Wraps the fragment_setting layout, rooted at a LinearLayout, with fourteen required child views:
 * eight TextViews, one ImageView and five LinearLayouts. Both inflate overloads hand the inflated
 * root to bind. bind looks up the children in a fixed order and builds the binding only when every
 * one is present; otherwise it throws, naming the first missing id. Callers then work with the
 * public final fields and getRoot.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Private, and returned through getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView buttonSettingLogOut;

  @NonNull
  public final LinearLayout clearCache;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final LinearLayout followers;

  @NonNull
  public final LinearLayout likes;

  @NonNull
  public final LinearLayout phone;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvSettingFollowers;

  @NonNull
  public final TextView tvSettingLikes;

  @NonNull
  public final TextView tvSettingPhoneNumber;

  @NonNull
  public final TextView tvSettingWechatStatus;

  @NonNull
  public final LinearLayout wechatBindingStatus;

  /**
   * Only bind calls this constructor, after each view has been found, so every field it sets is
   * non-null.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView about,
      @NonNull ImageView backButton, @NonNull TextView buttonSettingLogOut,
      @NonNull LinearLayout clearCache, @NonNull TextView feedback, @NonNull LinearLayout followers,
      @NonNull LinearLayout likes, @NonNull LinearLayout phone, @NonNull TextView tvCacheSize,
      @NonNull TextView tvSettingFollowers, @NonNull TextView tvSettingLikes,
      @NonNull TextView tvSettingPhoneNumber, @NonNull TextView tvSettingWechatStatus,
      @NonNull LinearLayout wechatBindingStatus) {
    this.rootView = rootView;
    this.about = about;
    this.backButton = backButton;
    this.buttonSettingLogOut = buttonSettingLogOut;
    this.clearCache = clearCache;
    this.feedback = feedback;
    this.followers = followers;
    this.likes = likes;
    this.phone = phone;
    this.tvCacheSize = tvCacheSize;
    this.tvSettingFollowers = tvSettingFollowers;
    this.tvSettingLikes = tvSettingLikes;
    this.tvSettingPhoneNumber = tvSettingPhoneNumber;
    this.tvSettingWechatStatus = tvSettingWechatStatus;
    this.wechatBindingStatus = wechatBindingStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself. A given parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is assigned before each of the fourteen lookups, so a break leaves it at the view that
    // failed. For example, if about is found but back_button is not, id is R.id.back_button and
    // none of the later views are searched.
    missingId: {
      id = R.id.about;
      // The lookup result is cast to the declared type when assigned. A view with this id but a
      // different class fails with ClassCastException rather than the missing-view error.
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_setting_log_out;
      TextView buttonSettingLogOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingLogOut == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      LinearLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.followers;
      LinearLayout followers = ViewBindings.findChildViewById(rootView, id);
      if (followers == null) {
        break missingId;
      }

      id = R.id.likes;
      LinearLayout likes = ViewBindings.findChildViewById(rootView, id);
      if (likes == null) {
        break missingId;
      }

      id = R.id.phone;
      LinearLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_setting_followers;
      TextView tvSettingFollowers = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingFollowers == null) {
        break missingId;
      }

      id = R.id.tv_setting_likes;
      TextView tvSettingLikes = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLikes == null) {
        break missingId;
      }

      id = R.id.tv_setting_phone_number;
      TextView tvSettingPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_setting_wechatStatus;
      TextView tvSettingWechatStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingWechatStatus == null) {
        break missingId;
      }

      id = R.id.wechat_binding_status;
      LinearLayout wechatBindingStatus = ViewBindings.findChildViewById(rootView, id);
      if (wechatBindingStatus == null) {
        break missingId;
      }

      // Reached only when all fourteen views exist. The cast requires the root itself to be a
      // LinearLayout.
      return new FragmentSettingBinding((LinearLayout) rootView, about, backButton,
          buttonSettingLogOut, clearCache, feedback, followers, likes, phone, tvCacheSize,
          tvSettingFollowers, tvSettingLikes, tvSettingPhoneNumber, tvSettingWechatStatus,
          wechatBindingStatus);
    }
    // Converts the failing numeric id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
