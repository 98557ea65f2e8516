package cn.mm.kingee.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.shop.datamodel.RecommendShop;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.kingee.R;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

/**
 * One recommended brand of the home page: the shop's logo and name.
 */
public class RecommendShopItem implements AdapterItem<RecommendShop> {

    private Context mContext;

    private ImageView logoIv;
    private TextView nameTv;

    public RecommendShopItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_home_recommend_shop_item;
    }

    @Override
    public void bindViews(View root) {
        ViewFinder finder = new ViewFinder(root);
        logoIv = finder.imageView(R.id.iv_recommend_shop_logo);
        nameTv = finder.textView(R.id.tv_recommend_shop_name);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(RecommendShop shop, int position) {
        nameTv.setText(Strings.nullToEmpty(shop.getShopName()));
        GlideUtils.loadBossImage(mContext, shop.getShopLogo(), R.drawable.default_image_200_200, logoIv);
    }
}
