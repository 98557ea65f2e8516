/*
 * List-row holder for a bottom sheet: it supplies the item_bottomsheet_lv layout, finds the icon
 * and text views in rootView, and fills them from a BottomSheetBean.
 */
package org.zenlatec.dialog.ios;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.zenlatec.dialog.R;

/**
 * 底部弹出样式
 */
public class BsLvHolder extends SuperLvHolder<BottomSheetBean> {

	/** 自定义：所需的**/
	public ImageView ivIcon;
	public TextView mTextView;
	
	public BsLvHolder(Context context) {
		super(context);
		
		// These lookups rely on rootView already being set up by the superclass constructor, which
		// runs first.
		ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
		mTextView = (TextView) rootView.findViewById(R.id.tv_msg);		
	}
	
	@Override
	protected int setLayoutRes() {
		return R.layout.item_bottomsheet_lv;
	}

	@Override
	public void assingDatasAndEvents(Context context, BottomSheetBean data) {	
		// An icon id of zero or below means no icon, so the image view is removed from the layout
		// instead of showing blank space.
		if(data.icon<=0){
			ivIcon.setVisibility(View.GONE);
		}else{
			ivIcon.setImageResource(data.icon);
			ivIcon.setVisibility(View.VISIBLE);
		}
		mTextView.setText(data.text);
	}
}
