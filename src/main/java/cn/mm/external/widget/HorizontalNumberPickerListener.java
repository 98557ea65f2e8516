/*
 * Callbacks from a HorizontalNumberPicker with old and new values, one before the change and one
 * after, plus three int TYPE constants.
 */
package cn.mm.external.widget;

public interface HorizontalNumberPickerListener {

    int TYPE_FIRST = 0;
    int TYPE_INCREMENT = 1;
    int TYPE_DECREMENT = 2;

	public void onHorizontalNumberPickerChangedBefore( HorizontalNumberPicker picker , int oldValue , int newValue );
	public void onHorizontalNumberPickerChanged (HorizontalNumberPicker picker, int oldValue, int newValue);



}
