/*
 * Two-column vertical staggered-grid version of the list fragment: it supplies a staggered layout
 * manager and PinterestItemDecoration, and pads the list horizontally once its view exists.
 */
package com.zenrinex.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenrinex.base.R;
import com.zenrinex.base.view.recycler.PinterestItemDecoration;

import java.io.Serializable;

public abstract class BasePinterestFragment<T extends Serializable> extends BaseListFragment<T> {

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    int padding = getResources().getDimensionPixelOffset(R.dimen.pinterest_normal_margin);
    // Half the margin goes on each side; for example, a 16 px dimension gives 8 px left and right,
    // and integer division drops an odd remainder.
    recyclerView.setPadding(padding / 2, 0, padding / 2, 0);
  }

  @Override
  protected RecyclerView.LayoutManager getLayoutManager() {
    return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
  }

  @Override
  protected RecyclerView.ItemDecoration getItemDecoration() {
    return new PinterestItemDecoration();
  }
}
