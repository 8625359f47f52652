package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

/**
 * A view binding class for the layout {@code fragment_feedback}.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so fragment_feedback must keep a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view bound to the {@code @id/back_button} view that represents the back_button.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * The view bound to the {@code @id/button_submission_confirm} view that represents the
   * button_submission_confirm.
   */
  @NonNull
  public final TextView buttonSubmissionConfirm;

  /**
   * The view bound to the {@code @id/edit_tv_feedback} view that represents the edit_tv_feedback.
   */
  @NonNull
  public final EditText editTvFeedback;

  /**
   * The view bound to the {@code @id/icon_feedback_camera} view that represents the
   * icon_feedback_camera.
   */
  @NonNull
  public final ImageView iconFeedbackCamera;

  /**
   * The view bound to the {@code @id/img_certificate} view that represents the img_certificate.
   */
  @NonNull
  public final ImageView imgCertificate;

  /**
   * The view bound to the {@code @id/radioButton_abnormal_function} view that represents the
   * radioButton_abnormal_function.
   */
  @NonNull
  public final RadioButton radioButtonAbnormalFunction;

  /**
   * The view bound to the {@code @id/radioButton_advice} view that represents the radioButton_advice.
   */
  @NonNull
  public final RadioButton radioButtonAdvice;

  /**
   * The view bound to the {@code @id/radioButton_how_to_use} view that represents the
   * radioButton_how_to_use.
   */
  @NonNull
  public final RadioButton radioButtonHowToUse;

  /**
   * The view bound to the {@code @id/tv_feedback_max_num} view that represents the
   * tv_feedback_max_num.
   */
  @NonNull
  public final TextView tvFeedbackMaxNum;

  /**
   * The view bound to the {@code @id/tv_feedback_nickname} view that represents the
   * tv_feedback_nickname.
   */
  @NonNull
  public final TextView tvFeedbackNickname;

  /**
   * The view bound to the {@code @id/tv_feedback_phone_number} view that represents the
   * tv_feedback_phone_number.
   */
  @NonNull
  public final TextView tvFeedbackPhoneNumber;

  /**
   * The view bound to the {@code @id/tv_feedback_text_num} view that represents the tv_feedback_text_num.
   */
  @NonNull
  public final TextView tvFeedbackTextNum;

  /**
   * The view bound to the {@code @id/upload_certificate} view that represents the upload_certificate.
   */
  @NonNull
  public final ConstraintLayout uploadCertificate;

  /**
   * Private, so bind is the only way to build an instance. All thirteen views reaching it have
   * been checked non-null.
   */
  private FragmentFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView buttonSubmissionConfirm, @NonNull EditText editTvFeedback,
      @NonNull ImageView iconFeedbackCamera, @NonNull ImageView imgCertificate,
      @NonNull RadioButton radioButtonAbnormalFunction, @NonNull RadioButton radioButtonAdvice,
      @NonNull RadioButton radioButtonHowToUse, @NonNull TextView tvFeedbackMaxNum,
      @NonNull TextView tvFeedbackNickname, @NonNull TextView tvFeedbackPhoneNumber,
      @NonNull TextView tvFeedbackTextNum, @NonNull ConstraintLayout uploadCertificate) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonSubmissionConfirm = buttonSubmissionConfirm;
    this.editTvFeedback = editTvFeedback;
    this.iconFeedbackCamera = iconFeedbackCamera;
    this.imgCertificate = imgCertificate;
    this.radioButtonAbnormalFunction = radioButtonAbnormalFunction;
    this.radioButtonAdvice = radioButtonAdvice;
    this.radioButtonHowToUse = radioButtonHowToUse;
    this.tvFeedbackMaxNum = tvFeedbackMaxNum;
    this.tvFeedbackNickname = tvFeedbackNickname;
    this.tvFeedbackPhoneNumber = tvFeedbackPhoneNumber;
    this.tvFeedbackTextNum = tvFeedbackTextNum;
    this.uploadCertificate = uploadCertificate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root element's layout_* attributes are ignored and the returned view is
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards. With true, inflate would return
    // the parent, and bind would search and cast it instead of the layout root.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the thirteen required child views. The first missing id, in the order below, is named in
   * a NullPointerException. A view of the wrong class fails with ClassCastException at its
   * assignment.
   */
  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so the break leaves it pointing at the view that was not
      // found.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_submission_confirm;
      TextView buttonSubmissionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmissionConfirm == null) {
        break missingId;
      }

      id = R.id.edit_tv_feedback;
      EditText editTvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (editTvFeedback == null) {
        break missingId;
      }

      id = R.id.icon_feedback_camera;
      ImageView iconFeedbackCamera = ViewBindings.findChildViewById(rootView, id);
      if (iconFeedbackCamera == null) {
        break missingId;
      }

      id = R.id.img_certificate;
      ImageView imgCertificate = ViewBindings.findChildViewById(rootView, id);
      if (imgCertificate == null) {
        break missingId;
      }

      // The three radio buttons are bound one by one. No RadioGroup is held here, so any grouping
      // lives only in the layout.
      id = R.id.radioButton_abnormal_function;
      RadioButton radioButtonAbnormalFunction = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAbnormalFunction == null) {
        break missingId;
      }

      id = R.id.radioButton_advice;
      RadioButton radioButtonAdvice = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAdvice == null) {
        break missingId;
      }

      id = R.id.radioButton_how_to_use;
      RadioButton radioButtonHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonHowToUse == null) {
        break missingId;
      }

      id = R.id.tv_feedback_max_num;
      TextView tvFeedbackMaxNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackMaxNum == null) {
        break missingId;
      }

      id = R.id.tv_feedback_nickname;
      TextView tvFeedbackNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackNickname == null) {
        break missingId;
      }

      id = R.id.tv_feedback_phone_number;
      TextView tvFeedbackPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_feedback_text_num;
      TextView tvFeedbackTextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTextNum == null) {
        break missingId;
      }

      id = R.id.upload_certificate;
      // The layout must declare this view as the androidx ConstraintLayout or a subclass of it.
      // Any other class fails with ClassCastException here.
      ConstraintLayout uploadCertificate = ViewBindings.findChildViewById(rootView, id);
      if (uploadCertificate == null) {
        break missingId;
      }

      return new FragmentFeedbackBinding((LinearLayout) rootView, backButton,
          buttonSubmissionConfirm, editTvFeedback, iconFeedbackCamera, imgCertificate,
          radioButtonAbnormalFunction, radioButtonAdvice, radioButtonHowToUse, tvFeedbackMaxNum,
          tvFeedbackNickname, tvFeedbackPhoneNumber, tvFeedbackTextNum, uploadCertificate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
