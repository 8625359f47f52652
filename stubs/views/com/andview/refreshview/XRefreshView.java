/*
 * Stand-in for the XRefreshView library (com.andview.refreshview.XRefreshView), which no registry
 * here serves. A small working pull-to-refresh container with only the members the app calls:
 * it wraps one content view (the list), shows the custom header above it while the user pulls
 * down from the top or while refreshing, calls onRefresh when released past the header height or
 * on startRefresh, and calls onLoadMore when the content reaches its end (if load-more is on).
 */
package com.andview.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends FrameLayout {

    /**
     * Receives the refresh and load-more requests; override the ones needed.
     */
    public static class SimpleXRefreshListener {

        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private View headerView;
    private IHeaderCallBack headerCallBack;
    private SimpleXRefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean autoRefresh = false;
    private boolean moveForHorizontal = false;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private boolean ready;
    private boolean autoRefreshDone;
    private int offset;
    private float downX;
    private float downY;
    private float lastY;
    private final int touchSlop;
    private ValueAnimator animator;

    private final View.OnScrollChangeListener scrollListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (autoLoadMore && v.canScrollVertically(-1)) {
                tryLoadMore();
            }
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /**
     * Load-more at the content's end: as soon as a scroll reaches it when auto load-more is on,
     * otherwise when an upward drag is released there.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * When true, a refresh starts by itself after the first layout.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * When true, a drag that is more horizontal than vertical never pulls the header, so
     * horizontally scrolling children keep it.
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The header shown above the content; if it implements IHeaderCallBack it follows the states.
     */
    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        headerCallBack = header instanceof IHeaderCallBack ? (IHeaderCallBack) header : null;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (headerCallBack != null) {
            headerCallBack.onStateNormal();
        }
        applyOffset(offset);
    }

    /**
     * Shows the header in its refreshing state and calls onRefresh, whether or not pulling is
     * enabled.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        ready = false;
        if (headerCallBack != null) {
            headerCallBack.onStateRefreshing();
        }
        animateTo(getHeaderHeight(), null);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Ends a refresh: the header reports the finish and slides away. Does nothing when no refresh
     * is running.
     */
    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerCallBack != null) {
            headerCallBack.onStateFinish(true);
            headerCallBack.setRefreshTime(System.currentTimeMillis());
        }
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                if (headerCallBack != null) {
                    headerCallBack.onStateNormal();
                }
            }
        });
    }

    /**
     * Ends a load-more, so the next end of content can load again.
     */
    public void stopLoadMore() {
        loadingMore = false;
    }

    /**
     * The content (any child but the header) reports its scrolling here, for load-more.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != headerView) {
            child.setOnScrollChangeListener(scrollListener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header height is known only now; a refresh started before layout shows it now.
        applyOffset(refreshing && (animator == null || !animator.isRunning()) ? getHeaderHeight() : offset);
        if (autoRefresh && !autoRefreshDone) {
            autoRefreshDone = true;
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !autoLoadMore
            && ev.getY() < downY - touchSlop) {
            tryLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            lastY = downY;
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            pulling = shouldStartPull(ev);
            lastY = ev.getY();
        }
        return pulling;
    }

    /**
     * Gets the gesture once onInterceptTouchEvent has taken it from the content for a pull, or
     * when no content takes it (e.g. the list is hidden behind its failed panel): a pull starts
     * here then.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return pullRefreshEnable;
            }
            pulling = ev.getActionMasked() == MotionEvent.ACTION_MOVE && shouldStartPull(ev);
            lastY = ev.getY();
            return pulling;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Half the finger's travel, so the header lags behind the finger.
            moveTo(Math.max(0, offset + Math.round((ev.getY() - lastY) / 2)));
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
            || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            release();
        }
        return true;
    }

    private boolean shouldStartPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!pullRefreshEnable || refreshing || dy <= touchSlop) {
            return false;
        }
        if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
            return false;
        }
        View content = getContentView();
        return content == null || !content.canScrollVertically(-1);
    }

    private void moveTo(int value) {
        if (animator != null) {
            animator.cancel();
        }
        applyOffset(value);
        int headerHeight = getHeaderHeight();
        boolean nowReady = headerHeight > 0 && value >= headerHeight;
        if (headerCallBack != null && nowReady != ready) {
            if (nowReady) {
                headerCallBack.onStateReady();
            } else {
                headerCallBack.onStateNormal();
            }
        }
        ready = nowReady;
    }

    private void release() {
        if (ready) {
            startRefresh();
        } else {
            animateTo(0, null);
        }
    }

    private void tryLoadMore() {
        View content = getContentView();
        if (pullLoadEnable && !loadingMore && !refreshing && listener != null && content != null
            && !content.canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoadMore(false);
        }
    }

    private void animateTo(int target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Moves the content down by value pixels and the header so that its bottom meets the content.
     */
    private void applyOffset(int value) {
        offset = value;
        int headerHeight = getHeaderHeight();
        if (headerView != null) {
            headerView.setTranslationY(value - headerHeight);
        }
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(value);
        }
        if (headerCallBack != null && headerHeight > 0) {
            headerCallBack.onHeaderMove(value / (double) headerHeight, value, headerHeight);
        }
    }

    private int getHeaderHeight() {
        if (headerView == null) {
            return 0;
        }
        return headerCallBack != null ? headerCallBack.getHeaderHeight() : headerView.getMeasuredHeight();
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
