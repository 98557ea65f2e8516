package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.OrdersAdapter;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.OrderDetailInfo;
import cn.mm.ecommerce.datamodel.OrderInfo;
import cn.mm.ecommerce.requestItem.GetOrderList;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.pay.PaySourceType;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的订单: the user's orders by status tab (all, to pay, to send, to receive, to comment). An
 * unpaid order's button opens PaymentActivity with its amount and number.
 */
public class AllOrderActivity extends BaseActivity implements OrdersAdapter.OnOrderButtonClickListener {
    /** The tabs' order statuses; 100 asks for every status. */
    private static final int[] STATUSES = {100, 0, 1, 2, 3};

    private OrdersAdapter mAdapter;
    private View emptyView;
    private ViewGroup tabs;
    private int mStatus = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        emptyView = findViewById(R.id.order_empty_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.order_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrdersAdapter(this);
        mAdapter.setOnOrderButtonClickListener(this);
        recyclerView.setAdapter(mAdapter);
        tabs = (ViewGroup) findViewById(R.id.order_tab_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int status = STATUSES[i];
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStatus = status;
                    getOrderList();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getOrderList();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("我的订单");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getOrderList() {
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setSelected(STATUSES[i] == mStatus);
        Prefs p = Prefs.with(this);
        GetOrderList getOrderList = new GetOrderList(p.read("mobileNum"), p.read("ticket"), mStatus, 0, 50);
        HttpEngine.invoke(this, getOrderList, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                if (myResponse.getCode() != 0) {
                    Toaster.toast(myResponse.getError());
                    return;
                }
                List<OrderInfo> orders = myResponse.getOrders();
                mAdapter.setData(orders == null ? new ArrayList<OrderInfo>() : orders);
                mAdapter.notifyDataSetChanged();
                emptyView.setVisibility(orders == null || orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onPayThisOrder(View v, OrderInfo orderInfo) {
        PaySourceType.setType(this, PaySourceType.SOURCE_FROM_KING);
        startActivity(new IntentBuilder().context(this).activity(PaymentActivity.class)
                .extra("amount", orderInfo.getPriceTotal()).extra("orderId", orderInfo.getOrderNo())
                .extra("payFlag", PaymentActivity.PAY_FLAG_GOODS).build());
    }

    @Override
    public void onBuyThisAgain(View v, OrderInfo orderInfo) {
        List<OrderDetailInfo> commodities = orderInfo.getCommodities();
        if (commodities != null && !commodities.isEmpty()) {
            CommodityDetailActivity.startActivity(this, commodities.get(0).getCommodityId());
        }
    }

    @Override
    public void onNotifySendCommodity(View v, OrderInfo orderInfo) {
        Toaster.toast("已提醒商家发货");
    }

    @Override
    public void onCancelThisOrder(View v, OrderInfo orderInfo) {
    }

    @Override
    public void onAddComments(View v, OrderInfo orderInfo, OrderDetailInfo detailInfo) {
        startActivity(new IntentBuilder().context(this).activity(OrderDetailActivity.class)
                .extra("OrderInfo", orderInfo).build());
    }
}
