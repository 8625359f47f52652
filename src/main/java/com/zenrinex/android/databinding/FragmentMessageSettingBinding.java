/*
 * Wraps the fragment_message_setting layout, whose three required children are SwitchCompat views.
 * inflate inflates the layout, attaches it to the parent if asked, and then always calls bind.
 * bind resolves the switches in a fixed order. It either returns a binding with every field filled
 * or throws for the first switch it cannot find.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class FragmentMessageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchNoticeComment;

  @NonNull
  public final SwitchCompat switchNoticeFollower;

  @NonNull
  public final SwitchCompat switchNoticeLikes;

  private FragmentMessageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchNoticeComment, @NonNull SwitchCompat switchNoticeFollower,
      @NonNull SwitchCompat switchNoticeLikes) {
    this.rootView = rootView;
    this.switchNoticeComment = switchNoticeComment;
    this.switchNoticeFollower = switchNoticeFollower;
    this.switchNoticeLikes = switchNoticeLikes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the layout root itself. Attaching happens
    // below, and a non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_message_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before each lookup, so breaking out leaves it at the failing view. For
    // example, if switch_notice_comment is found but switch_notice_follower is not, the error
    // names switch_notice_follower and switch_notice_likes is never searched.
    missingId: {
      id = R.id.switch_notice_comment;
      SwitchCompat switchNoticeComment = ViewBindings.findChildViewById(rootView, id);
      if (switchNoticeComment == null) {
        break missingId;
      }

      id = R.id.switch_notice_follower;
      SwitchCompat switchNoticeFollower = ViewBindings.findChildViewById(rootView, id);
      if (switchNoticeFollower == null) {
        break missingId;
      }

      id = R.id.switch_notice_likes;
      SwitchCompat switchNoticeLikes = ViewBindings.findChildViewById(rootView, id);
      if (switchNoticeLikes == null) {
        break missingId;
      }

      // The root view must itself be a LinearLayout for this cast to succeed.
      return new FragmentMessageSettingBinding((LinearLayout) rootView, switchNoticeComment,
          switchNoticeFollower, switchNoticeLikes);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
