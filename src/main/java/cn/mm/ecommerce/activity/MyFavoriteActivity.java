/*
 * Shows the user's collected shops, goods and activities under three tabs, with one RecyclerView
 * per tab and only the selected one visible. Selecting a tab records it in currentType and calls
 * that tab's loader, and onResume calls the same loader again, so the list is refreshed whenever
 * the screen comes back into view. Each loader switches the visible list, shows the loading view,
 * sends its request and puts the reply into that list's adapter. On the activities tab, each row's
 * button collects or cancels an activity, and on success the activity list is reloaded so the
 * button text matches the new status.
 */
package cn.mm.ecommerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.MyFavoriteShopListAdapter;
import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.datamodel.ActivityData;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.Favorite;
import cn.mm.ecommerce.datamodel.GroupInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.TrialInfo;
import cn.mm.ecommerce.requestItem.AttentionActivity;
import cn.mm.ecommerce.requestItem.CancelAttention;
import cn.mm.ecommerce.requestItem.CollectionList;
import cn.mm.ecommerce.requestItem.GetMyAttention;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.invokeitem.GetCollectionShopsByUserCode;
import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.ecommerce.shop.shoplist.adapter.ShopItem;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的收藏
 */

public class MyFavoriteActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Tag values stored on the tabs. onTabSelected and onResume compare against them to choose
     * which list to load.
     */
    public static final int CollectionTypeGoods = 1;
    public static final int CollectionTypeShop = 2;
    public static final int CollectionTypeActivities = 6;
    /**
     * Starts at the shop tab, so the first onResume loads shops even though no tab-selected
     * callback has run yet. It is updated on every tab change so that later resumes reload the
     * same tab.
     */
    private int currentType = CollectionTypeShop;  // 标志当前的选择
    private CommonRcvAdapter shopAdapter;
    private TabLayout mTabLayout;
    private RecyclerView shopRv;
    private RecyclerView favoriteRv;
    private MyFavoriteShopListAdapter mFavoriteAdapter;
    private RVHItemClickListener favoriteClickListener;
    private CommonRcvAdapter<Activity> mActivitiesAdapter;
    private RecyclerView activitiesRv;
    /**
     * Alias of this screen, used inside the anonymous listeners and adapters as a Context and as a
     * start point for new screens.
     */
    private android.app.Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_my_favorite);
        mTabLayout = (TabLayout) findViewById(R.id.favorites_tab_view);
        // Tabs are added before the listener is registered, so selecting the first added tab does
        // not reach onTabSelected. The first load comes from onResume.
        mTabLayout.addTab(mTabLayout.newTab().setText("店铺").setTag(CollectionTypeShop));
        mTabLayout.addTab(mTabLayout.newTab().setText("商品").setTag(CollectionTypeGoods));
        mTabLayout.addTab(mTabLayout.newTab().setText("活动").setTag(CollectionTypeActivities));
        mTabLayout.addOnTabSelectedListener(this);


        shopRv = (RecyclerView) findViewById(R.id.my_shop_rv);
        LinearLayoutManager shopLayoutManager = new LinearLayoutManager(this);
        shopRv.setLayoutManager(shopLayoutManager);
        // Adapter for the shop tab. It starts with no data and receives the shop list in
        // getCollectionShop.
        shopAdapter = new CommonRcvAdapter<Shop>(null) {
            @Override
            @NonNull
            public AdapterItem createItem(Object type) {
                return new ShopItem(mActivity);
            }
        };
        shopRv.setAdapter(shopAdapter);
        shopRv.addOnItemTouchListener(new RVHItemClickListener(mActivity, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so it points at the shop in the
                // last list loaded.
                final Shop shop = (Shop) shopAdapter.getData().get(position);
                Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                intent.putExtra("SHOP_ID", shop.getShopId());
                startActivity(intent);
            }
        }));

        /**
         * 呈现收藏商品
         */
        favoriteRv = (RecyclerView) findViewById(R.id.my_favorite_list_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        favoriteRv.setLayoutManager(layoutManager);
        HorizontalDividerItemDecoration.Builder dividerDecoration = new HorizontalDividerItemDecoration.Builder(this);
        dividerDecoration.colorResId(R.color.grey_line_bg);
        // Gives a divider one unit thick between collected goods, while the activities list below
        // uses a 5 dp grey gap.
        dividerDecoration.size(1);
        favoriteRv.addItemDecoration(dividerDecoration.build());
        mFavoriteAdapter = new MyFavoriteShopListAdapter(mActivity);
        favoriteRv.setAdapter(mFavoriteAdapter);

        /**
         * 呈现活动
         */
        activitiesRv = (RecyclerView) findViewById(R.id.activities_list_recycle_view);
        LinearLayoutManager activitiesLayoutManager = new LinearLayoutManager(this);
        activitiesRv.setLayoutManager(activitiesLayoutManager);
        HorizontalDividerItemDecoration.Builder activitiesDividerBuilder = new HorizontalDividerItemDecoration.Builder(this);
        activitiesDividerBuilder.colorResId(R.color.Grey);
        // The gap is converted from dp to pixels, so it has the same physical size on every screen
        // density.
        activitiesDividerBuilder.size(DisplayUtils.dip2px(this, 5.0F));
        activitiesRv.addItemDecoration(activitiesDividerBuilder.build());

        mActivitiesAdapter = new CommonRcvAdapter<Activity>(null) {
            @Override
            @NonNull
            public AdapterItem createItem(Object type) {
                // Row binder for one collected activity. bindViews caches the child views once per
                // row view, and handleData fills them each time the row is bound to an item.
                return new AdapterItem<Activity>() {
                    private View rootView;
                    private ImageView mImageView;
                    private TextView nameView;
                    private TextView numView;
                    private TextView timeView;
                    private Button addBtn;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_activity_fragment_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        rootView = root;
                        ViewFinder finder = new ViewFinder(root);
                        mImageView = (ImageView) finder.find(R.id.list_activity_image_view);
                        nameView = finder.textView(R.id.list_activity_name_view);
                        numView = (TextView) finder.find(R.id.list_activity_num_view);
                        timeView = (TextView) finder.find(R.id.list_activity_time_view);
                        addBtn = (Button) finder.find(R.id.list_activity_add_btn);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(final Activity activity, int position) {
                        nameView.setText(activity.getName());
                        // The listener is set again on every bind, so a recycled row opens the
                        // activity now bound to it, not the one it showed before.
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MyFavoriteActivity.this, ActivitiesDetailActivity.class);
                                intent.putExtra("Activities", activity);
                                startActivity(intent);
                            }
                        });
                        String imageId = activity.getImageId();
                        // The image is resized and loaded only when the activity has an image id.
                        // Otherwise the image view is left as it is.
                        if (!TextUtils.isEmpty(imageId)) {
                            int screenW = DisplayUtils.getScreenW(MyFavoriteActivity.this);
                            // Scales a 712 by 258 frame to the screen width while keeping its
                            // ratio. For example, a 1080 px wide screen gives a rate of about
                            // 1.517 and a height of (int) 391.35 = 391.
                            float rate = (float) screenW / (float) 712;
                            int height = (int) (258 * rate);
                            // This cast needs the image view's parent in the row layout to be a
                            // LinearLayout, or it throws a ClassCastException.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                            layoutParams.width = screenW;
                            layoutParams.height = height;
                            mImageView.setLayoutParams(layoutParams);
                            GlideUtils.loadBossImage(MyFavoriteActivity.this, imageId, screenW, height, mImageView, R.drawable.default_image_banner);
                        }

                        numView.setText(String.valueOf(activity.getJoinCount()) + "人");
                        long hasTime = activity.getHasTime();
                        // A negative remaining time is shown as ended. Zero and positive values
                        // are formatted as a duration.
                        if (hasTime < 0) {
                            timeView.setText("已结束");
                        } else {
                            timeView.setText(DateTimeUtility.getDurationBreakdown(hasTime));
                        }
                        showAttentionButton(addBtn, activity);
                        addBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Status 0 means not collected, so it collects at once. Any other
                                // status asks for confirmation before cancelling, and choosing "否"
                                // only closes the dialog.
                                if (activity.getAttentionStatus() == 0) {
                                    doAttentionActivity(addBtn, activity);
                                } else {
                                    new AlertDialog.Builder(MyFavoriteActivity.this).setTitle("提醒").setMessage("是否取消收藏").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            doCancelAttention(addBtn, activity);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        });


                    }
                };
            }
        };
        activitiesRv.setAdapter(mActivitiesAdapter);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar t = (CommonToolbar) toolbar;
        // The title bar gets a fixed light background colour for this screen.
        t.setBackgroundColor(Color.parseColor("#F3F2F1"));
        t.setTitle("我的收藏");
        t.setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with a slide-left animation and returns false without
        // calling super. Every other key goes to the default handling.
        boolean isEntry = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            isEntry = false;
        }
        return isEntry && super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the collected goods for the given collection type. It shows only the goods list and
     * asks for them with the stored mobile number and ticket.
     */
    private void getCollectionList(int type) {
        // 只注册一次点击监听，避免重复打开详情页
        if (favoriteClickListener == null) {
            favoriteClickListener = new RVHItemClickListener(mActivity, new RVHItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A Favorite wraps exactly one kind of item. The checks run in the order
                    // commodity, trial, discount, group, and a favorite with none of them is
                    // ignored.
                    Favorite favorite = (Favorite) mFavoriteAdapter.getData(position);
                    CommodityInfo commodityInfo = favorite.getCommodityInfo();
                    if (commodityInfo != null) {
                        // 普通商品
                        CommodityDetailActivity.startActivity(mActivity, commodityInfo.getId());
                    } else {
                        TrialInfo trialInfo = favorite.getTrialInfo();
                        if (trialInfo != null) {
                            // 试用商品
                            TrialCommodityDetailActivity.startActivity(mActivity, trialInfo.getId());

                        } else {
                            commodityInfo = favorite.getDiscountCommodities();
                            if (commodityInfo != null) {
                                // 优惠商品
                                commodityInfo.setDiscountId(commodityInfo.getId());
                                DiscountCommodityDetailActivity.startActivity(mActivity, commodityInfo.getDiscountId());
                            } else {
                                GroupInfo groupInfo = favorite.getGroupInfo();
                                if (groupInfo != null) {
                                    // 团购商品
                                    GroupBuyingDetailActivity.startActivity(mActivity, groupInfo.getId());
                                }
                            }
                        }
                    }
                }
            });
            favoriteRv.addOnItemTouchListener(favoriteClickListener);
        }
        favoriteRv.setVisibility(View.VISIBLE);
        activitiesRv.setVisibility(View.GONE);
        shopRv.setVisibility(View.GONE);
        String userName = Prefs.with(this).read("mobileNum");
        String ticket = Prefs.with(this).read("ticket");
        LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
        // Sends the type followed by the fixed arguments 0 and 1000.
        CollectionList item = new CollectionList(userName, ticket, type, 0, 1000);
        HttpEngine.invoke(this, item, new MyJsonCallback() {

            @Override
            public void onSuccess(MyResponse response, Call call, Response response2) {

                // Flattens the four lists in the reply into one list, ordered as commodities,
                // trials, discount commodities, then groups. A null or empty list in the reply
                // just adds nothing.
                List<Favorite> favorites = new ArrayList<Favorite>();
                List<CommodityInfo> commodityInfos = response.getCommodities();
                if (ObjectUtils.isNotEmpty(commodityInfos)) {
                    for (CommodityInfo commodityInfo : commodityInfos) {
                        favorites.add(new Favorite(commodityInfo));
                    }
                }

                List<TrialInfo> trialInfos = response.getTrials();
                if (ObjectUtils.isNotEmpty(trialInfos)) {
                    for (TrialInfo trialInfo : trialInfos) {
                        favorites.add(new Favorite(trialInfo));
                    }
                }

                List<CommodityInfo> discountCommodities = response.getDiscountCommodities();
                if (ObjectUtils.isNotEmpty(discountCommodities)) {
                    for (CommodityInfo commodityInfo : discountCommodities) {
                        // Discount items use the two-argument constructor rather than the one used
                        // for plain commodities, so the click handler can tell them apart from
                        // regular goods.
                        favorites.add(new Favorite(commodityInfo, 0));
                    }
                }

                List<GroupInfo> groupInfos = response.getGroups();
                if (ObjectUtils.isNotEmpty(groupInfos)) {
                    for (GroupInfo groupInfo : groupInfos) {
                        favorites.add(new Favorite(groupInfo));
                    }
                }
                // The adapter data is replaced on every successful reply, so an empty reply clears
                // the list.
                mFavoriteAdapter.setData(favorites);
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the list keeps whatever it showed before, and only the loading view
                // is closed.
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads back the Integer tag set when the tab was created. A tab without a tag would fail
        // on unboxing.
        int type = (Integer) tab.getTag();
        if (CollectionTypeGoods == type) {
            //  商品
            getCollectionList(6);
            currentType = CollectionTypeGoods;
        } else if (CollectionTypeActivities == type) {
            currentType = CollectionTypeActivities;
            getMyAttention();
        } else if (CollectionTypeShop == type) {
            currentType = CollectionTypeShop;
            getCollectionShop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentType == CollectionTypeActivities) {
            getMyAttention();
        } else if (currentType == CollectionTypeGoods) {
            getCollectionList(6);
        } else if (currentType == CollectionTypeShop) {
            getCollectionShop();
        }
    }

    /**
     * Leaving a tab needs no work, because the next tab's loader hides the other lists.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Selecting the current tab again does not reload it. Only selecting another tab or resuming
     * the screen refreshes it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Loads the shops the user has collected into the shop tab. The request has no arguments, so
     * it is built with the default constructor.
     */
    private void getCollectionShop() {
        LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
        shopRv.setVisibility(View.VISIBLE);
        favoriteRv.setVisibility(View.GONE);
        activitiesRv.setVisibility(View.GONE);
        GetCollectionShopsByUserCode item = new GetCollectionShopsByUserCode();
        HttpEngine.shop(mActivity, item, new JsonBossCallback<List<Shop>>() {
            @Override
            public void onSuccess(List<Shop> response, Call call, Response response2) {
                // An empty or null response clears the shops already shown, so a list emptied on
                // the server shows no old entries.
                shopAdapter.setData(response != null ? response : new ArrayList<Shop>());
                // The adapter is notified explicitly after the data is replaced so the rows are
                // redrawn.
                shopAdapter.notifyDataSetChanged();
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }


    /**
     * Loads the user's followed activities into the activities tab. It is called on tab selection,
     * on resume, and after a successful collect or cancel.
     */
    private void getMyAttention() {
        // The loader is shown only if none is up already, so there is no second loading view when
        // this is called from doAttentionActivity while its own loader is still open.
        if (!LoadViewUtils.isShowing()) {
            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
        }
        shopRv.setVisibility(View.GONE);
        favoriteRv.setVisibility(View.GONE);
        activitiesRv.setVisibility(View.VISIBLE);
        GetMyAttention item = new GetMyAttention(1);
        HttpEngine.boss(MyFavoriteActivity.this, item, new JsonBossCallback<ActivityData>() {
            @Override
            public void onSuccess(ActivityData response, Call call, Response response2) {
                BossResponse bossResponse = getBossResponse();
                // The list is replaced only when the response wrapper reports success. On failure
                // the old rows stay, but the loading view is closed either way.
                if (bossResponse.isSuccess()) {
                    List<Activity> data = response.getData();
                    mActivitiesAdapter.setData(data);
                    mActivitiesAdapter.notifyDataSetChanged();
                }
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                // A network error keeps the current rows and shows a network error toast.
                Toaster.toast(R.string.network_error);
            }
        });
    }

    /**
     * Cancels the collection of one activity. A null activity does nothing, and on success the
     * activity list is reloaded.
     */
    private void doCancelAttention(final Button button, final Activity activity) {
        if (activity != null) {
            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
            CancelAttention cancelAttention = new CancelAttention(activity.getActivityId());
            HttpEngine.boss(this, cancelAttention, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The loading view is closed before the reply is checked, so the reload that
                    // follows can show its own loading view.
                    LoadViewUtils.dismiss();
                    BossResponse bossResponse = Convert.fromBoss(s);
                    if (bossResponse.isSuccess()) {
                        getMyAttention();
                    } else {
                        // The server answered but rejected the cancel, so the list is left
                        // unchanged.
                        Toaster.toast("取消失败");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    LoadViewUtils.dismiss();
                    Toaster.toast(R.string.network_error);
                }
            });
        }
    }


    /**
     * Collects one activity. A null activity does nothing, and on success the activity list is
     * reloaded.
     */
    private void doAttentionActivity(final Button button, final Activity activity) {
        if (activity != null) {
            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
            AttentionActivity attentionActivity = new AttentionActivity(activity.getActivityId());
            HttpEngine.boss(this, attentionActivity, new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    BossResponse bossResponse = Convert.fromBoss(s);
                    if (bossResponse.isSuccess()) {
                        // The reload runs while this request's loading view is still showing, so
                        // getMyAttention does not open a second one. The dismiss below then closes
                        // it.
                        getMyAttention();
                    }
                    LoadViewUtils.dismiss();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // A failed request leaves the list unchanged and shows no toast, unlike the
                    // cancel path.
                    LoadViewUtils.dismiss();
                }
            });
        }
    }

    /**
     * Sets the button text from the attention status: 0 gives the collect label, and any other
     * value gives the cancel label.
     */
    private void showAttentionButton(Button b, Activity activity) {
        if (activity.getAttentionStatus() == 0) {//0-未收藏
            b.setText("收藏");
        } else {
            b.setText("取消收藏");
        }

    }
}
