/*
 * Renders one Shop in a list cell: bindViews looks up the logo, name and info views once, and
 * handleData copies each Shop's logo URL, name and type into them.
 */
package cn.mm.ecommerce.shop.shoplist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.ViewFinder;

import mm.cn.ecommerce.R;

public class ShopItem implements AdapterItem<Shop> {
    private Context mContext;
    private ViewFinder mViewFinder;
    private ImageView logoIv;
    private TextView nameTv,infoTv;
    public ShopItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_shop_item;
    }

    @Override
    public void bindViews(View root) {
        mViewFinder = new ViewFinder(root);
        logoIv = mViewFinder.imageView(R.id.iv_shop_logo);
        nameTv=mViewFinder.textView(R.id.tv_shop_name);
        infoTv=mViewFinder.textView(R.id.tv_shop_info);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(Shop obj, int position) {
        // The info line shows the shop type; obj must be non-null and the views already bound, or
        // these calls throw NullPointerException.
        GlideUtils.loadBossImage(mContext,obj.getShopLogo(),logoIv);
        nameTv.setText(obj.getShopName());
        infoTv.setText(obj.getShopType());
    }


}
