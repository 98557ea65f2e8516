/*
 * Shows one shop's detail screen. It reads the shop id from the launching intent, asks
 * ShopDetailPresenter for the shop's details and comments, and fills its views as the presenter
 * calls back through the ShopDetailView methods. Praise and collection work as toggles: their
 * current state and count live in four fields, which showShopPraise and showShopCollection seed. A
 * tap picks the request from the cached flag, and the success or failure callback then updates
 * icon, flag and count and closes the loading view the tap opened. The other callbacks set text,
 * images and visibility, and wire taps to the online store, the indoor map, the comment form and a
 * share sheet.
 */
package cn.mm.ecommerce.shop.shopdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.ecommerce.activity.StoreHomeActivity;
import cn.mm.ecommerce.adapter.ShareAdapter;
import cn.mm.ecommerce.shop.comment.AddShopCommentActivity;
import cn.mm.ecommerce.shop.comment.ShopCommentAdapter;
import cn.mm.ecommerce.shop.datamodel.ShopComment;
import cn.mm.ecommerce.shop.shopdetail.adapter.ShopProductItem;
import cn.mm.external.LinearList.LinearLayoutForListView;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.wx.WXShareType;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.hkairport.map.IndoorMapActivity;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

import mm.cn.ecommerce.R;

public class ShopDetailActivity extends BaseActivity implements ShopDetailView {

    /**
     * Kept as the Context for the anonymous click listeners, where a bare this would be the
     * listener itself.
     */
    private Activity mActivity;
    private ShopDetailPresenter mPresenter;
    /**
     * Taken from the "SHOP_ID" intent extra and passed unchanged to every presenter request and to
     * the comment form. It is null if the extra is absent.
     */
    private String shopId;
    private ImageView backIv;
    private TextView enterOnlineTv;
    private TextView titleTv;
    private TextView shareTv;
    private TextView shopNameTv;
    private ImageView shopImageIv;
    private TextView shopPraiseTv;
    private TextView shopCollectionTv;
    private ImageView shopLogoIv;
    private TextView shopTypeTv;
    private TextView shopDitanceTv;
    private LinearLayout productShowLL;
    /**
     * Horizontal product strip whose items are the image ids split out in showShopProductList.
     */
    private CommonRcvAdapter<String> adapter;
    private TextView shopLocationTv;
    private TextView shopContactTv;
    private TextView shopTimeTv;
    private TextView shopIntroduceTv;
    private TextView addCommentTv;
    /**
     * Cached praise flag. The praise click listener reads it to choose between praise and cancel,
     * and only the presenter callbacks change it, so icon, flag and count stay in step.
     */
    private boolean mIsPraise;
    /**
     * Praise count shown beside the icon. It is adjusted locally by one on each successful praise
     * or cancel instead of being reloaded.
     */
    private int praiseNum;
    /**
     * Cached collection flag, with the same role for the collection toggle as mIsPraise has for
     * praise.
     */
    private boolean mIsCollection;
    private int collectionNum;


    private ShopCommentAdapter commentAdapter;
    private LinearLayoutForListView mCommentsListView;
    private View commentsEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mPresenter = new ShopDetailPresenter(this);
        // The layout supplies its own back button, title and share views, so the base toolbar is
        // turned off and initToolbar stays empty.
        setHaveToolbar(false);
        setContentView(R.layout.activity_shop_detail);

        // initView runs first so every view field is set before the presenter calls back. getData
        // must run before the two requests because both use shopId.
        initView();
        getData();
        //request data
        mPresenter.getShopDetail(shopId);
        mPresenter.getShopComments(shopId);
    }

    private void getData() {
        shopId = getIntent().getStringExtra("SHOP_ID");
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(this);

        backIv = finder.imageView(R.id.iv_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleTv = finder.textView(R.id.tv_title);
        shareTv = finder.textView(R.id.tv_right_share);
        enterOnlineTv = finder.textView(R.id.tv_enter_online);
        shopNameTv = finder.textView(R.id.tv_shop_name);
        shopImageIv = finder.imageView(R.id.iv_shop_image);
        shopPraiseTv = finder.textView(R.id.tv_shop_praise);

        shopCollectionTv = finder.textView(R.id.tv_shop_collection);
        shopLogoIv = finder.imageView(R.id.iv_shop_logo);
        shopTypeTv = finder.textView(R.id.tv_shop_type);
        shopDitanceTv = finder.textView(R.id.tv_shop_distance);
        productShowLL = finder.find(R.id.ll_product_show);
        RecyclerView rv = finder.find(R.id.rv_shop_show);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        // Starts with no data. Every row is a ShopProductItem whatever its type, and
        // showShopProductList fills the list later.
        adapter = new CommonRcvAdapter<String>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new ShopProductItem(mActivity);
            }
        };
        rv.setAdapter(adapter);
        shopLocationTv = finder.textView(R.id.tv_shop_location);
        shopContactTv = finder.textView(R.id.tv_shop_contact);
        shopTimeTv = finder.textView(R.id.tv_shop_time);
        shopIntroduceTv = finder.textView(R.id.tv_shop_introduce);
        addCommentTv = finder.textView(R.id.tv_add_comment);

        // shopId is read when the tap happens, so the listener sees the value getData sets even
        // though the listener is created before it.
        addCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddShopCommentActivity.class);
                intent.putExtra("SHOP_ID", shopId);
                startActivity(intent);
            }
        });

        LinearLayoutForListView view = finder.find(R.id.comments_list_view);
        commentsEmptyView = finder.find(R.id.comments_list_empty_view);
        mCommentsListView = finder.find(R.id.comments_list_view);

        commentAdapter = new ShopCommentAdapter(this);
        mCommentsListView.setAdapter(commentAdapter);
        mCommentsListView.setOnLinearItemClickListener(new LinearLayoutForListView.OnLinearItemClickListener() {
            @Override
            public void onLinearItemClicked(int idx, View view) {
            }
        });
        // Both zero arguments read as MeasureSpec UNSPECIFIED with size 0, so the comment list is
        // measured at its own wanted size.
        mCommentsListView.measure(0, 0);

    }

    @Override
    public void initToolbar(Toolbar toolbar) {

    }

    @Override
    public void showShopName(String name) {
        // The shop name goes into the top title view.
        titleTv.setText(name);
    }

    @Override
    public void showShopImage(String uri) {
        // Loads the banner into shopImageIv and passes icon_test_banner as the drawable for the
        // load helper. The logo call below passes none.
        GlideUtils.loadBossImage(mActivity, uri, R.drawable.icon_test_banner, shopImageIv);
    }

    @Override
    public void showShopLogo(String uri) {
        GlideUtils.loadBossImage(mActivity, uri, shopLogoIv);
    }

    @Override
    public void showEnterOnlineBtn(boolean isShow, final String virtualShopId) {
        // A click listener is attached only when the button is shown. A hidden button keeps
        // whatever listener it had.
        if(isShow){
            enterOnlineTv.setVisibility(View.VISIBLE);
            enterOnlineTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // virtualShopId must be a decimal integer string, because it is parsed to the
                    // int "storeId" extra at tap time.
                    startActivity(new IntentBuilder()
                            .context(mActivity)
                            .activity(StoreHomeActivity.class)
                            .extra("storeId", Integer.parseInt(virtualShopId))
                            .build());
                }
            });
        }else{
            enterOnlineTv.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the starting praise icon, flag and count from the loaded shop, then binds the toggle.
     * Each call replaces the previous listener.
     */
    @Override
    public void showShopPraise(boolean isPraise, int praiseNum) {
        mIsPraise = isPraise;
        this.praiseNum = praiseNum;
        if (isPraise) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_priase_true);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopPraiseTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_priase_false);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopPraiseTv.setCompoundDrawables(drawable, null, null, null);
        }
        shopPraiseTv.setText(String.valueOf(praiseNum));

        shopPraiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is only opened if not already showing. Every success or failure
                // callback dismisses it.
                if(!LoadViewUtils.isShowing()){
                    LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
                }
                if(mIsPraise){
                    mPresenter.cancelPraiseShop(shopId);
                }else{
                    mPresenter.praiseShop(shopId);
                }
            }
        });
    }

    @Override
    public void showShopCollection(boolean isCollection, int collectionNum) {
        mIsCollection = isCollection;
        this.collectionNum = collectionNum;
        if (isCollection) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_collection_true);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopCollectionTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_collection_false);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopCollectionTv.setCompoundDrawables(drawable, null, null, null);
        }
        shopCollectionTv.setText(String.valueOf(collectionNum));

        shopCollectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LoadViewUtils.isShowing()){
                    LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
                }
                if(mIsCollection){
                    mPresenter.cancelCollectionShop(shopId);
                }else{
                    mPresenter.collectionShop(shopId);
                }
            }
        });
    }

    /**
     * Runs after a praise request succeeds. The flag turns true and the shown count rises by one,
     * for example 12 to 13, without reloading the shop.
     */
    @Override
    public void showPraiseSuccess() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_priase_true);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shopPraiseTv.setCompoundDrawables(drawable, null, null, null);
        mIsPraise = true;
        shopPraiseTv.setText(String.valueOf(++praiseNum));
        LoadViewUtils.dismiss();
        Toaster.toast("点赞成功");
    }

    /**
     * Restores the not-praised icon and flag. The count is left alone since nothing changed it
     * before the request.
     */
    @Override
    public void showPraiseFailed() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_priase_false);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shopPraiseTv.setCompoundDrawables(drawable, null, null, null);
        mIsPraise = false;
        LoadViewUtils.dismiss();
        Toaster.toast("点赞失败");
    }

    /**
     * Runs after a cancel succeeds. The flag turns false and the count drops by one, for example
     * 13 to 12.
     */
    @Override
    public void showCancelPraiseSuccess() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_priase_false);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shopPraiseTv.setCompoundDrawables(drawable, null, null, null);
        mIsPraise = false;
        shopPraiseTv.setText(String.valueOf(--praiseNum));
        LoadViewUtils.dismiss();
        Toaster.toast("取消成功");
    }

    /**
     * The cancel failed, so the praised icon and flag are put back and the count is untouched.
     */
    @Override
    public void showCancelPraiseFailed() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_priase_true);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shopPraiseTv.setCompoundDrawables(drawable, null, null, null);
        mIsPraise = true;
        LoadViewUtils.dismiss();
        Toaster.toast("取消失败");
    }

    /**
     * Same pattern as praise. The collection count rises by one, for example 4 to 5, and the flag
     * turns true.
     */
    @Override
    public void showCollectionSuccess() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_collection_true);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shopCollectionTv.setCompoundDrawables(drawable, null, null, null);
        mIsCollection = true;
        shopCollectionTv.setText(String.valueOf(++collectionNum));
        LoadViewUtils.dismiss();
        Toaster.toast("收藏成功");
    }

    /**
     * Failed collect: icon and flag revert to not collected, count unchanged.
     */
    @Override
    public void showCollectionFailed() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_collection_false);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shopCollectionTv.setCompoundDrawables(drawable, null, null, null);
        mIsCollection = false;
        LoadViewUtils.dismiss();
        Toaster.toast("收藏失败");
    }

    /**
     * Successful cancel: the count falls by one, for example 5 to 4, and the flag turns false.
     */
    @Override
    public void showCancelCollectionSuccess() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_collection_false);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shopCollectionTv.setCompoundDrawables(drawable, null, null, null);
        mIsCollection = false;
        shopCollectionTv.setText(String.valueOf(--collectionNum));
        LoadViewUtils.dismiss();
        Toaster.toast("取消成功");
    }

    /**
     * Failed cancel: icon and flag go back to collected, count unchanged.
     */
    @Override
    public void showCancelCollectionFailed() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shop_collection_true);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shopCollectionTv.setCompoundDrawables(drawable, null, null, null);
        mIsCollection = true;
        LoadViewUtils.dismiss();
        Toaster.toast("取消失败");
    }

    @Override
    public void showShopType(String type) {
        shopTypeTv.setText(type);
    }


    /**
     * A distance of "350" is shown as "350米". A null or empty distance hides the view with
     * INVISIBLE, which keeps its space in the layout.
     */
    @Override
    public void showShopDistance(String distance) {
        if (!TextUtils.isEmpty(distance)) {
            shopDitanceTv.setText(distance + "米");
        } else {
            shopDitanceTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null or empty id string hides the whole product row. Otherwise the ids are comma
     * separated: "a,b,c" gives three items, and String.split drops trailing empty pieces, so
     * "a,b," gives two.
     */
    @Override
    public void showShopProductList(String imageId) {
        if (TextUtils.isEmpty(imageId)) {
            productShowLL.setVisibility(View.GONE);
        } else {
            String[] imageIds = imageId.split(",");
            // Arrays.asList gives a fixed-size list backed by the split array, which the adapter
            // receives directly.
            List<String> stringList = Arrays.asList(imageIds);
            adapter.setData(stringList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showShopLocation(String location, final String poiId) {
        // Fills the shop_detail_location format string with the address. Tapping opens the indoor
        // map with an "isFormShop" flag of true and the shop's poiId.
        String temp = String.format(getString(R.string.shop_detail_location), location);
        shopLocationTv.setText(temp);
        shopLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, IndoorMapActivity.class);
                intent.putExtra("isFormShop",true);
                intent.putExtra("poiId",poiId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showShopContact(String contact) {
        // Contact and opening time are inserted into their own format strings the same way.
        String temp = String.format(getString(R.string.shop_detail_contact), contact);
        shopContactTv.setText(temp);
    }

    @Override
    public void showShopTime(String time) {
        String temp = String.format(getString(R.string.shop_detail_time), time);
        shopTimeTv.setText(temp);
    }

    @Override
    public void showShopIntroduce(String introduce) {
        shopIntroduceTv.setText(introduce);
    }

    /**
     * A null or empty list, which is what the presenter sends when loading fails, shows the empty
     * view instead of the list.
     */
    @Override
    public void showShopCommentsListView(List<ShopComment> shopComments) {
        if(ObjectUtils.isNotEmpty(shopComments)){
            mCommentsListView.setVisibility(View.VISIBLE);
            commentsEmptyView.setVisibility(View.GONE);
            commentAdapter.setData(shopComments);
            commentAdapter.notifyDataSetChanged();
        }else{
            commentsEmptyView.setVisibility(View.VISIBLE);
            mCommentsListView.setVisibility(View.GONE);
        }


    }

    /**
     * Only binds the share tap, so tapping share before the shop detail loads does nothing. The
     * url is checked at tap time: null or empty shows a failure toast instead of the sheet.
     */
    @Override
    public void showShare(final String url, final String title, final String description) {
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Strings.isNullOrEmpty(url)) {
                    DialogPlus dialog = DialogPlus.newDialog(mActivity)
                            .setContentHolder(new ListHolder())
                            .setHeader(R.layout.dialog_plus_share_header)
                            .setFooter(R.layout.dialog_plus_share_footer)
                            .setCancelable(true)
                            .setGravity(Gravity.BOTTOM)
                            .setAdapter(new ShareAdapter(mActivity, false))
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialogPlus, View view) {
                                    if (view.getId() == R.id.cancel) {
                                        dialogPlus.dismiss();
                                    }
                                }
                            })
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(DialogPlus dialog, Object item, View view, int
                                        position) {
                                    // Row 0 shares to WeChat friends and row 1 to moments. Any
                                    // other row just closes the dialog.
                                    if (position == 0) {
                                        shareWX(url, WXShareType.TYPE_FRIENDS, title, description);
                                    } else if (position == 1) {
                                        shareWX(url, WXShareType.TYPE_MOMENTS, title, description);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setExpanded(true)
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setOverlayBackgroundResource(android.R.color.transparent)
                            .create();
                    dialog.show();
                } else {
                    Toaster.toast("分享失败");
                }
            }
        });
    }

    /**
     * Does not share directly. It posts toWXShare with url, type, title and description in that
     * order, for whichever observer is registered for that name.
     */
    private void shareWX(String url, int type, String title, String desc) {
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toWXShare, url, type, title, desc);
    }
}
