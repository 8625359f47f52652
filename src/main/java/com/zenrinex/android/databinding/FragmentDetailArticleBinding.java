/*
 * Wraps the inflated fragment_detail_article layout and keeps a typed reference to each named
 * child view, so callers read views from fields instead of calling findViewById. Callers either
 * use inflate, which inflates the layout and passes its root to bind, or call bind directly on a
 * view they already inflated. bind looks up every required id beneath the root in a fixed order
 * and builds the object only if all of them are found. The first absent id ends the lookup with a
 * NullPointerException that names that id. Once built, the object holds only final references and
 * does no further work.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zenrinex.android.R;
import com.zenrinex.android.view.MyJzvdStd;

/**
 * Holds the layout root plus 37 child views, each bound to one id in fragment_detail_article.
 */
public final class FragmentDetailArticleBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it already typed as a
   * RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final FrameLayout bottombar;

  @NonNull
  public final LinearLayout catalogueContent;

  @NonNull
  public final RecyclerView catalogueList;

  @NonNull
  public final FrameLayout cataloguePanel;

  @NonNull
  public final TextView catalogueTitle;

  @NonNull
  public final RelativeLayout commentButton;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final LinearLayout followButton;

  @NonNull
  public final RelativeLayout likeButton;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView listStatus;

  @NonNull
  public final FrameLayout listStatusPanel;

  @NonNull
  public final ImageView loadingGreyStripe;

  /**
   * Typed as the shimmer library's ShimmerFrameLayout, so the lookup for loading_progress must
   * find a view of exactly that class or a subclass.
   */
  @NonNull
  public final ShimmerFrameLayout loadingProgress;

  @NonNull
  public final FrameLayout moreButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout noNetwork;

  @NonNull
  public final FrameLayout outlineButton;

  @NonNull
  public final FrameLayout playButton2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final FrameLayout speedButton;

  @NonNull
  public final ImageView speedButtonImage;

  @NonNull
  public final LinearLayout speedContent;

  @NonNull
  public final FrameLayout speedPanel;

  @NonNull
  public final FrameLayout speedSlider;

  @NonNull
  public final ImageView speedSliderImage;

  @NonNull
  public final FrameLayout speedTrack;

  @NonNull
  public final AppCompatSeekBar timeSeekBar;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvTimeSeekBar;

  /**
   * Typed as the app's MyJzvdStd, so a layout that puts a different view class under video_player
   * makes bind throw ClassCastException, not NullPointerException.
   */
  @NonNull
  public final MyJzvdStd videoPlayer;

  /**
   * Private, so bind is the only way to create an instance and every instance has passed all of
   * the null checks. Many parameters share a type, for example several FrameLayouts in a row, so
   * swapping two arguments in the call from bind would still compile but would attach views to the
   * wrong fields.
   */
  private FragmentDetailArticleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout backButton, @NonNull FrameLayout bottombar,
      @NonNull LinearLayout catalogueContent, @NonNull RecyclerView catalogueList,
      @NonNull FrameLayout cataloguePanel, @NonNull TextView catalogueTitle,
      @NonNull RelativeLayout commentButton, @NonNull TextView commentCount,
      @NonNull ImageView commentIcon, @NonNull LinearLayout followButton,
      @NonNull RelativeLayout likeButton, @NonNull TextView likeCount, @NonNull ImageView likeIcon,
      @NonNull TextView listStatus, @NonNull FrameLayout listStatusPanel,
      @NonNull ImageView loadingGreyStripe, @NonNull ShimmerFrameLayout loadingProgress,
      @NonNull FrameLayout moreButton, @NonNull TextView name, @NonNull FrameLayout noNetwork,
      @NonNull FrameLayout outlineButton, @NonNull FrameLayout playButton2,
      @NonNull RecyclerView recyclerView, @NonNull ImageView searchButton,
      @NonNull ImageView shareButton, @NonNull FrameLayout speedButton,
      @NonNull ImageView speedButtonImage, @NonNull LinearLayout speedContent,
      @NonNull FrameLayout speedPanel, @NonNull FrameLayout speedSlider,
      @NonNull ImageView speedSliderImage, @NonNull FrameLayout speedTrack,
      @NonNull AppCompatSeekBar timeSeekBar, @NonNull LinearLayout toolbar,
      @NonNull TextView tvTimeSeekBar, @NonNull MyJzvdStd videoPlayer) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.backButton = backButton;
    this.bottombar = bottombar;
    this.catalogueContent = catalogueContent;
    this.catalogueList = catalogueList;
    this.cataloguePanel = cataloguePanel;
    this.catalogueTitle = catalogueTitle;
    this.commentButton = commentButton;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
    this.followButton = followButton;
    this.likeButton = likeButton;
    this.likeCount = likeCount;
    this.likeIcon = likeIcon;
    this.listStatus = listStatus;
    this.listStatusPanel = listStatusPanel;
    this.loadingGreyStripe = loadingGreyStripe;
    this.loadingProgress = loadingProgress;
    this.moreButton = moreButton;
    this.name = name;
    this.noNetwork = noNetwork;
    this.outlineButton = outlineButton;
    this.playButton2 = playButton2;
    this.recyclerView = recyclerView;
    this.searchButton = searchButton;
    this.shareButton = shareButton;
    this.speedButton = speedButton;
    this.speedButtonImage = speedButtonImage;
    this.speedContent = speedContent;
    this.speedPanel = speedPanel;
    this.speedSlider = speedSlider;
    this.speedSliderImage = speedSliderImage;
    this.speedTrack = speedTrack;
    this.timeSeekBar = timeSeekBar;
    this.toolbar = toolbar;
    this.tvTimeSeekBar = tvTimeSeekBar;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets LayoutInflater build layout params
    // from the parent while still returning the layout's own root. With true, it would return the
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_detail_article, parent, false);
    // Attachment happens here, after inflation, so the returned root stays the layout root. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // For a freshly inflated layout, a failure in bind means this class and the layout file
    // disagree on ids or view types.
    return bind(root);
  }

  @NonNull
  public static FragmentDetailArticleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block past the return and lands on the throw
    // below, with id still holding the id of the failed lookup.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // Assigning the result to an ImageView inserts a cast, so a view of another class under this
      // id throws ClassCastException.
      ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      // The checks run in this sequence and stop at the first null. If both avatar and
      // video_player were absent, the message would name only avatar, and once avatar is present
      // the next run would report video_player.
      id = R.id.back_button;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottombar;
      FrameLayout bottombar = ViewBindings.findChildViewById(rootView, R.id.bottombar);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.catalogue_content;
      LinearLayout catalogueContent = ViewBindings.findChildViewById(rootView, R.id.catalogue_content);
      if (catalogueContent == null) {
        break missingId;
      }

      id = R.id.catalogue_list;
      RecyclerView catalogueList = ViewBindings.findChildViewById(rootView, R.id.catalogue_list);
      if (catalogueList == null) {
        break missingId;
      }

      id = R.id.catalogue_panel;
      FrameLayout cataloguePanel = ViewBindings.findChildViewById(rootView, R.id.catalogue_panel);
      if (cataloguePanel == null) {
        break missingId;
      }

      id = R.id.catalogue_title;
      TextView catalogueTitle = ViewBindings.findChildViewById(rootView, R.id.catalogue_title);
      if (catalogueTitle == null) {
        break missingId;
      }

      id = R.id.comment_button;
      RelativeLayout commentButton = ViewBindings.findChildViewById(rootView, R.id.comment_button);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, R.id.comment_count);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, R.id.comment_icon);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LinearLayout followButton = ViewBindings.findChildViewById(rootView, R.id.follow_button);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.like_button;
      RelativeLayout likeButton = ViewBindings.findChildViewById(rootView, R.id.like_button);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, R.id.like_count);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, R.id.like_icon);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.list_status;
      TextView listStatus = ViewBindings.findChildViewById(rootView, R.id.list_status);
      if (listStatus == null) {
        break missingId;
      }

      id = R.id.list_status_panel;
      FrameLayout listStatusPanel = ViewBindings.findChildViewById(rootView, R.id.list_status_panel);
      if (listStatusPanel == null) {
        break missingId;
      }

      id = R.id.loading_grey_stripe;
      ImageView loadingGreyStripe = ViewBindings.findChildViewById(rootView, R.id.loading_grey_stripe);
      if (loadingGreyStripe == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      // The cast rule applies to library types too: loading_progress must be a ShimmerFrameLayout.
      ShimmerFrameLayout loadingProgress = ViewBindings.findChildViewById(rootView, R.id.loading_progress);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.more_button;
      FrameLayout moreButton = ViewBindings.findChildViewById(rootView, R.id.more_button);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_network;
      FrameLayout noNetwork = ViewBindings.findChildViewById(rootView, R.id.no_network);
      if (noNetwork == null) {
        break missingId;
      }

      id = R.id.outline_button;
      FrameLayout outlineButton = ViewBindings.findChildViewById(rootView, R.id.outline_button);
      if (outlineButton == null) {
        break missingId;
      }

      id = R.id.play_button2;
      FrameLayout playButton2 = ViewBindings.findChildViewById(rootView, R.id.play_button2);
      if (playButton2 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, R.id.search_button);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, R.id.share_button);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.speed_button;
      FrameLayout speedButton = ViewBindings.findChildViewById(rootView, R.id.speed_button);
      if (speedButton == null) {
        break missingId;
      }

      id = R.id.speed_button_image;
      ImageView speedButtonImage = ViewBindings.findChildViewById(rootView, R.id.speed_button_image);
      if (speedButtonImage == null) {
        break missingId;
      }

      id = R.id.speed_content;
      LinearLayout speedContent = ViewBindings.findChildViewById(rootView, R.id.speed_content);
      if (speedContent == null) {
        break missingId;
      }

      id = R.id.speed_panel;
      FrameLayout speedPanel = ViewBindings.findChildViewById(rootView, R.id.speed_panel);
      if (speedPanel == null) {
        break missingId;
      }

      id = R.id.speed_slider;
      FrameLayout speedSlider = ViewBindings.findChildViewById(rootView, R.id.speed_slider);
      if (speedSlider == null) {
        break missingId;
      }

      id = R.id.speed_slider_image;
      ImageView speedSliderImage = ViewBindings.findChildViewById(rootView, R.id.speed_slider_image);
      if (speedSliderImage == null) {
        break missingId;
      }

      id = R.id.speed_track;
      FrameLayout speedTrack = ViewBindings.findChildViewById(rootView, R.id.speed_track);
      if (speedTrack == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike most others here, so the R.id reference must match
      // that spelling exactly.
      id = R.id.timeSeekBar;
      AppCompatSeekBar timeSeekBar = ViewBindings.findChildViewById(rootView, R.id.timeSeekBar);
      if (timeSeekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_time_seek_bar;
      TextView tvTimeSeekBar = ViewBindings.findChildViewById(rootView, R.id.tv_time_seek_bar);
      if (tvTimeSeekBar == null) {
        break missingId;
      }

      id = R.id.video_player;
      // The last lookup; reaching the return below means all 37 lookups returned non-null.
      MyJzvdStd videoPlayer = ViewBindings.findChildViewById(rootView, R.id.video_player);
      if (videoPlayer == null) {
        break missingId;
      }

      // The cast of rootView runs only after every child lookup has succeeded, so a root that is
      // not a RelativeLayout fails here with ClassCastException even when all children exist.
      return new FragmentDetailArticleBinding((RelativeLayout) rootView, avatar, backButton,
          bottombar, catalogueContent, catalogueList, cataloguePanel, catalogueTitle, commentButton,
          commentCount, commentIcon, followButton, likeButton, likeCount, likeIcon, listStatus,
          listStatusPanel, loadingGreyStripe, loadingProgress, moreButton, name, noNetwork,
          outlineButton, playButton2, recyclerView, searchButton, shareButton, speedButton,
          speedButtonImage, speedContent, speedPanel, speedSlider, speedSliderImage, speedTrack,
          timeSeekBar, toolbar, tvTimeSeekBar, videoPlayer);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
