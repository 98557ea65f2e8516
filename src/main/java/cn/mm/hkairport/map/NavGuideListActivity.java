/*
 * Shows a route as a step-by-step list of directional hints, broken up by floor headers, and sends
 * a tapped step back to its listeners. The route arrives through the static
 * AppSettings.transferData slot rather than the intent. InitThread calls getData off the main
 * thread to build the list, then hands it to the adapter together with the step index passed as
 * the viewpage_index extra. Picking a step posts it on NotificationCenter and closes the screen.
 */
package cn.mm.hkairport.map;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.adapter.NavGuideListViewAdapter;
import cn.mm.hkairport.map.common.AppSettings;
import cn.mm.hkairport.map.entity.NPFloorHint;
import cn.mm.lib.NotificationCenter;
import cn.mm.lib.ObjectUtils;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.route.NPDirectionalHint;
import cn.milatro.mapsdk.route.NPRoutePart;
import cn.milatro.mapsdk.route.NPRouteResult;

import java.util.ArrayList;
import java.util.List;

import mvp.LazyPresenter;
import mvp.MvpPresenter;

import milatro.core.BaseActivity;

public class NavGuideListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView mListView;
    private NavGuideListViewAdapter mAdapter;
    private ArrayList<NPDirectionalHint> mData = new ArrayList<>();
    private NPRouteResult mNPRouteResult;
    /**
     * Floor of the previous route part while getData walks the parts; only getData reads or writes
     * it.
     */
    private int current = 0;
    /**
     * Row the adapter marks as current, taken from the viewpage_index extra (0 when absent).
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_drection_layout);
    }


    @Override
    protected void readBundle(Bundle savedInstanceState) {
        index = getIntent().getIntExtra("viewpage_index", 0);
    }


    @Override
    protected void initAppBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.common_back_btn_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onAfterViewCreated() {
        mListView = (ListView) findViewById(R.id.lv_nav_direction);
        mAdapter = new NavGuideListViewAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mNPRouteResult = (NPRouteResult) AppSettings.transferData;
        // Clearing the static slot right after reading makes the hand-off one-shot, so the route
        // is not held after this screen is gone; a null route simply yields an empty list.
        AppSettings.transferData = null;
        new InitThread().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only step rows carry a RouteViewHolder tag; taps on any other row, such as a floor
        // header, do nothing.
        if (view.getTag() instanceof NavGuideListViewAdapter.RouteViewHolder) {
            NavGuideListViewAdapter.RouteViewHolder viewHolder = (NavGuideListViewAdapter.RouteViewHolder) view.getTag();
            NPDirectionalHint npDirectionalHint = viewHolder.getNPDirectionalHint();
            // Listeners registered for transferHint receive the chosen hint, and the screen then
            // closes.
            NotificationCenter.getInstance().postNotificationName(NotificationCenter.transferHint, npDirectionalHint);
            finish();
        }
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new LazyPresenter();
    }

    class InitThread extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread and only fills mData; the adapter is touched in
            // onPostExecute, back on the main thread.
            getData(mNPRouteResult);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mAdapter.setData(mData);
            mAdapter.setCurrentIndex(index);

        }
    }

    /**
     * Flattens the route into mData: a header for the first part's floor, then each part's hints,
     * with a new header whenever a part's floor differs from the previous part's. For parts on
     * floors 1, 1, 2, 1 the list is header 1, the hints of parts one and two, header 2, the hints
     * of part three, header 1, the hints of part four. A null route or an empty part list leaves
     * mData empty.
     */
    private void getData(NPRouteResult npRouteResult) {
        mData.clear();
        if (null != npRouteResult) {
            List<NPRoutePart> npRouteParts = npRouteResult.getAllRoutePartArray();
            if (ObjectUtils.isNotEmpty(npRouteParts)) {
                NPMapInfo firstMapInfo = npRouteParts.get(0).getMapInfo();
                adFloorHint(firstMapInfo);
                current = firstMapInfo.getFloorNumber();
                for (NPRoutePart part : npRouteParts) {
                    NPMapInfo mapInfo = part.getMapInfo();
                    int floor = mapInfo.getFloorNumber();
                    boolean create = (current != floor);
                    if (create) {
                        adFloorHint(mapInfo);
                    }
                    mData.addAll(npRouteResult.getRouteDirectionalHint(part));
                    current = floor;
                }
            }
        }
    }

    /**
     * Floor headers go into the same list as the hints, so the adapter receives one mixed
     * sequence.
     */
    private void adFloorHint(NPMapInfo mapInfo) {
        NPFloorHint floorHint = new NPFloorHint(mapInfo.getFloorNumber(), mapInfo.getFloorName());
        mData.add(floorHint);
    }
}
