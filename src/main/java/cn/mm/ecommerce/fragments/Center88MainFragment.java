/*
 * Builds the home screen of the "Center88" project: it inflates a layout and, once the view
 * exists, wires click handlers that start activities or post NotificationCenter events. It then
 * fires three independent requests: online mall tiles, the latest daily audio/video item, and a
 * hot-sell commodity list. Their callbacks write into four tile frames, the daily row and a
 * six-span grid. initView must run before any request, because every callback writes into views
 * and the adapter that initView caches or creates.
 */
package cn.mm.ecommerce.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.ecommerce.activity.Center88WebViewActivity;
import cn.mm.ecommerce.activity.CommodityDetailActivity;
import cn.mm.ecommerce.activity.EnterpriseShowActivity;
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
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShopOLMall;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.onlineproperty.activity.OnlinePropertyActivity;
import cn.mm.ecommerce.requestItem.GetHotCommodityList;
import cn.mm.ecommerce.requestItem.GetShopOLMall;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.Urls;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.utils.SpaceItemDecoration;
import cn.mm.external.widget.SelectProjectPopup;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.CaptureActivity;
import com.lzy.okgo.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Center88MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Center88MainFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; they stay null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set in onCreateView and read by initView and initDialyAV, so both must run after inflation
     * or they hit a null view.
     */
    private View rootView;
    private RelativeLayout financialRl;//金融理财
    private RelativeLayout cateringRl;//餐饮招商
    private RelativeLayout onlinePropertyRl;//在线物业
    private RelativeLayout expressMailRl;//快递收发
    private RelativeLayout nebulaClubRl;//星云俱乐部
    private RelativeLayout enterpriseShowRl;//企业风采
    private ImageView center88Iv;

    private final String financialUrl = "https://plaza.example/app/mobile/index.html#/in-finance";
    private final String cateringUrl = "https://plaza.example/app/mobile/index.html#/business-list";
    /**
     * Loaded by the express mail tile in Center88WebViewActivity, passed as the "url" extra next
     * to a fixed title.
     */
    private final String expressMailUrl = "http://m.58bear.com/m/";

    /**
     * Four mall tile containers, filled in list order by getOnlineMall: entry 0 goes to
     * indexOneFl, up to entry 3 in indexFourFl.
     */
    private FrameLayout indexOneFl;
    private FrameLayout indexTwoFl;
    private FrameLayout indexThreeFl;
    private FrameLayout indexFourFl;

    /**
     * Created in initView over commodityInfos; the request callbacks swap in a new list through
     * setData, so the field and the adapter data may point at different lists.
     */
    private CommonRcvAdapter<CommodityInfo> mHotSellAdapter;
    /**
     * Starts empty, so the grid shows zero items until a cached or network response arrives.
     */
    private List<CommodityInfo> commodityInfos = new ArrayList<>();

    /**
     * Bound by initDialyAV and filled by showDailyAV; before a successful daily response they keep
     * their layout defaults.
     */
    private ImageView dailyTypeIv;
    private TextView dailyNameTv;
    private TextView dailyMoreTv;
    private RelativeLayout dailyAVRl;

    private OnFragmentInteractionListener mListener;

    public Center88MainFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the strings in the arguments bundle, not in fields, lets the framework restore them
     * when it re-creates the fragment with the empty constructor.
     */
    public static Center88MainFragment newInstance(String param1, String param2) {
        Center88MainFragment fragment = new Center88MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only inflates; all wiring and loading wait for onViewCreated, where the view is known to
     * exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_center88_main, container, false);
        return rootView;
    }

    private void initView() {

        // The QR scan entry opens the zxing CaptureActivity.
        rootView.findViewById(R.id.center88_qr_code).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch is skipped when CommonUtils reports a fast repeated click, so quick
                // double taps don't stack copies of the scanner.
                if(!CommonUtils.isFastDoubleClick()){
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                }
            }
        });

        LinearLayout centerSelectLL = (LinearLayout) rootView.findViewById(R.id.ll_center_select);
        final RelativeLayout toolbar = (RelativeLayout) rootView.findViewById(R.id.center_toolbar);
        // The user type read from Prefs is given to the project popup, with CENTER passed as the
        // current project.
        final String strUserType = Prefs.with(getActivity()).read("strUserType");
        final SelectProjectPopup popup = new SelectProjectPopup(getActivity(), strUserType, SelectProjectPopup.CENTER);
        popup.setOnSelectedListener(new SelectProjectPopup.OnSelectedListener() {
            @Override
            public void onSelected(int selectId) {
                // Picking CENTER changes nothing. KING and JINTING post notifications for some
                // other listener to switch project. Every branch ends by dismissing the popup.
                if (selectId == SelectProjectPopup.CENTER) {
                    // already on this project, nothing to switch
                } else if (selectId == SelectProjectPopup.KING) {
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.toKing88);
                } else if (selectId == SelectProjectPopup.JINTING) {
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.toGoldPalace);
                }
                popup.dismiss();
            }
        });
        
        centerSelectLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps a second tap from re-showing the popup while it is
                // open. The popup drops down under the toolbar.
                if(!popup.isShowing()){
                    popup.showAsDropDown(toolbar);
                }
            }
        });
        

        /**
         * 搜索控件
         */
        rootView.findViewById(R.id.center88_search_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isFastDoubleClick()){
                    Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
                    startActivity(intent);
                }
            }
        });

        center88Iv = (ImageView) rootView.findViewById(R.id.iv_center88);

        // 初始化在线商城信息
        indexOneFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_one);
        indexTwoFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_two);
        indexThreeFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_three);
        indexFourFl = (FrameLayout) rootView.findViewById(R.id.fl_shop_mall_index_four);

        financialRl = (RelativeLayout) rootView.findViewById(R.id.rl_financial);
        cateringRl = (RelativeLayout) rootView.findViewById(R.id.rl_catering);
        // 金融理财
        financialRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile opens the generic WebViewActivity with the URL from Urls.getWeather(),
                // not with the financialUrl field.
                WebViewActivity.startActivity(getActivity(), Urls.getInstance().getWeather());
            }
        });
        // 餐饮招商
        cateringRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stored ticket counts as signed in. A null or empty ticket sends the user to
                // LoginActivity instead of the Mwee web view.
                String ticket = Prefs.with(getActivity()).read("ticket");
                if (Strings.isNullOrEmpty(ticket)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    MweeWebViewActivity.startActivity(getActivity());
                }
            }
        });
        // 在线物业
        onlinePropertyRl = (RelativeLayout) rootView.findViewById(R.id.rl_online_property);
        onlinePropertyRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OnlinePropertyActivity.class);
                startActivity(intent);
            }
        });

        // 快递收发
        expressMailRl = (RelativeLayout) rootView.findViewById(R.id.rl_express_mail);
        expressMailRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),Center88WebViewActivity.class);
                intent.putExtra("title", "快递收发");
                intent.putExtra("url",expressMailUrl);
                startActivity(intent);
            }
        });
        // 星云俱乐部
        nebulaClubRl = (RelativeLayout) rootView.findViewById(R.id.rl_nebula_club);
        nebulaClubRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile only shows a placeholder toast and starts nothing.
                Toaster.toast("敬请期待");
            }
        });

        // 企业风采
        enterpriseShowRl = (RelativeLayout) rootView.findViewById(R.id.rl_enterprise_show);
        enterpriseShowRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EnterpriseShowActivity.class);
                startActivity(intent);
            }
        });

        rootView.findViewById(R.id.online_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts toOnlineShop instead of starting an activity; whichever NotificationCenter
                // observer receives it does the switch.
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.toOnlineShop);
            }
        });

        // Caches the daily views now so showDailyAV can use them when getDailyAV's callback
        // arrives later.
        initDialyAV(rootView);
        rootView.findViewById(R.id.hot_sell_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HotSellListActivity.class);
                startActivity(intent);
            }
        });

        RecyclerView hotSellRecyclerView = (RecyclerView) rootView.findViewById(R.id.hot_sell_grid_view);
        // Six spans divide by both 2 and 3. Positions 0 and 1 take 3 spans each and share the
        // first row. Every later item takes 2 spans, three per row. With 10 items the rows hold 2,
        // 3, 3 and 2.
        final int columns = 6;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // first two items share a row, the rest are laid out three per row
            @Override
            public int getSpanSize(int position) {
                if(position < 2){
                    return columns / 2;
                }
                return columns / 3;
            }
        });
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure with nested scrolling off lets the grid measure its full content height
        // instead of scrolling by itself.
        gridLayoutManager.setAutoMeasureEnabled(true);
        hotSellRecyclerView.setLayoutManager(gridLayoutManager);
        hotSellRecyclerView.setHasFixedSize(true);
        hotSellRecyclerView.setNestedScrollingEnabled(false);

        // Passed as a raw value; unlike the tile image width, it isn't converted from dp.
        int spacingInPixels = 6;
        SpaceItemDecoration decoration = new SpaceItemDecoration(spacingInPixels);
        hotSellRecyclerView.addItemDecoration(decoration);

        // createItem ignores the type, so every cell is a HomeHotSellAdapterItem.
        mHotSellAdapter = new CommonRcvAdapter<CommodityInfo>(commodityInfos) {
            @Override
            @NonNull
            public AdapterItem createItem(Object type) {
                    return new HomeHotSellAdapterItem(getActivity());
            }
        };

        hotSellRecyclerView.setNestedScrollingEnabled(false);
        hotSellRecyclerView.setAdapter(mHotSellAdapter);
        hotSellRecyclerView.addOnItemTouchListener(new RVHItemClickListener(getActivity(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter's own data, not the commodityInfos field, so the position
                // matches what is shown after setData. Popularity is recorded before the detail
                // screen opens.
                CommodityInfo commodityInfo = mHotSellAdapter.getData().get(position);
                StatisticsManager.addPopularity(getActivity(), commodityInfo.getId());
                CommodityDetailActivity.startActivity(getActivity(), commodityInfo.getId());
            }
        }));



    }

    /**
     * Only caches the four views; listeners are attached later in showDailyAV, once an item
     * exists.
     */
    private void initDialyAV(View rootView) {
        dailyAVRl = (RelativeLayout) rootView.findViewById(R.id.rl_daily_av);
        dailyTypeIv = (ImageView) rootView.findViewById(R.id.iv_daily_av_type);
        dailyNameTv = (TextView) rootView.findViewById(R.id.tv_daily_av_name);
        dailyMoreTv = (TextView) rootView.findViewById(R.id.tv_daily_av_more);
    }

    // 获取日报
    private void getDailyAV() {

        GetNewDailyAV item = new GetNewDailyAV();
        HttpEngine.king88(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                BossResponse bossResponse = Convert.fromBoss(s);
                // Only reply code KING88100 counts as success; any other code leaves the daily row
                // untouched, with no message.
                if ("KING88100".equals(bossResponse.getReCode())) {
                    DailyAV av = Convert.fromJson(bossResponse.getContext(), DailyAV.class);
                    // A context that doesn't parse into a DailyAV is ignored the same way.
                    if (av != null) {
                        showDailyAV(av);
                    }
                }
            }
        });

    }

    /**
     * 显示日报信息
     *
     * @param av 日报
     */
    public void showDailyAV(final DailyAV av) {

        //类型判断
        String type = av.getFileType();
        // Only a type containing "mp4" gets the video icon. "mp3", any other text, an empty or a
        // null type all get the audio icon. For example, "video/mp4" gives video and "wav" gives
        // audio.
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
        //名称
        String name = av.getTitle();
        // An empty title sets "" explicitly, so the text view is always written on each call.
        if (!TextUtils.isEmpty(name)) {
            dailyNameTv.setText(name);
        } else {
            dailyNameTv.setText("");
        }

        //播放
        dailyAVRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DailyAVWebViewPlay.class);
                // DailyAVWebViewPlay receives the item's URI under the "PLAY_URI" extra.
                intent.putExtra("PLAY_URI", av.getUri());
                startActivity(intent);
            }
        });

        //更多
        dailyMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DailyAVListActivity.class);
                startActivity(intent);
            }
        });

    }


    private void GetHotSellList() {
        // The three constructor arguments are passed as they stand; their meaning lies in
        // GetHotCommodityList.
        GetHotCommodityList getHotCommodityList = new GetHotCommodityList(0, 10, 1);
        HttpEngine.invoke(this, getHotCommodityList, new MyJsonCallback() {

            @Override
            public void onCacheSuccess(MyResponse response, Call call) {
                super.onCacheSuccess(response, call);
                commodityInfos = response.getCommodities();
                // notifyDataSetChanged redraws the whole grid, because the list is replaced
                // wholesale rather than changed item by item.
                mHotSellAdapter.setData(commodityInfos);
                mHotSellAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(MyResponse response, Call call, Response response2) {
                // Reassigns the field to the response list and hands the same list to the adapter,
                // so both agree after a network success.
                commodityInfos = response.getCommodities();
                mHotSellAdapter.setData(commodityInfos);
                mHotSellAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first. The three requests don't depend on each other and may finish
        // in any order.
        initView();
        getOnlineMall();
        getDailyAV();
        GetHotSellList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host callback reference when the fragment detaches.
        mListener = null;
    }

    // 获取在线商城信息
    private void getOnlineMall() {

        GetShopOLMall getShopOLMall = new GetShopOLMall();
        // Mall tiles come from the boss endpoint, with the hosting activity passed to HttpEngine.
        HttpEngine.boss(getActivity(), getShopOLMall, new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {

                BossResponse bossResponse = Convert.fromBoss(s);
                // A null parse result or any code other than SHOPI100 leaves all four tiles at
                // their layout defaults.
                if(bossResponse!=null){
                    if ("SHOPI100".equals(bossResponse.getReCode())) {
                        // A TypeToken carries the generic element type, so Gson can turn the JSON
                        // array in the context into ShopOLMall objects.
                        Type type = new TypeToken<Collection<ShopOLMall>>(){}.getType();
                        ArrayList<ShopOLMall> shopOLMalls = Convert.fromJson(bossResponse.getContext(), type);
                        // Only the first four entries are shown, each in its own frame; extra
                        // entries are ignored. With three entries, indexFourFl is never filled.
                        for(int i=0;i<shopOLMalls.size();i++){
                            if(i==0){
                                initShopOLMallView(shopOLMalls.get(0),indexOneFl);
                            } else if(i==1){
                                initShopOLMallView(shopOLMalls.get(1),indexTwoFl);
                            } else if(i==2){
                                initShopOLMallView(shopOLMalls.get(2),indexThreeFl);
                            } else if(i==3){
                                initShopOLMallView(shopOLMalls.get(3),indexFourFl);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors only go to the default handler; no tile changes and the user sees
                // nothing.
                super.onError(call, response, e);
            }
        });
    }

    //加载在线商城View
    private void initShopOLMallView(ShopOLMall shopOLMall,View rootView){

        // Here rootView is the tile frame passed in, not the fragment's root, so the lookups find
        // that tile's own child views.
        ViewFinder finder = new ViewFinder(rootView);
        TextView shopNameView = finder.textView(R.id.tv_shop_ol_mall_name);
        TextView shopContentView = finder.textView(R.id.tv_shop_ol_mall_content);
        ImageView iv = finder.imageView(R.id.iv_shop_ol_mall);
        ImageView typeView = finder.imageView(R.id.iv_shop_ol_mall_type);
        TextView typeNameView = finder.textView(R.id.tv_shop_ol_mall_type);

        shopNameView.setText(shopOLMall.getTitle());
        shopContentView.setText(shopOLMall.getContent());

        // 100 dp is converted to pixels with the global context and used for both sides, asking
        // Glide for a square image.
        final int width = DisplayUtils.dip2px(Global.getContext(), 100);
        Context context = getContext();
        // getContext is null once the fragment is detached, which can happen before this network
        // callback runs; the image load is then skipped, but the text is still set.
        if (context != null) {
            GlideUtils.loadBossImage(context,  shopOLMall.getImage(), width, width, iv, 0);
        }

        // Types 1 to 4 each set an icon, a label and a click target; types 2 and 3 both open
        // GoodsTrialListActivity. Any other type leaves the icon, label and click behaviour from
        // the layout.
        if(shopOLMall.getType() == 1){
            typeView.setImageResource(R.drawable.icon_center88_hot);
            typeNameView.setText("团购爆款");
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GroupBuyingListActivity.class);
                    startActivity(intent);
                }
            });
        } else if(shopOLMall.getType() == 2){
            typeView.setImageResource(R.drawable.icon_center88_free_trial);
            typeNameView.setText("免费试用");
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GoodsTrialListActivity.class);
                    startActivity(intent);
                }
            });
        }else if(shopOLMall.getType() == 3) {
            typeView.setImageResource(R.drawable.icon_center88_post_trial);
            typeNameView.setText("付邮试用");
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GoodsTrialListActivity.class);
                    startActivity(intent);
                }
            });
        }else if(shopOLMall.getType() == 4) {
            typeView.setImageResource(R.drawable.icon_center88_limited_time_offers);
            typeNameView.setText("限时优惠");
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LimitedTimeOffersMoreActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Callback contract for a host; the fragment keeps it in mListener and clears it in onDetach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
