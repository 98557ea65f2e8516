package cn.mm.hkairport.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when a wheel starts scrolling
 * <li> Wheel stops scrolling
 */
public interface OnWheelScrollListener {
	/**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling stopped.
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
