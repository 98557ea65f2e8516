/*
 * Renders one ShopBusiness row in a list. The adapter uses the layout from getLayoutResId,
 * bindViews looks up the name text and two images in it, and handleData fills them for each row.
 * bindViews must run before handleData, which uses the views it sets.
 */
package cn.mm.kingee.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.shop.datamodel.ShopBusiness;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.kingee.R;
import cn.mm.utils.ViewFinder;

public class ShopBusinessItem implements AdapterItem<ShopBusiness> {

    private Context mContext;

    private TextView nameTv;
    private ImageView contentIv;
    private ImageView typeIv;
    private ViewFinder finder;

    public ShopBusinessItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_shop_business_item;
    }

    @Override
    public void bindViews(View root) {
        finder = new ViewFinder(root);
        contentIv = finder.imageView(R.id.iv_shop_business_image);
        typeIv = finder.imageView(R.id.iv_shop_business_type);
        nameTv = finder.textView(R.id.tv_shop_business_name);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(ShopBusiness shopBusiness, int position) {
        nameTv.setText(shopBusiness.getName());
        // getImage and getType are passed as drawable resource ids, not URLs, so they must name
        // image resources of this app.
        contentIv.setImageResource(shopBusiness.getImage());
        typeIv.setImageResource(shopBusiness.getType());

    }
}
