/*
 * The date-set callback is required; the cancel callback is optional and empty by default.
 */
package cn.mm.framework.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
	public abstract void onDateTimeSet(Date date);
	public void onDateTimeCancel(){};
}
