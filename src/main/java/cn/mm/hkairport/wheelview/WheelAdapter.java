package cn.mm.hkairport.wheelview;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * Gets items count
     */
    int getItemsCount();
    
    /**
     * Gets a wheel item  
     */
    String getItem(int index);
	
	/**
     * Gets maximum item length. It is used to determine the wheel width.
     */
    int getMaximumLength();
}
