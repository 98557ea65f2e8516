/*
 * Shows a tabbed list of activities loaded from the server and lets a logged-in user join or leave
 * each one. A tab choice goes through onTabSelected to getActivities, which records the type in
 * currentType and replaces the adapter's rows on success. onResume and each successful join or
 * cancel reload that same type. Each row sizes its banner from the screen width, shows time left
 * or an ended state, and opens the detail screen when tapped. The join button leads to login when
 * no ticket is stored; otherwise it joins at once or cancels after a confirmation dialog.
 */
package cn.mm.ecommerce.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.ecommerce.activity.ActivitiesDetailActivity;
import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.datamodel.ActivityData;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.CancelJoin;
import cn.mm.ecommerce.requestItem.GetActivitiesItem;
import cn.mm.ecommerce.requestItem.JoinActivityItem;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.widget.emptyview.TViewUtil;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.DisplayUtils;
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
 * Acts as its own tab listener; only selecting a different tab triggers a load.
 */
public class ActivityFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private NavigationBar mNavigationBar;
    private RecyclerView mRecyclerView;
    private CommonRcvAdapter<Activity> mActivitiesAdapter;
    /**
     * Empty until the first successful load; the adapter is built on it and later given the parsed
     * list through setData.
     */
    private List<Activity> mActivities = new ArrayList<>();
    private TabLayout mTabLayout;

    /**
     * Read only in onViewCreated, so setting it afterwards has no effect on the current view.
     */
    private boolean backViewVisible = false;

    /**
     * 当前查询的活动类型
     */
    private int currentType = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_activity_fragment, null);
    }

    @Override
    public void onViewCreated(View rootView,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        final ViewFinder viewFinder = new ViewFinder(rootView);

        //顶部导航栏
        mNavigationBar = (NavigationBar) viewFinder.find(R.id.navigation_bar);
        // Back navigation is wired only when the flag is set, and it simply forwards to the host
        // activity's back handling.
        if (backViewVisible) {
            mNavigationBar.setDisplayBackButton(true);
            mNavigationBar.setBackButtonImageResource(R.drawable.back_selector);
            mNavigationBar.setOnBackButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        mNavigationBar.setTitle("活动");

        //选项卡
        mTabLayout = (TabLayout) viewFinder.find(R.id.activity_tab_view);
        // onTabSelected requests the tag minus one: 进行中 (tag 2) loads type 1, 未开始 (tag 1) loads
        // type 0, and 已结束 (tag 3) loads type 2. The first tab added becomes selected, which
        // matches the initial type 1.
        mTabLayout.addTab(mTabLayout.newTab().setText("进行中").setTag(2));
        mTabLayout.addTab(mTabLayout.newTab().setText("未开始").setTag(1));
        mTabLayout.addTab(mTabLayout.newTab().setText("已结束").setTag(3));
        // Registered after the tabs, so the automatic selection of the first tab sends no request;
        // the first load comes from onResume.
        mTabLayout.addOnTabSelectedListener(this);

        //活动列表
        mRecyclerView = (RecyclerView) viewFinder.find(R.id.activity_list_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getActivity());
        builder.colorResId(R.color.Grey);
        // A 5 dp gap between cards, converted to pixels for the divider.
        builder.size(DisplayUtils.dip2px(getActivity(), 5));
        mRecyclerView.addItemDecoration(builder.build());

        // createItem ignores its type argument and always returns the same kind of item. That item
        // finds its views once in bindViews and refills them in handleData for each bound
        // Activity.
        mActivitiesAdapter = new CommonRcvAdapter<Activity>(mActivities) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new AdapterItem<Activity>() {
                    private View rootView;
                    private ImageView mImageView;
                    private TextView nameView;
                    private TextView numView;
                    private TextView timeNameView;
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
                        nameView = (TextView) finder.find(R.id.list_activity_name_view);
                        numView = (TextView) finder.find(R.id.list_activity_num_view);
                        timeNameView = finder.textView(R.id.list_activity_time_name_view);
                        timeView = (TextView) finder.find(R.id.list_activity_time_view);
                        addBtn = (Button) finder.find(R.id.list_activity_add_btn);
                    }

                    @Override
                    public void setViews() {
                    }

                    @Override
                    public void handleData(final Activity activity, int position) {

                        nameView.setText(activity.getName());

                        // Reattached on each bind so a recycled row opens the activity it
                        // currently shows. The whole Activity goes into the extra named
                        // Activities, which requires it to be Serializable or Parcelable.
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(getContext(), ActivitiesDetailActivity.class);
                                intent.putExtra("Activities", activity);
                                startActivity(intent);

                            }
                        });

                        // The banner keeps a 712:258 aspect at screen width minus 20 px. On a 1080
                        // px screen the width is 1060, the rate is 1060/712 ≈ 1.489, and the
                        // height is (int)(1.489 × 258) = 384.
                        int cardWidth = DisplayUtils.getScreenW(getActivity());
                        float rate = ((float) (cardWidth - 20)) / ((float) (712));
                        int imgHeight = (int) (rate * (float) 258);

                        // The cast requires the image's parent in the item layout to be a
                        // LinearLayout; any other parent type throws ClassCastException here.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                        layoutParams.width = cardWidth - 20;
                        layoutParams.height = imgHeight;
                        mImageView.setLayoutParams(layoutParams);

                        // The image is requested at the full screen width and the computed height,
                        // while the view itself is 20 px narrower.
                        GlideUtils.loadBossImage(getActivity(), activity.getImageId(), cardWidth, imgHeight,
                                mImageView, R.drawable.default_image_banner);

                        // The join count comes from the last loaded data and is shown with a 人
                        // suffix.
                        numView.setText(activity.getJoinCount() + "人");

                        //活动已经结束
                        long hasTime = activity.getHasTime();
                        // A negative remaining time marks an ended activity, which hides the label
                        // and the join button; zero still counts as running. Both branches set
                        // visibility explicitly because a recycled row keeps whatever the previous
                        // item left.
                        if (hasTime < 0) {
                            timeNameView.setVisibility(View.GONE);
                            timeView.setText("已结束");
                            addBtn.setVisibility(View.GONE);
                        } else {
                            timeNameView.setVisibility(View.VISIBLE);
                            timeView.setText(DateTimeUtility.getDurationBreakdown(hasTime));
                            addBtn.setVisibility(View.VISIBLE);
                        }
                        //是否参加活动
                        if (activity.getJoinStatus() == 0) {
                            //未参加
                            addBtn.setText(R.string.attend_activities);
                        } else {
                            //已参加
                            addBtn.setText(R.string.cancel_activities);
                        }
                        // The handler reads joinStatus from the captured activity at click time,
                        // so it acts on the status from the last load, not on any change since
                        // then.
                        addBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty or absent ticket preference counts as logged out. Login
                                // is then started for a result with request code 1008, and the
                                // list reloads when this fragment resumes.
                                String token = Prefs.with(getActivity()).read("ticket", "");
                                if (TextUtils.isEmpty(token)) {
                                    //未登陆
                                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                    startActivityForResult(loginIntent, 1008);
                                } else {
                                    // Status 0 joins immediately; any other value asks for
                                    // confirmation and cancels only on 是.
                                    if (activity.getJoinStatus() == 0) {
                                        //参加活动
                                        doJoined(activity);
                                    } else {
                                        //取消活动
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("提醒")
                                                .setMessage("是否取消参加活动")
                                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        cancelJoined(activity);
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }
                                }
                            }
                        });
                    }
                };
            }
        };

        mRecyclerView.setAdapter(mActivitiesAdapter);

        // Binds an empty-state view with the text 暂无活动 to the list.
        TViewUtil.EmptyViewBuilder.getInstance(getContext())
                .setEmptyText("暂无活动")
                .bindView(mRecyclerView);

        // Reset on each view creation so the first load matches the first tab, which is selected
        // again when the tabs are re-added.
        currentType = 1;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the stored type on every resume, including returns from the login and detail
        // screens, so the join state reflects the server.
        getActivities(currentType);
    }

    /**
     * Ignores a null activity. Otherwise it shows the loading view and posts a join for the
     * activity id. On a successful response it reloads the current type, so the button text and
     * count come back from the server. An unsuccessful response only shows a toast and leaves the
     * rows as they were.
     */
    public void doJoined(final Activity activity) {
        if (activity != null) {
            LoadViewUtils.show(getActivity(), R.string.loading_view_normal_msg);
            JoinActivityItem joinActivityItem = new JoinActivityItem(activity.getActivityId());
            HttpEngine.boss(this, joinActivityItem, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LoadViewUtils.dismiss();
                    BossResponse transResponse = Convert.fromBoss(s);
                    if (transResponse.isSuccess()) {
                        getActivities(currentType);
                        Toaster.toast("参加成功");
                    } else {
                        Toaster.toast("参加失败");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // The loading view is dismissed on errors too, so a failed request doesn't
                    // leave it on screen.
                    super.onError(call, response, e);
                    LoadViewUtils.dismiss();
                    Toaster.toast(R.string.network_error);
                }
            });
        }
    }

    /**
     * Mirrors doJoined for leaving: the same null check, loading view, reload on success and
     * toasts, but it sends a cancel request for the activity id.
     */
    public void cancelJoined(final Activity activity) {
        if (activity != null) {
            LoadViewUtils.show(getActivity(), R.string.loading_view_normal_msg);
            CancelJoin cancelJoin = new CancelJoin(activity.getActivityId());
            HttpEngine.boss(this, cancelJoin, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LoadViewUtils.dismiss();
                    BossResponse transResponse = Convert.fromBoss(s);
                    if (transResponse.isSuccess()) {
                        getActivities(currentType);
                        Toaster.toast("取消成功");
                    } else {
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
     * Stores the type before sending, so later reloads from onResume or after a join or cancel
     * reuse it even if this request fails. The constant 0 and 1 arguments are the same for every
     * type.
     */
    private void getActivities(int type) {
        currentType = type;
        LoadViewUtils.show(getActivity(), R.string.loading_view_normal_msg);
        GetActivitiesItem getActivitiesItem = new GetActivitiesItem(getActivity(), 0, 1, type);
        HttpEngine.boss(this, getActivitiesItem, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                BossResponse transResponse = Convert.fromBoss(s);
                // On success the response context is parsed as ActivityData, and its list replaces
                // the adapter's rows. An unsuccessful response leaves the old rows without any
                // message.
                if (transResponse.isSuccess()) {
                    String result = transResponse.getContext();
                    ActivityData activityData = Convert.fromJson(result, ActivityData.class);
                    mActivitiesAdapter.setData(activityData.getData());
                    mActivitiesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error only hides the loading view; the previous rows stay and no toast
                // is shown.
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }

    /**
     * 设置后退键是否显示。
     * 默认不显示
     */
    public void setBackViewVisible(boolean is) {
        this.backViewVisible = is;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast unboxes the Object tag, so each tab must carry an Integer tag or this throws.
        // The resulting type is the tag minus one.
        getActivities((int) tab.getTag() - 1);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab does nothing, so the list is not refreshed from here.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
