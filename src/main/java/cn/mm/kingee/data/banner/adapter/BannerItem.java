/*
 * Shows one Banner as a clickable image in an adapter list and turns a tap into navigation chosen
 * by the banner's numeric type. The adapter calls bindViews to find the ImageView, then handleData
 * to store the banner, load its image and attach this object as the click listener; onClick then
 * reads the stored banner. Types 0 and 8 open a web page from the banner URI, and types 1 to 5
 * open detail screens keyed by the relative id. Types 6 and 7 first fetch data asynchronously and
 * navigate only when it arrives.
 */
package cn.mm.kingee.data.banner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.mm.ecommerce.activity.ActivitiesDetailActivity;
import cn.mm.ecommerce.activity.CommodityDetailActivity;
import cn.mm.ecommerce.activity.DiscountCommodityDetailActivity;
import cn.mm.ecommerce.activity.GroupBuyingDetailActivity;
import cn.mm.ecommerce.activity.TrialCommodityDetailActivity;
import cn.mm.ecommerce.dailyav.DailyAVDataSource;
import cn.mm.ecommerce.dailyav.DailyAVRepository;
import cn.mm.ecommerce.dailyav.DailyAVWebViewPlay;
import cn.mm.ecommerce.dailyav.datamodel.DailyAV;
import cn.mm.ecommerce.requestItem.GetActivityById;
import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.kingee.data.banner.Banner;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class BannerItem implements AdapterItem<Banner>, View.OnClickListener {

    /**
     * Context passed at construction. It is used for image loading, and navigation happens only
     * when it is an Activity.
     */
    private Context mContext;

    private ViewFinder mViewFinder;

    private ImageView mImageView;

    /**
     * Banner from the latest handleData call. onClick reads it, so a recycled item navigates for
     * whichever banner it was last bound to.
     */
    private Banner mBanner;


    public BannerItem(Context context) {
        this.mContext = context;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.layout_banner_item;
    }

    @Override
    public void bindViews(View root) {
        mViewFinder = new ViewFinder(root);
        // handleData writes into this view, so bindViews has to run before handleData.
        mImageView = mViewFinder.imageView(R.id.banner_image);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(Banner banner, int position) {
        mBanner = banner;
        GlideUtils.loadBossImage(mContext, mBanner.getImageId(), R.drawable.default_image_750_210, mImageView);
        // The listener is attached here rather than in bindViews, so a click can only happen after
        // mBanner has been set.
        mImageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // With a non-Activity context, or with a type outside 0 to 8, a tap does nothing.
        if (mContext instanceof Activity) {
            final Activity activity = (Activity)mContext;

            if (mBanner.getType() == 0) {
                if (!Strings.isNullOrEmpty(mBanner.getUri())) {
                    WebViewActivity.startActivity((Activity) mContext, mBanner.getUri());
                }
            } else if (1 == mBanner.getType()) {
                if (!Strings.isNullOrEmpty(mBanner.getRelativeId())) {
                    // Integer.valueOf throws NumberFormatException if the relative id is not a
                    // decimal integer such as "12a"; types 3, 4, 5 and 7 behave the same way. Type
                    // 2 passes the id on as a string instead.
                    CommodityDetailActivity.startActivity((Activity) mContext, Integer.valueOf(mBanner.getRelativeId()));
                }
            } else if (2 == mBanner.getType()) {
                if (!Strings.isNullOrEmpty(mBanner.getRelativeId())) {
                    final Intent intent = new Intent(activity, ShopDetailActivity.class);
                    intent.putExtra("SHOP_ID", mBanner.getRelativeId());
                    activity.startActivity(intent);
                }
            } else if (3 == mBanner.getType()) {
                if (!Strings.isNullOrEmpty(mBanner.getRelativeId())) {
                    TrialCommodityDetailActivity.startActivity(activity, Integer.valueOf(mBanner.getRelativeId()));
                }
            } else if (4 == mBanner.getType()) {
                if (!Strings.isNullOrEmpty(mBanner.getRelativeId())) {
                    GroupBuyingDetailActivity.startActivity(activity, Integer.valueOf(mBanner.getRelativeId()));
                }
            } else if (5 == mBanner.getType()) {
                if (!Strings.isNullOrEmpty(mBanner.getRelativeId())) {
                    DiscountCommodityDetailActivity.startActivity(activity, Integer.valueOf(mBanner.getRelativeId()));
                }
            } else if (6 == mBanner.getType()) {
                if (!Strings.isNullOrEmpty(mBanner.getRelativeId())) {
                    final GetActivityById getActivityById = new GetActivityById(mBanner.getRelativeId());
                    // The request runs asynchronously. The detail screen opens only if onSuccess
                    // fires and the response code is exactly "SHOPACT000"; otherwise the tap ends
                    // without effect.
                    HttpEngine.activity(this, getActivityById,new JsonBossCallback<cn.mm.ecommerce.datamodel.Activity>() {
                        @Override
                        public void onSuccess(cn.mm.ecommerce.datamodel.Activity activityData, Call call, Response response) {
                            BossResponse bossResponse = getBossResponse();
                            if (bossResponse != null && "SHOPACT000".equals(bossResponse.getReCode())) {
                                final Intent intent = new Intent(activity, ActivitiesDetailActivity.class);
                                intent.putExtra("Activities", activityData);
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
            } else if (7 == mBanner.getType()) {
                if (!Strings.isNullOrEmpty(mBanner.getRelativeId())) {
                    final DailyAVDataSource dataSource = new DailyAVRepository();

                    // Fetches the entry by id. Playback starts only when it arrives with a
                    // non-empty URI, and onDataNotAvailable leaves the tap without effect.
                    dataSource.getDailyAV(Integer.valueOf(mBanner.getRelativeId()), new DailyAVDataSource.GetDailyAVCallback() {
                        @Override
                        public void onDailyAVLoaded(DailyAV av) {
                            if (!Strings.isNullOrEmpty(av.getUri())) {
                                final Intent intent = new Intent(activity, DailyAVWebViewPlay.class);
                                intent.putExtra("PLAY_URI", av.getUri());
                                activity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onDataNotAvailable() {

                        }
                    });
                }
            } else if (8 == mBanner.getType()) {
                if (!Strings.isNullOrEmpty(mBanner.getUri())) {
                    // Unlike type 0, this builds the intent directly and passes the URI under the
                    // "url" extra.
                    final Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", mBanner.getUri());
                    activity.startActivity(intent);
                }
            }
        }
    }
}
