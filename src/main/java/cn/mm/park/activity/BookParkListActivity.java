/*
 * Lists parking spaces that can be booked and routes a tap to the indoor map screen according to
 * the space's lock status. getLockForBooking fills the RecyclerView, and BookItem renders each
 * row. On status 0, the map opens at once with the space's POI and lock ids. On status 2, the
 * tapped space's name is kept in mgeoName, and getParkingBookingInfo then finds the user's booking
 * with that name. It opens the map with that booking's lock details. Status 1 only shows a toast.
 * The list is fetched again on every resume, so returning from the map shows current statuses.
 */
package cn.mm.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.hkairport.map.BookIndoorMapActivity;
import cn.mm.lib.DensityUtils;
import cn.mm.lib.ObjectUtils;
import cn.mm.lib.ViewFinder;
import cn.mm.park.R;
import cn.mm.park.datamodel.BookPark;
import cn.mm.park.datamodel.RsParkInfo;
import cn.mm.park.invokeitem.GetLockForBooking;
import cn.mm.park.invokeitem.GetParkingBookingInfo;
import cn.mm.park.invokeitem.ParkingBooking;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.google.common.base.Strings;
import com.lzy.okgo.callback.StringCallback;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预约停车
 */
public class BookParkListActivity extends BaseActivity {

    private RecyclerView parkListRv;
    private CommonRcvAdapter<BookPark> mAdapter;
    private Activity mActivity;
    /**
     * Geo name of the last tapped row. The getParkingBookingInfo callback compares against it to
     * pick which booking to open.
     */
    private String mgeoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        setContentView(R.layout.activity_book_park_list);

        parkListRv = (RecyclerView) findViewById(R.id.rv_park_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        parkListRv.setLayoutManager(layoutManager);

        parkListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .size(DensityUtils.dp2px(1))
                .build());

        // Starts with null data until getLockForBooking succeeds. createItem ignores the type, so
        // every row is a BookItem.
        mAdapter = new CommonRcvAdapter<BookPark>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {

                return new BookItem();
            }
        };


        parkListRv.setAdapter(mAdapter);
        parkListRv.addOnItemTouchListener(new RVHItemClickListener(mActivity, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The touch position indexes the adapter's current data list, which only
                // getLockForBooking's success path replaces.
                BookPark bookPark = mAdapter.getData().get(position);

                switch (bookPark.getLockStatus()) {
                    case 0: // 可预约
                        mgeoName = bookPark.getGeoName();
                        Intent intent = new Intent(mActivity, BookIndoorMapActivity.class);
                        intent.putExtra("status", 0);
                        intent.putExtra("poiId", bookPark.getPoiId());
                        intent.putExtra("lockId", bookPark.getLockId());
                        startActivity(intent);
                        break;
                    case 1:
                        Toaster.toast("该车位已被预订！");
                        break;
                    case 2:
                        mgeoName = bookPark.getGeoName();
                        // The booking query is skipped for a nameless space, because its callback
                        // matches bookings by name. This also keeps mgeoName non-null when that
                        // callback reads it.
                        if (!TextUtils.isEmpty(mgeoName)) {
                            getParkingBookingInfo();
                        }
                        break;
                    default:
                        break;
                }

            }
        }));

        getLockForBooking();

    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /*
    查询一个可用车位
     */
    private void getLockForBooking() {

        // A stored ticket serves as the login check. Without one, a toast is shown, no request is
        // made and the list keeps whatever it showed before.
        String ticket = Prefs.with(mActivity).read("ticket");
        if (Strings.isNullOrEmpty(ticket)) {
            Toaster.toast("请先登录");
            return;
        }

        // The loading view is dismissed in both the success and error callbacks, so every request
        // path closes it.
        LoadViewUtils.show(mActivity, R.string.com_taobao_nb_sdk_loading_progress_message);

        String userCode = Prefs.with(mActivity).read("user_code");

        GetLockForBooking item = new GetLockForBooking(userCode);

        HttpEngine.park(mActivity, item, new JsonBossCallback<List<BookPark>>() {
            @Override
            public void onSuccess(List<BookPark> bookParks, Call call, Response response) {
                LoadViewUtils.dismiss();
                // A null or empty result counts as a failure. The previous rows stay on screen
                // rather than being cleared.
                if (!ObjectUtils.isEmpty(bookParks)) {
                    mAdapter.setData(bookParks);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toaster.toast("查询失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_disable);
            }
        });
    }

    /*
    预订车位
     */
    private void book(BookPark bookPark) {
        String userCode = Prefs.with(mActivity).read("user_code");
        // Sends a booking for the given lock stamped with the current time. Its callbacks take no
        // further action.
        ParkingBooking item = new ParkingBooking(userCode, bookPark.getLockId(), new Date());
        HttpEngine.park(mActivity, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /*
    查询预订车位
     */
    private void getParkingBookingInfo() {
        String userCode = Prefs.with(mActivity).read("user_code");

        GetParkingBookingInfo item = new GetParkingBookingInfo(userCode);
        HttpEngine.park(mActivity, item, new JsonBossCallback<List<RsParkInfo>>() {
            @Override
            public void onSuccess(List<RsParkInfo> rsParkInfoes, Call call, Response response) {
                // Walks the user's bookings and opens the map for the first one whose geo name
                // equals mgeoName. The return stops after one launch. If none match, nothing is
                // shown.
                if (!ObjectUtils.isEmpty(rsParkInfoes)) {
                    for (RsParkInfo parkInfo : rsParkInfoes) {
                        String geoName = parkInfo.getLockInfo().getGeoName();
                        String poiId = parkInfo.getLockInfo().getPoiId();
                        String lockMac = parkInfo.getLockInfo().getLockMac();
                        String password = parkInfo.getLockInfo().getPassword();
                        String lockName = parkInfo.getLockInfo().getLockName();
                        String lockId = parkInfo.getLockInfo().getLockId();

                        if (!TextUtils.isEmpty(geoName) && mgeoName.equals(geoName)) {
                            Intent it = new Intent(mActivity, BookIndoorMapActivity.class);
                            it.putExtra("status", 2);
                            it.putExtra("status", 2);
                            it.putExtra("poiId", poiId);
                            it.putExtra("geoName", geoName);
                            it.putExtra("lockMac", lockMac);
                            it.putExtra("password", password);
                            it.putExtra("lockName", lockName);
                            it.putExtra("lockId", lockId);

                            startActivity(it);
                            return;
                        }

                    }
                } else {
                    Toaster.toast("查询失败");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Runs after onCreate as well as on every return to this screen, so the list reflects changes
     * made elsewhere, such as a booking made on the map screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLockForBooking();
    }

    /**
     * Rows are recycled. handleData therefore sets background, icon, visibility and text
     * explicitly for each status, so nothing from a previous row leaks through. Statuses other
     * than 0, 1 and 2 leave the views as the last bind set them.
     */
    class BookItem implements AdapterItem<BookPark> {

        private View rootView;
        private TextView parkNoTv;
        private ImageView statusIv;
        private TextView statusTv;
        private CharSequence layoutStatusText;

        @Override
        public int getLayoutResId() {
            return R.layout.layout_park_list_item;
        }

        @Override
        public void bindViews(View root) {
            rootView = root;
            ViewFinder finder = new ViewFinder(root);
            parkNoTv = (TextView) finder.find(R.id.tv_park_no);
            statusIv = (ImageView) finder.find(R.id.iv_book_status);
            statusTv = (TextView) finder.find(R.id.tv_book_status);
            // Keeps the status text defined in the layout, so status 1 can restore it after a
            // status 2 row has overwritten it.
            layoutStatusText = statusTv.getText();
        }

        @Override
        public void setViews() {

        }

        @Override
        public void handleData(BookPark bookPark, int position) {
            parkNoTv.setText(bookPark.getGeoName());
            // 可用
            if (bookPark.getLockStatus() == 0) {
                rootView.setBackgroundColor(Color.WHITE);
                statusIv.setImageResource(R.drawable.icon_park_bookable);
                statusIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.GONE);
            } else if (bookPark.getLockStatus() == 1) { // 不可用
                rootView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                statusIv.setImageResource(R.drawable.icon_park_booked);
                statusIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(layoutStatusText);
            } else if (bookPark.getLockStatus() == 2) {// 已预约
                rootView.setBackgroundColor(Color.WHITE);
                statusIv.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                // A status of 1 restores the layout's own text, read in bindViews, so a recycled
                // row does not keep this text.
                statusTv.setText("我的预约");
            }
        }

    }
}
