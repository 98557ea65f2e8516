/*
 * Binds one recommended Shop into a list item through the AdapterItem contract. getLayoutResId
 * names the layout, bindViews must run first to find the image and name views, and handleData then
 * fills them for each shop.
 */
package cn.mm.kingee.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.kingee.R;
import cn.mm.utils.ViewFinder;

public class SearchRecommendShopItem implements AdapterItem<Shop> {
	private ImageView mImageView;
	private TextView nameTv;
	private ViewFinder mViewFinder;
	private Context mContext;

	public SearchRecommendShopItem(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.layout_search_recommend_shop_item;
	}

	@Override
	public void bindViews(View root) {
		mViewFinder = new ViewFinder(root);
		mImageView = mViewFinder.imageView(R.id.iv_shop);
		nameTv = mViewFinder.textView(R.id.tv_shop_name);
	}

	@Override
	public void setViews() {

	}

	@Override
	public void handleData(Shop shop, int position) {
		// A null or empty name sets empty text instead of skipping the call, so whatever the
		// TextView held before is not kept.
		if (!TextUtils.isEmpty(shop.getShopName())) {
			nameTv.setText(shop.getShopName());
		} else {
			nameTv.setText("");
		}
		GlideUtils.loadBossImage(mContext, shop.getShopLogo(), mImageView);
	}
}
