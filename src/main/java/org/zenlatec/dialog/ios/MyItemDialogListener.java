package org.zenlatec.dialog.ios;

/**
 * 列表项点击后触发的事件
 */
public abstract class MyItemDialogListener{
    /** 自定义动作 **/
	public abstract void onItemClick(CharSequence text, int position);
	
	//底部按钮點擊事件（底部按钮-若有按钮才有效）
    public void onBottomBtnClick(){}
}
