package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CartEntity;
import cn.mm.ecommerce.datamodel.CommentsInfo;
import cn.mm.ecommerce.datamodel.CommodityAttr;
import cn.mm.ecommerce.datamodel.CommodityDetail;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShopInfo;
import cn.mm.ecommerce.datamodel.StoreInfo;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.EditShoppingCart;
import cn.mm.ecommerce.requestItem.GetComments;
import cn.mm.ecommerce.requestItem.GetCommodityDetail;
import cn.mm.ecommerce.requestItem.GetRecommendCommodity;
import cn.mm.ecommerce.requestItem.GetShopInfo;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.dotview.DotImageView;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 普通商品详情 (type 1): the commodity id arrives as the "commodityId" extra. Add to cart puts one
 * unit (the first colour and spec where it has them) in the cart; buy now does the same and goes on
 * to the cart with that entity. Without a login ticket both open the login screen first.
 */
public class CommodityDetailActivity extends BaseCommodityDetailActivity {
    private static final int REQUEST_LOGIN = 1008;

    private int mCommodityId;
    private CommodityDetail mCommodityDetail;
    private DotImageView cartView;
    private View titleView;

    public static void startActivity(Activity activity, int commodityId) {
        Intent intent = new Intent(activity, CommodityDetailActivity.class);
        intent.putExtra("commodityId", commodityId);
        activity.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        titleView = getLayoutInflater().inflate(R.layout.layout_commdity_detail_title_bar, null);
        titleBar.addView(titleView);
        titleView.setBackgroundColor(Color.argb(255, 244, 242, 240));
        titleView.findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cartView = (DotImageView) titleView.findViewById(R.id.title_cart_view);
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    startActivity(new Intent(CommodityDetailActivity.this, ShoppingCartActivity.class));
                }
            }
        });
        findViewById(R.id.shop_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick() || mCommodityDetail == null) {
                    return;
                }
                startActivity(new IntentBuilder().context(CommodityDetailActivity.this).activity(StoreHomeActivity.class)
                        .extra("storeId", mCommodityDetail.getStoreId()).build());
            }
        });
        findViewById(R.id.add_cart_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommodityCart(false);
            }
        });
        findViewById(R.id.buy_now_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommodityCart(true);
            }
        });

        mCommodityId = getIntent().getIntExtra("commodityId", 0);
        getCommodityDetail();
        getRecommendCommodity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCartBadge();
    }

    /** The badge on the cart icon: how many lines the cart holds, hidden at 0. */
    private void refreshCartBadge() {
        StatisticsManager.unBuyCount(this, new StatisticsManager.OnUnBuyDelegate() {
            @Override
            public void onUnBuy(int unBuyCount) {
                cartView.setIsShow(unBuyCount > 0);
                cartView.setTipsCount(unBuyCount);
            }
        });
    }

    /** True with a login ticket; else opens the login screen. */
    private boolean isLoggedIn() {
        if (TextUtils.isEmpty(Prefs.with(this).read("ticket", ""))) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return false;
        }
        return true;
    }

    private void getCommodityDetail() {
        HttpEngine.invoke(this, new GetCommodityDetail(mCommodityId), new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                if (response.getCode() != 0) {
                    Toaster.toast(response.getError());
                    return;
                }
                mCommodityDetail = response.getCommodityDetail();
                if (mCommodityDetail != null) {
                    fillWithData(mCommodityDetail);
                    getShopInfo(mCommodityDetail.getStoreId());
                }
            }
        });
    }

    private void fillWithData(CommodityDetail detail) {
        nameView.setText(detail.getName());
        priceView.setText("￥" + detail.getCurPrice());
        inventoryView.setText("库存: " + detail.getStock());
        mPagerAdapter.setData(detail.getIcons());
        favorNumview.setText(detail.getPopularity() + "");
        distributeView.setText(detail.getDistribution());
        mDistributeTypeContainer.removeAllViews();
        List<String> tags = detail.getDistributionTags();
        if (tags != null) {
            for (String tag : tags) {
                TextView textView = new TextView(this);
                textView.setPadding(0, 0, 16, 0);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hook, 0, 0, 0);
                textView.setText(tag);
                mDistributeTypeContainer.addView(textView);
            }
        }
        displayHtml(1);
    }

    private void getShopInfo(int shopId) {
        HttpEngine.invoke(this, new GetShopInfo(shopId), new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                ShopInfo shopInfo = response.getShopInfo();
                if (shopInfo != null && "SHOPI000".equals(shopInfo.getReCode())) {
                    StoreInfo[] storeInfos = shopInfo.getStoreInfo();
                    if (storeInfos != null && storeInfos.length > 0) {
                        storeInfoTv.setText(storeInfos[0].getShopInfo());
                    }
                }
            }
        });
    }

    private void getRecommendCommodity() {
        HttpEngine.invoke(this, new GetRecommendCommodity(), new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                List<CommodityInfo> list = response.getCommodities();
                mGuessLikeAdapter.setData(list);
            }
        });
    }

    private void addCommodityCart(final boolean isBuyNow) {
        if (!isLoggedIn() || mCommodityDetail == null) {
            return;
        }
        final CartEntity cartEntity = new CartEntity();
        cartEntity.setAction("add");
        cartEntity.setCommodity_id(mCommodityDetail.getId());
        cartEntity.setCommodityName(mCommodityDetail.getName());
        List<CommodityAttr> colors = mCommodityDetail.getColors();
        List<CommodityAttr> specs = mCommodityDetail.getSpecs();
        if (ObjectUtils.isNotEmpty(colors)) cartEntity.setColor(colors.get(0).getId());
        if (ObjectUtils.isNotEmpty(specs)) cartEntity.setSpec(specs.get(0).getId());
        cartEntity.setQty(1);
        cartEntity.setPrice(mCommodityDetail.getPrice());
        cartEntity.setPrice_actual(mCommodityDetail.getCurPrice());
        cartEntity.setType(1);
        cartEntity.setRelative_id(mCommodityDetail.getId());
        HttpEngine.invoke(this, new EditShoppingCart(cartEntity), new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                if (response.getCode() != 0) {
                    Toaster.toast(response.getError());
                    return;
                }
                if (isBuyNow) {
                    Intent intent = new Intent(CommodityDetailActivity.this, ShoppingCartActivity.class);
                    intent.putExtra("CartEntity", cartEntity);
                    intent.putExtra("isBuyNow", true);
                    startActivity(intent);
                } else {
                    Toaster.toast("添加成功");
                    refreshCartBadge();
                }
            }
        });
    }

    @Override
    protected void getComments() {
        commentsMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailCommentsMoreActivity.startActivity(CommodityDetailActivity.this, mCommodityId, 1, mCommodityId);
            }
        });
        HttpEngine.invoke(this, new GetComments(mCommodityId, 1, mCommodityId, 0, 10), new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                List<CommentsInfo> list = response.getComments();
                mCommentsAdapter.setData(list);
                boolean empty = list == null || list.isEmpty();
                commentsEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                commentsMoreView.setVisibility(!empty && list.size() > 5 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void displayHtml(int index) {
        if (mCommodityDetail == null) return;
        String html = index == 1 ? mCommodityDetail.getDescription()
                : index == 3 ? mCommodityDetail.getPurchaseNotes() : "";
        mWebView1.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            refreshCartBadge();
        }
    }
}
