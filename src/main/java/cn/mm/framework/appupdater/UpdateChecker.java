/*
 * Entry points that start a version check when given a non-null context and only log an error
 * otherwise. The dialog path runs CheckUpdateEngine; the notification path runs CheckUpdateTask.
 */
package cn.mm.framework.appupdater;

import android.content.Context;
import android.util.Log;

/**
 * 软件更新类
 */
public class UpdateChecker {
	/**
	 *  校验版本信息，然后弹窗
	 * @param context
	 */
	public static void checkForDialog(Context context) {
		if (context != null) {
			new CheckUpdateEngine(context).invoke();
		} else {
			Log.e("UpdateChecker", "The arg context is null");
		}
	}
	
	/**
	 *  校验版本信息，然后通知
	 * @param context
	 */
	public static void checkForNotification(Context context) {
	 if (context != null) {
      new CheckUpdateTask(context, 2, false).execute();
     } else {
      Log.e("UpdateChecker", "The arg context is null");
     }
	}

}
