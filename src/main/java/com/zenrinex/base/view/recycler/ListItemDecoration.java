/*
 * Reserves a gap above each list item except the adapter's first one, and paints that gap in a
 * separator color. getItemOffsets checks the position, looks up the view type and hands off to
 * offsetItemView. onDraw walks the attached children and fills the band just above each one. In
 * this class both steps read the height from getDividerHeight, so the painted band matches the
 * reserved space. Subclasses can change either step and share normalMargin and paint, which the
 * constructor sets up.
 */
package com.zenrinex.base.view.recycler;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrinex.base.R;
import com.zenrinex.base.config.GlobalConfig;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

    protected int normalMargin;

    protected Paint paint;

    public ListItemDecoration() {
        Resources resources = GlobalConfig.getAppContext().getResources();

        // The pixel value is truncated to an integer.
        normalMargin = resources.getDimensionPixelOffset(R.dimen.list_normal_margin);

        paint = new Paint();
        paint.setColor(resources.getColor(R.color.list_seperator));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Skip views whose position is outside the adapter's range
        if (position < 0 || position >= parent.getAdapter().getItemCount()) {
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(position);

        offsetItemView(outRect, view, parent, state, viewType, position);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // A child without a position (one being animated out) has no space reserved above it.
            if (position < 0) {
                continue;
            }
            // For position 0 this is 0, so an empty rectangle is drawn; for position 3 it is
            // normalMargin.
            int divider = getDividerHeight(parent, position);
            // The band spans from divider pixels above the child's top edge down to that edge,
            // which is the space getItemOffsets reserved.
            Rect rt = new Rect(view.getLeft(), view.getTop() - divider, view.getRight(), view.getTop());
            c.drawRect(rt, paint);
        }
    }

    protected void offsetItemView(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int viewType, int position) {
        // Only the top gets an offset, so items stay full width with nothing below them.
        outRect.set(0, getDividerHeight(parent, position), 0, 0);
    }

    protected int getDividerHeight(RecyclerView parent, int position) {
        // The first item has no neighbor above it, so it gets no gap.
        return position == 0 ? 0 : normalMargin;
    }

}
