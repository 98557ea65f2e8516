/*
 * Shows the signed-in user's activities in a tabbed list and lets the user join or leave each one
 * from its row. onCreate sets up three tabs, each tagged with a number, and a RecyclerView whose
 * adapter is filled by getMyActivity. That fetch runs on every onResume and on every tab change,
 * and it always uses the shared currentType field. Joining and cancelling each send a request and
 * call getMyActivity(currentType) again on success, so the visible tab is reloaded with the
 * server's new join state. Each row also opens ActivitiesDetailActivity for its item.
 */
package cn.mm.ecommerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.datamodel.ActivityData;
import cn.mm.ecommerce.requestItem.CancelJoin;
import cn.mm.ecommerce.requestItem.GetMyActivity;
import cn.mm.ecommerce.requestItem.JoinActivityItem;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.okgo.callback.StringCallback;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class MyActivitiesActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private RecyclerView mRecyclerView;

    private CommonRcvAdapter<Activity> commonRcvAdapter;

    private TabLayout mTabLayout;

    /**
     * Type code sent to getMyActivity. It is set only in onTabSelected, to the tab tag minus one.
     * The starting value 1 is what the first tab added, tagged 2, would give, so the first
     * onResume loads that tab's type.
     */
    private int currentType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_activities);

        mTabLayout = (TabLayout) findViewById(R.id.activity_tab_view);
        // Tab tags are not in display order (2, 1, 3). onTabSelected derives the request type from
        // the tag, not from the tab's position.
        mTabLayout.addTab(mTabLayout.newTab().setText("进行中").setTag(2));
        mTabLayout.addTab(mTabLayout.newTab().setText("未开始").setTag(1));
        mTabLayout.addTab(mTabLayout.newTab().setText("已结束").setTag(3));
        // The listener is added after the tabs, so adding them does not trigger a fetch. The first
        // load comes from onResume instead.
        mTabLayout.addOnTabSelectedListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_activities_recycle_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.colorResId(R.color.white);
        // 20 is passed to the builder as it is, with no dip-to-pixel conversion here.
        builder.size(20);

        mRecyclerView.addItemDecoration(builder.build());

        // The adapter starts with no data. Rows appear only after getMyActivity calls setData.
        commonRcvAdapter = new CommonRcvAdapter<Activity>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {

                return new AdapterItem<Activity>() {

                    private View rootView;
                    private TextView nameView;
                    private ImageView mImageView;
                    private TextView numView;
                    private TextView timeView;
                    private Button addBtn;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_my_activities_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        rootView = root;
                        ViewFinder finder = new ViewFinder(root);

                        nameView = finder.textView(R.id.list_activity_name_view);
                        mImageView = (ImageView) finder.find(R.id.list_activity_image_view);
                        numView = (TextView) finder.find(R.id.list_activity_num_view);
                        timeView = (TextView) finder.find(R.id.list_activity_time_view);
                        addBtn = (Button) finder.find(R.id.list_activity_add_btn);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(final Activity activity, int position) {

                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MyActivitiesActivity.this, ActivitiesDetailActivity.class);
                                // The whole Activity object is passed under the "Activities" key
                                // so the detail screen receives the same item this row shows.
                                intent.putExtra("Activities", activity);
                                startActivity(intent);
                            }
                        });

                        GlideUtils.loadBossImage(MyActivitiesActivity.this, activity.getImageId(), 0, 0, mImageView);

                        nameView.setText(activity.getName());

                        numView.setText(activity.getJoinCount() + "人");

                        long hasTime = activity.getHasTime();

                        // A non-negative hasTime is shown as a duration breakdown, and the join
                        // button is shown. A negative value shows the ended label and hides the
                        // button with INVISIBLE, which keeps its space in the row layout.
                        if (hasTime >= 0) {
                            timeView.setText(DateTimeUtility.getDurationBreakdown(hasTime));
                            addBtn.setVisibility(View.VISIBLE);
                        }else{
                            timeView.setText("已结束");
                            addBtn.setVisibility(View.INVISIBLE);
                        }


                        // A join status of 0 labels the button as attend. Any other value labels
                        // it as cancel.
                        if (activity.getJoinStatus() == 0) {
                            addBtn.setText(R.string.attend_activities);
                        }else{
                            addBtn.setText(R.string.cancel_activities);
                        }

                        addBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Join status is read again at click time from the bound object.
                                // The action therefore matches the label set in the same
                                // handleData call.
                                if (activity.getJoinStatus() == 0) {
                                    // Joining happens at once. Cancelling first asks for
                                    // confirmation in a yes/no dialog.
                                    doJoined(activity);
                                }else {
                                    //取消参与
                                    new AlertDialog.Builder(MyActivitiesActivity.this)
                                            .setTitle("提醒")
                                            .setMessage("是否取消参加活动")
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // The cancel request is sent before the dialog is
                                                    // dismissed. The request's progress view and its
                                                    // result toast handle the rest.
                                                    cancelJoined(activity);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton("否", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                        });
                    }
                };
            }
        };

        mRecyclerView.setAdapter(commonRcvAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is re-fetched every time the screen resumes, including on return from the
        // detail screen, so join counts and status stay current.
        getMyActivity(currentType);
    }

    /**
     * Sends a join request for the activity's id. A null activity does nothing. Only a successful
     * response reloads the current tab. There is no loading view and no onError override here, so
     * a failed or rejected join changes nothing on screen.
     */
    public void doJoined(Activity activities) {
        if (activities != null) {
            JoinActivityItem joinActivityItem = new JoinActivityItem(activities.getActivityId());
            HttpEngine.boss(this, joinActivityItem, new StringCallback() {
                @Override
                public void onSuccess(String response, Call call, okhttp3.Response response1) {
                    BossResponse bossResponse = Convert.fromBoss(response);
                    if (bossResponse.isSuccess()) {
                        getMyActivity(currentType);
                    }
                }
            });
        }
    }

    /**
     * Sends a cancel request with a loading view shown. The view is dismissed in both onSuccess
     * and onError. On success it reloads the current tab and toasts a success message. A rejected
     * response toasts a failure message, and a network error toasts the shared network error
     * string.
     */
    public void cancelJoined(Activity activities) {
        if (activities != null) {
            LoadViewUtils.show(this, R.string.loading_view_normal_msg);
            CancelJoin cancelJoin = new CancelJoin(activities.getActivityId());
            HttpEngine.boss(this, cancelJoin, new StringCallback() {
                @Override
                public void onSuccess(String response, Call call, okhttp3.Response response1) {
                    LoadViewUtils.dismiss();
                    BossResponse bossResponse = Convert.fromBoss(response);
                    if (bossResponse.isSuccess()) {
                        getMyActivity(currentType);
                        Toaster.toast("取消成功");
                    } else {
                        Toaster.toast("取消失败");
                    }
                }

                @Override
                public void onError(Call call, okhttp3.Response response, Exception e) {
                    super.onError(call, response, e);
                    LoadViewUtils.dismiss();
                    Toaster.toast(R.string.network_error);
                }
            });
        }
    }

    /**
     * Loads the activity list for one type code and replaces the adapter's whole data set. A
     * loading view covers the request and is dismissed on both success and error. A response that
     * is not a success leaves the previous rows in place.
     */
    private void getMyActivity(int type){
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        GetMyActivity getMyActivity = new GetMyActivity(1, type);
        HttpEngine.boss(this, getMyActivity, new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response1) {
                LoadViewUtils.dismiss();
                BossResponse bossResponse = Convert.fromBoss(response);
                if (bossResponse.isSuccess()) {
                    String result = bossResponse.getContext();

                    // The response context is a JSON string that is parsed again into
                    // ActivityData, whose data list becomes the adapter's rows.
                    ActivityData activityData = Convert.fromJson(result, ActivityData.class);
                    commonRcvAdapter.setData(activityData.getData());
                    commonRcvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("我的活动");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The type is the tag minus one. For example, the tab tagged 3 sets currentType to 2 and
        // requests type 2. The field is updated before the fetch so later joins, cancels and
        // resumes reload this same type.
        currentType = (int) tab.getTag() - 1;
        getMyActivity((int) tab.getTag() - 1);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
