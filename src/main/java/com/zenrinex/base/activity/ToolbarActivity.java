/*
 * Extends the base screen with a toolbar layout. After the base onCreate sets activity_toolbar as
 * content, it looks up the toolbar views, installs the toolbar as the support action bar and
 * exposes helpers for title, icon, visibility and menu. The visible title lives in a separate
 * TextView. The menu is swapped by storing a resource id and invalidating the menu, so
 * onPrepareOptionsMenu reinflates it.
 */
package com.zenrinex.base.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenrinex.base.R;

public abstract class ToolbarActivity extends BaseActivity {

    protected FrameLayout toolbarContainer;
    protected Toolbar toolbar;
    protected TextView titleView;
    protected View toolbarMargin;
    protected View toolbarLine;

    private int menuResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second launcher start has already finished without content, so there is no toolbar.
        if (isFinishing()) {
            return;
        }
        // Must run after the content view is set. A subclass that overrides getLayoutResId needs
        // these ids in its layout, or findViewById leaves the fields null.
        initViews();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.nav_menu);
        // A single space keeps the built-in title blank; visible text goes through titleView via
        // setToolbarTitle.
        toolbar.setTitle(" ");
    }

    private void initViews() {
        toolbarMargin = findViewById(R.id.toolbar_margin);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbar_title);
        toolbarLine = findViewById(R.id.toolbar_line);
        toolbarContainer = findViewById(R.id.toolbar_container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_toolbar;
    }

    public void transparentToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    protected void setToolbarIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    public void setToolbarTitle(int resId) {
        titleView.setText(resId);
    }

    public TextView getToolbarTitleView() {
        return titleView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void toggleToolbarLine(boolean visible) {
        // INVISIBLE keeps the line's space in the layout, while toggleToolbar uses GONE and
        // removes the toolbar's space.
        toolbarLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void toggleToolbar(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The id is only read in onPrepareOptionsMenu, which the invalidate call triggers.
     */
    public void updateOptionsMenu(int resId) {
        menuResId = resId;
        supportInvalidateOptionsMenu();
    }

    public void toggleMenuItem(int id, boolean enable) {
        // Unknown ids are ignored, as is a call made before the menu is inflated.
        MenuItem menuItem = toolbar.getMenu().findItem(id);
        if (menuItem != null) {
            menuItem.setEnabled(enable);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With the default id 0 the menu is left as built elsewhere. Clearing before inflating
        // keeps repeated updates from stacking items.
        if (menuResId > 0) {
            menu.clear();
            getMenuInflater().inflate(menuResId, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

}
