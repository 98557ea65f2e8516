/*
 * Binds one image URL string to a list cell: bindViews looks up the cell's single image view once,
 * and handleData then fills it through GlideUtils for each position.
 */
package cn.mm.ecommerce.shop.shopdetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.ViewFinder;

import mm.cn.ecommerce.R;

public class ShopProductItem implements AdapterItem<String> {
    private Context mContext;
    private ViewFinder mViewFinder;
    private ImageView mImageView;

    public ShopProductItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_shop_product_item;
    }

    @Override
    public void bindViews(View root) {
        mViewFinder = new ViewFinder(root);
        mImageView = mViewFinder.imageView(R.id.iv_shop_product);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(String obj, int position) {
        // Requires bindViews to have run first, since mImageView is only assigned there; the
        // position argument is not used.
        GlideUtils.loadBossImage(mContext, obj, mImageView);
    }
}
