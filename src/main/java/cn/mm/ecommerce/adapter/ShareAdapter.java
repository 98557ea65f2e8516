/*
 * Supplies a fixed two-entry share menu, share to WeChat friends and share to Moments, for an
 * AdapterView. The grid or list cell layout is chosen once, at construction. getView inflates only
 * when no recycled view is given and keeps the found views in a holder stored in the view's tag.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mm.cn.ecommerce.R;

public class ShareAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private boolean isGrid;
	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	public ShareAdapter(Context context, boolean isGrid) {
		layoutInflater = LayoutInflater.from(context);
		this.isGrid = isGrid;
	}

	@Override
	public int getCount() {
		// The count of two matches the two cases in getView.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// Both the item and its id are just the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view skips inflating and findViewById by reading its holder back from the
		// tag.
		if (convertView == null) {
			if (isGrid) {
				convertView = layoutInflater.inflate(R.layout.share_grid_item, parent, false);
			} else {
				convertView = layoutInflater.inflate(R.layout.share_list_item, parent, false);
			}
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		parent.getContext();
		
		// Position 0 fills the WeChat friends entry and position 1 the Moments entry.
		switch (position) {
		case 0:
			viewHolder.textView.setText("分享到微信好友");
			viewHolder.imageView.setImageResource(R.drawable.icon_share_wx);
			break;
		case 1:
			viewHolder.textView.setText("分享到朋友圈");
			viewHolder.imageView.setImageResource(R.drawable.icon_share_moments);
			break;

		default:
			break;
		}
		
		return convertView;
	}
}
