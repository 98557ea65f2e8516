/*
 * Builds the shop home screen: a header with back, search and cart buttons, an ad banner pager, a
 * category grid, and lists for trial goods, limited-time discounts, hot-selling goods and group
 * buys. onCreateView inflates the layout and creates each list's layout manager, adapter and
 * item-click handler, so the adapters exist before any request callback touches them.
 * onViewCreated loads the banner and categories once per created view, while onResume reloads the
 * four product lists and the cart badge each time the fragment comes back to the foreground. Each
 * request callback writes its response list into the matching adapter, and a row tap reads the
 * tapped item back from that adapter or list to open a detail screen. The cart button sends a user
 * with no saved login value to the login screen first, and onActivityResult finishes that path by
 * opening the cart.
 */
package cn.mm.ecommerce.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mm.ecommerce.activity.CommodityDetailActivity;
import cn.mm.ecommerce.activity.DiscountCommodityDetailActivity;
import cn.mm.ecommerce.activity.GoodsListActivity;
import cn.mm.ecommerce.activity.GoodsTrialListActivity;
import cn.mm.ecommerce.activity.GroupBuyingDetailActivity;
import cn.mm.ecommerce.activity.GroupBuyingListActivity;
import cn.mm.ecommerce.activity.HotCakeListActivity;
import cn.mm.ecommerce.activity.HotSellListActivity;
import cn.mm.ecommerce.activity.LimitedTimeOffersMoreActivity;
import cn.mm.ecommerce.activity.SearchGoodsActivity;
import cn.mm.ecommerce.activity.ShoppingCartActivity;
import cn.mm.ecommerce.activity.TrialCommodityDetailActivity;
import cn.mm.ecommerce.adapter.BannerPagerAdapterItem;
import cn.mm.ecommerce.adapter.CategoryRvAdapter;
import cn.mm.ecommerce.adapter.HomeHotSellAdapterItem;
import cn.mm.ecommerce.adapter.HotTrialGoodsAdapter;
import cn.mm.ecommerce.adapter.LimitedTimeOffersAdapter;
import cn.mm.ecommerce.adapter.ShopIndexCategoryAdapter;
import cn.mm.ecommerce.datamodel.AdInfo;
import cn.mm.ecommerce.datamodel.CategoryInfo;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.GroupInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.TrialInfo;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.model.ShopIndexCategory;
import cn.mm.ecommerce.requestItem.GetAds;
import cn.mm.ecommerce.requestItem.GetCategoryList;
import cn.mm.ecommerce.requestItem.GetCommodityGroupList;
import cn.mm.ecommerce.requestItem.GetDiscountCommodity;
import cn.mm.ecommerce.requestItem.GetHotCommodityList;
import cn.mm.ecommerce.requestItem.GetTrialCommodity;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.adapter.CommonPagerAdapter;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.dotview.DotImageView;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.external.utils.SpaceItemDecoration;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.NumericUtils;
import cn.mm.utils.Prefs;

import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class ShopIndexFragment extends BaseFragment {
    /**
     * Pager adapter over bannerList; requestBannerData replaces its data and calls
     * notifyDataSetChanged itself.
     */
    private CommonPagerAdapter<AdInfo> bannerAdapter;
    /**
     * Cart icon whose badge is driven by refreshUnBuyCounts: hidden for a count of zero, shown
     * with the number otherwise.
     */
    private DotImageView mDotImageView;

    private ArrayList<ShopIndexCategory> categoryList;
    private ArrayList<AdInfo> bannerList;

    private ViewPager bannerViewPager;
    private PageIndicator mIndicator;

    private GridView categoryGridView;
    private ShopIndexCategoryAdapter categoryAdapter;
    private RecyclerView mHotTrialRV;
    /**
     * Holds the last trial list received, whether cached or from the network, and the same list is
     * handed to hotTrialGoodsAdapter.
     */
    private List<TrialInfo> hotTrialGoodsList;
    private HotTrialGoodsAdapter hotTrialGoodsAdapter;
    private LimitedTimeOffersAdapter saleGoodsAdapter;
    private RecyclerView mLimitedTimeOffersRV;
    private List<CommodityInfo> saleGoodsList;
    private CommonRcvAdapter<CommodityInfo> mHotSellAdapter;
    /**
     * Starts empty so mHotSellAdapter is built over a non-null list; GetHotSellList later replaces
     * this field with each response list.
     */
    private List<CommodityInfo> commodityInfos = new ArrayList<>();
    /**
     * Read when the view is inflated to show or hide the back arrow, and again on every tap of it,
     * so setBackViewVisible has to be called before onCreateView for the arrow to appear at all.
     */
    private boolean backViewVisible = false;
    private View backView;
    private RecyclerView mCategoryGridView;
    private CategoryRvAdapter mCategoryRvAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root element are
        // not applied against the container.
        View rootView = inflater.inflate(R.layout.fragment_shop_index, null);
        backView = rootView.findViewById(R.id.iv_back);
        // Visibility is fixed here from the flag; changing the flag later does not show or hide
        // the arrow, though the click handler below still reads it at tap time.
        if (backViewVisible) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backViewVisible) {
                    getActivity().onBackPressed();
                }
            }
        });
        rootView.findViewById(R.id.home_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.home_qr_code).setVisibility(View.GONE);
        rootView.findViewById(R.id.home_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        mDotImageView = (DotImageView) rootView.findViewById(R.id.home_shopping_cart);
        mDotImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty value read from Prefs under this key is treated as logged out; the
                // login screen is started for a result so that onActivityResult can open the cart
                // once login succeeds.
                String ticket = Prefs.with(getActivity()).read("ticket");
                if (TextUtils.isEmpty(ticket)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // This request code must match the one checked in onActivityResult, or a
                    // successful login will not lead on to the cart.
                    startActivityForResult(intent, 1009);

                } else {
                    Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                    startActivity(intent);
                }
            }
        });
        //首页的商品分类
        mCategoryGridView = (RecyclerView) rootView.findViewById(R.id.shop_index_gl);
        // Four categories per row; the item count comes entirely from getCategoryList, which runs
        // after this view is built.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);

        mCategoryGridView.setLayoutManager(gridLayoutManager);
        mCategoryGridView.setHasFixedSize(true);
        mCategoryGridView.setNestedScrollingEnabled(false);
        mCategoryRvAdapter = new CategoryRvAdapter(getActivity());
        mCategoryGridView.setAdapter(mCategoryRvAdapter);

        mCategoryGridView.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The tapped position is looked up directly in the adapter's data, which
                // getCategoryList fills from the cached or network response.
                CategoryInfo categoryInfo = mCategoryRvAdapter.getData(position);
                String categoryName = categoryInfo.getName();
                int categoryId = categoryInfo.getId();
                // One fixed category name, compared exactly, opens HotCakeListActivity instead of
                // the generic list; every other category passes its id and name as extras to
                // GoodsListActivity.
                if (!TextUtils.isEmpty(categoryName) && categoryName.equals("爆款榜单")) {
                    Intent intent = new Intent(getContext(), HotCakeListActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("categoryName", categoryName);
                    startActivity(intent);
                }

            }
        }));
        bannerViewPager = (ViewPager) rootView.findViewById(R.id.shop_index_banner_viewpager);
        // Seeded with one blank AdInfo so the pager and its indicator have a single page before
        // requestBannerData replaces the data.
        bannerList = new ArrayList<>();
        bannerList.add(new AdInfo());
        bannerAdapter = new CommonPagerAdapter<AdInfo>(bannerList) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new BannerPagerAdapterItem(getActivity());
            }
        };
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.setCurrentItem(0);

        mIndicator = (PageIndicator) rootView.findViewById(R.id.shop_index_indicator);
        // The indicator reads its pages from bannerViewPager, so it is bound only after the pager
        // has been given its adapter.
        mIndicator.setViewPager(bannerViewPager);


        //热门试用
        rootView.findViewById(R.id.shop_index_hot_trial_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsTrialListActivity.class);
                startActivity(intent);

            }
        });

        // Gap handed to each list decoration below; SpacesItemDecoration applies it to the left,
        // right and bottom of every item, so two neighbours in a horizontal row end up 12 apart.
        int spacingInPixels = 6;

        mHotTrialRV = (RecyclerView) rootView.findViewById(R.id.shop_index_hot_trial_lv);
        mHotTrialRV.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHotTrialRV.setLayoutManager(linearLayoutManager);
        mHotTrialRV.setHasFixedSize(true);
        mHotTrialRV.setNestedScrollingEnabled(false);

        hotTrialGoodsAdapter = new HotTrialGoodsAdapter(getActivity());
        mHotTrialRV.setAdapter(hotTrialGoodsAdapter);

        mHotTrialRV.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped trial item's id is used twice: once to count its popularity and once
                // to open its trial detail screen.
                TrialInfo trialInfo = hotTrialGoodsAdapter.getData(position);
                StatisticsManager.addTrialPopularity(getActivity(), trialInfo.getId());
                TrialCommodityDetailActivity.startActivity(getActivity(), trialInfo.getId());

            }
        }));


        //限时优惠
        rootView.findViewById(R.id.discounts_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LimitedTimeOffersMoreActivity.class);
                startActivity(intent);


            }
        });

        mLimitedTimeOffersRV = (RecyclerView) rootView.findViewById(R.id.shop_index_sale_lv);
        mLimitedTimeOffersRV.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mLimitedTimeOffersRV.setLayoutManager(manager);
        mLimitedTimeOffersRV.setHasFixedSize(true);
        mLimitedTimeOffersRV.setNestedScrollingEnabled(false);

        saleGoodsAdapter = new LimitedTimeOffersAdapter(getActivity());
        mLimitedTimeOffersRV.setAdapter(saleGoodsAdapter);

        mLimitedTimeOffersRV.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CommodityInfo commodityInfo = saleGoodsAdapter.getData(position);
                // Popularity is counted by the commodity id, while the detail screen below is
                // opened by the item's discount id.
                StatisticsManager.addPopularity(getActivity(), commodityInfo.getId());

                commodityInfo.setServerTime(saleGoodsAdapter.getServerTime());
                DiscountCommodityDetailActivity.startActivity(getActivity(), commodityInfo.getDiscountId());


            }
        }));


        //热销商品
        rootView.findViewById(R.id.hot_sell_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HotSellListActivity.class);
                startActivity(intent);

            }
        });
        RecyclerView hotSellRecyclerView = (RecyclerView) rootView.findViewById(R.id.hot_sell_grid_view);


        // Six spans let two row shapes share one grid: positions 0 and 1 take 3 spans each, so
        // they sit two to a row, and every later item takes 2 spans, three to a row. With five
        // items, the first row holds items 0 and 1 and the second holds items 2, 3 and 4.
        GridLayoutManager gridLm = new GridLayoutManager(getActivity(), 6);
        gridLm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 2) {
                    return 3;
                } else {
                    return 2;
                }
            }
        });
        gridLm.setSmoothScrollbarEnabled(true);
        gridLm.setAutoMeasureEnabled(true);

        hotSellRecyclerView.setLayoutManager(gridLm);
        hotSellRecyclerView.setHasFixedSize(true);
        hotSellRecyclerView.setNestedScrollingEnabled(false);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spacingInPixels);
        hotSellRecyclerView.addItemDecoration(spaceItemDecoration);

        // Built over the initial empty commodityInfos; GetHotSellList later passes each new
        // response list to the adapter through setData.
        mHotSellAdapter = new CommonRcvAdapter<CommodityInfo>(commodityInfos) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new HomeHotSellAdapterItem(getActivity());
            }
        };
        hotSellRecyclerView.setNestedScrollingEnabled(false);
        hotSellRecyclerView.setAdapter(mHotSellAdapter);
        hotSellRecyclerView.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter's current list, which is whatever list setData last
                // received, so positions match the rows on screen.
                CommodityInfo commodityInfo = mHotSellAdapter.getData().get(position);

                StatisticsManager.addPopularity(getActivity(), commodityInfo.getId());

                CommodityDetailActivity.startActivity(getActivity(), commodityInfo.getId());

            }
        }));

        //显示团购相关的视图
        showGroupBuyingViews(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These two requests run once per view creation, whereas the lists in onResume reload on
        // every resume; both paths rely on the adapters created in onCreateView.
        requestBannerData();
        getCategoryList();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reissues all four list requests and re-reads the cart count, so coming back
        // from a detail, cart or login screen shows fresh data.
        requestGroupBuyingList();
        getTrialCommodity();
        getDiscountCommodity();
        GetHotSellList();
        refreshUnBuyCounts();
    }

    /**
     * Only affects the arrow's visibility if called before the view is created; the tap check
     * reads the flag each time.
     */
    public void setBackViewVisible(boolean is) {
        backViewVisible = is;
    }

    /**
     * StatisticsManager reports the count through a delegate; zero hides the badge, and any other
     * count shows it with that number.
     */
    private void refreshUnBuyCounts() {
        StatisticsManager.unBuyCount(getActivity(), new StatisticsManager.OnUnBuyDelegate() {
            @Override
            public void onUnBuy(int count) {
                if (count == 0) {
                    mDotImageView.setIsShow(false);
                } else {
                    mDotImageView.setIsShow(true);
                    mDotImageView.setTipsCount(count);
                }
            }
        });
    }

    private void getCategoryList() {
        GetCategoryList getCategoryList = new GetCategoryList(0, 0);
        // The cached and the network response each replace the whole category list, so whichever
        // of the two arrives last is what the grid shows; errors only reach the base callback.
        HttpEngine.invoke(this, getCategoryList, new MyJsonCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onCacheSuccess(MyResponse myResponse, Call call) {
                super.onCacheSuccess(myResponse, call);
                List<CategoryInfo> categoryInfos = myResponse.getCategories();

                mCategoryRvAdapter.setData(categoryInfos);
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<CategoryInfo> categoryInfos = myResponse.getCategories();
                mCategoryRvAdapter.setData(categoryInfos);
            }
        });

    }

    private void requestBannerData() {
        GetAds getAds = new GetAds();
        HttpEngine.invoke(this, getAds, new MyJsonCallback() {
            @Override
            public void onCacheSuccess(MyResponse myResponse, Call call) {
                super.onCacheSuccess(myResponse, call);
                List<AdInfo> adInfos = myResponse.getAdInofs();
                // Replacing the data drops the blank seed page; notifyDataSetChanged is called
                // here explicitly so the pager rebuilds its pages.
                bannerAdapter.setData(adInfos);
                bannerAdapter.notifyDataSetChanged();

            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<AdInfo> adInfos = myResponse.getAdInofs();
                bannerAdapter.setData(adInfos);
                bannerAdapter.notifyDataSetChanged();
            }
        });

    }

    private void getTrialCommodity() {
        GetTrialCommodity getTrialCommodity = new GetTrialCommodity(0, 10, 0, 1);
        HttpEngine.invoke(this, getTrialCommodity, new MyJsonCallback() {
            @Override
            public void onCacheSuccess(MyResponse myResponse, Call call) {
                super.onCacheSuccess(myResponse, call);
                // Both the cached and the network callback store the trial list in the field and
                // pass it to the adapter through setDate.
                hotTrialGoodsList = myResponse.getTrials();
                hotTrialGoodsAdapter.setDate(hotTrialGoodsList);
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                hotTrialGoodsList = myResponse.getTrials();
                hotTrialGoodsAdapter.setDate(hotTrialGoodsList);
            }
        });
    }

    private void getDiscountCommodity() {
        GetDiscountCommodity getDiscountCommodity = new GetDiscountCommodity(0, 10, 0, 1);
        HttpEngine.invoke(this, getDiscountCommodity, new MyJsonCallback() {
            @Override
            public void onCacheSuccess(MyResponse myResponse, Call call) {
                super.onCacheSuccess(myResponse, call);

                Date serverTime = myResponse.getServerTime();

                saleGoodsList = myResponse.getCommodities();

                // Both the cached and the network response set the server time along with the
                // items.
                saleGoodsAdapter.setServerTime(serverTime);
                saleGoodsAdapter.setData(saleGoodsList);

            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                saleGoodsList = myResponse.getCommodities();
                saleGoodsAdapter.setServerTime(myResponse.getServerTime());
                saleGoodsAdapter.setData(saleGoodsList);
            }
        });
    }

    private void GetHotSellList() {
        GetHotCommodityList getHotCommodityList = new GetHotCommodityList(0, 5, 1);
        HttpEngine.invoke(this, getHotCommodityList, new MyJsonCallback() {
            @Override
            public void onCacheSuccess(MyResponse myResponse, Call call) {
                super.onCacheSuccess(myResponse, call);
                // Reassigns the field itself, so after the first response commodityInfos no longer
                // refers to the empty list the adapter was built with.
                commodityInfos = myResponse.getCommodities();
                mHotSellAdapter.setData(commodityInfos);
                mHotSellAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                commodityInfos = myResponse.getCommodities();
                mHotSellAdapter.setData(commodityInfos);
                mHotSellAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen that the cart button started reaches this
        // branch; the badge is refreshed for the new login and the cart opens, completing the
        // original tap.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            refreshUnBuyCounts();
            Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 配置团购的几个控件的点击事件；没什么其他事情不要动下面这玩意。。。
     */
    private void showGroupBuyingViews(View rootView) {
        // The more button opens the full group-buy list; the strip below is a horizontal list with
        // 6-pixel gaps and a row item defined inline.
        rootView.findViewById(R.id.group_buying_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GroupBuyingListActivity.class);
                startActivity(intent);
            }
        });
        RecyclerView groupRv = (RecyclerView) rootView.findViewById(R.id.group_buying_lv);
        groupRv.addItemDecoration(new SpacesItemDecoration(6));

        LinearLayoutManager rvLm = new LinearLayoutManager(getActivity());
        rvLm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLm.setSmoothScrollbarEnabled(true);
        rvLm.setAutoMeasureEnabled(true);

        groupRv.setLayoutManager(rvLm);
        groupRv.setHasFixedSize(true);
        groupRv.setNestedScrollingEnabled(false);

        // The adapter starts on the empty mGBData; requestGroupBuyingList later replaces both this
        // field and the adapter's data.
        mGBAdapter = new CommonRcvAdapter<GroupInfo>(mGBData) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                // Each row shows a card with photo, short name, current and struck-through
                // original price, and a progress bar with a label for the share still in stock.
                return new AdapterItem<GroupInfo>() {
                    private CardView mCardView;
                    private ImageView mImageView;
                    private TextView nameTv;
                    private ProgressBar mProgressBar;
                    private TextView currentPV;
                    private TextView priceView;
                    private TextView progressTv;


                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_home_group_buying_list_item;
                    }

                    @Override
                    public void bindViews(View rootView) {
                        mCardView = (CardView) rootView.findViewById(R.id.group_card_view);
                        mImageView = (ImageView) rootView.findViewById(R.id.iv_sale_goods_photo);
                        nameTv = (TextView) rootView.findViewById(R.id.tv_sale_goods_name);
                        currentPV = (TextView) rootView.findViewById(R.id.current_price_view);
                        priceView = (TextView) rootView.findViewById(R.id.price_view);
                        progressTv = (TextView) rootView.findViewById(R.id.group_progress_text_view);
                        mProgressBar = (ProgressBar) rootView.findViewById(R.id.group_progress_view);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(GroupInfo groupInfo, int position) {
                        // Card and photo sizes scale from a 300x220 base so three cards fill the
                        // screen width minus 20 of padding and 10 of margin on each side. For a
                        // 1080-pixel-wide screen, rate = (1080 - 60) / 900 ≈ 1.133, giving ivW =
                        // 340 and ivH = 249 after truncation.
                        int screenW = DisplayUtils.getScreenW(getActivity());
                        float paddingLeft = 20;
                        float paddingRight = 20;
                        float marginRight = 10;
                        float marginLeft = 10;
                        float ivPhotoWidth = 300;
                        float ivPhotoHeight = 220;
                        float rate = (screenW - paddingLeft - paddingRight - marginLeft - marginRight) / (ivPhotoWidth * 3);

                        int ivW = (int) (rate * ivPhotoWidth);
                        int ivH = (int) (rate * ivPhotoHeight);
                        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
                        // The card is widened to the photo width so the card and its image line
                        // up.
                        lp1.width = ivW;
                        mCardView.setLayoutParams(lp1);
                        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                        lp2.width = ivW;
                        lp2.height = ivH;
                        mImageView.setLayoutParams(lp2);

                        GlideUtils.loadImage(getActivity(), groupInfo.getIconId(), mImageView, ivW, ivH, R.drawable.default_image_300_220);
                        nameTv.setText(groupInfo.getCommodityShortName());
                        currentPV.setText("￥" + groupInfo.getCurPrice());
                        priceView.setText("￥" + groupInfo.getPrice());
                        // setFlags replaces every paint flag with the strike-through flag alone
                        // rather than adding it to the existing ones.
                        priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                        // When stock plus sales is zero or less there is no total to divide by, so
                        // the bar and label are set to zero directly.
                        if (groupInfo.getStock() + groupInfo.getSale() <= 0) {
                            progressTv.setText("剩余0%");
                            mProgressBar.setProgress(0);
                        } else {
                            float fValue = NumericUtils.percent(groupInfo.getSale(), groupInfo.getStock() + groupInfo.getSale());
                            // The clamps keep the label off 100 and 0 once anything is sold or
                            // left: 0.4 becomes 1 and shows 99, and 99.6 becomes 99 and shows 1.
                            // Exactly 0 stays 0 and shows 100. The int cast then truncates, so
                            // 37.8 gives 62.
                            if (fValue > 0 && fValue <= 1) {
                                fValue = 1;
                            } else if (fValue >= 99 && fValue < 100) {
                                fValue = 99;
                            }
                            int tmp = (int) (100 - fValue);
                            progressTv.setText("剩余" + tmp + "%");
                            mProgressBar.setProgress(tmp);
                        }
                    }
                };
            }
        };
        groupRv.setAdapter(mGBAdapter);
        groupRv.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped group from the mGBData field, which requestGroupBuyingList
                // reassigns to the same list it gives the adapter, so positions line up with the
                // rows.
                GroupInfo groupInfo = mGBData.get(position);
                StatisticsManager.addGroupPopularity(getActivity(), groupInfo.getId());
                GroupBuyingDetailActivity.startActivity(getActivity(), groupInfo.getId());
            }
        }));
    }

    /**
     * Declared beside the group-buy code; mGBData starts empty and is replaced as a whole on every
     * successful response.
     */
    private CommonRcvAdapter<GroupInfo> mGBAdapter;
    private List<GroupInfo> mGBData = new ArrayList<>();

    private void requestGroupBuyingList() {
        // The adapter gets data only from a network success, because no cache or error handler is
        // overridden for this request.
        GetCommodityGroupList getCommodityGroupList = new GetCommodityGroupList(0, 10, 0, 1);
        HttpEngine.invoke(this, getCommodityGroupList, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                mGBData = myResponse.getGroups();
                mGBAdapter.setData(mGBData);
                mGBAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds the given gap to the left, right and bottom of every item and leaves the top as it is,
     * so adjacent items in a horizontal list sit twice the gap apart and the outermost items are
     * inset by the gap.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }

    }

}
