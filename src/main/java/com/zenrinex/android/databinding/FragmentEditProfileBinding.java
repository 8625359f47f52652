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

/**
 * A view binding class for the layout {@code fragment_edit_profile}.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Held as a LinearLayout because bind casts its argument to that class. A different root element
   * in fragment_edit_profile makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view bound to the {@code @id/age} view that represents the age.
   */
  @NonNull
  public final LinearLayout age;

  /**
   * The view bound to the {@code @id/back_button} view that represents the back_button.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * The view bound to the {@code @id/brief} view that represents the brief.
   */
  @NonNull
  public final LinearLayout brief;

  /**
   * The view bound to the {@code @id/nickname} view that represents the nickname.
   */
  @NonNull
  public final LinearLayout nickname;

  /**
   * The view bound to the {@code @id/profile_avatar_change} view that represents the
   * profile_avatar_change.
   */
  @NonNull
  public final ImageView profileAvatarChange;

  /**
   * The view bound to the {@code @id/school} view that represents the school.
   */
  @NonNull
  public final LinearLayout school;

  /**
   * The view bound to the {@code @id/sex} view that represents the sex.
   */
  @NonNull
  public final LinearLayout sex;

  /**
   * The view bound to the {@code @id/tv_profile_age} view that represents the tv_profile_age.
   */
  @NonNull
  public final TextView tvProfileAge;

  /**
   * The view bound to the {@code @id/tv_profile_gender} view that represents the tv_profile_gender.
   */
  @NonNull
  public final TextView tvProfileGender;

  /**
   * The view bound to the {@code @id/tv_profile_introduction} view that represents the
   * tv_profile_introduction.
   */
  @NonNull
  public final TextView tvProfileIntroduction;

  /**
   * The view bound to the {@code @id/tv_profile_nickname} view that represents the tv_profile_nickname.
   */
  @NonNull
  public final TextView tvProfileNickname;

  /**
   * The view bound to the {@code @id/tv_profile_school} view that represents the tv_profile_school.
   */
  @NonNull
  public final TextView tvProfileSchool;

  /**
   * Private, so bind is the only way to build an instance. All twelve views reaching it are
   * non-null.
   */
  private FragmentEditProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout age,
      @NonNull ImageView backButton, @NonNull LinearLayout brief, @NonNull LinearLayout nickname,
      @NonNull ImageView profileAvatarChange, @NonNull LinearLayout school,
      @NonNull LinearLayout sex, @NonNull TextView tvProfileAge, @NonNull TextView tvProfileGender,
      @NonNull TextView tvProfileIntroduction, @NonNull TextView tvProfileNickname,
      @NonNull TextView tvProfileSchool) {
    this.rootView = rootView;
    this.age = age;
    this.backButton = backButton;
    this.brief = brief;
    this.nickname = nickname;
    this.profileAvatarChange = profileAvatarChange;
    this.school = school;
    this.sex = sex;
    this.tvProfileAge = tvProfileAge;
    this.tvProfileGender = tvProfileGender;
    this.tvProfileIntroduction = tvProfileIntroduction;
    this.tvProfileNickname = tvProfileNickname;
    this.tvProfileSchool = tvProfileSchool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root element's layout_* attributes are not turned into LayoutParams,
   * and the root stays detached.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, otherwise addView throws NullPointerException.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, because attachToRoot true would make inflate
    // return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the twelve required child views. A missing one ends in NullPointerException carrying its
   * resource name. One of an unexpected class ends in ClassCastException.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break the message names the first missing
      // view in this order.
      id = R.id.age;
      LinearLayout age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.brief;
      LinearLayout brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      // Here nickname is a LinearLayout, while the same id is a TextView in
      // fragment_detail_person. The type is checked per layout, so a view of the other class under
      // this id fails with ClassCastException.
      id = R.id.nickname;
      LinearLayout nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.profile_avatar_change;
      ImageView profileAvatarChange = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatarChange == null) {
        break missingId;
      }

      id = R.id.school;
      LinearLayout school = ViewBindings.findChildViewById(rootView, id);
      if (school == null) {
        break missingId;
      }

      id = R.id.sex;
      LinearLayout sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.tv_profile_age;
      TextView tvProfileAge = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileAge == null) {
        break missingId;
      }

      id = R.id.tv_profile_gender;
      TextView tvProfileGender = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileGender == null) {
        break missingId;
      }

      id = R.id.tv_profile_introduction;
      TextView tvProfileIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_profile_nickname;
      TextView tvProfileNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileNickname == null) {
        break missingId;
      }

      id = R.id.tv_profile_school;
      TextView tvProfileSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileSchool == null) {
        break missingId;
      }

      return new FragmentEditProfileBinding((LinearLayout) rootView, age, backButton, brief,
          nickname, profileAvatarChange, school, sex, tvProfileAge, tvProfileGender,
          tvProfileIntroduction, tvProfileNickname, tvProfileSchool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
