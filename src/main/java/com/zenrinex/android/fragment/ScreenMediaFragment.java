/*
 * Displays a full-screen swipeable gallery. It reads a JSON list of media metadata and a list of
 * packed on-screen positions from the fragment arguments, and shows one zoomable image per page in
 * a ViewPager. Each image can fly in from, and back out to, its packed position. The black
 * background fades in on open and fades out on close. The activity is finished without a
 * transition, either directly or once an image's exit animation reaches its start.
 */
package com.zenrinex.android.fragment;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.animation.ViewPosition;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrinex.android.R;
import com.zenrinex.android.bean.MediaMetaBean;
import com.zenrinex.android.databinding.FragmentScreenMediaBinding;
import com.zenrinex.android.util.GlideUtil;
import com.zenrinex.base.fragment.BaseFragment;
import com.zenrinex.base.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenMediaFragment extends BaseFragment {

    FragmentScreenMediaBinding mediaBinding;

    ViewPager viewPager;
    TextView indicator;

    private List<MediaMetaBean> mediaBeans;
    /**
     * Indexed in parallel with mediaBeans; it may be shorter or empty, and pages with no entry get
     * no enter or exit animation.
     */
    private List<ViewPosition> viewPositions = new ArrayList<>();
    private MediaPagerAdapter adapter;
    /**
     * The page that should animate in on first bind; bindImageBean resets it to -1 after using it,
     * so later re-binds do not animate.
     */
    private int initIndex = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String mediaStr = getStringArgument("extra_medias");
        Gson gson = new Gson();
        mediaBeans = gson.fromJson(mediaStr, new TypeToken<List<MediaMetaBean>>(){}.getType());

        // Positions and initIndex are set before the adapter is attached, because bindImageBean,
        // called from instantiateItem, reads both.
        initViewPositions();
        adapter = new MediaPagerAdapter(mediaBeans);
        initIndex = getIntArgument("extra_index");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initIndex);
        // The indicator appears only with two or more items; for example, index 0 of 3 shows "1 /
        // 3".
        if(mediaBeans.size() >= 2)
            showIndicator(initIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(mediaBeans.size() >= 2)
                    showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fades the background alpha from 0 to 255 over one second.
        animateBgColor(0, 0xff);
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater) {
        mediaBinding = FragmentScreenMediaBinding.inflate(inflater);
        viewPager = mediaBinding.viewPager;
        mediaBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        indicator = mediaBinding.indicator;
        return mediaBinding.getRoot();
    }

    @Override
    public boolean onBackPressed() {

        // If the current page has a stored position and its layout exists, run the animated exit;
        // the PagerItemTag listener finishes the activity when that animation ends.
        int position = viewPager.getCurrentItem();
        if (position >= 0 && position < viewPositions.size()) {
            ViewPosition pos = viewPositions.get(position);
            FrameLayout layout = adapter.getCurrentView(position);
            if(layout != null) {
                GestureImageView cover = layout.findViewById(R.id.cover);
                // Updating the target before exit makes the image fly back to the stored position
                // for this page.
                cover.getPositionAnimator().update(pos);
                cover.getPositionAnimator().exit(true);
                animateBgColor(0xff, 0x00);
                return true;
            }
        }

        // With no position or layout for the page, fade the background and close at once, with no
        // animation.
        animateBgColor(0xff, 0x00);

        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        return true;
    }

    private void animateBgColor(int from, int to) {

        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.setDuration(1000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // animated value is the alpha of a black background, as two hex digits
                String alpha = Integer.toHexString((Integer) animation.getAnimatedValue());
                // A single-digit value such as 10 gives "a"; padding it to "0a" keeps the colour
                // string at eight hex digits, as in "#0a000000".
                if(alpha.length() == 1)
                    alpha = "0" + alpha;

                View view = getView();
                // The animation can outlive the fragment's view, so a missing view is skipped.
                if(view != null)
                    view.setBackgroundColor(Color.parseColor("#" + alpha + "000000"));
            }
        });
        anim.start();
    }

    private void initViewPositions() {

        List<String> packedPositions = getStringListArgument("extra_positions");
        // Without this argument the list stays empty, so no page animates and back closes
        // immediately.
        if (packedPositions == null) {
            return;
        }
        for (String packed : packedPositions) {
            ViewPosition pos = ViewPosition.unpack(packed);
            viewPositions.add(pos);
        }
    }

    /**
     * Keeps one layout per position in layoutMap. destroyItem only detaches a page, so revisiting
     * a page reuses the same view and tag, and getCurrentView returns null only for pages never
     * created.
     */
    private class MediaPagerAdapter extends PagerAdapter {

        private List<MediaMetaBean> medias = new ArrayList<>();
        private Map<Integer, FrameLayout> layoutMap = new HashMap<>();

        public MediaPagerAdapter(List<MediaMetaBean> mediaList) {
            if (mediaList != null) {
                medias.addAll(mediaList);
            }
        }

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            MediaMetaBean bean = medias.get(position);
            FrameLayout view;
            PagerItemTag tag;

            // A cached page still goes through bindImageBean below, so its image is reloaded each
            // time.
            if(layoutMap.containsKey(position)) {
                view = layoutMap.get(position);
                tag = (PagerItemTag)view.getTag();
            } else {
                view = (FrameLayout)ViewUtil.inflate(container, R.layout.pager_item_media);
                tag = new PagerItemTag(view);
                view.setTag(tag);
                layoutMap.put(position, view);
            }

            bindImageBean(tag, bean.imageUrl, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(layoutMap.containsKey(position))
                container.removeView(layoutMap.get(position));
        }

        public FrameLayout getCurrentView(int position) {
            if(layoutMap.containsKey(position))
                return layoutMap.get(position);
            return null;
        }
    }

    private void showIndicator(int position) {
        indicator.setText(position + 1 + " / " + mediaBeans.size());
    }

    @Override
    protected boolean enableStatusBarPadding() {
        return true;
    }

    private void bindImageBean(PagerItemTag tag, String imageUrl, int position) {
        // Visibility is reset because the exit listener may have left the image invisible.
        tag.cover.setVisibility(View.VISIBLE);
        tag.progress.setVisibility(View.VISIBLE);
        tag.loading.setVisibility(View.GONE);

        GlideUtil.INSTANCE.loadCover(tag.cover, imageUrl);

        if (position >= 0 && position < viewPositions.size() && tag.cover.getVisibility() == View.VISIBLE) {
            ViewPosition pos = viewPositions.get(position);

            // Only the initially selected page enters with animation, and only once; other pages
            // snap to their entered state.
            if (initIndex == position) {
                tag.cover.getPositionAnimator().enter(pos, initIndex == position);
                initIndex = -1;
            } else {
                tag.cover.getPositionAnimator().enter(pos, false);
            }
        }

        // Tapping a page or its image starts the same exit as the back action.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                animateBgColor(0xff, 0x00);
            }
        };
        tag.container.setOnClickListener(clickListener);
        tag.cover.setOnClickListener(clickListener);
    }

    /**
     * Holds a page layout's child views. The constructor subscribes the image's position animator
     * to updateListener, so the listener closes the activity once the animated exit runs to its
     * end.
     */
    public class PagerItemTag {

        public View container;

        public GestureImageView cover;
        public ProgressBar progress;
        public View loading;

        public ViewPositionAnimator.PositionUpdateListener updateListener = new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float state, boolean isLeaving) {
                // State 0 while leaving means the image has returned to its start position, so the
                // exit is complete.
                boolean isLeavingAnimEnd = state == 0 && isLeaving;

                cover.setVisibility(isLeavingAnimEnd ? View.INVISIBLE : View.VISIBLE);

                if (isLeavingAnimEnd) {
                    cover.setOnClickListener(null);
                    // Before closing, the image is hidden, made unclickable, has its bounds
                    // disabled and its animator state reset to 0 without animation.
                    cover.getController().getSettings().disableBounds();
                    cover.getPositionAnimator().setState(0f, false, false);
                    // The fragment may already be detached when the animation ends, in which case
                    // there is no activity to finish.
                    if(getActivity() != null) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
            }
        };

        public PagerItemTag(View container) {
            this.container = container;

            cover = container.findViewById(R.id.cover);
            progress = container.findViewById(R.id.progress);
            loading = container.findViewById(R.id.loading);
            cover.getPositionAnimator().addPositionUpdateListener(updateListener);
        }
    }
}
