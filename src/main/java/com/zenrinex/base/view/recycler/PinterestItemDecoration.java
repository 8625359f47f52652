/*
 * Spaces items for a grid-like layout. Every item, including the first, gets a full margin above
 * it and half a margin on each side. The paint is white, and onDraw still uses the inherited
 * getDividerHeight, so nothing is painted above position 0 even though space is reserved there.
 */
package com.zenrinex.base.view.recycler;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrinex.base.R;
import com.zenrinex.base.config.GlobalConfig;

public class PinterestItemDecoration extends ListItemDecoration {

    /**
     * The superclass constructor has already created paint and set normalMargin; this replaces
     * both values.
     */
    public PinterestItemDecoration() {
        Resources resources = GlobalConfig.getAppContext().getResources();

        normalMargin = resources.getDimensionPixelOffset(R.dimen.pinterest_normal_margin);

        paint.setColor(resources.getColor(android.R.color.white));
    }

    @Override
    protected void offsetItemView(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int viewType, int position) {
        int top = normalMargin;
        // Two neighboring items together leave one full margin between them: a margin of 16 gives
        // 8 + 8. Integer division drops a pixel for odd values, so 15 gives 7 + 7.
        int left = normalMargin / 2;
        int right = normalMargin / 2;
        int bottom = 0;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
