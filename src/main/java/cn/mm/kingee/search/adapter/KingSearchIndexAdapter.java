/*
 * Shows at most eight ShopBusiness entries in a RecyclerView, each as an icon and a name. setData
 * replaces the held list and redraws. onCreateViewHolder inflates the item layout,
 * CategoryViewHolder looks up its two views once, and onBindViewHolder fills them from the entry
 * at that position.
 */
package cn.mm.kingee.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.shop.datamodel.ShopBusiness;
import cn.mm.kingee.R;
import cn.mm.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class KingSearchIndexAdapter extends
		RecyclerView.Adapter<KingSearchIndexAdapter.CategoryViewHolder> {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	/**
	 * The adapter's own list of displayed entries; setData refills this same object in place
	 * rather than replacing it.
	 */
	private List<ShopBusiness> mData = new ArrayList<>();

	public KingSearchIndexAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<ShopBusiness> data) {
		mData.clear();
		if (ObjectUtils.isNotEmpty(data)) {
			// Caps the list at eight: a 12-entry input keeps positions 0 to 7. addAll below copies
			// the subList view's elements into mData.
			if (data.size() > 8) {
				data = data.subList(0, 8);
			}
			mData.addAll(data);
		}
		// Runs even for null or empty input, so the list then redraws as empty.
		notifyDataSetChanged();
	}

	public ShopBusiness getItem(int position) {
		return mData.get(position);
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = mLayoutInflater.inflate(
				R.layout.layout_king_search_index_item, parent, false);
		CategoryViewHolder holder = new CategoryViewHolder(rootView);
		return holder;
	}

	@Override
	public void onBindViewHolder(CategoryViewHolder holder, int position) {
		ShopBusiness index = mData.get(position);
		// getImage is used directly as a drawable resource id.
		holder.iconView.setImageResource(index.getImage());
		holder.nameView.setText(index.getName());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class CategoryViewHolder extends RecyclerView.ViewHolder {

		private ImageView iconView;

		private TextView nameView;

		public CategoryViewHolder(View itemView) {
			super(itemView);

			iconView = (ImageView) itemView.findViewById(R.id.iv);
			nameView = (TextView) itemView.findViewById(R.id.name);

		}

	}

}
