/*
 * Builds a home screen from several independent sections: a banner pager, a six-entry shortcut
 * grid, four online-shop tiles, a daily audio/video entry, a paged list of community activities
 * and a hot-selling product grid. onViewCreated binds each section's views and adapters first,
 * then starts that section's load, so every asynchronous callback finds its adapter or view fields
 * already set. Loaded data replaces the adapter contents and calls notifyDataSetChanged. The
 * shortcut grid is filled locally, and its click handler relies on the entries staying in the
 * order getIndex adds them. A project-selection popup and some shortcuts post NotificationCenter
 * events instead of starting activities.
 */
package com.peldetec.goldpalace.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.ecommerce.activity.Center88WebViewActivity;
import cn.mm.ecommerce.activity.CommodityDetailActivity;
import cn.mm.ecommerce.activity.GoodsTrialListActivity;
import cn.mm.ecommerce.activity.GroupBuyingListActivity;
import cn.mm.ecommerce.activity.HotSellListActivity;
import cn.mm.ecommerce.activity.LimitedTimeOffersMoreActivity;
import cn.mm.ecommerce.activity.MweeWebViewActivity;
import cn.mm.ecommerce.activity.SearchGoodsActivity;
import cn.mm.ecommerce.adapter.HomeHotSellAdapterItem;
import cn.mm.ecommerce.dailyav.DailyAVListActivity;
import cn.mm.ecommerce.dailyav.DailyAVWebViewPlay;
import cn.mm.ecommerce.dailyav.datamodel.DailyAV;
import cn.mm.ecommerce.dailyav.requestitem.GetNewDailyAV;
import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShopOLMall;
import cn.mm.ecommerce.fragments.ActivityActivity;
import cn.mm.ecommerce.fragments.ShopIndexActivity;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.GetHotCommodityList;
import cn.mm.ecommerce.requestItem.GetRecommendActivitiesItem;
import cn.mm.ecommerce.requestItem.GetShopOLMall;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.adapter.CommonPagerAdapter;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.http.Urls;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.utils.SpaceItemDecoration;
import cn.mm.external.widget.SelectProjectPopup;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.kingee.data.activity.HomeActivity;
import cn.mm.kingee.data.banner.Banner;
import cn.mm.kingee.data.banner.BannersDataSource;
import cn.mm.kingee.data.banner.BannersRepository;
import cn.mm.kingee.data.banner.adapter.BannerItem;
import cn.mm.kingee.data.index.Index;
import cn.mm.kingee.home.adapter.ActivityItem;
import cn.mm.kingee.home.adapter.IndexAdapter;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.zxing.client.android.CaptureActivity;
import com.lzy.goldpalace.R;
import com.lzy.okgo.callback.StringCallback;
import com.viewpagerindicator.PageIndicator;
import com.peldetec.goldpalace.activity.PropertyFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GoldPalaceHomeFragment extends BaseFragment {

  /**
   * Created in onCreate rather than onViewCreated, so one repository serves the fragment instance
   * across view recreations.
   */
  private BannersDataSource bannersDataSource;
  private CommonPagerAdapter<Banner> bannerAdapter;
  private IndexAdapter indexAdapter;
  private CommonPagerAdapter<HomeActivity> activityAdapter;

  /**
   * Four fixed tile slots filled by getOnlineShop in order; tiles beyond the fourth returned by
   * the server have nowhere to go.
   */
  private FrameLayout indexOneFl;
  private FrameLayout indexTwoFl;
  private FrameLayout indexThreeFl;
  private FrameLayout indexFourFl;
  /**
   * Bound in initDialyAV but given content and click listeners only after getDailyAV succeeds, so
   * the section does nothing on tap until then.
   */
  private RelativeLayout dailyAVRl;
  private ImageView dailyTypeIv;
  private TextView dailyNameTv;
  private TextView dailyMoreTv;
  private CommonRcvAdapter<CommodityInfo> mHotSellAdapter;//热销榜

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bannersDataSource = new BannersRepository();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.layout_gold_palace_fragment, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ViewFinder viewFinder = new ViewFinder(view);

    viewFinder.onClick(R.id.jinting88_qr_code, new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The double-click check stops one burst of taps from starting the scanner activity more
        // than once.
        if (!CommonUtils.isFastDoubleClick()) {
          Intent intent = new Intent(getActivity(), CaptureActivity.class);

          startActivity(intent);
        }
      }
    });

    viewFinder.onClick(R.id.jinting88_search_view, new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (!CommonUtils.isFastDoubleClick()) {
          Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
          startActivity(intent);
        }
      }
    });
    final ViewGroup toolbar = viewFinder.find(R.id.home_title);

    // The stored user type is passed to the popup so it can decide what to offer; the value is
    // read once, when the view is created.
    final String strUserType = Prefs.with(getActivity()).read("strUserType");
    final SelectProjectPopup popup = new SelectProjectPopup(getActivity(),strUserType,SelectProjectPopup.JINTING);
    popup.setOnSelectedListener(new SelectProjectPopup.OnSelectedListener() {
      @Override
      public void onSelected(int id) {
        // Only CENTER and KING post a notification; any other id just closes the popup.
        if(id == SelectProjectPopup.CENTER){
          NotificationCenter.getInstance().postNotificationName(NotificationCenter.toCenter88);
        }else if(id == SelectProjectPopup.KING){
          NotificationCenter.getInstance().postNotificationName(NotificationCenter.toKing88);
        }
        popup.dismiss();
      }
    });
    viewFinder.onClick(R.id.ll_center_select, new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The check keeps a second tap from re-showing a popup that is already open; it drops down
        // anchored under the title bar.
        if(!popup.isShowing()){
          popup.showAsDropDown(toolbar);
        }
      }
    });
    // Each init call must come before its matching load call, because the load callbacks write
    // into adapters and views that init creates.
    initBanner(view);
    getBanner();

    initIndex(view);
    getIndex();

    initOnlineShop(view);
    getOnlineShop();

    initDialyAV(view);
    getDailyAV();

    initActivities(view);
    getActivities();
    initHot(view);
    getHot();
  }

  private void initBanner(View rootView) {
    ViewPager vp = (ViewPager) rootView.findViewById(R.id.vp_banner);
    // Starts with null data; getBanner supplies the list later, or an empty one when banners are
    // unavailable.
    bannerAdapter = new CommonPagerAdapter<Banner>(null) {
      @Override @NonNull public AdapterItem createItem(Object type) {
        return new BannerItem(getActivity());
      }
    };
    vp.setAdapter(bannerAdapter);
    vp.setCurrentItem(0);
    PageIndicator mIndicator = (PageIndicator) rootView.findViewById(R.id.indicator_banner);
    // The indicator is bound to the pager so its dots follow paging and the banner count.
    mIndicator.setViewPager(vp);
  }

  private void initIndex(View rootView) {
    RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.rv_jinting_index);

    // Three columns, so the six shortcuts built in getIndex fill two rows.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
    layoutManager.setSmoothScrollbarEnabled(true);
    layoutManager.setAutoMeasureEnabled(true);
    rv.setLayoutManager(layoutManager);
    rv.setHasFixedSize(true);
    // Nested scrolling is turned off so the grid scrolls with the enclosing page instead of on its
    // own.
    rv.setNestedScrollingEnabled(false);
    indexAdapter = new IndexAdapter(getActivity());
    rv.setAdapter(indexAdapter);

    // Positions are hard-wired to the order of entries in getIndex; reordering that list without
    // changing these branches sends taps to the wrong destination.
    rv.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        if (position == 0) {
          startActivity(new IntentBuilder().context(getActivity())
              .activity(PropertyFragmentActivity.class).build());
        } else if (position == 1) {
          Intent intent = new Intent(getActivity(), Center88WebViewActivity.class);
          intent.putExtra("title", "快递收发");
          intent.putExtra("url",
              Urls.getInstance().getExpressMailUrl());
          startActivity(intent);
        } else if (position == 2) {
          // Position 2 only shows a toast and opens nothing.
          Toaster.toast("敬请期待");
        } else if (position == 3) {
          NotificationCenter.getInstance().postNotificationName(NotificationCenter.toKing88);
        } else if (position == 4) {
          // A null or empty ticket is treated as logged out, and the user is sent to the login
          // screen instead of the web view.
          String ticket = Prefs.with(getActivity()).read("ticket");
          if (Strings.isNullOrEmpty(ticket)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
          } else {
            MweeWebViewActivity.startActivity(getActivity());
          }
        } else if (position == 5) {
          // Position 5 opens the weather URL in the generic web view.
          WebViewActivity.startActivity(getActivity(), Urls.getInstance().getWeather());
        }

      }
    }));
  }

  private void initOnlineShop(View rootView) {
    indexOneFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_one);
    indexTwoFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_two);
    indexThreeFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_three);
    indexFourFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_four);
    // The "more" link opens the full shop index, independent of whether the four tiles have
    // loaded.
    rootView.findViewById(R.id.tv_online_more).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
        startActivity(intent);
      }
    });
  }

  private void initDialyAV(View rootView) {
    dailyAVRl = (RelativeLayout) rootView.findViewById(R.id.rl_daily_av);
    dailyTypeIv = (ImageView) rootView.findViewById(R.id.iv_daily_av_type);
    dailyNameTv = (TextView) rootView.findViewById(R.id.tv_daily_av_name);
    dailyMoreTv = (TextView) rootView.findViewById(R.id.tv_daily_av_more);
  }

  private void getDailyAV() {

    GetNewDailyAV item = new GetNewDailyAV();
    // The raw string response is unwrapped by hand: Convert.fromBoss reads the envelope, and its
    // context payload is parsed as DailyAV.
    HttpEngine.king88(this, item, new StringCallback() {
      @Override public void onSuccess(String s, Call call, Response response) {
        BossResponse bossResponse = Convert.fromBoss(s);
        // Any other result code is ignored silently, and the section keeps its layout defaults.
        if ("KING88100".equals(bossResponse.getReCode())) {
          DailyAV av = Convert.fromJson(bossResponse.getContext(), DailyAV.class);
          // A payload that fails to parse as DailyAV leaves the section untouched instead of
          // binding null.
          if (av != null) {
            showDailyAV(av);
          }
        }
      }
    });
  }

  /**
   * The file type chooses the icon by substring: a type containing "mp4" gets the video icon, and
   * everything else, including mp3, other types and empty values, gets the audio icon. For
   * example, "video/mp4" shows ic_video and "wav" shows ic_audio.
   */
  public void showDailyAV(final DailyAV av) {
    String type = av.getFileType();

    if (!TextUtils.isEmpty(type)) {
      if (type.contains("mp4")) {
        dailyTypeIv.setImageResource(R.drawable.ic_video);
      } else if (type.contains("mp3")) {
        dailyTypeIv.setImageResource(R.drawable.ic_audio);
      } else {
        dailyTypeIv.setImageResource(R.drawable.ic_audio);
      }
    } else {
      dailyTypeIv.setImageResource(R.drawable.ic_audio);
    }

    String name = av.getTitle();
    if (!TextUtils.isEmpty(name)) {
      dailyNameTv.setText(name);
    } else {
      // An empty title is still written as "" so text left from an earlier binding does not stay
      // on screen.
      dailyNameTv.setText("");
    }
    dailyAVRl.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), DailyAVWebViewPlay.class);
        // The item's URI travels under the PLAY_URI extra, the key the player activity is started
        // with here.
        intent.putExtra("PLAY_URI", av.getUri());
        startActivity(intent);
      }
    });
    dailyMoreTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), DailyAVListActivity.class);
        startActivity(intent);
      }
    });
  }

  private void initActivities(View rootView) {
    ViewPager vp = (ViewPager) rootView.findViewById(R.id.vp_community_activities);
    List<HomeActivity> list = new ArrayList<>();
    // Begins with an empty list, not null, so the pager starts with no pages until getActivities
    // delivers data.
    activityAdapter = new CommonPagerAdapter<HomeActivity>(list) {
      @Override @NonNull public AdapterItem createItem(Object type) {
        return new ActivityItem(getActivity());
      }
    };
    vp.setAdapter(activityAdapter);
    vp.setCurrentItem(0);
    PageIndicator mIndicator =
        (PageIndicator) rootView.findViewById(R.id.indicator_community_activities);
    mIndicator.setViewPager(vp);
    rootView.findViewById(R.id.tv_activity_more).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        Intent intent = new Intent(getActivity(), ActivityActivity.class);
        startActivity(intent);
      }
    });
  }

  private void getActivities() {
    GetRecommendActivitiesItem getRecommendActivitiesItem =
        new GetRecommendActivitiesItem(Global.getContext(), 0, 1, 1);
    // The request arguments 0, 1, 1 are passed through unchanged; the reply is already parsed into
    // a list of Activity by JsonBossCallback.
    HttpEngine.boss(this, getRecommendActivitiesItem, new JsonBossCallback<List<Activity>>() {
      @Override public void onSuccess(List<Activity> activities, Call call, Response response) {
        BossResponse bossResponse = getBossResponse();
        // Pages are rebuilt only when the result code is SHOPACT100 and the envelope reports
        // success; on any other reply the previous pages stay.
        if ("SHOPACT100".equals(bossResponse.getReCode())) {
          List<HomeActivity> homeActivities = new ArrayList<HomeActivity>();
          if (bossResponse.isSuccess()) {
            // Activities are grouped two per page, and an odd count leaves one activity on the
            // last page. For example, 5 activities give three HomeActivity pages: [0,1], [2,3] and
            // [4].
            for (int i = 0; i < activities.size(); i = i + 2) {
              List<Activity> list = new ArrayList<>();
              list.add(activities.get(i));
              if (i + 1 < activities.size()) {
                list.add(activities.get(i + 1));
              }
              HomeActivity homeActivity = new HomeActivity();
              homeActivity.setActivities(list);
              homeActivities.add(homeActivity);
            }
            // The adapter's data is replaced with the new pages rather than appended to.
            activityAdapter.setData(homeActivities);
            activityAdapter.notifyDataSetChanged();
          }
        }
      }
    });
  }

  private void initHot(View rootView) {
    rootView.findViewById(R.id.hot_sell_more).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getContext(),HotSellListActivity.class);
        startActivity(intent);
      }
    });

    RecyclerView hotSellRecyclerView = (RecyclerView) rootView.findViewById(R.id.hot_sell_grid_view);

    // The grid has six spans so rows can hold either two or three items.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // The first two items take three spans each and share the top row; later items take two
        // spans, three to a row. With 10 items that makes rows of 0–1, 2–4, 5–7 and 8–9, the last
        // row half full.
        return position < 2 ? 3 : 2;
      }
    });
    gridLayoutManager.setSmoothScrollbarEnabled(true);
    gridLayoutManager.setAutoMeasureEnabled(true);
    hotSellRecyclerView.setLayoutManager(gridLayoutManager);
    hotSellRecyclerView.setHasFixedSize(true);
    hotSellRecyclerView.setNestedScrollingEnabled(false);

    // The spacing is passed as a raw value of 6, not converted from dp.
    int spacingInPixels = 6;
    SpaceItemDecoration decoration = new SpaceItemDecoration(spacingInPixels);
    hotSellRecyclerView.addItemDecoration(decoration);

    // Starts with null data; getHot fills it from the cache and then from the network.
    mHotSellAdapter = new CommonRcvAdapter<CommodityInfo>(null) {
      @NonNull
      @Override
      public AdapterItem createItem(Object type) {
        return new HomeHotSellAdapterItem(getActivity());
      }
    };
    hotSellRecyclerView.setNestedScrollingEnabled(false);
    hotSellRecyclerView.setAdapter(mHotSellAdapter);

    hotSellRecyclerView.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // The tapped position indexes the adapter's current list, so it always points to the
        // product shown in that cell.
        CommodityInfo commodityInfo = mHotSellAdapter.getData().get(position);
        // Popularity is recorded before the detail screen opens, with the same product id for both
        // calls.
        StatisticsManager.addPopularity(getActivity(), commodityInfo.getId());
        CommodityDetailActivity.startActivity(getActivity(), commodityInfo.getId());
      }
    }));
  }

  private void getBanner() {
    // Both callback paths update the adapter: success shows the loaded banners, and unavailability
    // swaps in an empty list so stale banners are cleared.
    bannersDataSource.loadJintingBanners(new BannersDataSource.LoadBannersCallback() {
      @Override public void onBannersLoaded(List<Banner> banners) {
        bannerAdapter.setData(banners);
        bannerAdapter.notifyDataSetChanged();
      }

      @Override public void onDataNotAvailable() {
        bannerAdapter.setData(Lists.<Banner>newArrayList());
        bannerAdapter.notifyDataSetChanged();
      }
    });
  }

  private void getOnlineShop() {
    GetShopOLMall getShopOLMall = new GetShopOLMall();
    HttpEngine.boss(this, getShopOLMall, new JsonBossCallback<List<ShopOLMall>>() {
      @Override public void onSuccess(List<ShopOLMall> shopOLMalls, Call call, Response response) {
        BossResponse bossResponse = getBossResponse();
        // A missing envelope is skipped; otherwise tiles are filled only for result code SHOPI100.
        if (bossResponse != null) {

          if ("SHOPI100".equals(bossResponse.getReCode())) {
            // Items are mapped to slots by index: 0 to 3 go to the four frames, items past the
            // fourth are ignored, and with fewer items the remaining frames keep what they had.
            for (int i = 0; i < shopOLMalls.size(); i++) {
              if (i == 0) {
                initShopOLMallView(shopOLMalls.get(0), indexOneFl);
              } else if (i == 1) {
                initShopOLMallView(shopOLMalls.get(1), indexTwoFl);
              } else if (i == 2) {
                initShopOLMallView(shopOLMalls.get(2), indexThreeFl);
              } else if (i == 3) {
                initShopOLMallView(shopOLMalls.get(3), indexFourFl);
              }
            }
          }
        }
      }

      // Delegates straight to the base error handling and adds nothing to it.
      @Override public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
      }
    });
  }

  /**
   * Binds one tile: the view passed in is a tile frame, and its child views are looked up by the
   * same ids in each of the four frames.
   */
  private void initShopOLMallView(ShopOLMall shopOLMall, View rootView) {

    ViewFinder finder = new ViewFinder(rootView);

    TextView shopNameView = finder.textView(R.id.tv_shop_ol_mall_name);
    TextView shopContentView = finder.textView(R.id.tv_shop_ol_mall_content);
    ImageView iv = finder.imageView(R.id.iv_shop_ol_mall);
    ImageView typeView = finder.imageView(R.id.iv_shop_ol_mall_type);
    TextView typeNameView = finder.textView(R.id.tv_shop_ol_mall_type);

    shopNameView.setText(shopOLMall.getTitle());
    shopContentView.setText(shopOLMall.getContent());
    // 100 dp is converted to pixels once and used for both width and height of the image request.
    int width = DisplayUtils.dip2px(Global.getContext(), 100);
    Context context = getContext();
    // The fragment may already be detached when the network reply arrives, so the image is loaded
    // only if a context still exists.
    if (context != null) {
      GlideUtils.loadBossImage(context, shopOLMall.getImage(), width, width, iv, 0);
    }

    // The type picks the tile's badge, label and destination. Types 2 and 3 differ in badge and
    // label but open the same trial list, and any type outside 1–4 sets no badge, label or click
    // listener.
    if (shopOLMall.getType() == 1) {
      typeView.setImageResource(cn.mm.kingee.R.drawable.icon_center88_hot);
      typeNameView.setText("团购爆款");
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), GroupBuyingListActivity.class);
          startActivity(intent);
        }
      });
    } else if (shopOLMall.getType() == 2) {
      typeView.setImageResource(cn.mm.kingee.R.drawable.icon_center88_free_trial);
      typeNameView.setText("免费试用");
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), GoodsTrialListActivity.class);
          startActivity(intent);
        }
      });
    } else if (shopOLMall.getType() == 3) {
      typeView.setImageResource(cn.mm.kingee.R.drawable.icon_center88_post_trial);
      typeNameView.setText("付邮试用");
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), GoodsTrialListActivity.class);
          startActivity(intent);
        }
      });
    } else if (shopOLMall.getType() == 4) {
      typeView.setImageResource(cn.mm.kingee.R.drawable.icon_center88_limited_time_offers);
      typeNameView.setText("限时优惠");
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Unlike the other tiles, this one builds its intent from getContext rather than
          // getActivity.
          Intent intent = new Intent(getContext(), LimitedTimeOffersMoreActivity.class);
          startActivity(intent);
        }
      });
    }
  }

  private void getHot() {
    // The arguments 0, 10, 1 are passed as given; the span layout in initHot is arranged for
    // however many items come back.
    GetHotCommodityList getHotCommodityList = new GetHotCommodityList(0, 10, 1);

    // MyJsonCallback can report twice: once from the cache and once from the network, and each
    // report replaces the grid contents.
    HttpEngine.invoke(this, getHotCommodityList, new MyJsonCallback() {
      @Override
      public void onCacheSuccess(MyResponse myResponse, Call call) {
        // The base cache handler runs before the cached commodities are shown.
        super.onCacheSuccess(myResponse, call);

        List<CommodityInfo> commodityInfos = myResponse.getCommodities();
        mHotSellAdapter.setData(commodityInfos);
        mHotSellAdapter.notifyDataSetChanged();
      }

      @Override
      public void onSuccess(MyResponse myResponse, Call call, Response response) {
        List<CommodityInfo> commodityInfos = myResponse.getCommodities();
        mHotSellAdapter.setData(commodityInfos);
        mHotSellAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Built locally and applied at once, so the grid is ready before any network reply. The add
   * order fixes the grid positions 0–5 that initIndex's click handler branches on.
   */
  private void getIndex() {
    List<Index> indexList = new ArrayList<>();
    Index index = new Index();
    index.setResId(R.drawable.icon_estate);
    index.setName("物业动态");
    Index index1 = new Index();
    index1.setResId(R.drawable.icon_express);
    index1.setName("快递收发");
    Index index2 = new Index();
    index2.setResId(R.drawable.icon_payment);
    index2.setName("缴费");
    Index index3 = new Index();
    index3.setResId(R.drawable.icon_go_king);
    index3.setName("进入KING");
    Index index4 = new Index();
    index4.setResId(R.drawable.icon_food);
    index4.setName("餐饮排队");
    Index index5 = new Index();
    index5.setResId(R.drawable.icon_registration);
    index5.setName("天气");
    indexList.add(index);
    indexList.add(index1);
    indexList.add(index2);
    indexList.add(index3);
    indexList.add(index4);
    indexList.add(index5);

    // The adapter's contents are set in one step and then refreshed.
    indexAdapter.setData(indexList);
    indexAdapter.notifyDataSetChanged();
  }
}
