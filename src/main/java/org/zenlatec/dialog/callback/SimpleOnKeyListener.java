/*
 * Handles key presses on a dialog and acts only on the back key, following a mode number fixed at
 * construction. The three static factories each build a listener with mode 0, 1 or 2.
 */
package org.zenlatec.dialog.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 自定义监听器OnKeyListener，主要是处理点击返回键的
 */
public class SimpleOnKeyListener implements DialogInterface.OnKeyListener {
	/**
	 * onKeyType的取值
	 * - 0：点击返回键，dialog消失,而且还关闭当前的Activity
	 * - 1：点击返回键，dialog消失,但是当前的Activity不关掉
	 * - 2：点击返回键，dialog不消失，也不关闭当前的Activity
	 */
	private Activity activity;
	private int onKeyType;
	/**
	 * The activity is kept only for mode 0, which finishes it right after dismissing the dialog.
	 */
	public SimpleOnKeyListener(Activity activity,int onKeyType) {
		this.onKeyType = onKeyType;
		this.activity = activity;
	}
	/**
	 * 点击返回键时dialog消失，但不关闭Activity
	 * @return
	 */
	public static SimpleOnKeyListener dismissNotKillActivity(Activity activity){
		SimpleOnKeyListener onKeyListener = new SimpleOnKeyListener(activity, 1);
		return onKeyListener;
	}
	public static SimpleOnKeyListener dismissKillActivity(Activity activity){
		SimpleOnKeyListener onKeyListener = new SimpleOnKeyListener(activity, 0);
		return onKeyListener;
	}
	public static SimpleOnKeyListener notDismissNotKillActivity(Activity activity){
		SimpleOnKeyListener onKeyListener = new SimpleOnKeyListener(activity, 2);
		return onKeyListener;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (onKeyType == 0) {
				dialog.dismiss();
				activity.finish();
			}  else if (1 == onKeyType) {
				dialog.dismiss();
			} else if (2 == onKeyType) {
				
			}
		}
		// Returning true reports every key as handled, so with mode 2, or any mode other than 0 or
		// 1, the back key leaves the dialog open.
		return true;
	}

}
