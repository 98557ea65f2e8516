/*
 * Shows one order, received as the serializable extra "OrderInfo", with its items, recipient,
 * times and a recommendation grid. onCreate first fills the courier number, company, pay and
 * delivery times and remarks from that extra. getOrderDetail then fetches the full record by order
 * number and fills the order number, totals, recipient, creation time and item list. Item rows
 * still consult the extra's commodity list to find each item's color. Tapping an item opens a
 * detail screen chosen by its type, and tapping a recommendation opens the commodity detail
 * screen.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.GuessLikeAdapter;
import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.ecommerce.datamodel.Commodity;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.OrderDetail;
import cn.mm.ecommerce.datamodel.OrderDetailInfo;
import cn.mm.ecommerce.datamodel.OrderInfo;
import cn.mm.ecommerce.requestItem.GetOrderDetail;
import cn.mm.ecommerce.requestItem.GetRecommendCommodity;
import cn.mm.external.LinearList.LinearLayoutForListView;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.widget.MGridView;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.Date;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Kept so the item click listener can pass this activity to the detail launchers.
     */
    private Activity mActivity;
    private TextView recipientsNameView, recipientsTelView, recipientsAddsView, orderNumTv, distributeView, totalView, createTimeTv, deliveryNubTv, deliveryCompanyTv, payTimeTv, deliveryTimeTv, remarkView;
    private LinearLayoutForListView mListView;
    private QuickAdapter<Commodity> mQuickAdapter;
    /**
     * Order from the launching intent; it must be present, since onCreate reads it without a null
     * check and both getOrderDetail and row binding depend on it.
     */
    private OrderInfo orderInfo;
    private AddressInfo defaultAdds = null;
    private GuessLikeAdapter mGuessLikeAdapter;
    private MGridView mMGridView;

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("订单详情");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.layout_order_detail_activity);
        ViewFinder mViewFinder = new ViewFinder(this);
        recipientsNameView = mViewFinder.textView(R.id.recipientsNameView);
        recipientsTelView = mViewFinder.textView(R.id.recipientsTelView);
        recipientsAddsView = mViewFinder.textView(R.id.recipientsAddsView);
        orderNumTv = mViewFinder.textView(R.id.order_number_tv);
        distributeView = mViewFinder.textView(R.id.distribution_price_view);
        totalView = mViewFinder.textView(R.id.total_view);
        createTimeTv = mViewFinder.textView(R.id.create_time_tv);
        deliveryNubTv = mViewFinder.textView(R.id.courier_number_tv);
        deliveryCompanyTv = mViewFinder.textView(R.id.express_company_tv);
        payTimeTv = mViewFinder.textView(R.id.pay_time_tv);
        deliveryTimeTv = mViewFinder.textView(R.id.delivery_time_tv);
        remarkView = mViewFinder.textView(R.id.remark_view_1);

        // The shared address header shows no arrow here and is titled as the delivery address; no
        // click handler is set on it in this screen.
        mViewFinder.imageView(R.id.arrow_image_view).setVisibility(View.INVISIBLE);
        mViewFinder.textView(R.id.address_views_title).setText("收货地址");

        mListView = (LinearLayoutForListView) mViewFinder.find(R.id.commodity_list_view);

        //猜你喜欢
        mMGridView = (MGridView) mViewFinder.find(R.id.guess_like_view);
        mGuessLikeAdapter = new GuessLikeAdapter(this);
        mMGridView.setAdapter(mGuessLikeAdapter);

        mMGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommodityInfo commodityInfo = (CommodityInfo) parent.getAdapter().getItem(position);
                // The clicked item is taken from the grid's adapter and must be a CommodityInfo.
                CommodityDetailActivity.startActivity(OrderDetailActivity.this, commodityInfo.getId());
            }
        });
        getGuessLikes();


        orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
        // Missing courier fields show as empty text rather than null.
        deliveryNubTv.setText(Strings.nullToEmpty(orderInfo.getDeliveryNub()));
        deliveryCompanyTv.setText(Strings.nullToEmpty(orderInfo.getDeliveryCompany()));
        Date payTimeDate = orderInfo.getPayTime();
        // A null pay or delivery time clears its field instead of formatting a date.
        if (payTimeDate != null) {

            payTimeTv.setText(DateTimeUtility.getDateTimeString(payTimeDate));
        } else {
            payTimeTv.setText("");
        }
        Date deliveryTimeDate = orderInfo.getDeliveryTime();
        if (deliveryTimeDate != null) {
            deliveryTimeTv.setText(DateTimeUtility.getDateTimeString(deliveryTimeDate));
        } else {
            deliveryTimeTv.setText("");
        }

        String notes = orderInfo.getNotes();
        if (!TextUtils.isEmpty(notes)) {
            remarkView.setText(notes);
        } else {
            remarkView.setText("");
        }
        // This adapter starts empty, and rows appear once getOrderDetail calls replaceAll.
        mQuickAdapter = new QuickAdapter<Commodity>(this, R.layout.layout_order_detail_commodity_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, Commodity item) {
                TextView nameView = (TextView) helper.getView(R.id.commodity_name_v);
                nameView.setText(item.getCommodityName());
                TextView currentPriceV = (TextView) helper.getView(R.id.commodity_price_v);
                currentPriceV.setText("￥" + item.getAmountActual());
                TextView priceView = (TextView) helper.getView(R.id.commodity_price_v1);

                priceView.setText("￥" + item.getAmount());
                // Strikes through the original price, which is shown beside the actual price.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                TextView qtyTv = (TextView) helper.getView(R.id.commodity_qty_v);
                qtyTv.setText("x" + item.getQuantity());
                ImageView iv = (ImageView) helper.getView(R.id.commodity_icon_view);
                TextView modelTv = (TextView) helper.getView(R.id.commodity_model_content_v);
                // For example, spec name Size with spec L shows "Size - L", while an empty spec
                // shows only the name.
                modelTv.setText(item.getSpecName() + (TextUtils.isEmpty(item.getSpec()) ? "" : " - " + item.getSpec()));
                TextView categoryTv = (TextView) helper.getView(R.id.commodity_category_tv);
                List<OrderDetailInfo> orderDetailInfos = orderInfo.getCommodities();
                // A linear search finds the first entry in the intent's order with the same
                // commodity id and puts its color in the category field; without a match this
                // binding leaves that field untouched.
                for (OrderDetailInfo orderDetailInfo : orderDetailInfos) {
                    if (orderDetailInfo.getCommodityId() == item.getCommodityId()) {
                        categoryTv.setText(orderDetailInfo.getColor());
                        break;
                    }
                }
                GlideUtils.loadImage(OrderDetailActivity.this, item.getCommodityIcon(), iv);
            }
        };
        mListView.setAdapter(mQuickAdapter);
        mListView.setOnLinearItemClickListener(new LinearLayoutForListView.OnLinearItemClickListener() {
            @Override
            public void onLinearItemClicked(int position, View v) {
                Commodity commodity = mQuickAdapter.getItem(position);
                // 1 普通商品, 4 团购, 5 折扣, 3 试用
                switch (commodity.getType()) {
                    case 1:
                        CommodityDetailActivity.startActivity(mActivity, commodity.getCommodityId());
                        break;
                    case 4:
                        GroupBuyingDetailActivity.startActivity(mActivity, commodity.getRelativeId());
                        break;
                    case 5:
                        DiscountCommodityDetailActivity.startActivity(mActivity, commodity.getRelativeId());
                        break;
                    case 3:
                        TrialCommodityDetailActivity.startActivity(mActivity, commodity.getRelativeId());
                        break;
                }
            }
        });
        getOrderDetail();
        getGuessLikes();
    }

    //获取订单详情
    private void getOrderDetail() {
        // The order is looked up by the order number from the intent extra.
        GetOrderDetail getOrderDetail = new GetOrderDetail(orderInfo.getOrderNo());
        HttpEngine.invoke(this, getOrderDetail, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                OrderDetail orderDetailInfo = myResponse.getOrderDetail();
                // A null detail leaves the fields filled from the extra and the empty item list as
                // they are.
                if (orderDetailInfo != null) {
                    orderNumTv.setText(orderDetailInfo.getOrderNo());
                    // Total and freight come from the server record and are prefixed with ￥ as
                    // given.
                    totalView.setText("￥" + orderDetailInfo.getPriceTotal());
                    distributeView.setText("￥" + orderDetailInfo.getFreight());
                    mQuickAdapter.replaceAll(orderDetailInfo.getCommodities());
                    recipientsNameView.setText(orderDetailInfo.getName());
                    recipientsTelView.setText(orderDetailInfo.getMobile());
                    recipientsAddsView.setText(orderDetailInfo.getAddress());
                    createTimeTv.setText(DateTimeUtility.getDateTimeString(orderDetailInfo.getCreationTime()));
                }
            }
        });
    }

    //获取猜你喜欢
    private void getGuessLikes() {
        // Each response replaces the grid's data with the newest recommendation list.
        GetRecommendCommodity getRecommendCommodity = new GetRecommendCommodity();
        HttpEngine.invoke(this, getRecommendCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<CommodityInfo> commodityInfos = myResponse.getCommodities();
                mGuessLikeAdapter.setData(commodityInfos);
            }
        });
    }


}
