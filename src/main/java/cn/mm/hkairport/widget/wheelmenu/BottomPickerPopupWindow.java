/*
 * Shows a bottom-anchored popup holding a single wheel of strings. The caller builds it with the
 * list and a start index, registers a PickerDialogCallback, and receives the string under the
 * wheel when submit is tapped. The layout, wheel and buttons are wired only inside the
 * constructor, and only when the list is non-empty.
 */
package cn.mm.hkairport.widget.wheelmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mm.hkairport.R;

import java.util.ArrayList;

public class BottomPickerPopupWindow extends PopupWindow {
	/**
	 * 选择控件与操作点击事件的回调函数
	 */
	public interface PickerDialogCallback {
		public void dialogdo(String date);
	}
	
	private PickerDialogCallback callback;
	
	private int index = 0;
	private ArrayList<String> data = null;
	private Context context;
	
	private static final String TAG_CANCEL = "cancel";
	private static final String TAG_SUBMIT = "submit";
	
	private View btnSubmit, btnCancel;
	private TextView _sure ;
	private View rootView;


	public BottomPickerPopupWindow(Context context, int index,
				ArrayList<String> data) {
		super(context);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable before outside touches can dismiss it, so an
		// empty one is set.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.timepopwindow_anim_style);
		this.context = context;
		this.index = index;
		this.data = data;
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		rootView = mLayoutInflater.inflate(
				R.layout.activity_city_picker, null);
		// An empty list skips setContentView entirely, which leaves the popup with no content and
		// no button handlers.
		if(!data.isEmpty()) {
			final WheelView view = (WheelView)rootView.findViewById(R.id.companies);
			// The number of visible rows equals the list size, so every item shows at once.
			view.setVisibleItems(data.size());
			view.setAdapter(new ArrayWheelAdapter<String>(data,data.size()));
			view.setCurrentItem(0);
			// A zero or negative index keeps the first item. For example, index 3 selects the
			// fourth string.
			if(index > 0) {
				view.setCurrentItem(index);
			}
			btnSubmit = rootView.findViewById(R.id.btnSubmit);
			btnSubmit.setTag(TAG_SUBMIT);
			btnCancel = rootView.findViewById(R.id.btnCancel);
			btnCancel.setTag(TAG_CANCEL);
			btnCancel.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					dismiss();
				}
				
			});
			btnSubmit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The callback field is read at tap time, so setDialogCallback may be called
					// after construction but must run before submit is tapped. Submit does not
					// dismiss the popup.
					callback.dialogdo(BottomPickerPopupWindow.this.data.get(view.getCurrentItem()));
				}
			});
			setContentView(rootView);
		}
	}
	
	public void setData(ArrayList<String> data){
		this.data = data;
	}
	
	public void setDialogCallback(PickerDialogCallback callback){
		this.callback = callback;
	}

}
