/*
 * Lists shop business categories under a header in a RecyclerView. onCreateView builds the list
 * with an empty adapter wrapped to add the header. onViewCreated then creates the presenter, whose
 * loaded list arrives in showShopBusinessList and replaces the adapter's data. Tapping the header
 * opens the mall introduction page, and tapping a row opens the shop list filtered by that row's
 * format type.
 */
package cn.mm.kingee.shop.shopbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mm.ecommerce.shop.datamodel.ShopBusiness;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.RcvAdapterWrapper;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.Urls;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.kingee.R;
import cn.mm.kingee.shop.adapter.ShopBusinessItem;
import cn.mm.kingee.shop.shoplist.ShopListActivity;

import java.util.List;

public class ShopBusinessFragment extends BaseFragment implements ShopBusinessView {

    private ShopBusinessPresenter mPresenter;
    private CommonRcvAdapter<ShopBusiness> adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_business, container, false);

        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.rv_shop_business);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);

        // Created with no data. Every row, whatever its type, uses a ShopBusinessItem, and rows
        // appear only once showShopBusinessList supplies a list.
        adapter = new CommonRcvAdapter<ShopBusiness>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new ShopBusinessItem(getActivity());
            }
        };

        RcvAdapterWrapper wrapper = new RcvAdapterWrapper(adapter, layoutManager);
        View header = View.inflate(getActivity(), R.layout.layout_shop_business_header, null);
        wrapper.setHeaderView(header);
        rv.setAdapter(wrapper);

        // 位置 0 是头部，其余位置对应列表数据（需减去头部）
        rv.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), MallIntroduceWebView.class);
                    // The page URL is passed in the MALL_INTRODUCE_URI extra, read from the shared
                    // Urls instance.
                    intent.putExtra("MALL_INTRODUCE_URI", Urls.getInstance().getMallIntroduceUri());
                    startActivity(intent);
                } else {
                    // Because of the header offset, a tap at list position 3 reads data index 2.
                    ShopBusiness shopBusiness = adapter.getData().get(position - 1);
                    Intent intent = new Intent(getActivity(), ShopListActivity.class);
                    intent.putExtra("SHOP_TYPE", shopBusiness.getFormatType());
                    startActivity(intent);
                }

            }
        }));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is made here, after onCreateView has built the adapter, so the adapter
        // exists when the loaded list arrives.
        mPresenter = new ShopBusinessPresenter(this);
        mPresenter.loadShopBusinessList();
    }

    @Override
    public void showShopBusinessList(List<ShopBusiness> list) {
        // Replaces the whole data list and redraws every row; the header stays at position 0.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

}
