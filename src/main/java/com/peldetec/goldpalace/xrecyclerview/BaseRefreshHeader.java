package com.peldetec.goldpalace.xrecyclerview;

/**
 * Refresh header interface
 */
interface BaseRefreshHeader {
    //normal
    public static int STATE_NORMAL = 0;
    //Drop pullToRefresh
    public static int STATE_RELEASE_TO_REFRESH = 1;
    //refreshing
    public static int STATE_REFRESHING = 2;
    //Refresh complete
    public static int STATE_DONE = 3;

    //Detection release action
    public boolean releaseAction();

    /**
     * Get the pull push distance to control the action logic
     *
     * @param moveDistance
     */
    public void onMove(float moveDistance);

    //Refresh complete
    public void refreshComplate();


}
