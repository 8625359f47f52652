/*
 * Binds the compilation-management form, whose root is a LinearLayout, to typed references for
 * thirteen children. These are two RadioButtons, two EditTexts with their count TextViews, cancel,
 * create and finish buttons, a title, a form container, a no-network panel and a RecyclerView. The
 * inflate overloads build the tree and pass it to bind. bind looks up every ID and constructs the
 * object only if all are found, else throws a NullPointerException naming the first absent one.
 * Fields are final and assigned once.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

/**
 * Only bind creates instances, so every field is filled. Unlike the list bindings in this package,
 * title here is an EditText, and the list is held in recyclerView.
 */
public final class FragmentManageCompilationBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as the LinearLayout bind casts to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton allVisible;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView createButton;

  @NonNull
  public final LinearLayout createForm;

  @NonNull
  public final EditText description;

  @NonNull
  public final TextView descriptionCount;

  @NonNull
  public final TextView finishButton;

  @NonNull
  public final TextView fragmentTitle;

  @NonNull
  public final FrameLayout noNetwork;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioButton selfVisible;

  @NonNull
  public final EditText title;

  @NonNull
  public final TextView titleCount;

  /**
   * Stores each reference unchecked; bind has already confirmed that none is null.
   */
  private FragmentManageCompilationBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton allVisible, @NonNull TextView cancelButton,
      @NonNull TextView createButton, @NonNull LinearLayout createForm,
      @NonNull EditText description, @NonNull TextView descriptionCount,
      @NonNull TextView finishButton, @NonNull TextView fragmentTitle,
      @NonNull FrameLayout noNetwork, @NonNull RecyclerView recyclerView,
      @NonNull RadioButton selfVisible, @NonNull EditText title, @NonNull TextView titleCount) {
    this.rootView = rootView;
    this.allVisible = allVisible;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.createForm = createForm;
    this.description = description;
    this.descriptionCount = descriptionCount;
    this.finishButton = finishButton;
    this.fragmentTitle = fragmentTitle;
    this.noNetwork = noNetwork;
    this.recyclerView = recyclerView;
    this.selfVisible = selfVisible;
    this.title = title;
    this.titleCount = titleCount;
  }

  /**
   * Narrows the interface's View return to LinearLayout, so no cast is needed by callers.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageCompilationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored and the returned tree is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageCompilationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build the root's LayoutParams; false keeps the returned view
    // the root. Attachment, if asked for, is done just below.
    View root = inflater.inflate(R.layout.fragment_manage_compilation, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView, so a
    // parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up thirteen IDs in fixed order, stopping at the first one not found. The cast to
   * LinearLayout throws ClassCastException if rootView is any other class.
   */
  @NonNull
  public static FragmentManageCompilationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search, so after an early exit it still names the view that was
    // missing.
    missingId: {
      id = R.id.all_visible;
      RadioButton allVisible = ViewBindings.findChildViewById(rootView, id);
      if (allVisible == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.create_button;
      TextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.create_form;
      LinearLayout createForm = ViewBindings.findChildViewById(rootView, id);
      if (createForm == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_count;
      TextView descriptionCount = ViewBindings.findChildViewById(rootView, id);
      if (descriptionCount == null) {
        break missingId;
      }

      id = R.id.finish_button;
      TextView finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      TextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.no_network;
      FrameLayout noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.self_visible;
      RadioButton selfVisible = ViewBindings.findChildViewById(rootView, id);
      if (selfVisible == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        // Example: if every view up to self_visible is present but title is not, id is R.id.title
        // here and title_count is never searched.
        break missingId;
      }

      id = R.id.title_count;
      TextView titleCount = ViewBindings.findChildViewById(rootView, id);
      if (titleCount == null) {
        break missingId;
      }

      // Six TextViews, two EditTexts and two RadioButtons share types, so argument positions must
      // match the constructor's parameters one for one or views would land in the wrong fields
      // without a compile error.
      return new FragmentManageCompilationBinding((LinearLayout) rootView, allVisible, cancelButton,
          createButton, createForm, description, descriptionCount, finishButton, fragmentTitle,
          noNetwork, recyclerView, selfVisible, title, titleCount);
    }
    // The name is in package:type/entry form, so a missing title_count yields a message ending in
    // id/title_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
