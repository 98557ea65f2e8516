/*
 * Shows a single group-buy offer and lets the user join it, share it, favourite it or open its
 * store. onViewCreated builds a title bar that fades in on scroll, swaps in the group price and
 * inventory layout, wires the buttons, then requests the group detail, recommendations and
 * favourite state. The detail response fills mGroupDetail, which the join, share and store
 * handlers check before use; it also triggers the store info request. Credentials sit in mUserName
 * and mTicket, loaded from Prefs by requestIsFavorite and reloaded after a successful login under
 * request code 1008. Joining writes the offer into the shared mCartEntity, fetches the store
 * freight and then opens GroupBuyingOrderActivity with the entity and freight amount.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.ShareAdapter;
import cn.mm.ecommerce.datamodel.CartEntity;
import cn.mm.ecommerce.datamodel.CommentsInfo;
import cn.mm.ecommerce.datamodel.CommodityAttr;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.GroupDetail;
import cn.mm.ecommerce.datamodel.GroupInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShopInfo;
import cn.mm.ecommerce.datamodel.StoreFreightInfo;
import cn.mm.ecommerce.datamodel.StoreInfo;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.CollectActivities;
import cn.mm.ecommerce.requestItem.CollectionList;
import cn.mm.ecommerce.requestItem.DeleteActivities;
import cn.mm.ecommerce.requestItem.GetComments;
import cn.mm.ecommerce.requestItem.GetGroupDetail;
import cn.mm.ecommerce.requestItem.GetMyGroup;
import cn.mm.ecommerce.requestItem.GetRecommendCommodity;
import cn.mm.ecommerce.requestItem.GetShopInfo;
import cn.mm.ecommerce.requestItem.GetStoreFreight;
import cn.mm.ecommerce.tools.StatisticsManager;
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
 * Fills views and adapters inherited from BaseCommodityDetailActivity (titleBar, mScrollView,
 * mViewPager, mCommodityContainer, mWebView1 and others) and overrides its getComments and
 * displayHtml hooks.
 */
public class GroupBuyingDetailActivity extends BaseCommodityDetailActivity {

    private View titleView;
    private DotImageView cartView;

    private TextView originPriceView;
    private IconButton favoriteBtn;

    private ProgressBar progressBar;

    /**
     * Both credentials are read only in requestIsFavorite; an empty ticket is what each login
     * check in this class treats as signed out, and those checks then start LoginActivity with
     * request code 1008.
     */
    private String mUserName;
    private String mTicket;
    /**
     * One entity is reused for every join or add. Each path overwrites action, commodity id,
     * quantity, prices, type and relative id, but never resets colour or spec, so a choice made in
     * an earlier sheet stays on it.
     */
    private CartEntity mCartEntity = new CartEntity();
    /**
     * Null until getGroupDetail succeeds with a non-null detail.
     */
    private GroupDetail mGroupDetail;

    private Button addCartBtn;
    private Button buyNowBtn;
    private Activity mActivity;
    /**
     * Taken from the "ID" extra, with 0 when it is absent, and used as the key for the detail,
     * join-state, favourite and collection requests.
     */
    private int groupId;

    /**
     * The extra key "ID" must match the key read back in onViewCreated, or groupId falls back to
     * 0.
     */
    public static void startActivity(Activity context, int ID) {
        Intent intent = new Intent(context, GroupBuyingDetailActivity.class);
        intent.putExtra("ID", ID);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        mActivity = this;
        titleView = getLayoutInflater().inflate(R.layout.layout_commdity_detail_title_bar, null);
        titleBar.addView(titleView);
        cartView = (DotImageView) titleView.findViewById(R.id.title_cart_view);
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users are sent to log in with request code 1008, so onActivityResult
                // reloads credentials once they return with RESULT_OK.
                if (TextUtils.isEmpty(mTicket)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                } else {
                    Intent intent = new Intent(mActivity, ShoppingCartActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Shows a badge of 2 at first; the unBuyCount callback in onResume replaces it with the
        // real count or hides it.
        cartView.setIsShow(true);
        cartView.setTipsCount(2);
        // This login-only listener is replaced by the share listener set further down on the same
        // view, so only that later one receives taps.
        titleView.findViewById(R.id.title_share_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTicket)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                }
            }
        });
        titleView.findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.shop_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces repeated taps. The store is opened only after the detail has arrived,
                // because the store id comes from mGroupDetail.
                if (!CommonUtils.isFastDoubleClick()) {
                    if (null != mGroupDetail) {
                        startActivity(new IntentBuilder().context(GroupBuyingDetailActivity.this).activity(StoreHomeActivity.class)
                                .extra("storeId", mGroupDetail.getStoreId()).build());
                    }
                }
            }
        });

        addCartBtn = (Button) findViewById(R.id.add_cart_btn);
        // INVISIBLE rather than GONE keeps the button's slot in the layout, so the join button
        // keeps its position.
        addCartBtn.setVisibility(View.INVISIBLE);
        buyNowBtn = (Button) findViewById(R.id.buy_now_btn);
        // Default label; getMyGroupState rewrites it when the user has already joined.
        buyNowBtn.setText("我要参团");
        // The join button skips the colour and spec sheet entirely: it always sends quantity 1 and
        // goes straight to the freight lookup and order screen.
        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroupDetail == null) {
                    return;
                }
                mCartEntity.setAction("add");
                mCartEntity.setCommodity_id(mGroupDetail.getCommodityId());
                mCartEntity.setQty(1);
                mCartEntity.setPrice(mGroupDetail.getPrice());
                mCartEntity.setPrice_actual(mGroupDetail.getCurPrice());
                // Type 5 with the group id as relative id is the pair written by every join path
                // in this class; the order screen receives it through mCartEntity.
                mCartEntity.setType(5);
                mCartEntity.setRelative_id(mGroupDetail.getId());
                addCommodityCart(true);
            }
        });

        setActionBarAlpha(0);
        // Alpha rises linearly over the image pager's height. For example, with a height of 600
        // and y = 150, scale is 0.25, alpha is 63.75 and the cast gives 63. Past the pager it
        // stays fully opaque.
        mScrollView.setScrollViewListener(new VerticalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldx, int oldy) {
                int height = mViewPager.getMeasuredHeight();
                if (y <= 0) {
                    setActionBarAlpha(0);
                } else if (y > 0 && y <= height) {
                    float scale = (float) y / height;
                    float alpha = (255 * scale);
                    setActionBarAlpha((int) alpha);
                } else {
                    setActionBarAlpha(255);
                }
            }
        });

        // Removes the base class's commodity layout so that only the group layout below is shown
        // and its views are bound to the inherited fields.
        mCommodityContainer.removeAllViews();

        View contentView = getLayoutInflater().inflate(R.layout.layout_group_detail_commdity, null);
        mCommodityContainer.addView(contentView);
        nameView = (TextView) contentView.findViewById(R.id.commodity_title_view);
        priceView = (TextView) contentView.findViewById(R.id.commodity_price_view);

        favoriteBtn = (IconButton) contentView.findViewById(R.id.commodity_do_favor_btn);
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its state: when it shows the unfavourited label a
                // tap collects, any other label deletes, and showFavoriteButton keeps the label in
                // step with the server.
                if (!TextUtils.isEmpty(mTicket) && !TextUtils.isEmpty(mUserName)) {
                    if (favoriteBtn.getText().toString().equals("收藏")) {
                        postCollectActivities();
                    } else {
                        postDeleteActivities();
                    }
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                }
            }
        });
        originPriceView = (TextView) contentView.findViewById(R.id.commodity_origin_price);
        inventoryView = (TextView) contentView.findViewById(R.id.commodity_inventory_text_view);

        // Registering here replaces the earlier login-only listener on the same view. Without a
        // loaded detail the tap only shows a failure toast.
        titleView.findViewById(R.id.title_share_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroupDetail != null) {
                    DialogPlus.newDialog(GroupBuyingDetailActivity.this)
                            .setContentHolder(new ListHolder())
                            .setHeader(R.layout.dialog_plus_share_header)
                            .setFooter(R.layout.dialog_plus_share_footer)
                            .setCancelable(true)
                            .setGravity(Gravity.BOTTOM)
                            .setAdapter(new ShareAdapter(GroupBuyingDetailActivity.this, false))
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, View view) {
                                    if (view.getId() == R.id.cancel) {
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                    // The share link is the image base URL combined with the
                                    // group's share page path.
                                    String url = UrlUtility.combine(Urls.getInstance().getMMImageBaseUrl(), mGroupDetail.getSharePage());
                                    // Position 0 shares to a friend and position 1 to moments; any
                                    // other position only dismisses the dialog.
                                    if (position == 0) {
                                        shareWX(url, WXShareType.TYPE_FRIENDS, "分享", mGroupDetail.getCommodityName());
                                    } else if (position == 1) {
                                        shareWX(url, WXShareType.TYPE_MOMENTS, "分享", mGroupDetail.getCommodityName());
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setExpanded(true)  // This will enable the expand feature, (similar to android L share dialog)
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setOverlayBackgroundResource(android.R.color.transparent)
                            .create().show();
                } else {
                    Toaster.toast("分享失败");
                }
            }
        });

        // Read before the requests below, because getGroupDetail, requestIsFavorite's collection
        // lookup and onStart's join-state request all key on groupId.
        groupId = getIntent().getIntExtra("ID", 0);

        progressBar = (ProgressBar) contentView.findViewById(R.id.commodity_inventory_progress_view);

        // Issued one after another, each request's callback fills only its own views; the store
        // info request waits for the detail because it needs the store id.
        getGroupDetail(groupId);
        getRecommendCommodity();
        // Besides the favourite state, this loads mUserName and mTicket, which every later login
        // check reads.
        requestIsFavorite();
    }

    /**
     * Posts the arguments in the order url, type, title, description; the NotificationCenter
     * observers registered for toWXShare do the actual sharing.
     */
    private void shareWX(String url, int type, String title, String description) {
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toWXShare, url, type, title, description);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the join label is refreshed after
        // returning from the order screen.
        getMyGroupState();
    }

    private void getMyGroupState() {
        GetMyGroup getMyGroup = new GetMyGroup(groupId);
        HttpEngine.invoke(this, getMyGroup, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                // Extra 0 keeps the default label and 1 marks the user as already joined; any
                // other value leaves the current label as it is.
                if (myResponse.getExtra() != null) {
                    int extra = myResponse.getExtra();
                    if (extra == 0) {
                        buyNowBtn.setText("我要参团");
                    } else if (extra == 1) {
                        buyNowBtn.setText("已参团（再来一单）");
                    }
                } else {
                    buyNowBtn.setText("我要参团");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                buyNowBtn.setText("我要参团");
            }

            @Override
            public void onCacheSuccess(MyResponse myResponse, Call call) {
                super.onCacheSuccess(myResponse, call);
                onSuccess(myResponse, call, null);
            }

            @Override
            public void onCacheError(Call call, Exception e) {
                super.onCacheError(call, e);
                onError(call, null, e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the cart badge on every resume: a count of zero hides it, and any other count
        // is shown.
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

    /**
     * Track the currently highlighted buttons. Both outlive the dialog, so a later sheet may
     * restyle a button left over from an earlier one.
     */
    private Button mSelectedColorButton;
    private Button mSelectedSpecButton;
    private Dialog mBottomDialog;

    /**
     * Asks for colour, spec and quantity before adding or buying. When the offer has no attributes
     * it adds one item directly; otherwise a bottom sheet collects the choices and its submit
     * button sends them through addCommodityCart.
     */
    private void showBottomSheetView(final boolean isBuyNow) {
        if (TextUtils.isEmpty(mTicket)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1008);
        } else {
            if (mGroupDetail != null) {
                final List<CommodityAttr> specs = mGroupDetail.getSpecs();
                final List<CommodityAttr> colors = mGroupDetail.getColors();
                // With neither specs nor colours there is nothing to choose, so quantity 1 is sent
                // without showing the sheet.
                if (ObjectUtils.isEmpty(specs) && ObjectUtils.isEmpty(colors)) {
                    mCartEntity.setAction("add");
                    mCartEntity.setCommodity_id(mGroupDetail.getCommodityId());
                    mCartEntity.setQty(1);
                    mCartEntity.setPrice(mGroupDetail.getPrice());
                    mCartEntity.setPrice_actual(mGroupDetail.getCurPrice());
                    mCartEntity.setType(5);
                    mCartEntity.setRelative_id(mGroupDetail.getId());
                    addCommodityCart(isBuyNow);
                } else {
                    int dip10 = DisplayUtils.dip2px(this, 10);
                    View view = getLayoutInflater().inflate(R.layout.layout_bottom_model_sheet, null);
                    // Kept in a field so that addCommodityCart can dismiss it before the freight
                    // request.
                    mBottomDialog = StyledDialog.buildCustomBottomSheet(mActivity, view).show();//底部弹出框
                    ViewFinder viewfinder = new ViewFinder(view);
                    FlowLayout colorsLayout = (FlowLayout) viewfinder.find(R.id.bottom_sheet_colors);
                    FlowLayout sizeLayout = (FlowLayout) viewfinder.find(R.id.bottom_sheet_size);
                    final HorizontalNumberPicker numPicker = (HorizontalNumberPicker) viewfinder.find(R.id.bottom_sheet_num);
                    TextView modelNameView = viewfinder.textView(R.id.commodity_model_vew1);
                    Button submitBtn = (Button) viewfinder.find(R.id.bottom_sheet_submit);
                    if (isBuyNow) {
                        submitBtn.setText("确定");
                    } else {
                        submitBtn.setText("加入购物车");
                    }

                    // An empty colour list hides the whole colour section instead of showing an
                    // empty flow layout.
                    if (colors.isEmpty()) {
                        viewfinder.find(R.id.color_container).setVisibility(View.GONE);
                    } else {
                        for (CommodityAttr commodityAttr : colors) {
                            Button button = new Button(this);
                            button.setText(commodityAttr.getAttrName());
                            button.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                            button.setPadding(dip10, 0, dip10, 0);
                            button.setTextSize(14);
                            colorsLayout.addView(button);
                            // The layout params exist only after addView, which is why the button
                            // is added before its height and margins are set.
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                            params.height = DisplayUtils.dip2px(this, 35);
                            params.setMargins(0, dip10, dip10, 0);
                            // The attribute value is parsed as a Float and later cast to int for
                            // the cart. For example, "3" becomes 3.0f and then colour 3; a
                            // non-numeric value throws while the sheet is built.
                            button.setTag(Float.valueOf(commodityAttr.getAttrValue()));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Button b = (Button) v;
                                    b.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                                    b.setTextColor(ContextCompat.getColor(mActivity, R.color.gold));
                                    float tag = (Float) v.getTag();
                                    mCartEntity.setColor((int) tag);

                                    // mSelectedColorButton tracks the current colour choice so that only one
                                    // colour looks selected. Re-tapping the same button resets it
                                    // and then sets it selected again.
                                    if (mSelectedColorButton != null) {
                                        mSelectedColorButton.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                                        mSelectedColorButton.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                    }
                                    mSelectedColorButton = b;
                                }
                            });
                        }
                    }

                    if (specs.isEmpty()) {
                        viewfinder.find(R.id.size_container).setVisibility(View.GONE);
                    } else {
                        // The spec section's heading comes from the detail's spec name and is set
                        // only when there are specs to show.
                        modelNameView.setText(mGroupDetail.getSpecName());
                        for (CommodityAttr commodityAttr : specs) {
                            Button button = new Button(this);
                            button.setText(commodityAttr.getAttrName());
                            button.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                            button.setPadding(dip10, 0, dip10, 0);
                            button.setTextSize(14);
                            sizeLayout.addView(button);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                            params.setMargins(0, dip10, dip10, 0);
                            params.height = DisplayUtils.dip2px(this, 35);
                            button.setTag(Float.valueOf(commodityAttr.getAttrValue()));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Button b = (Button) v;
                                    b.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                                    b.setTextColor(ContextCompat.getColor(mActivity, R.color.gold));

                                    float tag = (Float) v.getTag();
                                    mCartEntity.setSpec((int) tag);

                                    // mSelectedSpecButton plays the same single-selection role for specs.
                                    // Both fields outlive the dialog, so a later sheet may restyle
                                    // a button from an earlier one.
                                    if (mSelectedSpecButton != null) {
                                        mSelectedSpecButton.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                                        mSelectedSpecButton.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                    }
                                    mSelectedSpecButton = b;
                                }
                            });
                        }
                    }

                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mTicket) && !TextUtils.isEmpty(mUserName)) {
                                // A value of -1 is treated as "nothing chosen"; the check applies
                                // only when that attribute list is non-empty, so an offer without
                                // colours never blocks on colour.
                                if (ObjectUtils.isNotEmpty(colors) && mCartEntity.getColor() == -1) {
                                    Toaster.toast("请选择颜色");
                                } else if (ObjectUtils.isNotEmpty(specs) && mCartEntity.getSpec() == -1) {
                                    Toaster.toast("请选择规格");
                                } else {
                                    mCartEntity.setAction("add");
                                    mCartEntity.setCommodity_id(mGroupDetail.getCommodityId());
                                    // Unlike the direct join path, the quantity here comes from
                                    // the sheet's number picker.
                                    mCartEntity.setQty(numPicker.getValue());
                                    mCartEntity.setPrice(mGroupDetail.getPrice());
                                    mCartEntity.setPrice_actual(mGroupDetail.getCurPrice());
                                    mCartEntity.setType(5);
                                    mCartEntity.setRelative_id(mGroupDetail.getId());
                                    addCommodityCart(isBuyNow);
                                }
                            } else {
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivityForResult(intent, 1008);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Dismisses the bottom sheet, asks for the freight of the commodity in mCartEntity, and on
     * code 0 opens GroupBuyingOrderActivity with the entity and the freight amount. Callers must
     * fill mCartEntity first, and mGroupDetail must already be loaded.
     */
    private void addCommodityCart(boolean isBuyNow) {
        // Closes the sheet before the network round trip so that it is not left open behind the
        // order screen.
        StyledDialog.dismiss(mBottomDialog);
        GetStoreFreight getStoreFreight = new GetStoreFreight(mCartEntity.getCommodity_id());
        HttpEngine.invoke(this, getStoreFreight, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                // Only code 0 proceeds to the order screen; any other code shows a retry toast,
                // and transport errors show the network error string.
                if (myResponse.getCode() == 0) {
                    StoreFreightInfo storeFreightInfo = myResponse.getStoreFreightInfo();
                    // The short commodity name is added only now, just before the entity is passed
                    // through the Intent.
                    mCartEntity.setCommodityName(mGroupDetail.getCommodityShortName());
                    Intent intent = new Intent(mActivity, GroupBuyingOrderActivity.class);
                    intent.putExtra("CartEntity", mCartEntity);
                    intent.putExtra("amount", storeFreightInfo.getAmount());
                    startActivity(intent);
                } else {
                    Toaster.toast("操作失败，请重试");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast(R.string.network_error);
            }
        });
    }

    /**
     * Reloads credentials from Prefs and then the favourite state. Signed-in users get the
     * server's collection list; otherwise the button is reset to unfavourited without a request.
     */
    private void requestIsFavorite() {
        mUserName = Prefs.with(this).read("mobileNum", "");
        mTicket = Prefs.with(this).read("ticket", "");
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mTicket)) {
            getCollectionList();
        } else {
            showFavoriteButton(false);
        }
    }

    /**
     * Fills the guess-you-like adapter with whatever commodity list the response carries.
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

    @Override
    protected void getComments() {
        commentsMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailCommentsMoreActivity.startActivity(GroupBuyingDetailActivity.this, mGroupDetail.getCommodityId(), 4, mGroupDetail.getId());
            }
        });

        // Type 4 and the group id are the same pair passed to DetailCommentsMoreActivity above;
        // the last two arguments are 0 and 10.
        GetComments getComments = new GetComments(mGroupDetail.getCommodityId(), 4, mGroupDetail.getId(), 0, 10);
        HttpEngine.invoke(this, getComments, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<CommentsInfo> commentsInfos = myResponse.getComments();
                if (commentsInfos == null || commentsInfos.isEmpty()) {
                    commentsMoreView.setVisibility(View.GONE);
                    commentsEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mCommentsAdapter.setData(commentsInfos);
                    // The more link appears only when over five comments come back. For example, 6
                    // comments show it, while exactly 5 hide it.
                    if (commentsInfos.size() > 5) {
                        commentsMoreView.setVisibility(View.VISIBLE);
                    } else {
                        commentsMoreView.setVisibility(View.GONE);
                    }
                    commentsEmptyView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Removes this group from the user's favourites, passing the same type 4 used by collect and
     * by the collection list. A spinner covers the request.
     */
    private void postDeleteActivities() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        DeleteActivities deleteActivities = new DeleteActivities(mUserName, mTicket, groupId, 4);
        HttpEngine.invoke(this, deleteActivities, new MyJsonCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                // The spinner is dismissed on success, on a non-zero code and in onError, so it
                // never stays up after a response.
                loadingDialog.dismiss();
                if (code == 0) {
                    showFavoriteButton(false);
                } else {
                    Toaster.toast("操作失败");
                }
            }
        });
    }

    /**
     * Adds this group to the user's favourites. On code 0 the button switches to its favourited
     * look; on a non-zero code or a network error it only shows a toast.
     */
    private void postCollectActivities() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        CollectActivities collectCommodity = new CollectActivities(mUserName, mTicket, groupId, 4);
        HttpEngine.invoke(this, collectCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                loadingDialog.dismiss();
                int code = myResponse.getCode();
                if (code == 0) {
                    showFavoriteButton(true);
                } else {
                    Toaster.toast("操作失败");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.dismiss();
                Toaster.toast(R.string.network_error);
            }
        });
    }

    /**
     * Finds out whether this group is already a favourite by scanning the user's collection list
     * for type 4; the last two arguments are 0 and 100.
     */
    private void getCollectionList() {
        CollectionList collectionList = new CollectionList(mUserName, mTicket, 4, 0, 100);
        HttpEngine.invoke(this, collectionList, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<GroupInfo> groupInfoList = myResponse.getGroups();
                if (!ObjectUtils.isEmpty(groupInfoList)) {
                    for (GroupInfo groupInfo : groupInfoList) {
                        // The first entry whose id equals groupId marks the group as favourite and
                        // ends the scan; no match, or an empty or null list, leaves it
                        // unfavourited.
                        if (groupInfo.getId() == groupId) {
                            showFavoriteButton(true);
                            return;
                        }
                    }
                    showFavoriteButton(false);
                } else {
                    showFavoriteButton(false);
                }
            }
        });
    }

    /**
     * Fetches the group detail; a null detail in the response leaves the screen unfilled and
     * mGroupDetail null.
     */
    private void getGroupDetail(int key) {
        GetGroupDetail getGroupDetail = new GetGroupDetail(key);
        HttpEngine.invoke(this, getGroupDetail, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                mGroupDetail = myResponse.getGroupDetail();
                if (null != mGroupDetail) {
                    fillWithData(mGroupDetail);

                    // The store info request depends on the store id, so it is chained here rather
                    // than started in onViewCreated.
                    getShopInfo(mGroupDetail.getStoreId());
                }
            }
        });
    }

    /**
     * Copies the detail into the views: name, current and original price, remaining stock as a
     * percentage and progress, image pager, popularity, distribution text and tags, and the
     * description HTML.
     */
    private void fillWithData(GroupDetail groupDetail) {
        if (groupDetail != null) {
            nameView.setText(groupDetail.getCommodityName());
            priceView.setText("￥" + groupDetail.getCurPrice());
            originPriceView.setText("原价: ￥" + groupDetail.getPrice());

            // With stock plus sales at zero there is nothing to divide by, so the remaining amount
            // is shown as 0.
            if (groupDetail.getStock() + groupDetail.getSale() > 0) {
                float percent = NumericUtils.percent(groupDetail.getSale(), groupDetail.getStock() + groupDetail.getSale());
                // Clamps the sold share away from the extremes: a value in (0, 1] becomes 1 and
                // one in [99, 100) becomes 99. For example, 99.5 becomes 99, and the remaining
                // figure shown is 1.
                if (percent > 0 && percent <= 1) {
                    percent = 1;
                } else if (percent >= 99 && percent < 100) {
                    percent = 99;
                }
                // The cast truncates. For example, a sold share of 37.6 gives 62.4, which is shown
                // as 62%, and the progress bar is set to 62.
                int remain = (int) (100 - percent);
                inventoryView.setText("剩余" + remain + "%");
                progressBar.setProgress(remain);
            } else {
                inventoryView.setText("剩余0%");
                progressBar.setProgress(0);
            }

            mPagerAdapter.setData(groupDetail.getIcons());

            // Concatenating with an empty string turns the popularity number into text.
            favorNumview.setText("" + groupDetail.getPopularity());
            distributeView.setText(groupDetail.getDistribution());

            List<String> tags = groupDetail.getDistributionTags();
            // Each tag becomes a ticked text view appended to the container; the container is not
            // cleared first.
            if (tags != null && !tags.isEmpty()) {
                for (String tag : tags) {
                    TextView textView = distributeTagView();
                    textView.setText(tag);
                    mDistributeTypeContainer.addView(textView);
                }
            }

            // Loads the description as the initial web content, with no base URL.
            mWebView1.loadDataWithBaseURL(null, groupDetail.getDescription(), "TEXT/HTML", "UTF-8", null);
        }
    }

    /**
     * Builds one distribution tag: grey text with a hook icon on its left, 5dp between icon and
     * text, and 8dp right padding to separate it from the next tag.
     */
    private TextView distributeTagView() {
        TextView textView = new TextView(this);
        textView.setPadding(0, 0, DisplayUtils.dip2px(this, 8), 0);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
        textView.setCompoundDrawablePadding(DisplayUtils.dip2px(this, 5));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hook, 0, 0, 0);
        return textView;
    }

    /**
     * Switches background, label, text colour and star icon together. The label set here is what
     * the favourite click handler compares to decide between collect and delete.
     */
    private void showFavoriteButton(boolean isFavorite) {
        if (isFavorite) {
            favoriteBtn.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.detail_add_cart_selector));
            favoriteBtn.setText("已收藏");
            favoriteBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            favoriteBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_star_pressed), null, null, null);
        } else {
            favoriteBtn.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.detail_shop_btn_bg));
            favoriteBtn.setText("收藏");
            favoriteBtn.setTextColor(ContextCompat.getColor(this, R.color.gold));
            favoriteBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_star), null, null, null);
        }
    }

    /**
     * Loads the tab content into the web view: index 1 is the description and index 3 the purchase
     * notes. Any other index loads an empty string, and nothing happens before the detail has
     * arrived.
     */
    @Override
    protected void displayHtml(int index) {
        if (mGroupDetail != null) {
            String content = "";
            switch (index) {
                case 1:
                    content = mGroupDetail.getDescription();
                    break;
                case 3:
                    content = mGroupDetail.getPurchaseNotes();
                    break;
            }
            mWebView1.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    /**
     * Shows the store's introduction once the shop info request returns.
     */
    private void getShopInfo(int storeId) {
        GetShopInfo getShopInfo = new GetShopInfo(storeId);
        HttpEngine.invoke(this, getShopInfo, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                ShopInfo shopInfo = myResponse.getShopInfo();
                if (shopInfo != null) {
                    String reCode = shopInfo.getReCode();
                    // The text is shown only when the shop info's code equals "SHOPI000"; any
                    // other code leaves the view unchanged.
                    if ("SHOPI000".equals(reCode)) {
                        StoreInfo[] storeInfos = shopInfo.getStoreInfo();
                        if (storeInfos != null) {
                            // Only the first store entry's text is displayed.
                            String info = storeInfos[0].getShopInfo();
                            storeInfoTv.setText(info);
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the title bar colour at RGB 244, 242, 240 and varies only its alpha, where 0 is fully
     * transparent and 255 fully opaque.
     */
    private void setActionBarAlpha(int alpha) {
        titleView.setBackgroundColor(Color.argb(alpha, 244, 242, 240));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, credentials and the favourite state are reloaded so that the
        // login checks see the new ticket.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            requestIsFavorite();
        }
    }
}
