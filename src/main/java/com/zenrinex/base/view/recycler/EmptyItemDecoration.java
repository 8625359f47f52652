package com.zenrinex.base.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A decoration that adds no offsets and draws nothing, for lists whose rows carry their own
 * spacing.
 */
public class EmptyItemDecoration extends RecyclerView.ItemDecoration {
}
