/*
 * Shows the detail page of one trial item on top of BaseCommodityDetailActivity. It reads the
 * trial id from the "ID" extra, then loads the trial detail, which in turn loads the shop info; it
 * also loads recommendations and the favourite state. Login state lives in mUserName and mTicket,
 * which requestIsFavorite reads from Prefs when the page opens and again after a successful login
 * result. Buying runs through a fixed chain: showBottomSheetView fills mCartEntity, getCartList
 * merges it with a matching cart line, addCommodityCart sends it, and for buy-now
 * submitShoppingCart opens the cart screen. The title bar fades in as the page scrolls past the
 * image pager.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.mm.ecommerce.adapter.ShareAdapter;
import cn.mm.ecommerce.datamodel.CartEntity;
import cn.mm.ecommerce.datamodel.CommentsInfo;
import cn.mm.ecommerce.datamodel.CommodityAttr;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShopInfo;
import cn.mm.ecommerce.datamodel.ShoppingCartInfo;
import cn.mm.ecommerce.datamodel.StoreInfo;
import cn.mm.ecommerce.datamodel.StoreShoppingCartInfo;
import cn.mm.ecommerce.datamodel.TrialDetail;
import cn.mm.ecommerce.datamodel.TrialInfo;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.CollectActivities;
import cn.mm.ecommerce.requestItem.CollectionList;
import cn.mm.ecommerce.requestItem.DeleteActivities;
import cn.mm.ecommerce.requestItem.EditShoppingCart;
import cn.mm.ecommerce.requestItem.GetComments;
import cn.mm.ecommerce.requestItem.GetRecommendCommodity;
import cn.mm.ecommerce.requestItem.GetShopInfo;
import cn.mm.ecommerce.requestItem.GetShoppingCart;
import cn.mm.ecommerce.requestItem.GetTrialDetail;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.dotview.DotImageView;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.UrlUtility;
import cn.mm.external.http.Urls;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.verticalslide.vertical.VerticalScrollView;
import cn.mm.external.widget.HorizontalNumberPicker;
import cn.mm.external.widget.IconButton;
import cn.mm.framework.config.wx.WXShareType;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.NumericUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.zenlatec.dialog.LoadingDialog;
import org.zenlatec.dialog.ios.StyledDialog;

/**
 * function:  试用商品详情页
 */
public class TrialCommodityDetailActivity extends BaseCommodityDetailActivity {

    /**
     * Custom title bar inflated into the base titleBar. setActionBarAlpha changes its background
     * alpha as the page scrolls.
     */
    private View              titleView;
    /**
     * The text of this button is also the favourite state: its click handler compares the text
     * with "收藏" to pick collect or delete, and only showFavoriteButton sets that text.
     */
    private IconButton favoriteBtn;
    private View              titleLine;
    /**
     * Cart icon with a count badge. onResume and a successful add-to-cart refresh it from
     * StatisticsManager.unBuyCount.
     */
    private DotImageView      cartView;
    private TextView          distribution1;
    private TextView          distribution2;
    private TextView          distribution3;
    private TextView          originPriceView;
    private TextView          typeTextView;
    /**
     * Null until getTrialDetail succeeds. Share, store and sheet handlers check it and do nothing,
     * or toast, while it is null.
     */
    private TrialDetail       mTrialDetail;
    /**
     * Copied from the loaded trial detail and 0 before that. getComments and its "more" link send
     * it as the commodity id.
     */
    private int               mCommodityId;
    /**
     * Trial id taken from the launching intent, 0 when the extra is absent. The detail request,
     * the favourite lookup, collect and delete all use it.
     */
    private int               mTrialInfoId;

    /**
     * The colour and spec buttons now highlighted in the open sheet. Each sheet clears both, so a
     * button from an earlier sheet is never restyled.
     */
    private Button            mSelectedColorButton;
    private Button            mSelectedSpecButton;
    private ProgressBar       mProgressBar;
    /**
     * One entity reused by every add or buy. Each submit rewrites action, commodity, quantity,
     * prices, type and relative id, and getCartList may then switch it to a merge.
     */
    private CartEntity        mCartEntity = new CartEntity();

    private int               height;

    private NavigationBar     mNavigationBar;

    private Button            addCartBtn;
    private Button            buyNowBtn;

    /**
     * User name and ticket read from Prefs by requestIsFavorite. An empty value counts as logged
     * out, and the login checks send the user to LoginActivity.
     */
    private String            mUserName;
    private String            mTicket;

    /**
     * Bottom sheet opened by showBottomSheetView and dismissed by addCommodityCart once the cart
     * edit request answers.
     */
    private Dialog            mBottomDialog;

    /**
     * Launches this page. The id goes under the "ID" key, which onViewCreated reads with a default
     * of 0.
     */
    public static void startActivity(Activity context, int id) {
        Intent intent = new Intent(context, TrialCommodityDetailActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        // Inflated without a parent and then added by hand to titleBar, so its root layout params
        // are resolved by titleBar.
        titleView =  getLayoutInflater().inflate(R.layout.layout_commdity_detail_title_bar, null);
        titleBar.addView(titleView);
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
                // The cart icon checks only the ticket. Login starts for result with request code
                // 1008, and onActivityResult reloads the credentials when it returns RESULT_OK.
                if(TextUtils.isEmpty(mTicket)) {
                    Intent intent = new Intent(TrialCommodityDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                }else {
                    Intent intent = new Intent(TrialCommodityDetailActivity.this, ShoppingCartActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Placeholder badge until onResume replaces it with the real count from StatisticsManager.
        cartView.setIsShow(true);
        cartView.setTipsCount(2);
        titleView.findViewById(R.id.title_share_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mTicket)) {
                    Intent intent = new Intent(TrialCommodityDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                }
            }
        });
        findViewById(R.id.shop_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Drops rapid repeat taps so the store page is not opened twice.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // The store id comes from the trial detail, so nothing opens until that request
                // has succeeded.
                if(mTrialDetail == null) {
                    return;
                }
                startActivity(new IntentBuilder().context(TrialCommodityDetailActivity.this)
                        .activity(StoreHomeActivity.class)
                        .extra("storeId", mTrialDetail.getStoreId()).build());
            }
        });
        // buyNowBtn gets its click listener only in fillWithData, so it does nothing until the
        // detail loads.
        buyNowBtn = (Button) findViewById(R.id.buy_now_btn);
        addCartBtn = (Button) findViewById(R.id.add_cart_btn);
        addCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add-to-cart opens the same attribute sheet as postage buy-now, with isBuyNow
                // false, so it ends in a toast instead of opening the cart screen.
                showBottomSheetView(false);
            }
        });
        titleLine = titleView.findViewById(R.id.title_line_view);
        // The bar starts fully transparent, over the top of the image pager.
        setActionBarAlpha(0);
        mScrollView.setScrollViewListener(new VerticalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha scales with the scroll offset over the pager height. For example, with a
                // 300px pager and y = 150: scale 0.5, alpha 127.5, cast to 127. At y = 0 or less
                // it is clear, and past 300 it is opaque.
                int height = mViewPager.getMeasuredHeight();
                if (y <= 0) {
                    setActionBarAlpha(0);
                } else {
                    if (y > 0 && y <= height) {
                        float scale = (float) y / height;
                        float alpha = (255 * scale);
                        setActionBarAlpha((int) alpha);
                    } else {
                        setActionBarAlpha(255);
                    }
                }
            }
        });

        // Swaps the base commodity block for the trial layout. The inherited nameView, priceView
        // and inventoryView are then pointed at views inside it.
        mCommodityContainer.removeAllViews();
        View view =  getLayoutInflater().inflate(R.layout.layout_trial_detail_commdity, null);
        mCommodityContainer.addView(view);
        nameView = (TextView) view.findViewById(R.id.commodity_title_view);
        priceView = (TextView) view.findViewById(R.id.commodity_price_view);
        favoriteBtn = (IconButton) view.findViewById(R.id.commodity_do_favor_btn);
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favouriting needs both the ticket and the user name, because the collect, delete
                // and list requests send both.
                if(TextUtils.isEmpty(mTicket) || TextUtils.isEmpty(mUserName)) {
                    Intent intent = new Intent(TrialCommodityDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                }else {
                    // Picks the request from the label that showFavoriteButton last set, so the
                    // button toggles between the two states.
                    if(favoriteBtn.getText().toString().equals("收藏")) {
                        postCollectActivities();
                    }else {
                        postDeleteActivities();
                    }
                }
            }
        });
        originPriceView = (TextView) view.findViewById(R.id.commodity_origin_price);
        mProgressBar = (ProgressBar) view.findViewById(R.id.commodity_inventory_progress_view);
        inventoryView = (TextView) view.findViewById(R.id.commodity_inventory_text_view);
        typeTextView = (TextView) view.findViewById(R.id.commodity_try_type_view);
        titleView.findViewById(R.id.title_share_view).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                // Sharing needs the loaded share page and commodity name. Before the detail
                // arrives it only toasts a failure.
                if(mTrialDetail != null) {
                    DialogPlus dialog =  DialogPlus.newDialog(TrialCommodityDetailActivity.this)
                            .setContentHolder(new ListHolder())
                            .setHeader(R.layout.dialog_plus_share_header)
                            .setFooter(R.layout.dialog_plus_share_footer)
                            .setCancelable(true)
                            .setGravity(Gravity.BOTTOM)
                            .setAdapter(new ShareAdapter(TrialCommodityDetailActivity.this, false))
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, View view) {
                                    if(view.getId() == R.id.cancel) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setOnItemClickListener(new OnItemClickListener() {
                                @Override public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                    // The share link joins the image base URL with the trial's
                                    // share page. Item 0 goes to WeChat friends, item 1 to
                                    // moments, and any other item only closes the dialog.
                                    String url = UrlUtility.combine(Urls.getInstance().getMMImageBaseUrl(), mTrialDetail.getSharePage());
                                    if (position == 0) {
                                        shareWX(url, WXShareType.TYPE_FRIENDS, "分享",  mTrialDetail.getCommodityName());
                                    } else if (position == 1) {
                                        shareWX(url, WXShareType.TYPE_MOMENTS, "分享", mTrialDetail.getCommodityName());
                                    }
                                    dialog.dismiss();
                                }
                            }).setExpanded(true)
                            .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                            .setOverlayBackgroundResource(android.R.color.transparent)
                            .create();
                    dialog.show();
                } else {
                    Toaster.toast("分享失败");
                }
            }
        });
        // The id is read before the requests below, because getTrialDetail sends it.
        // displayHtml(1) does nothing here while mTrialDetail is still null; fillWithData loads
        // the description once the detail arrives.
        mTrialInfoId = getIntent().getIntExtra("ID", 0);
        getTrialDetail();
        getRecommendCommodity();
        displayHtml(1);
        // Besides the favourite state, this loads mUserName and mTicket, which every later login
        // check reads.
        requestIsFavorite();
    }

    /**
     * Hands the share to whoever observes NotificationCenter.toWXShare, passing URL, share type,
     * title and content in that order.
     */
    private void shareWX(String shareURL, int type, String title, String content) {
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toWXShare, shareURL, type, title, content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on every resume, so items added on other screens show up. A count of
        // 0 hides the badge.
        StatisticsManager.unBuyCount(this, new StatisticsManager.OnUnBuyDelegate() {
            @Override
            public void onUnBuy(int count) {
                if (count == 0) {
                    cartView.setIsShow(false);
                } else {
                    cartView.setIsShow(true);
                    cartView.setTipsCount(count);
                }
            }
        });
    }

    private void getTrialDetail() {
        GetTrialDetail getTrialDetail = new GetTrialDetail(mTrialInfoId);
        HttpEngine.invoke(this, getTrialDetail, new MyJsonCallback() {
            @Override public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                // A non-zero code shows the server error and leaves the page unfilled. On success
                // the detail is shown, its commodity id stored, and the shop info requested with
                // its store id.
                if(code != 0) {
                    Toast.makeText(TrialCommodityDetailActivity.this, myResponse.getError(),Toast.LENGTH_SHORT).show();
                }else {
                    mTrialDetail = myResponse.getTrialDetail();
                    if(mTrialDetail != null) {
                        fillWithData(mTrialDetail);
                        mCommodityId = mTrialDetail.getCommodityId();
                        getShopInfo(mTrialDetail.getStoreId());
                    }
                }
            }
        });
    }

    private void fillWithData(final TrialDetail trialDetail) {
        // Sale type 1 gets the free-trial label and flow; any other value gets the postage-paid
        // label.
        if(trialDetail.getSaleType() == 1) {
            typeTextView.setText("免费试用");
        }else {
            typeTextView.setText("付邮试用");
        }
        if(trialDetail.getSaleType() == 1) {
            // Type 1 hides add-to-cart and relabels buy: the trial is applied for through
            // TrialOrderActivity, which gets the detail under the "trialDetail" key. Other types
            // open the sheet with isBuyNow true.
            addCartBtn.setVisibility(View.INVISIBLE);
            buyNowBtn.setText("立即申请试用");
        }
        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(trialDetail.getSaleType() == 1) {
                    Intent intent = new Intent(v.getContext(), TrialOrderActivity.class);
                    intent.putExtra("trialDetail", mTrialDetail);
                    startActivity(intent);
                }else {
                    showBottomSheetView(true);
                }
            }
        });
        // Fills the inherited image pager, popularity count and distribution views from the trial.
        mPagerAdapter.setData(trialDetail.getIcons());
        favorNumview.setText("" + trialDetail.getPopularity());
        nameView.setText(trialDetail.getCommodityName());
        originPriceView.setText("￥" + trialDetail.getPrice());
        priceView.setText("￥"  + trialDetail.getCurPrice());
        // With no stock and no sales there is nothing to divide by, so both the bar and the label
        // show 0 remaining.
        if(trialDetail.getStock() + trialDetail.getSale() <= 0) {
            inventoryView.setText("剩余:" + 0 + "%");
            mProgressBar.setProgress(0);
        }else {
            // The sold share is treated as a 0 to 100 value, as the clamps show. Values in (0, 1]
            // become 1 and values in [99, 100) become 99. For example, 0.4 sold shows 99
            // remaining, and 99.6 sold shows 1 remaining instead of truncating to 0 while stock is
            // left.
            float percent = NumericUtils.percent(trialDetail.getSale(), trialDetail.getStock() + trialDetail.getSale());
            if(percent > 0 && percent <= 1) {
                percent = 1;
            }else if(percent >= 99 && percent < 100){
                percent = 99;
            }
            int remain = (int)(100 - percent);
            mProgressBar.setProgress(remain);
            inventoryView.setText("剩余:" + remain + "%");
        }
        distributeView.setText(trialDetail.getDistribution());
        List<String> tags = trialDetail.getDistributionTags();
        // Adds one hook-icon label per distribution tag. A null or empty list adds none.
        if(tags != null && !tags.isEmpty()) {
            for (String tag: tags) {
                TextView textView = distributeTagView();
                textView.setText(tag);
                mDistributeTypeContainer.addView(textView);
            }
        }
        // Starts hidden. getComments shows it again only when more than five comments come back.
        commentsMoreView.setVisibility(View.GONE);
        // Loads the description HTML with no base URL, so relative links in it do not resolve
        // against a host.
        mWebView1.loadDataWithBaseURL(null, trialDetail.getDescription(), "TEXT/HTML", "UTF-8", null);
    }

    /**
     * Sets the label, colours, background and star icon together. The label is read back by the
     * favourite click handler, so both branches must keep these exact strings.
     */
    private void showFavoriteButton(boolean isFavorite) {
        if(isFavorite) {
            favoriteBtn.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.detail_add_cart_selector));
            favoriteBtn.setText("已收藏");
            favoriteBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            favoriteBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_star_pressed), null, null, null);
        }else {
            favoriteBtn.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.detail_shop_btn_bg));
            favoriteBtn.setText("收藏");
            favoriteBtn.setTextColor(ContextCompat.getColor(this, R.color.gold));
            favoriteBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_star), null, null, null);
        }
    }

    /**
     * Builds one grey tag label with a hook icon on the left, 5dp icon gap and 8dp right padding.
     */
    private TextView distributeTagView() {
        TextView textView = new TextView(this);
        textView.setPadding(0, 0, DisplayUtils.dip2px(this, 8), 0);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
        textView.setCompoundDrawablePadding(DisplayUtils.dip2px(this, 5));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hook, 0, 0, 0);
        return textView;
    }

    @Override
    protected void getComments() {
        commentsMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailCommentsMoreActivity.startActivity(TrialCommodityDetailActivity.this, mCommodityId, 3, mTrialDetail.getId());
            }
        });
        GetComments getComments = new GetComments(mCommodityId, 3, mTrialDetail.getId(), 0, 10);
        HttpEngine.invoke(this, getComments, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<CommentsInfo> commentsInfos = myResponse.getComments();
                if (commentsInfos != null && !commentsInfos.isEmpty()) {
                    mCommentsAdapter.setData(commentsInfos);
                    // The "more" link appears only when over five comments arrive. An empty or
                    // null list shows the empty view instead.
                    if(commentsInfos.size() > 5) {
                        commentsMoreView.setVisibility(View.VISIBLE);
                    }else {
                        commentsMoreView.setVisibility(View.GONE);
                    }
                    commentsEmptyView.setVisibility(View.GONE);
                }else {
                    commentsMoreView.setVisibility(View.GONE);
                    commentsEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the guess-you-like adapter with whatever list the response holds, including null.
     */
    private void getRecommendCommodity() {
        GetRecommendCommodity getRecommendCommodity = new GetRecommendCommodity();
        HttpEngine.invoke(this, getRecommendCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<CommodityInfo> commodityInfos = myResponse.getCommodities();
                mGuessLikeAdapter.setData(commodityInfos);
            }
        });
    }

    private void showBottomSheetView(final boolean isBuyNow) {
        // Only the ticket is checked here. The sheet's submit button checks the user name as well.
        if(TextUtils.isEmpty(mTicket)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1008);
            return;
        }
        if(mTrialDetail != null) {
            final List<CommodityAttr> specs = mTrialDetail.getSpecs();
            final List<CommodityAttr> colors = mTrialDetail.getColors();
            // With no colours and no specs there is nothing to pick, so one unit goes straight to
            // the cart check without opening a sheet.
            if(ObjectUtils.isEmpty(specs) && ObjectUtils.isEmpty(colors)) {
                mCartEntity.setAction("add");
                mCartEntity.setCommodity_id(mTrialDetail.getCommodityId());
                mCartEntity.setQty(1);
                mCartEntity.setPrice(mTrialDetail.getPrice());
                mCartEntity.setPrice_actual(mTrialDetail.getCurPrice());
                mCartEntity.setType(3);
                mCartEntity.setRelative_id(mTrialDetail.getId());
                getCartList(isBuyNow);
                return;
            }
            int dip10 = DisplayUtils.dip2px(this, 10);
            // -1 marks "not chosen"; submit refuses while a non-empty axis still holds -1. The
            // highlighted buttons are cleared so the new sheet starts with nothing selected.
            mCartEntity.setColor(-1);
            mCartEntity.setSpec(-1);
            mSelectedColorButton = null;
            mSelectedSpecButton = null;
            View view = getLayoutInflater().inflate(R.layout.layout_bottom_model_sheet, null);
            // The sheet is shown before its buttons are added, and its handle is kept so
            // addCommodityCart can dismiss it.
            mBottomDialog = StyledDialog.buildCustomBottomSheet(this, view).show();

            final ViewFinder viewfinder = new ViewFinder(view);
            final FlowLayout colorsLayout = (FlowLayout) viewfinder.find(R.id.bottom_sheet_colors);
            final FlowLayout sizeLayout = (FlowLayout)  viewfinder.find(R.id.bottom_sheet_size);
            final HorizontalNumberPicker numPicker = (HorizontalNumberPicker)  viewfinder.find(R.id.bottom_sheet_num);
            TextView modelNameView = viewfinder.textView(R.id.commodity_model_vew1);
            Button submitBtn = (Button) viewfinder.find(R.id.bottom_sheet_submit);
            if(isBuyNow) {
                submitBtn.setText("确定");
            }else {
                submitBtn.setText("加入购物车");
            }
            // With no colours the whole colour row is hidden, and the color field stays -1.
            if(colors.isEmpty()) {
                viewfinder.find(R.id.color_container).setVisibility(View.GONE);
            }else {
                for (CommodityAttr commodityAttr: colors) {
                    Button button = new Button(this);
                    button.setText(commodityAttr.getAttrName());
                    button.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                    button.setPadding(dip10, 0, dip10, 0);
                    button.setTextSize(14);
                    colorsLayout.addView(button);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                    params.height = DisplayUtils.dip2px(this, 35);
                    params.setMargins(0, dip10, dip10, 0);
                    // The tag carries the attribute id, and the click handler reads it back as the
                    // chosen colour.
                    button.setTag(commodityAttr.getId());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Button b= (Button) v;
                            b.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                            b.setTextColor(ContextCompat.getColor(TrialCommodityDetailActivity.this, R.color.gold));
                            int tag = (int) v.getTag();
                            mCartEntity.setColor(tag);
                            // mSelectedColorButton tracks the selected color button, so only one color stays
                            // highlighted. It is a field, cleared each time a sheet opens.
                            if(mSelectedColorButton != null) {
                                mSelectedColorButton.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                                mSelectedColorButton.setTextColor(ContextCompat.getColor(TrialCommodityDetailActivity.this, R.color.black));
                            }
                            mSelectedColorButton = b;
                        }
                    });
                }
            }
            if(specs.isEmpty()) {
                viewfinder.find(R.id.size_container).setVisibility(View.GONE);
            }else {
                // The spec row takes its heading from the trial's spec name. Spec buttons are
                // built the same way as the colour buttons.
                modelNameView.setText(mTrialDetail.getSpecName());
                for (CommodityAttr commodityAttr: specs) {
                    Button button = new Button(this);
                    button.setText(commodityAttr.getAttrName());
                    button.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                    button.setPadding(dip10, 0, dip10, 0);
                    button.setTextSize(14);
                    sizeLayout.addView(button);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                    params.setMargins(0, dip10, dip10, 0);
                    params.height = DisplayUtils.dip2px(this, 35);
                    button.setTag(commodityAttr.getId());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Button b= (Button) v;
                            b.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                            b.setTextColor(ContextCompat.getColor(TrialCommodityDetailActivity.this, R.color.gold));
                            int tag = (int) v.getTag();
                            mCartEntity.setSpec(tag);
                            // Same single-selection rule for specs, kept in mSelectedSpecButton.
                            if(mSelectedSpecButton != null) {
                                mSelectedSpecButton.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                                mSelectedSpecButton.setTextColor(ContextCompat.getColor(TrialCommodityDetailActivity.this, R.color.black));
                            }
                            mSelectedSpecButton = b;
                        }
                    });
                }
            }
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at submit time, with both values this time, because
                    // the ticket check at open did not cover the user name.
                    if(TextUtils.isEmpty(mTicket) || TextUtils.isEmpty(mUserName)) {
                        Intent intent = new Intent(TrialCommodityDetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 1008);
                        return;
                    }
                    // A selection is demanded only for axes that have options, so a trial with
                    // specs but no colours needs only a spec.
                    if(ObjectUtils.isNotEmpty(colors)) {
                        if(mCartEntity.getColor() == -1) {
                            Toaster.toast("请选择颜色");
                            return;
                        }
                    }
                    if(ObjectUtils.isNotEmpty(specs)) {
                        if(mCartEntity.getSpec() == -1) {
                            Toaster.toast("请选择规格");
                            return;
                        }
                    }
                    // The quantity comes from the picker, and the action is reset to "add" in case
                    // an earlier submit changed it to "modify".
                    mCartEntity.setAction("add");
                    mCartEntity.setCommodity_id(mTrialDetail.getCommodityId());
                    mCartEntity.setQty(numPicker.getValue());
                    mCartEntity.setPrice(mTrialDetail.getPrice());
                    mCartEntity.setPrice_actual(mTrialDetail.getCurPrice());
                    mCartEntity.setType(3);
                    mCartEntity.setRelative_id(mTrialDetail.getId());
                    getCartList(isBuyNow);
                }
            });
        }
    }

    private void getCartList(final boolean isBuyNow) {
        // Fetches the cart first so that an existing line for the same item is updated instead of
        // added twice.
        GetShoppingCart getShoppingCart = new GetShoppingCart(mUserName, mTicket);
        HttpEngine.invoke(this, getShoppingCart, new MyJsonCallback() {
            @Override public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                // Only a zero code moves on to the cart edit. Any other code, or a failed call,
                // stops the flow and leaves the sheet open.
                if (code == 0) {
                    List<StoreShoppingCartInfo> storeShoppingCartInfos = myResponse.getStoreShoppingCartInfo();
                    if (storeShoppingCartInfos != null) {
                        for (StoreShoppingCartInfo storeShoppingCartInfo : storeShoppingCartInfos) {
                            List<ShoppingCartInfo> shoppingCartInfos = storeShoppingCartInfo.getShoppingCartInfos();
                            for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfos) {
                                // Matches on commodity id, type and relative id, then on color and spec. A cart line
                                // whose color or spec list is empty matches any choice on that
                                // axis.
                                if (mCartEntity.getCommodity_id() == shoppingCartInfo.getCommodityId()
                                        && mCartEntity.getType() == shoppingCartInfo.getType()
                                        && mCartEntity.getRelative_id() == shoppingCartInfo.getRelative_id()) {
                                    boolean isColorCanModify = false;
                                    if (ObjectUtils.isNotEmpty(shoppingCartInfo.getColors())) {
                                        if (mCartEntity.getColor() == shoppingCartInfo.getColorId()) {
                                            isColorCanModify = true;
                                        }
                                    } else {
                                        isColorCanModify = true;
                                    }
                                    boolean isSpecCanModify = false;
                                    if (ObjectUtils.isNotEmpty(shoppingCartInfo.getSpecs())) {
                                        if (mCartEntity.getSpec() == shoppingCartInfo.getSpecId()) {
                                            isSpecCanModify = true;
                                        }
                                    } else {
                                        isSpecCanModify = true;
                                    }
                                    // On a match the request becomes a modify of that line, adding
                                    // the quantities. For example, 2 picked with 3 already in the
                                    // cart sends "modify" with qty 5 and that line's cart id.
                                    if (isColorCanModify && isSpecCanModify) {
                                        int qty = shoppingCartInfo.getQty();
                                        int mCartNum = mCartEntity.getQty();
                                        mCartEntity.setAction("modify");
                                        mCartEntity.setQty(mCartNum + qty);
                                        mCartEntity.setShopping_cart_id(shoppingCartInfo.getId());
                                    }
                                }
                            }

                        }
                    }
                    // Runs after the scan, whether or not anything matched, so with no match the
                    // entity is still an "add".
                    addCommodityCart(isBuyNow);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void addCommodityCart(final boolean isBuyNow) {
        EditShoppingCart editShoppingCart = new EditShoppingCart(mCartEntity);
        HttpEngine.invoke(this, editShoppingCart, new MyJsonCallback() {
            @Override public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                // The sheet closes as soon as the edit answers, success or not. Errors are then
                // shown as a toast.
                StyledDialog.dismiss(mBottomDialog);
                if(code == 0) {
                    // Buy-now opens the cart screen with the entity. Adding to the cart only
                    // refreshes the badge and confirms with a toast.
                    if(isBuyNow) {
                        submitShoppingCart(mCartEntity, isBuyNow);
                    }else {
                        StatisticsManager.unBuyCount(TrialCommodityDetailActivity.this, new StatisticsManager.OnUnBuyDelegate() {
                            @Override
                            public void onUnBuy(int count) {
                                if (count == 0) {
                                    cartView.setIsShow(false);
                                } else {
                                    cartView.setIsShow(true);
                                    cartView.setTipsCount(count);
                                }
                            }
                        });
                        Toaster.toast("添加成功");
                    }
                }else {
                    Toaster.toast(myResponse.getError());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Opens ShoppingCartActivity with the entity under "CartEntity" and the flag under "isBuyNow".
     */
    private void submitShoppingCart(CartEntity cartEntity, boolean isBuyNow) {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        intent.putExtra("CartEntity", cartEntity);
        intent.putExtra("isBuyNow", isBuyNow);
        startActivity(intent);
    }

    private void requestIsFavorite() {
        // Credentials are read from the "mobileNum" and "ticket" keys with empty defaults. When
        // either is empty the button shows not-favourited and no request is made.
        mUserName = Prefs.with(this).read("mobileNum", "");
        mTicket = Prefs.with(this).read("ticket", "");
        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mTicket)) {
            showFavoriteButton(false);
        }else {
            getCollectionList();
        }
    }

    private void getCollectionList() {
        // Requests type 3 collections, passing 0 and 100 as the last arguments. The trial counts
        // as favourited only if one returned entry has the id mTrialInfoId.
        CollectionList collectionList = new CollectionList(mUserName,
            mTicket, 3, 0, 100);
        HttpEngine.invoke(this, collectionList, new MyJsonCallback() {
            @Override public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<TrialInfo> trialInfos = myResponse.getTrials();
                if(trialInfos != null && !trialInfos.isEmpty()) {
                    for (TrialInfo trialInfo: trialInfos) {
                        // Stops at the first match. Falling out of the loop means no entry
                        // matched.
                        if(trialInfo.getId() == mTrialInfoId) {
                            showFavoriteButton(true);
                            return;
                        }
                    }
                    showFavoriteButton(false);
                }else {
                    showFavoriteButton(false);
                }
            }
        });
    }

    private void postDeleteActivities() {
        // A loading dialog covers the delete. Both the error and success callbacks close it, so it
        // never stays up after the call ends.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        DeleteActivities deleteActivities = new DeleteActivities(mUserName,
            mTicket, mTrialInfoId, 3);
        HttpEngine.invoke(this, deleteActivities, new MyJsonCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                loadingDialog.dismiss();
                if(code == 0) {
                    showFavoriteButton(false);
                }else {
                    Toaster.toast(myResponse.getError());
                }
            }
        });
    }

    private void postCollectActivities() {
        // Collecting shows no loading dialog. A zero code switches the button to favourited; any
        // other code toasts the server error.
        CollectActivities collectCommodity = new CollectActivities(mUserName,
            mTicket, mTrialInfoId, 3);
        HttpEngine.invoke(this, collectCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                if(code == 0) {
                    showFavoriteButton(true);
                }else {
                    Toaster.toast(myResponse.getError());
                }
            }
        });
    }

    @Override
    protected void displayHtml(int type) {
        // Type 1 shows the description and type 3 the purchase notes; any other type loads an
        // empty page. Nothing happens before the detail is loaded.
        if(mTrialDetail != null) {
            String html = "";
            if (type == 1) {
                html = mTrialDetail.getDescription();
            } else if (type == 3) {
                html = mTrialDetail.getPurchaseNotes();
            }
            mWebView1.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    private void getShopInfo(int shopId) {
        // The store text is shown only when reCode equals the literal "SHOPI000" and there is at
        // least one store entry; the first entry's text is used.
        GetShopInfo getShopInfo = new GetShopInfo(shopId);
        HttpEngine.invoke(this, getShopInfo, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                ShopInfo shopInfo = myResponse.getShopInfo();
                if (shopInfo != null) {
                    String reCode = shopInfo.getReCode();
                    if ("SHOPI000".equals(reCode)) {
                        StoreInfo[] storeInfos = shopInfo.getStoreInfo();
                        if (storeInfos != null && storeInfos.length > 0) {
                            String storeInfo = storeInfos[0].getShopInfo();
                            storeInfoTv.setText(storeInfo);
                        }
                    }
                }
            }
        });
    }

    private void setActionBarAlpha(int alpha) {
        // Keeps the fixed RGB 244,242,240 and changes only the alpha, 0 clear to 255 opaque.
        titleView.setBackgroundColor(Color.argb(alpha, 244,242,240));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every login launch on this page uses request code 1008. After a successful login the
        // credentials and favourite state are reloaded, so later taps see the new ticket.
        if(requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            requestIsFavorite();
        }
    }
}
