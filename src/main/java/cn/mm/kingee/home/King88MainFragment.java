/*
 * Builds the King project's home screen. onCreateView inflates one layout and wires each section
 * to its views and adapters: the toolbar, the banner pager, the index grid, the activity pager,
 * the daily audio/video entry, the recommended shops row and four online-mall tiles. onViewCreated
 * then starts the loads. Banners, index entries, activities, the daily item and recommended shops
 * come from HomePresenter, which calls back through the HomeContract.View methods below; the
 * online-mall tiles are fetched here directly through HttpEngine. The show methods write into
 * fields that the init methods set, so the views must be built before any load runs, and the
 * lifecycle order ensures this.
 */
package cn.mm.kingee.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.ecommerce.activity.GoodsTrialListActivity;
import cn.mm.ecommerce.activity.GroupBuyingListActivity;
import cn.mm.ecommerce.activity.LimitedTimeOffersMoreActivity;
import cn.mm.ecommerce.activity.MweeWebViewActivity;
import cn.mm.ecommerce.activity.XingYunMallWebActivity;
import cn.mm.ecommerce.dailyav.DailyAVListActivity;
import cn.mm.ecommerce.dailyav.DailyAVWebViewPlay;
import cn.mm.ecommerce.dailyav.datamodel.DailyAV;
import cn.mm.ecommerce.datamodel.ShopOLMall;
import cn.mm.ecommerce.fragments.ShopIndexActivity;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.GetShopOLMall;
import cn.mm.ecommerce.shop.datamodel.RecommendShop;
import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.external.adapter.CommonPagerAdapter;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.Urls;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.widget.SelectProjectPopup;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.framework.activity.WebViewHttpItem;
import cn.mm.framework.config.Project;
import cn.mm.hkairport.map.IndoorMapActivity;
import cn.mm.kingee.R;
import cn.mm.kingee.data.activity.HomeActivity;
import cn.mm.kingee.data.banner.Banner;
import cn.mm.kingee.data.banner.adapter.BannerItem;
import cn.mm.kingee.data.index.Index;
import cn.mm.kingee.home.adapter.ActivityItem;
import cn.mm.kingee.home.adapter.IndexAdapter;
import cn.mm.kingee.home.adapter.RecommendShopItem;
import cn.mm.kingee.search.KingSearchActivity;
import cn.mm.kingee.shake.ShakeActivity;
import cn.mm.kingee.wifi.WifiActivity;
import cn.mm.park.activity.ParkMainActivity;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;
import cn.mm.utils.StringUtils;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.CaptureActivity;
import com.lzy.okgo.callback.StringCallback;
import com.viewpagerindicator.PageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主页
 */
public class King88MainFragment extends Fragment implements HomeContract.View {

    /**
     * Created in onCreate with this fragment as its view; its load calls in onViewCreated lead
     * back to the show methods of this class.
     */
    private HomePresenter mPresenter;

    /**
     * Created in the init methods with null or empty data and filled later by the show methods;
     * each must exist before a presenter callback arrives, or the matching show method would fail.
     */
    private CommonPagerAdapter<Banner> bannerAdapter;
    private IndexAdapter indexAdapter;
    private CommonPagerAdapter<HomeActivity> activityAdapter;
    private CommonRcvAdapter recommendShopsAdapter;

    /**
     * Views of the daily audio/video entry, looked up once in initDialyAV and filled by
     * showDailyAv.
     */
    private RelativeLayout dailyAVRl;
    private ImageView dailyTypeIv;
    private TextView dailyNameTv;
    private TextView dailyMoreTv;

    /**
     * The four online-mall tiles, filled in list order by getOnlineShop: the first four ShopOLMall
     * entries go to one, two, three and four, and any further entries are ignored.
     */
    private FrameLayout indexOneFl;
    private FrameLayout indexTwoFl;
    private FrameLayout indexThreeFl;
    private FrameLayout indexFourFl;

    /**
     * Factory method; the parameters are not used.
     * @return A new instance of fragment King88MainFragment.
     */
    public static King88MainFragment newInstance(String param1, String param2) {
        // No arguments Bundle is attached, so the fragment's content depends only on Prefs and the
        // network loads.
        King88MainFragment fragment = new King88MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the current project to King before the presenter and views are built, so code that
        // reads Project's type while this screen runs sees this project.
        Project.getInstance().setType(Project.PROJECT_TYPE_KING);
        mPresenter = new HomePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_king88_main, container,false);

        // Each init call finds its views inside rootView and keeps adapters or views in fields;
        // none of them loads data, so every section first appears empty.
        initToolbar(rootView);

        initBanner(rootView);

        initIndex(rootView);

        initActivities(rootView);

        initDialyAV(rootView);

        initRecommendBrand(rootView);

        initOnlineShop(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads start only once the view exists, because each result is written into adapters and
        // views set up in onCreateView; the online-mall tiles are requested here directly rather
        // than through the presenter.
        mPresenter.loadBanners();
        mPresenter.loadIndex();
        mPresenter.loadActivities();
        mPresenter.getDailyAV();
        mPresenter.loadRecommendShops();
        getOnlineShop();
    }


    /**
     * Kept in a field so the select listener can dismiss it; it stays null when the project switch
     * is hidden.
     */
    private SelectProjectPopup mPopup;
    /**
     * Wires the scan and search buttons, then shows the project switch only for users whose stored
     * strUserType is non-empty and not "0000".
     */
    private void initToolbar(View rootView){
        // QR-Code
        rootView.findViewById(R.id.king88_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters out a second tap in quick succession, so one press
                // opens only one activity.
                if (!CommonUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Search
        rootView.findViewById(R.id.king88_search_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), KingSearchActivity.class);
                    startActivity(intent);
                }
            }
        });

        // A missing or empty value, or "0000", hides the switch entirely, and no popup is created
        // in that case.
        String strUserType = Prefs.with(getActivity()).read("strUserType");
        if (!TextUtils.isEmpty(strUserType) && !strUserType.equals("0000")) {
            rootView.findViewById(R.id.title_module_switch).setVisibility(View.VISIBLE);

            final LinearLayout centerSelectLL = (LinearLayout) rootView.findViewById(R.id.ll_king_select);
            // The popup is built with the stored user type and with KING as the current project.
            mPopup = new SelectProjectPopup(getActivity(), strUserType, SelectProjectPopup.KING);
            mPopup.setOnSelectedListener(new SelectProjectPopup.OnSelectedListener() {
                @Override
                public void onSelected(int id) {
                    // Choosing another project only posts a NotificationCenter event; whoever
                    // observes toCenter88 or toGoldPalace performs the switch. Choosing KING just
                    // closes the popup.
                    if (id == SelectProjectPopup.CENTER) {
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toCenter88);
                    } else if (id == SelectProjectPopup.KING) {
                        // already on this project
                    } else if (id == SelectProjectPopup.JINTING) {
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toGoldPalace);
                    }

                    // Dismissed after every choice, including the current project.
                    mPopup.dismiss();
                }
            });

            // The toolbar is the anchor, so the popup drops down below the whole toolbar rather
            // than below the tapped selector.
            final RelativeLayout toolbar = (RelativeLayout) rootView.findViewById(R.id.king_toolbar);
            centerSelectLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the popup only when it is not already on screen, so repeated taps do
                    // not open it again.
                    if (mPopup == null || !mPopup.isShowing()) {
                        mPopup.showAsDropDown(toolbar);
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.title_module_switch).setVisibility(View.GONE);
        }
    }


    /**
     * The banner adapter starts with null data and showBanners supplies the list later; the
     * indicator is bound to the same pager so it tracks the current page.
     */
    private void initBanner(View rootView){

        ViewPager vp = (ViewPager)rootView.findViewById(R.id.vp_home_banner);
        bannerAdapter = new CommonPagerAdapter<Banner>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new BannerItem(getActivity());
            }
        };
        vp.setAdapter(bannerAdapter);
        vp.setCurrentItem(0);

        PageIndicator mIndicator = (PageIndicator)rootView.findViewById(R.id.home_banner_indicator);
        mIndicator.setViewPager(vp);
    }

    /**
     * Sets up the index as a four-column grid. Clicks are handled by position, not by the Index
     * data, so the order of entries from the server must match the cases handled in the click
     * listener.
     */
    private void initIndex(View rootView){

        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.rv_home_index);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the page.
        rv.setNestedScrollingEnabled(false);

        indexAdapter = new IndexAdapter(getActivity());
        rv.setAdapter(indexAdapter);

        rv.addOnItemTouchListener(new RVHItemClickListener(getActivity(),
                new RVHItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                            if (!CommonUtils.isFastDoubleClick()) {
                                // Positions 0 to 7 each open one feature, and any other position
                                // does nothing. Entries that need a signed-in user check either
                                // user_code or ticket from Prefs and send the user to
                                // LoginActivity instead.
                                if (position == 0) {// 市场地图
                                    Intent intent = new Intent(getActivity(), IndoorMapActivity.class);
                                    startActivity(intent);
                                } else if (position == 1) { // 祥云商城
                                    // user_code defaults to "king" when unset, and "king" is
                                    // handled as not signed in. For example, a fresh install reads
                                    // "king" and opens LoginActivity; any other code is passed to
                                    // the mall page along with the future URL.
                                    String usercode = Prefs.with(getActivity()).read("user_code", "king");
                                    if (!StringUtils.isEmpty(usercode)) {
                                        if ("king".equals(usercode)) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            getActivity().startActivity(intent);
                                        } else {
                                            XingYunMallWebActivity.startActivity(getActivity(), Urls.getInstance().getFutureUrl(), Prefs.with(getActivity()).read("user_code", "king"));
                                        }
                                    }


                                } else if (position == 2) {
                                    String usercode = Prefs.with(getActivity()).read("user_code", "king");
                                    if (!StringUtils.isEmpty(usercode)) {
                                        if ("king".equals(usercode)) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            getActivity().startActivity(intent);
                                        } else {
                                            // Position 2 goes through doGetXingYun, which first
                                            // asks the server for the page address before opening
                                            // anything.
                                            doGetXingYun();
                                        }
                                    }

                                } else if (position == 3) { //摇一摇
                                    // This entry checks the stored ticket rather than user_code; a
                                    // null or empty ticket leads to login.
                                    String ticket = Prefs.with(getActivity()).read("ticket");
                                    if (Strings.isNullOrEmpty(ticket)) {
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        getActivity().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), ShakeActivity.class);
                                        startActivity(intent);
                                    }

                                } else if (position == 4) { //WIFI
                                    // WiFi opens with no sign-in check.
                                    Intent intent = new Intent(getActivity(), WifiActivity.class);
                                    startActivity(intent);

                                } else if (position == 5) { // 商圈停车
                                    // Same user_code rule as positions 1 and 2: the "king" default
                                    // leads to login, and any other code opens parking.
                                    String usercode = Prefs.with(getActivity()).read("user_code", "king");
                                    if (!StringUtils.isEmpty(usercode)) {
                                        if ("king".equals(usercode)) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), ParkMainActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                } else if (position == 6) { // 自駕遊
                                    // Opens the car page without a login check; the stored
                                    // mobileNum, or an empty string when unset, is appended
                                    // directly to the URL.
                                    WebViewActivity.startActivity(getActivity(), Urls.getInstance().getCarUrl() + Prefs.with(getActivity()).read("mobileNum", ""), false);
                                } else if (position == 7) { // MWEE
                                    // Like position 3, this entry is gated on the ticket rather
                                    // than on user_code.
                                    String ticket = Prefs.with(getActivity()).read("ticket");
                                    if (Strings.isNullOrEmpty(ticket)) {
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        getActivity().startActivity(intent);
                                    } else {
                                        MweeWebViewActivity.startActivity(getActivity());
                                    }
                                }

                            }
                    }
                }));
    }

    /**
     * Unlike the banner, this adapter starts with an empty list rather than null; showActivities
     * replaces it later.
     */
    private void initActivities(View rootView){

        ViewPager vp = (ViewPager)rootView.findViewById(R.id.vp_market_activities);
        ArrayList<HomeActivity> list = new ArrayList<HomeActivity>();
        activityAdapter = new CommonPagerAdapter<HomeActivity>(list) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new ActivityItem(getActivity());
            }
        };
        vp.setAdapter(activityAdapter);
        vp.setCurrentItem(0);

        PageIndicator mIndicator = (PageIndicator)rootView.findViewById(R.id.market_activities_indicator);
        // The indicator follows the same pager, so swiping the activities moves it.
        mIndicator.setViewPager(vp);


        rootView.findViewById(R.id.tv_king_activity_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link only posts toKingActivityFragment; the host that observes it
                // decides which screen to show.
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.toKingActivityFragment);
            }
        });
    }

    /**
     * Sends a WebViewHttpItem built from the mall URL and the stored user code. It opens the mall
     * only when the reply is a JSON object whose BossResponse reports success, and it uses that
     * response's context field as the address to load.
     */
    private void doGetXingYun() {
        String tempUrl = Urls.getInstance().getXingYunMallUrl();
        Log.i("Info", "tempUrl : " + tempUrl);
        WebViewHttpItem webViewHttpItem = new WebViewHttpItem(Urls.getInstance().getXingYunMallUrl(), Prefs.with(getActivity()).read("user_code", "king"));
        HttpEngine.boss(this, webViewHttpItem, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.i("Info", "页面response : " + s);
                // A reply that is empty or does not start with "{" is shown as a toast; a JSON
                // reply that fails or cannot be parsed is dropped without any message.
                if (!TextUtils.isEmpty(s) && s.startsWith("{")) {
                    BossResponse bossResponse = Convert.fromBoss(s);
                    if (bossResponse != null && bossResponse.isSuccess()) {
                        String url = bossResponse.getContext();
                        Log.i("Info", "URL : " + bossResponse.getContext());
                        // The address is passed through toUtf8String before it is handed to
                        // loadMall.
                        url = XingYunMallWebActivity.toUtf8String(url);
                        Log.i("Info", "URL encode: " + bossResponse.getContext());
                        XingYunMallWebActivity.loadMall(getActivity(), url, "");
                    }
                } else {
                    Toaster.toast(s);
                }
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Only looks up the views; the click handlers are attached in showDailyAv once a DailyAV is
     * known.
     */
    private void initDialyAV(View rootView){

        dailyAVRl = (RelativeLayout)rootView.findViewById(R.id.rl_daily_av) ;
        dailyTypeIv = (ImageView)rootView.findViewById(R.id.iv_daily_av_type);
        dailyNameTv  = (TextView)rootView.findViewById(R.id.tv_daily_av_name);
        dailyMoreTv = (TextView)rootView.findViewById(R.id.tv_daily_av_more);
    }

    /**
     * Horizontal row of recommended shops; the adapter starts with null data until
     * showRecommendShops supplies a list.
     */
    private void initRecommendBrand(View rootView){

        RecyclerView recommendBrandRv = (RecyclerView)rootView.findViewById(R.id.rv_recommend_brand) ;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendBrandRv.setLayoutManager(layoutManager);

        recommendShopsAdapter = new CommonRcvAdapter<RecommendShop>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new RecommendShopItem(getActivity());
            }
        };
        recommendBrandRv.setAdapter(recommendShopsAdapter);

        rootView.findViewById(R.id.tv_king_brand_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link posts toKingBrandFragment for the host to handle, the same way the
                // activity section does.
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.toKingBrandFragment);
            }
        });

        recommendBrandRv.addOnItemTouchListener(new RVHItemClickListener(getActivity(),
                new RVHItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the adapter's current data, so a tap maps to the
                        // list last set by showRecommendShops; the shop id goes to
                        // ShopDetailActivity under SHOP_ID.
                        RecommendShop recommendShop = (RecommendShop)recommendShopsAdapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                        intent.putExtra("SHOP_ID", recommendShop.getShopId());
                        startActivity(intent);
                    }
                }));

    }

    /**
     * Keeps the four tile containers and wires the more link; the tiles stay empty until
     * getOnlineShop fills them.
     */
    private void initOnlineShop(View rootView){
        indexOneFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_one);
        indexTwoFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_two);
        indexThreeFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_three);
        indexFourFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_four);
        rootView.findViewById(R.id.online_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The more link opens ShopIndexActivity regardless of whether any tiles were
                // filled.
                Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // Replaces the whole banner list; notifyDataSetChanged makes the pager rebuild its pages
        // from the new data.
        bannerAdapter.setData(banners);
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showIndex(List<Index> indexList) {
        // The grid's click cases depend on positions, so the order of indexList decides which
        // feature each cell opens.
        indexAdapter.setData(indexList);
        indexAdapter.notifyDataSetChanged();
    }

    @Override
    public void showActivities(List<HomeActivity> homeActivities) {
        // Replaces the activity list that started empty in initActivities.
        activityAdapter.setData(homeActivities);
        activityAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the icon from the file type: a type containing "mp4" gets the video icon, and every
     * other case gets the audio icon, including "mp3", any other type and an empty or null type.
     * For example, "video/mp4" shows the video icon and "wav" shows the audio icon.
     */
    @Override
    public void showDailyAv(final DailyAV av) {
        String type = av.getFileType();
        if(!TextUtils.isEmpty(type)) {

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

        // An empty title clears the text so that an earlier title does not remain on screen.
        String name = av.getTitle();
        if(!TextUtils.isEmpty(name)) {
            dailyNameTv.setText(name);
        } else {
            dailyNameTv.setText("");
        }
        // Listeners are set each time a DailyAV arrives and replace the earlier ones, so a tap
        // always plays the uri of the latest item.
        dailyAVRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DailyAVWebViewPlay.class);
                intent.putExtra("PLAY_URI", av.getUri());
                startActivity(intent);
            }
        });
        dailyMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DailyAVListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showRecommendShops(List<RecommendShop> shops) {
        // After this call, the row's click listener reads positions from this list.
        recommendShopsAdapter.setData(shops);
        recommendShopsAdapter.notifyDataSetChanged();
    }



    /**
     * Fetches the online-mall entries directly and fills the tiles only when reCode is "SHOPI100";
     * any other code or an error leaves the tiles as they were.
     */
    private void getOnlineShop() {
        GetShopOLMall getShopOLMall = new GetShopOLMall();
        HttpEngine.boss(getActivity(), getShopOLMall, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                BossResponse bossResponse = Convert.fromBoss(s);
                if (bossResponse != null && ("SHOPI100".equals(bossResponse.getReCode()))) {
                    List<ShopOLMall> lists = new ArrayList<>();
                    // TypeToken captures the generic collection type so the parser is told the
                    // element type and builds ShopOLMall objects.
                    Type typeOfT = new TypeToken<Collection<ShopOLMall>>() {
                    }.getType();
                    ArrayList<ShopOLMall> shopOLMalls = Convert.fromJson(bossResponse.getContext(), typeOfT);
                    // Only indexes 0 to 3 map to a tile. A list of six fills four tiles and skips
                    // the last two; a list of two fills tiles one and two and leaves three and
                    // four untouched.
                    for (int i=0; i < shopOLMalls.size(); i++) {
                        if (i==0) {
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

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }


    /**
     * Fills one tile's title, text and image, then sets its type icon, label and click target from
     * getType. Type 1 opens group buying, types 2 and 3 both open the goods trial list under
     * different labels, and type 4 opens limited-time offers. Any other type leaves the icon,
     * label and click handler unchanged.
     */
    private void initShopOLMallView(ShopOLMall shopOLMall, View rootView) {

        ViewFinder finder = new ViewFinder(rootView);
        // Views are looked up inside the given tile container, so the four tiles share the same
        // child ids.
        TextView shopNameView = finder.textView(R.id.tv_shop_ol_mall_name);
        TextView shopContentView = finder.textView(R.id.tv_shop_ol_mall_content);
        ImageView iv = finder.imageView(R.id.iv_shop_ol_mall);
        ImageView typeView = finder.imageView(R.id.iv_shop_ol_mall_type);
        TextView typeNameView = finder.textView(R.id.tv_shop_ol_mall_type);

        shopNameView.setText(shopOLMall.getTitle());
        shopContentView.setText(shopOLMall.getContent());

        final int newValue = DisplayUtils.dip2px(Global.getContext(), 100.0f);
        // The image loads only while the fragment is attached: getContext returns null after
        // detach, and the network reply may arrive after that.
        Context context = this.getContext();
        if (context != null) {
            GlideUtils.loadBossImage(context, shopOLMall.getImage(), iv);
        }

        if (shopOLMall.getType() == 1) {
            typeView.setImageResource(R.drawable.icon_center88_hot);
            typeNameView.setText("团购爆款");
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GroupBuyingListActivity.class);
                    startActivity(intent);
                }
            });

        } else if (shopOLMall.getType() == 2) {
            typeView.setImageResource(R.drawable.icon_center88_free_trial);
            typeNameView.setText("免费试用");
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GoodsTrialListActivity.class);
                    startActivity(intent);
                }
            });

        } else if (shopOLMall.getType() == 3) {
            typeView.setImageResource(R.drawable.icon_center88_post_trial);
            typeNameView.setText("付邮试用");
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GoodsTrialListActivity.class);
                    startActivity(intent);
                }
            });

        } else if (shopOLMall.getType() == 4) {
            typeView.setImageResource(R.drawable.icon_center88_limited_time_offers);
            typeNameView.setText("限时优惠");
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LimitedTimeOffersMoreActivity.class);
                    startActivity(intent);
                }
            });

        }

    }

}
