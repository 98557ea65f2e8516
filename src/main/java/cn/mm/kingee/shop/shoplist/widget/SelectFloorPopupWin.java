/*
 * Full-width popup that lists floors in a vertical RecyclerView with dividers and reports a tapped
 * floor to a listener. The constructor builds the whole view tree and an adapter that starts with
 * no data. setData later supplies the list and refreshes the rows. A tap looks up the floor by its
 * position in the adapter's current data and passes it to the listener registered through
 * setOnSelectFloor, if one is set.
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

import cn.mm.ecommerce.shop.datamodel.Floor;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.kingee.R;
import cn.mm.kingee.shop.shoplist.adapter.ShopFloorItem;

import java.util.List;

/**
 *
 * 描述:
 * 选择楼层弹出框
 *
 */
public class SelectFloorPopupWin extends PopupWindow {

    private RecyclerView rv;
    private CommonRcvAdapter<Floor> adapter;

    private OnSelectFloor onSelectFloor;

    public SelectFloorPopupWin(final Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        setFocusable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);


        View rootView = View.inflate(context, R.layout.layout_shop_select_floor_popup_win, null);
        rv = (RecyclerView) rootView.findViewById(R.id.rv_shop_select_floor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        rv.addItemDecoration(decoration);
        // Every row uses the same ShopFloorItem type, whatever type value the adapter passes in.
        adapter = new CommonRcvAdapter<Floor>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new ShopFloorItem(context);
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

    public void setData(List<Floor> floorList) {
        // notifyDataSetChanged is called because the whole list is replaced, so every row redraws.
        adapter.setData(floorList);
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectFloor(OnSelectFloor onSelectFloor) {
        this.onSelectFloor = onSelectFloor;
    }

    public interface OnSelectFloor {
        void onSelect(Floor floor);
    }
}
