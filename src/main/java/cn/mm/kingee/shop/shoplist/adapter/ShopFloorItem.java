/*
 * Renders one Floor as a list row showing its name and type. bindViews caches the two text views
 * that handleData fills for each floor, so bindViews must run before handleData.
 */
package cn.mm.kingee.shop.shoplist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.shop.datamodel.Floor;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.kingee.R;
import cn.mm.utils.ViewFinder;

public class ShopFloorItem implements AdapterItem<Floor> {

    private Context mContext;
    private TextView nameTv;
    private TextView typeTv;

    public ShopFloorItem(Context context) {
        mContext = context;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.layout_shop_select_floor_item;
    }

    @Override
    public void bindViews(View root) {
        ViewFinder finder = new ViewFinder(root);
        nameTv = finder.textView(R.id.tv_shop_floor_name);
        typeTv = finder.textView(R.id.tv_shop_floor_type);
    }

    @Override
    public void setViews() {

    }

    /**
     * Both texts are set on every call, so nothing from a floor previously bound to these views
     * remains.
     */
    @Override
    public void handleData(Floor floor, int position) {
        nameTv.setText(floor.getFloorName());
        typeTv.setText(floor.getFloorType());
    }
}
