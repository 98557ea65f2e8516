/*
 * Shows mixed search results, shops and activities, in one RecyclerView with sticky section
 * headers. Each SearchResultWrapper's type drives the whole flow: getItemViewType picks the layout
 * and holder, onBindViewHolder casts the wrapped object according to the holder class, and
 * getHeaderId groups neighbouring rows of one type under a header whose label
 * onBindHeaderViewHolder chooses. The caller fills the list through setData and triggers the
 * redraw itself.
 */
package cn.mm.kingee.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.external.image.GlideUtils;
import cn.mm.kingee.R;
import cn.mm.kingee.search.datamodel.SearchResultWrapper;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.ViewFinder;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class KingSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

	/**
	 * Values that SearchResultWrapper.getType returns; they serve both as view types and as header
	 * ids.
	 */
	public static final int ITEM_TYPE_SHOP = 1;

	public static final int ITEM_TYPE_ACTIVITY = 2;

	private Context mContext;

	private List<SearchResultWrapper> mData = new ArrayList<SearchResultWrapper>();

	public KingSearchResultAdapter(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Replaces the contents without notifying the RecyclerView, so the caller calls
	 * notifyDataSetChanged afterwards. data must not be null, since addAll dereferences it.
	 */
	public void setData(List<SearchResultWrapper> data) {
		mData.clear();
		mData.addAll(data);
	}

	public SearchResultWrapper getItem(int position) {
		return mData.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Rows must carry one of the two type constants; any other value reaches the return as
		// null.
		RecyclerView.ViewHolder viewHodler = null;
		if (viewType == ITEM_TYPE_SHOP) {
			View itemView = View.inflate(mContext,
					R.layout.layout_king_search_result_shop_item, null);
			viewHodler = new ShopViewHolder(itemView);
		} else if (viewType == ITEM_TYPE_ACTIVITY) {
			View itemView = View.inflate(mContext,
					R.layout.layout_king_search_result_activity_item, null);
			viewHodler = new ActivityViewHolder(itemView);
		}
		return viewHodler;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof ShopViewHolder) {
			SearchResultWrapper wrapper = mData.get(position);
			// The cast relies on ShopViewHolder being created only for ITEM_TYPE_SHOP rows, whose
			// payload is a Shop.
			Shop shop = (Shop) wrapper.getT();
			ShopViewHolder shopViewHolder = ((ShopViewHolder) viewHolder);
			GlideUtils.loadBossImage(mContext, shop.getShopLogo(), shopViewHolder.logoIv);
			shopViewHolder.nameTv.setText(shop.getShopName());
			shopViewHolder.infoTv.setText(shop.getShopType());
		} else if (viewHolder instanceof ActivityViewHolder) {
			SearchResultWrapper wrapper = mData.get(position);
			Activity activity = (Activity) wrapper.getT();
			ActivityViewHolder activityViewHolder = ((ActivityViewHolder) viewHolder);
			activityViewHolder.nameTv.setText(activity.getName());
			GlideUtils.loadBossImage(mContext, activity.getImageId(), R.drawable.default_image_banner,
					activityViewHolder.logoIv);
			activityViewHolder.numOfPeopleTv.setText(String.valueOf(activity
					.getJoinCount()));
			// A negative remaining time counts as finished. Both branches set the label's
			// visibility because holders are recycled, and a holder last used for a finished
			// activity would otherwise keep the label hidden.
			long hasTime = activity.getHasTime();
			if (hasTime < 0) {
				activityViewHolder.timeNameTv.setVisibility(View.GONE);
				activityViewHolder.timeTv.setText("已结束");
			} else {
				activityViewHolder.timeNameTv.setVisibility(View.VISIBLE);
				activityViewHolder.timeTv.setText(DateTimeUtility.getDurationBreakdown(hasTime));
			}
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position).getType();
	}

	/**
	 * The header id is the row type, so a new header starts wherever the type changes. Rows typed
	 * 1, 1, 2 get one header above the two shops and one above the activity.
	 */
	@Override
	public long getHeaderId(int position) {
		return mData.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View itemView = View.inflate(mContext,
				R.layout.layout_king_search_result_header, null);
		HeaderViewHolder viewHodler = new HeaderViewHolder(itemView);
		return viewHodler;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		SearchResultWrapper wrapper = mData.get(position);
		HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
		// Only the two known types set a label.
		if (wrapper.getType() == ITEM_TYPE_SHOP) {
			headerViewHolder.nameTv.setText("店铺");
		} else if (wrapper.getType() == ITEM_TYPE_ACTIVITY) {
			headerViewHolder.nameTv.setText("活动");
		}
	}

	public class ShopViewHolder extends RecyclerView.ViewHolder {
		public ImageView logoIv;
		public TextView nameTv;
		public TextView infoTv; // 店铺属性

		public ShopViewHolder(View itemView) {
			super(itemView);
			ViewFinder view = new ViewFinder(itemView);
			logoIv = view.imageView(R.id.iv_shop_logo);
			nameTv = view.textView(R.id.tv_shop_name);
			infoTv = view.textView(R.id.tv_shop_info);
		}

	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		public TextView nameTv;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			ViewFinder view = new ViewFinder(itemView);
			nameTv = view.textView(R.id.tv_name);
		}
	}

	public class ActivityViewHolder extends RecyclerView.ViewHolder {
		public ImageView logoIv;
		public TextView nameTv;
		public TextView numOfPeopleTv;
		public TextView timeNameTv;
		public TextView timeTv;

		public ActivityViewHolder(View itemView) {
			super(itemView);
			ViewFinder view = new ViewFinder(itemView);
			logoIv = view.imageView(R.id.iv_activity_logo);
			nameTv = view.textView(R.id.tv_activity_name);
			numOfPeopleTv = view.textView(R.id.tv_activity_number_of_people);
			timeNameTv = view.textView(R.id.tv_activity_time_name);
			timeTv = view.textView(R.id.tv_activity_time);
		}

	}
}
