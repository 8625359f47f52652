/*
 * Stand-in for the XRefreshView library's header callback (com.andview.refreshview), which no
 * registry here serves. The header view that XRefreshView.setCustomHeaderView takes may implement
 * it to follow the pull: XRefreshView calls these as the pull and refresh states change.
 */
package com.andview.refreshview.callback;

public interface IHeaderCallBack {

    /** Pulled less than the header height; releasing would not refresh. */
    void onStateNormal();

    /** Pulled to the header height or more; releasing refreshes. */
    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean refreshSuccess);

    /**
     * @param fraction pulled distance over the header height
     * @param currentPos pulled distance in pixels
     * @param headerOriginalHeight the header height
     */
    void onHeaderMove(double fraction, int currentPos, int headerOriginalHeight);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
