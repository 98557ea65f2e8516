/*
 * Shows a discounted commodity's detail screen, loaded by the discount id in the launching intent,
 * and lets the user collect it, share it, add it to the cart or buy it now. onViewCreated wires up
 * the title bar, the title fade driven by scrolling and the buttons, then starts the detail,
 * recommendation and favorite requests. The detail response fills the views and then starts the
 * shop-info request. mUserName and mTicket, read from Prefs by requestIsFavorite, put every cart
 * and favorite action behind login, and they are read again when the login screen returns with
 * request code 1008. Every cart action fills the shared mCartEntity, either directly or through a
 * bottom sheet, and sends it with EditShoppingCart.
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
import android.widget.TextView;

import cn.mm.ecommerce.adapter.ShareAdapter;
import cn.mm.ecommerce.datamodel.CartEntity;
import cn.mm.ecommerce.datamodel.CommentsInfo;
import cn.mm.ecommerce.datamodel.CommodityAttr;
import cn.mm.ecommerce.datamodel.CommodityDetail;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShopInfo;
import cn.mm.ecommerce.datamodel.ShoppingCartInfo;
import cn.mm.ecommerce.datamodel.StoreInfo;
import cn.mm.ecommerce.datamodel.StoreShoppingCartInfo;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.CollectActivities;
import cn.mm.ecommerce.requestItem.CollectionList;
import cn.mm.ecommerce.requestItem.DeleteActivities;
import cn.mm.ecommerce.requestItem.EditShoppingCart;
import cn.mm.ecommerce.requestItem.GetComments;
import cn.mm.ecommerce.requestItem.GetDiscountDetail;
import cn.mm.ecommerce.requestItem.GetRecommendCommodity;
import cn.mm.ecommerce.requestItem.GetShopInfo;
import cn.mm.ecommerce.requestItem.GetShoppingCart;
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
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.Date;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.zenlatec.dialog.LoadingDialog;
import org.zenlatec.dialog.ios.StyledDialog;

/**
 * Fills and rebinds fields inherited from BaseCommodityDetailActivity (titleBar, mScrollView,
 * mViewPager, the adapters, the comment and store views, mWebView1) and overrides its getComments
 * and displayHtml hooks.
 */
public class DiscountCommodityDetailActivity extends BaseCommodityDetailActivity {
    /**
     * Null until the detail request succeeds; the store button, the share dialog, displayHtml and
     * showBottomSheetView all return early or do nothing while it is null.
     */
    private CommodityDetail mCommodityDetail;
    private TextView originPriceView;
    private IconButton favoriteBtn;
    /**
     * Loaded with mTicket in requestIsFavorite; when they are empty, the actions that check them
     * open LoginActivity instead of running.
     */
    private String mUserName;
    private String mTicket;
    private DotImageView cartView;
    /**
     * One cart payload reused for every add; each path overwrites action, commodity id, quantity,
     * prices, type and relative id before sending, and the sheet path also resets color and spec
     * to -1.
     */
    private CartEntity mCartEntity = new CartEntity();
    private View titleView;
    private View titleLine;
    /**
     * Bottom sheet from the latest showBottomSheetView call; addCommodityCart dismisses it when
     * the edit request returns.
     */
    private Dialog mBottomDialog;
    /**
     * Last pressed color and spec buttons in the open sheet, kept so the previous choice can be
     * restored to the unselected look; both are cleared whenever a new sheet is built.
     */
    private Button mSelectedColorButton;
    private Button mSelectedSpecButton;
    private Activity mActivity;
    /**
     * Server clock taken from the detail response; when present it is used instead of the device
     * clock for the expiry countdown.
     */
    private Date serverTime;
    /**
     * Read from the "ID" extra; used as the detail request id, as the cart relative id and as the
     * id matched and sent in the collection requests.
     */
    private int discountId;

    /**
     * Puts the id in the "ID" extra, which onViewCreated reads back with a default of 0.
     */
    public static void startActivity(Activity activity, int productId) {
        Intent intent = new Intent(activity, DiscountCommodityDetailActivity.class);
        intent.putExtra("ID", productId);
        activity.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        // Kept so the anonymous listeners can pass the activity as a Context.
        mActivity = this;
        titleView = getLayoutInflater().inflate(R.layout.layout_commdity_detail_title_bar, null);
        titleBar.addView(titleView);
        cartView = (DotImageView) titleView.findViewById(R.id.title_cart_view);
        // Without a ticket the cart icon opens login for a result; otherwise it opens the shopping
        // cart screen.
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTicket)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                } else {
                    Intent intent = new Intent(mActivity, ShoppingCartActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Starting badge; onResume and a successful add to the cart replace it with the count
        // reported by StatisticsManager.
        cartView.setIsShow(true);
        cartView.setTipsCount(2);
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
                // Filters double taps and does nothing before the detail has loaded, because the
                // store id comes from mCommodityDetail.
                if (CommonUtils.isFastDoubleClick() || mCommodityDetail == null) {
                    return;
                }
                startActivity(new IntentBuilder().context(DiscountCommodityDetailActivity.this).activity(StoreHomeActivity.class)
                        .extra("storeId", mCommodityDetail.getStoreId()).build());
            }
        });
        // Both buttons go through showBottomSheetView; the flag only changes the submit label and
        // what happens after a successful cart edit.
        findViewById(R.id.buy_now_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetView(true);
            }
        });
        findViewById(R.id.add_cart_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetView(false);
            }
        });
        titleLine = titleView.findViewById(R.id.title_line_view);
        // The title bar starts fully transparent and fades in as the content scrolls.
        setActionBarAlpha(0);
        mScrollView.setScrollViewListener(new VerticalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Progress is measured against the image pager's height: with a 600 px pager, y =
                // 150 gives scale 0.25 and alpha 63 after truncation; y of 600 or more is opaque,
                // and y of 0 or less (overscroll) is transparent.
                int scrollHeight = mViewPager.getMeasuredHeight();
                if (y <= 0) {
                    setActionBarAlpha( 0);
                } else if (y > 0 && y <= scrollHeight) {
                    float scale = (float) y / scrollHeight;
                    float alpha = (255 * scale);
                    setActionBarAlpha( (int) alpha);
                } else {
                    setActionBarAlpha( 255);
                }
            }
        });
        // Replaces the base layout's commodity section with the discount layout and rebinds the
        // inherited name, price and inventory views to it; inventoryView later shows the expiry
        // countdown.
        mCommodityContainer.removeAllViews();
        View vw = getLayoutInflater().inflate(R.layout.layout_discount_detail_commdity, null);
        mCommodityContainer.addView(vw);
        nameView = (TextView) vw.findViewById(R.id.commodity_title_view);
        priceView = (TextView) vw.findViewById(R.id.commodity_price_view);
        favoriteBtn = (IconButton) vw.findViewById(R.id.commodity_do_favor_btn);
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs both the user name and the ticket, not just the ticket.
                if (TextUtils.isEmpty(mTicket) || TextUtils.isEmpty(mUserName)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                    return;
                }

                // The button text holds the favorite state: the label set by
                // showFavoriteButton(false) starts a collect request, and any other text starts a
                // delete request.
                String action_ = favoriteBtn.getText().toString();
                if (action_.equals("收藏")) {
                    postCollectActivities();
                } else {
                    postDeleteActivities();
                }
            }
        });
        originPriceView = (TextView) vw.findViewById(R.id.commodity_origin_price);
        inventoryView = (TextView) vw.findViewById(R.id.commodity_inventory_text_view);

        titleView.findViewById(R.id.title_share_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded detail for the share page and the name, so it only
                // toasts before the detail arrives.
                if (mCommodityDetail == null) {
                    Toaster.toast("分享失败");
                    return;
                }
                DialogPlus dialog = DialogPlus.newDialog(DiscountCommodityDetailActivity.this)
                        .setContentHolder(new ListHolder())
                        .setHeader(R.layout.dialog_plus_share_header)
                        .setFooter(R.layout.dialog_plus_share_footer)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setAdapter(new ShareAdapter(DiscountCommodityDetailActivity.this, false))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                // Only the view with id cancel in the header or footer closes the
                                // dialog through this listener.
                                if (view.getId() == R.id.cancel) dialog.dismiss();
                            }
                        })
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                // The link is the detail's share-page path joined to the image
                                // base URL with UrlUtility.combine.
                                String shareUrl = UrlUtility.combine(Urls.getInstance().getMMImageBaseUrl(), mCommodityDetail.getSharePage());
                                // Position 0 shares to WeChat friends and position 1 to moments;
                                // any other row only closes the dialog.
                                if (position == 0) {
                                    shareWX(shareUrl, WXShareType.TYPE_FRIENDS, "分享", mCommodityDetail.getName());
                                } else if (position == 1) {
                                    shareWX(shareUrl, WXShareType.TYPE_MOMENTS, "分享", mCommodityDetail.getName());
                                }
                                dialog.dismiss();
                            }
                        })
                        .setExpanded(true).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setOverlayBackgroundResource(android.R.color.transparent)
                        .create();
                dialog.show();
            }
        });

        // These three requests run independently; only the detail response goes on to fill the
        // views and request shop info.
        discountId = getIntent().getIntExtra("ID", 0);
        getDiscountDetail(discountId);
        getRecommendCommodity();
        requestIsFavorite();
    }

    /**
     * Posts a toWXShare notification carrying the URL, target type, title and content to
     * NotificationCenter; this activity calls no share API itself.
     */
    private void shareWX(String shareUrl, int location, String shareTitle, String shareContent) {
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toWXShare, shareUrl, location, shareTitle, shareContent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge on every resume, so changes made on the cart screen show up
        // here; a count of zero hides the badge.
        StatisticsManager.unBuyCount(DiscountCommodityDetailActivity.this, new StatisticsManager.OnUnBuyDelegate() {
            @Override
            public void onUnBuy(int unBuyCount) {
                if (unBuyCount == 0) {
                    cartView.setIsShow(false);
                } else {
                    cartView.setIsShow(true);
                    cartView.setTipsCount(unBuyCount);
                }
            }
        });
    }

    /**
     * Requires a ticket and a loaded detail. A commodity with neither colors nor specs is added as
     * one unit through getCartList, which merges it into an existing cart line. Otherwise a sheet
     * collects color, spec and quantity and submits straight to addCommodityCart, with no merge
     * lookup.
     */
    private void showBottomSheetView(final boolean isBuyNow) {
        if (TextUtils.isEmpty(mTicket)) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivityForResult(intent, 1008);
            return;
        }
        if (mCommodityDetail == null) {
            return;
        }
        final List<CommodityAttr> specs = mCommodityDetail.getSpecs();
        final List<CommodityAttr> colors = mCommodityDetail.getColors();
        // After this check both lists have isEmpty() called on them directly, so both are expected
        // to be non-null.
        if (ObjectUtils.isEmpty(specs) && ObjectUtils.isEmpty(colors)) {
            // add commodity to shopping cart as default color and default spec
            mCartEntity.setAction("add");
            // Quantity starts at 1 here; getCartList may switch the action to modify and add the
            // quantity already in the cart.
            mCartEntity.setCommodity_id(mCommodityDetail.getId());
            mCartEntity.setQty(1);
            mCartEntity.setPrice(mCommodityDetail.getPrice());
            mCartEntity.setPrice_actual(mCommodityDetail.getCurPrice());
            // Type 5 with the discount id as relative id is the pair that getCartList matches
            // against cart lines, and the same type is passed to the comment and collection
            // requests.
            mCartEntity.setType(5);
            mCartEntity.setRelative_id(discountId);
            getCartList(isBuyNow);
            return;
        }
        // 10 dp in pixels, used for the button padding and the gap between buttons.
        int margin_ = DisplayUtils.dip2px(DiscountCommodityDetailActivity.this, 10);
        // -1 means nothing is selected; the submit handler stops while a non-empty list still has
        // -1.
        mCartEntity.setColor(-1);
        mCartEntity.setSpec(-1);
        mSelectedColorButton = null;
        mSelectedSpecButton = null;
        final View view = getLayoutInflater().inflate(R.layout.layout_bottom_model_sheet, null);
        // The sheet is already showing while the loops below add its buttons.
        mBottomDialog = StyledDialog.buildCustomBottomSheet(mActivity, view).show();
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

        // A commodity without colors hides the whole color section, and the submit check then
        // skips color.
        if (colors.isEmpty()) {
            viewfinder.find(R.id.color_container).setVisibility(View.GONE);
        } else {
            for (CommodityAttr colorAttr : colors) {
                Button button = new Button(this);
                button.setText(colorAttr.getAttrName());
                button.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                button.setPadding(margin_, 0, margin_, 0);
                button.setTextSize(14);
                colorsLayout.addView(button);
                // A new Button has no layout params until it is added, so they are read after
                // addView; the cast requires FlowLayout to supply margin params.
                ViewGroup.MarginLayoutParams params_ = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                params_.height = DisplayUtils.dip2px(DiscountCommodityDetailActivity.this, 35);
                params_.setMargins(0, margin_, margin_, 0);
                // The attribute id is stored in the tag and unboxed with an int cast when clicked.
                button.setTag(colorAttr.getId());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button btn = (Button) v;
                        btn.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                        btn.setTextColor(ContextCompat.getColor(mActivity, R.color.gold));
                        int id_ = (int) v.getTag();
                        mCartEntity.setColor(id_);
                        // mSelectedColorButton remembers the last chosen color button. Its look is reset so
                        // only one color appears selected. mSelectedSpecButton does the same for specs.
                        if (mSelectedColorButton != null) {
                            mSelectedColorButton.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                            mSelectedColorButton.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        }
                        mSelectedColorButton = btn;
                    }
                });
            }
        }

        if (specs.isEmpty()) {
            viewfinder.find(R.id.size_container).setVisibility(View.GONE);
        } else {
            // The spec section heading comes from the detail's spec name.
            modelNameView.setText(mCommodityDetail.getSpecName());
            for (CommodityAttr cAttr : specs) {
                Button button = new Button(this);
                button.setText(cAttr.getAttrName());
                button.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                button.setPadding(margin_, 0, margin_, 0);
                button.setTextSize(14);
                sizeLayout.addView(button);
                ViewGroup.MarginLayoutParams params_ = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                params_.setMargins(0, margin_, margin_, 0);
                params_.height = DisplayUtils.dip2px(DiscountCommodityDetailActivity.this, 35);
                button.setTag(cAttr.getId());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button btn = (Button) v;
                        btn.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                        btn.setTextColor(ContextCompat.getColor(mActivity, R.color.gold));
                        int id_ = (int) v.getTag();
                        mCartEntity.setSpec(id_);
                        if (mSelectedSpecButton != null) {
                            mSelectedSpecButton.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                            mSelectedSpecButton.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        }
                        mSelectedSpecButton = btn;
                    }
                });

            }
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks login again, because the credentials could have been cleared since the
                // sheet opened; this check also needs the user name.
                if (TextUtils.isEmpty(mTicket) || TextUtils.isEmpty(mUserName)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                    return;
                }
                // Refuses to submit until each offered attribute has a choice; for example, a
                // commodity with colors but no specs only needs a color.
                if (ObjectUtils.isNotEmpty(colors) && mCartEntity.getColor() == -1) {
                    Toaster.toast("请选择颜色");
                    return;
                }
                if (ObjectUtils.isNotEmpty(specs) && mCartEntity.getSpec() == -1) {
                    Toaster.toast("请选择规格");
                    return;
                }
                //add commodity to shopping cart
                mCartEntity.setAction("add");
                mCartEntity.setCommodity_id(mCommodityDetail.getId());
                // Quantity comes from the number picker; unlike the path without attributes, this
                // one sends an add without looking for an existing cart line.
                mCartEntity.setQty(numPicker.getValue());
                mCartEntity.setPrice(mCommodityDetail.getPrice());
                mCartEntity.setPrice_actual(mCommodityDetail.getCurPrice());
                mCartEntity.setType(5);
                mCartEntity.setRelative_id(discountId);
                addCommodityCart(isBuyNow);
            }
        });
    }

    /**
     * Checks the shopping cart so that an existing entry is modified instead of added again.
     */
    private void getCartList(final boolean isBuyNow) {
        // Uses the credentials loaded by requestIsFavorite.
        GetShoppingCart getShoppingCart = new GetShoppingCart(mUserName, mTicket);
        HttpEngine.invoke(this, getShoppingCart, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                int code = response.getCode();
                // Only a zero response code goes on to the edit request; any other code ends the
                // flow with no message.
                if (code == 0) {
                    List<StoreShoppingCartInfo> storeShoppingCartInfos = response.getStoreShoppingCartInfo();
                    if (storeShoppingCartInfos != null) {
                        for (StoreShoppingCartInfo storeShoppingCartInfo : storeShoppingCartInfos) {
                            List<ShoppingCartInfo> shoppingCartInfos = storeShoppingCartInfo.getShoppingCartInfos();
                            for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfos) {
                                // A cart line matches on commodity id, type and relative id (a line
                                // bought another way is another line). The color and spec must also
                                // match unless the cart line has no colors or specs, in which
                                // case any value is accepted. Every matching line overwrites the
                                // action, quantity and cart id, so the last match wins. The
                                // quantity is added cumulatively: for example, 1 wanted plus 2
                                // already in the cart becomes 3.
                                if (mCartEntity.getCommodity_id() == shoppingCartInfo.getCommodityId()
                                        && mCartEntity.getType() == shoppingCartInfo.getType()
                                        && mCartEntity.getRelative_id() == shoppingCartInfo.getRelative_id()) {
                                    boolean isColorCanModify = false, isSpecCanModify = false;
                                    if (ObjectUtils.isNotEmpty(shoppingCartInfo.getColors())) {
                                        if (mCartEntity.getColor() == shoppingCartInfo.getColorId()) {
                                            isColorCanModify = true;
                                        }
                                    } else {
                                        isColorCanModify = true;
                                    }
                                    if (ObjectUtils.isNotEmpty(shoppingCartInfo.getSpecs())) {
                                        if (mCartEntity.getSpec() == shoppingCartInfo.getSpecId()) {
                                            isSpecCanModify = true;
                                        }
                                    } else {
                                        isSpecCanModify = true;
                                    }
                                    //modify existing shopping cart
                                    if (isColorCanModify && isSpecCanModify) {
                                        int qty_ = shoppingCartInfo.getQty();
                                        mCartEntity.setAction("modify");
                                        mCartEntity.setQty(mCartEntity.getQty() + qty_);
                                        mCartEntity.setShopping_cart_id(shoppingCartInfo.getId());
                                    }
                                }
                            }
                        }
                    }
                    // Runs once after every store's lines are scanned, with either the untouched
                    // add payload or the last matching modify.
                    addCommodityCart(isBuyNow);
                }
            }
        });
    }

    /**
     * Sends mCartEntity as it stands. On success, buy-now opens the cart screen with the payload,
     * while add-to-cart refreshes the badge and shows a success toast; on failure the server's
     * error text is toasted.
     */
    private void addCommodityCart(final boolean isBuyNow) {
        EditShoppingCart editShoppingCart = new EditShoppingCart(mCartEntity);
        HttpEngine.invoke(this, editShoppingCart, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                int code = response.getCode();
                // The sheet is dismissed whatever the code, including on the path without a sheet,
                // where mBottomDialog holds whatever the last sheet left there.
                StyledDialog.dismiss(mBottomDialog);
                if (code == 0) {
                    if (isBuyNow) {
                        submitShoppingCart(mCartEntity, isBuyNow);
                    } else {
                        StatisticsManager.unBuyCount(DiscountCommodityDetailActivity.this, new StatisticsManager.OnUnBuyDelegate() {
                            @Override
                            public void onUnBuy(int unBuyCount) {
                                if (unBuyCount == 0) {
                                    cartView.setIsShow(false);
                                } else {
                                    cartView.setIsShow(true);
                                    cartView.setTipsCount(unBuyCount);
                                }
                            }
                        });
                        Toaster.toast("添加成功");
                    }
                } else {
                    Toaster.toast(response.getError());
                }
            }
        });
    }


    /**
     * Passes the payload and the flag to ShoppingCartActivity as the extras "CartEntity" and
     * "isBuyNow"; putExtra here compiles only if CartEntity is Serializable or Parcelable.
     */
    private void submitShoppingCart(CartEntity cartEntity, boolean isBuyNow) {
        Intent intent = new Intent(DiscountCommodityDetailActivity.this, ShoppingCartActivity.class);
        intent.putExtra("CartEntity", cartEntity);
        intent.putExtra("isBuyNow", isBuyNow);
        startActivity(intent);
    }


    /**
     * check if is favorite.
     */
    private void requestIsFavorite() {
        // The only place the credentials are loaded, so it runs at startup and again after login
        // returns with RESULT_OK.
        mUserName = Prefs.with(this).read("mobileNum", "");
        mTicket = Prefs.with(this).read("ticket", "");

        // When the user is not logged in, the uncollected state is shown without a request.
        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mTicket)) {
            showFavoriteButton(false);
            return;
        }

        getCollectionList();
    }

    private void getRecommendCommodity() {
        GetRecommendCommodity getRecommendCommodity = new GetRecommendCommodity();
        HttpEngine.invoke(this, getRecommendCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                // Hands the returned list, which may be null, to mGuessLikeAdapter without
                // checking it.
                List<CommodityInfo> arrayList = response.getCommodities();
                mGuessLikeAdapter.setData(arrayList);
            }
        });
    }

    @Override
    protected void getComments() {
        commentsMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailCommentsMoreActivity.startActivity(DiscountCommodityDetailActivity.this, mCommodityDetail.getId(), 5, discountId);
            }
        });

        GetComments getComments = new GetComments(mCommodityDetail.getId(), 5, discountId,0, 10);
        HttpEngine.invoke(this, getComments, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                List<CommentsInfo> arrayList = response.getComments();
                // A null or empty list hides the more link and shows the empty view instead of the
                // list.
                if (arrayList == null || arrayList.isEmpty()) {
                    commentsMoreView.setVisibility(View.GONE);
                    commentsEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mCommentsAdapter.setData(arrayList);
                    // The more link appears only when more than five comments come back: six shows
                    // it, five hides it.
                    if (arrayList.size() > 5) {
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
     * Shows a loading dialog that both the error and success callbacks dismiss; on success the
     * button switches to the uncollected state, and on failure the server's error is toasted.
     */
    private void postDeleteActivities() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        DeleteActivities collectCommodity = new DeleteActivities(mUserName, mTicket, discountId,5);
        HttpEngine.invoke(this, collectCommodity, new MyJsonCallback() {
            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                int code = response.getCode();
                loadingDialog.dismiss();
                if (code == 0) {
                    showFavoriteButton(false);
                } else {
                    Toaster.toast(response.getError());
                }
            }
        });
    }

    /**
     * Unlike the delete request, no loading dialog is shown; success switches the button to the
     * collected state.
     */
    private void postCollectActivities() {
        CollectActivities collectCommodity = new CollectActivities(mUserName, mTicket, discountId,5);
        HttpEngine.invoke(this, collectCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                int code = response.getCode();
                if (code == 0) {
                    showFavoriteButton(true);
                } else {
                    Toaster.toast(response.getError());
                }
            }
        });
    }

    /**
     * Marks the button collected only if a returned item's id equals discountId; a null, empty or
     * non-matching list shows uncollected. Only the items returned by this single request are
     * checked.
     */
    private void getCollectionList() {
        CollectionList collectionList = new CollectionList(mUserName, mTicket,5, 0, 100);
        HttpEngine.invoke(this, collectionList, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                List<CommodityInfo> arrayList = response.getCommodities();
                if (arrayList != null && !arrayList.isEmpty()) {
                    for (CommodityInfo colItem : arrayList) {
                        if (colItem.getId() == discountId) {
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
     * Send network request to get discount detail data.
     */
    private void getDiscountDetail(int productId) {
        GetDiscountDetail getDiscountDetail = new GetDiscountDetail(productId);
        HttpEngine.invoke(this, getDiscountDetail, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                // serverTime must be set before fillWithData, which uses it for the countdown.
                serverTime = response.getServerTime();
                mCommodityDetail = response.getCommodityDetail();
                if (mCommodityDetail != null) {
                    fillWithData(mCommodityDetail);
                    // Shop info is requested only after a detail arrives, because the store id
                    // comes from it; a null detail leaves the screen unfilled.
                    getShopInfo(mCommodityDetail.getStoreId());
                }
            }
        });
    }

    private void fillWithData(CommodityDetail commodityDetail) {
        if (commodityDetail != null) {
            nameView.setText(commodityDetail.getName());
            // The large price uses getPriceCur, while the original-price line uses getPrice.
            priceView.setText("￥" + commodityDetail.getPriceCur() + "");
            originPriceView.setText("原价: ￥" + commodityDetail.getPrice());
            if (serverTime != null) {
                // The countdown is the expiry time minus the server time, or minus the device time
                // when the response has none. A positive difference, for example 7,200,000 ms for
                // two hours left, is shown through getDurationBreakdown after the remaining label;
                // zero or less clears the text.
                long mills = DateTimeUtility.getDateDiffInMilliSeconds(commodityDetail.getExpiryTime(), serverTime);
                if (mills > 0) inventoryView.setText("剩余" + DateTimeUtility.getDurationBreakdown(mills));
                else inventoryView.setText("");
            } else {
                long mills = DateTimeUtility.getDateDiffInMilliSeconds(commodityDetail.getExpiryTime(), new Date());
                if (mills > 0) inventoryView.setText("剩余" + DateTimeUtility.getDurationBreakdown(mills));
                else inventoryView.setText("");
            }
            mPagerAdapter.setData(commodityDetail.getIcons());
            favorNumview.setText(commodityDetail.getPopularity() + "");
            distributeView.setText(commodityDetail.getDistribution());
            List<String> distributionTags = commodityDetail.getDistributionTags();
            // Each tag gets a new label appended to mDistributeTypeContainer; a null or empty list
            // adds none.
            if (distributionTags != null && !distributionTags.isEmpty()) {
                for (String tagStr : distributionTags) {
                    TextView textView = distributeTagView();
                    textView.setText(tagStr);
                    mDistributeTypeContainer.addView(textView);
                }
            }
            // Loads the description as the first tab's HTML; displayHtml reloads the same content
            // for index 1.
            mWebView1.loadDataWithBaseURL(null, commodityDetail.getDescription(), "TEXT/HTML", "UTF-8", null);
        }
    }

    /**
     * Builds one grey tag label with a hook icon on its left; the 8 dp right padding keeps
     * neighbouring tags apart.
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
     * Sets text, colors, background and star icon for the collected or uncollected state; the text
     * set here is what the favorite click handler reads to choose between collect and delete.
     */
    private void showFavoriteButton(boolean isCollected) {
        if (isCollected) {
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

    @Override
    protected void displayHtml(int index) {
        // Does nothing before the detail has loaded.
        if (mCommodityDetail == null) return;
        String htmlData = "";
        // Index 1 shows the description and index 3 the purchase notes; any other index loads an
        // empty page.
        if (index == 1) {
            htmlData = mCommodityDetail.getDescription();
        } else if (index == 3) {
            htmlData = mCommodityDetail.getPurchaseNotes();
        }
        mWebView1.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }


    /**
     * Shows the first store entry's text only when the reply code equals "SHOPI000" and at least
     * one entry exists; otherwise the store text stays as it was.
     */
    private void getShopInfo(int shopId) {
        GetShopInfo getShopInfo = new GetShopInfo(shopId);
        HttpEngine.invoke(this, getShopInfo, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response_) {
                ShopInfo shopInfo = response.getShopInfo();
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

    /**
     * The title bar keeps a fixed light RGB color; only its alpha, from 0 to 255, changes with
     * scrolling.
     */
    private void setActionBarAlpha(int alpha) {
        titleView.setBackgroundColor(Color.argb(alpha, 244, 242, 240));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every login redirect here uses request code 1008. A RESULT_OK return reloads the
        // credentials and refreshes the favorite state; any other result leaves them as they were.
        if (requestCode == 1008) {
            if (resultCode == RESULT_OK) {
                requestIsFavorite();
            }
        }
    }
}
