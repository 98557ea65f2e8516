/*
 * Full-width popup listing ShopOrder choices in a vertical RecyclerView with dividers; it is built
 * the same way as the floor popup but uses ShopOrderItem rows. The constructor builds the view
 * tree and an adapter that starts with no data. setData supplies the list and refreshes every row.
 * A tap takes the order at that position in the adapter's current data and hands it to the
 * listener set through setOnSelectFloor, if one is set.
 */
package cn.mm.kingee.shop.shoplist.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.mm.ecommerce.shop.datamodel.ShopOrder;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.kingee.R;
import cn.mm.kingee.shop.shoplist.adapter.ShopOrderItem;

import java.util.List;

/**
 *
 * 描述: 选择排序popup window
 *
 */
public class SelectOrderPopupWin extends PopupWindow {

    private RecyclerView rv;
    private CommonRcvAdapter<ShopOrder> adapter;

    private OnSelectFloor onSelectFloor;

    public SelectOrderPopupWin(final Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        setFocusable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        View rootView = View.inflate(context, R.layout.layout_shop_select_order_popup_win, null);
        // The list is looked up by the id rv_shop_select_floor inside the order popup layout, so
        // that layout must declare a RecyclerView with this id.
        rv = (RecyclerView) rootView.findViewById(R.id.rv_shop_select_floor);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        rv.addItemDecoration(decoration);

        adapter = new CommonRcvAdapter<ShopOrder>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new ShopOrderItem(context);
            }
        };
        rv.setAdapter(adapter);

        rv.addOnItemTouchListener(new RVHItemClickListener(context, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no listener set, a tap is ignored.
                if(onSelectFloor != null)
                    onSelectFloor.onSelect(adapter.getData().get(position));
            }
        }));

        setContentView(rootView);
    }

    public void setData(List<ShopOrder> list) {
        // notifyDataSetChanged is called because the whole list is replaced, so every row redraws.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectFloor(OnSelectFloor onSelectFloor) {
        this.onSelectFloor = onSelectFloor;
    }

    public interface OnSelectFloor {
        void onSelect(ShopOrder shopOrder);
    }
}
