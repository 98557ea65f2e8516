/*
 * Shows ShopIndexCategory entries as cells with an image and a name, by filling the hooks of
 * MMBaseAdapter. createCellView inflates the cell, createCellHolder finds its two views, and
 * bindData writes a category's image resource and name into them.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.model.ShopIndexCategory;
import cn.mm.framework.adapter.MMBaseAdapter;

import java.util.ArrayList;

import mm.cn.ecommerce.R;

public class ShopIndexCategoryAdapter extends MMBaseAdapter {

	public ShopIndexCategoryAdapter(Context c, ArrayList<ShopIndexCategory> dataList) {
		super(c, dataList);
	}

	@Override
	protected CellHolder createCellHolder(View v) {
		CategoryHolder h = new CategoryHolder();
		h.photoIv = (ImageView) v.findViewById(R.id.iv_shop_index_category_photo);
		h.name = (TextView) v.findViewById(R.id.tv_shop_index_category_name);
		return h;
	}

	@Override
	public int getViewTypeCount() {
		// All cells share one layout.
		return 1;
	}

	@Override
	public int getCount() {
		// dataList is inherited from MMBaseAdapter and is passed in through the constructor.
		return dataList.size();
	}

	/**
	 * Returns 0 for every position.
	 */
	public int getItemVIewType(int position) {
		return 0;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, CellHolder cellHolder) {
		// The cast is needed because elements are read from dataList as a wider type here.
		ShopIndexCategory sc = (ShopIndexCategory) dataList.get(position);
		CategoryHolder h = (CategoryHolder) cellHolder;
		h.photoIv.setImageResource(sc.getImageResId());
		h.name.setText(sc.getName());
		return cellView;
	}

	@Override
	public View createCellView() {
		// With a null parent, the root layout params from the XML are not resolved against a
		// parent.
		return mInflater.inflate(R.layout.shop_index_category_cell, null);
	}

	/**
	 * Holds the two views found in createCellHolder for reuse in bindData.
	 */
	protected class CategoryHolder extends CellHolder {

		public ImageView photoIv;
		public TextView name;
	}

}
