/*
 * A full-width, content-height PopupWindow that shows a floor list under a header row; tapping the
 * header's cancel icon dismisses it. setData fills the adapter and, for five or more floors, fixes
 * the list height to five rows. setFloorSelectListener passes row taps on to the caller.
 */
package cn.mm.hkairport.widget.PopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.mm.hkairport.R;
import cn.mm.hkairport.widget.PopupWindow.adapter.SelectFloorListViewAdapter;
import cn.mm.hkairport.widget.PopupWindow.model.Floor;

import java.util.List;

public class SelectFloorPopupWindow extends PopupWindow {

	public SelectFloorListViewAdapter adapter;
	private ListView lv;

	private SelectFloorPopupWindow mPopupWindow;
	private Context mContext;
	
	
	public SelectFloorPopupWindow(Context context) {
		super(context);
		mContext = context;
		mPopupWindow = this;
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.layout_select_floor_popup_window, null);
		lv = (ListView) rootView.findViewById(R.id.lv);

		View header = inflater.inflate(R.layout.select_floor_list_view_header, null);
		// The header is added before setAdapter and marked not selectable, so tapping it fires no
		// item click; it still counts as position 0 in item-click callbacks.
		lv.addHeaderView(header, null, false);
		adapter = new SelectFloorListViewAdapter(mContext);
		lv.setAdapter(adapter);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		ColorDrawable dw = new ColorDrawable(0x00000000); 
		this.setBackgroundDrawable(dw); 
		this.setAnimationStyle(R.style.select_floor_popwindow_anim_style);
		this.setFocusable(true);

		ImageView cancel = (ImageView) header.findViewById(R.id.iv_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
	}
	
	public void setData(List<Floor> list){
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() >= 5) {
			// Limit the list height to five rows, measured from one item
			View listItem = adapter.getView(1, null, lv);
			listItem.measure(0, 0);
			int totalHeight = (listItem.getMeasuredHeight() + lv.getDividerHeight()) * 5;
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			params.height = totalHeight;
		}
	}
	
	/**
	 * Positions passed to this listener include the header, so the adapter index is position minus
	 * one.
	 */
	public void setFloorSelectListener(AdapterView.OnItemClickListener onItemClickListener){
		lv.setOnItemClickListener(onItemClickListener);
	}


	

}
