/*
 * Shows community notifications in a list under an image banner, with a navigation bar offering
 * back and a notification menu item. onCreateView builds the RecyclerView, inflates a header
 * holding the ConvenientBanner, and hands both to the adapter. onViewCreated then fires two HTTP
 * requests whose callbacks fill the adapter, the empty view and the banner pages. The banner
 * callback writes mBannerUrl, mBannerImage, mProjectUri and isDefaultImg, which onItemClick later
 * reads to map a tapped page to a URL opened in WebViewActivity. Auto-turning starts in onResume
 * and after the banner loads, and stops in onPause.
 */
package com.peldetec.goldpalace.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.lib.AppUtils;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Toaster;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.PropertyFragmentActivity;
import com.peldetec.goldpalace.activity.PropertyNotificationActivity;
import com.peldetec.goldpalace.adapter.NotificationRecyclerViewAdapter;
import com.peldetec.goldpalace.datamodel.CommunityNotify;
import com.peldetec.goldpalace.datamodel.NotifyBanner;
import com.peldetec.goldpalace.invokeItem.GetLockTopPageBanner;
import com.peldetec.goldpalace.invokeItem.SelectCommunityTop5;
import com.peldetec.goldpalace.utils.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Also acts as the banner's click listener, so banner taps arrive in onItemClick with a page
 * position.
 */
public class PropertyFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Holds the instance returned by getInstance; it lives for the process once created.
     */
    private static PropertyFragment mInstance;
    private Activity mActivity;
    private Context mContext;
    private View emptyView;
    private ConvenientBanner<String> mBanner;
    /**
     * Click targets indexed by banner page position, rebuilt by separateUri from the
     * comma-separated banner URI.
     */
    private List<String> mBannerUrl = new ArrayList<>();
    /**
     * Page sources handed to mBanner.setPages: split banner image ids, the single project image
     * id, or a placeholder.
     */
    private List<String> mBannerImage = new ArrayList<>();
    private NotificationRecyclerViewAdapter adapter;
    /**
     * Opens a tapped notification's URI in WebViewActivity under the "url" extra, the same key
     * onItemClick uses.
     */
    private OnListFragmentInteractionListener mListener = new OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(CommunityNotify item) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", item.getUri());
            startActivity(intent);
        }
    };
    private NavigationBar mNavigationBar;
    private String mProjectUri = "";
    private String mProjectImageId = "";
    /**
     * True when the banner shows only the project image, so every page click opens mProjectUri
     * rather than an entry of mBannerUrl.
     */
    private boolean isDefaultImg = false;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static PropertyFragment getInstance() {
        if (mInstance == null) {
            mInstance = new PropertyFragment();
        }
        return mInstance;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PropertyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        mNavigationBar = (NavigationBar) view.findViewById(R.id.navigation_bar);
        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // 设置头布局
        View header = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_property_list_header, null);
        mBanner = (ConvenientBanner) header.findViewById(R.id.convenientBanner);
        mBanner.setOnItemClickListener(this);

        adapter = new NotificationRecyclerViewAdapter(mListener);
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);

        // requestCommunityNotify casts this view to TextView, so the layout must declare it as
        // one.
        emptyView = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests start here, after onCreateView, because their callbacks write to adapter,
        // emptyView and mBanner.
        requestCommunityNotify();
        requestAds();
        mNavigationBar.setTitle("示例大厦");
        mNavigationBar.setDisplayBackButton(true);
        mNavigationBar.setBackButtonImageResource(R.drawable.back_normal);
        mNavigationBar.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host is PropertyFragmentActivity; any other host makes this cast
                // throw.
                PropertyFragmentActivity ownerActivity = (PropertyFragmentActivity) getActivity();
                ownerActivity.onBackPressed();
            }
        });
    }
    private void requestCommunityNotify() {
        SelectCommunityTop5 item = new SelectCommunityTop5();
        HttpEngine.boss(this, item, new JsonBossCallback<List<CommunityNotify>>() {
            @Override
            public void onSuccess(List<CommunityNotify> list, Call call, Response response) {
                // Nothing changes unless the BossResponse reports success.
                BossResponse bossResponse = getBossResponse();
                if (bossResponse.isSuccess()){
                    // A null or empty list shows the empty view with its text; the list is still
                    // passed to the adapter below.
                    if (ObjectUtils.isEmpty(list)) {
                        ((TextView)emptyView).setText("\u6682\u65e0\u901a\u77e5");
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.setData(list);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mNavigationBar is already assigned when the menu item is
        // added.
        initActionBar();
    }


    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        // The id 123 passed here must match the case in the click listener below.
        mNavigationBar.addItem(123, "\u901a\u77e5", null);
        mNavigationBar.setOnMenuItemClickListener(new NavigationBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                switch (itemId) {
                    case 123:
                        // Repeated taps in quick succession are dropped so only one notification
                        // screen opens.
                        if (CommonUtils.isFastDoubleClick())
                            return;
                        startPropertyNotificationActivity();
                        break;
                }
            }
        });
    }

    /**
     * 跳转到通知
     */
    private void startPropertyNotificationActivity() {
        // mContext is the context cached in onAttach.
        Intent intent = new Intent(mContext, PropertyNotificationActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = getContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBanner != null) {
            // Restarts the auto-turning that onPause stops, using the same 5000 interval as
            // requestAds.
            mBanner.startTurning(5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.stopTurning();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * When isDefaultImg is set, any position opens mProjectUri; otherwise position indexes
     * mBannerUrl. For example, with bannerUri "u1,u2" a tap on position 2 returns without opening
     * anything.
     */
    @Override
    public void onItemClick(int position) {
        String url;
        if (isDefaultImg) {
            url = mProjectUri;
        } else {
            // Ignores positions with no URL, for instance when there are more image ids than URLs.
            if (mBannerUrl.size() < 0 || mBannerUrl.size() <= position) {
                return;
            }
            url = mBannerUrl.get(position);
            // An empty URL entry is also ignored, so a page can be made non-clickable by leaving
            // its slot empty.
            if (AppUtils.isEmptyString(url)) {
                return;
            }
        }
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 请求Banner
     */
    private void requestAds() {
        GetLockTopPageBanner getLockTopPageBanner = new GetLockTopPageBanner();
        HttpEngine.boss(this, getLockTopPageBanner, new JsonBossCallback<List<NotifyBanner>>() {
            @Override
            public void onSuccess(List<NotifyBanner> list, Call call, Response response) {
                BossResponse bossResponse = getBossResponse();
                if (bossResponse.isSuccess()) {
                    if (ObjectUtils.isNotEmpty(list)) {
                        // Only the first banner record is used; any further records are ignored.
                        NotifyBanner notifyBanner = list.get(0);
                        String projectName = notifyBanner.getProjectName();
                        // URLs are refreshed before the image branch, so mBannerUrl is rebuilt
                        // even when the project image is used.
                        separateUri(notifyBanner.getBannerUri());
                        mProjectUri = notifyBanner.getProjectUri();
                        mProjectImageId = notifyBanner.getProjectImageId();
                        String bannerImageId = notifyBanner.getBannerImageId();
                        // With no banner images, a single page shows the project image and clicks
                        // go to mProjectUri.
                        if (AppUtils.isEmptyString(bannerImageId)) {
                            mBannerImage.clear();
                            mBannerImage.add(0, mProjectImageId);
                            isDefaultImg = true;
                        } else {
                            separateImageId(bannerImageId);
                            isDefaultImg = false;
                        }
                    } else {
                        // 没有Banner时使用默认图片
                        mBannerImage.add(0, "default");
                    }
                    // Pages are built from mBannerImage, with two indicator images aligned to the
                    // parent's right.
                    mBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, mBannerImage)
                            .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                    mBanner.startTurning(5000);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On network error the user gets a toast and the banner stays as it was.
                Toaster.toast(R.string.network_disable);
            }
        });
    }

    /**
     * 解析链接
     */
    private void separateUri(String bannerUri) {
        // Clears first, so an empty input leaves no URLs. "u1,,u2" splits into three entries with
        // an empty middle one, which onItemClick then ignores; "u1," gives only ["u1"] because
        // split drops trailing empty strings.
        mBannerUrl.clear();
        if (!AppUtils.isEmptyString(bannerUri)) {
            String[] arrays = bannerUri.split(",");
            mBannerUrl.addAll(Arrays.asList(arrays));
        }
    }

    /**
     * 解析图片ID
     */
    private void separateImageId(String imgIds) {
        // Same splitting as separateUri, so image position i lines up with URL position i when
        // both strings list pages in the same order.
        mBannerImage.clear();
        if (!AppUtils.isEmptyString(imgIds)) {
            String[] arrays = imgIds.split(",");
            mBannerImage.addAll(Arrays.asList(arrays));
        }
    }

    /**
     * Callback type the list adapter uses to report a tapped notification.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(CommunityNotify item);
    }
}
