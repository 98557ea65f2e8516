/*
 * A two-step location picker's first screen. The left list shows cities loaded from the server,
 * plus a hard-coded entry named 全国 that has no id. The right list shows the communities of the
 * tapped city. Tapping a community opens LocationPicker2Activity to choose a building and room.
 * Its result is merged with the community held in mCommunity into an address, which is returned to
 * this screen's caller. mCity and mCommunity are set by the click listeners and read later when
 * state is saved or the second screen returns.
 */
package com.peldetec.goldpalace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.AppUtils;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.BranchListAdapter;
import com.peldetec.goldpalace.adapter.TrunkListAdapter;
import com.peldetec.goldpalace.datamodel.City;
import com.peldetec.goldpalace.datamodel.ONCPProjectPO;
import com.peldetec.goldpalace.invokeItem.GetCityInfo;
import com.peldetec.goldpalace.invokeItem.GetCommunities;
import com.peldetec.goldpalace.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LocationPicker1Activity extends BaseActivity {

    private ListView mTrunkListView;
    private ListView mBranchListView;

    private HashMap<String, ArrayList<String>> mData = new HashMap<>();
    private City mCity;
    private TrunkListAdapter trunkListAdapter;
    private BranchListAdapter branchListAdapter;
    private EditText searchView;
    private View searchFrameView;
    /**
     * The community tapped most recently. onActivityResult builds the result from it, so it must
     * still be set when the second picker returns; if it is null, the result is dropped.
     */
    private ONCPProjectPO mCommunity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_location_picker_1_activity);

        // The edit text starts hidden, and a clickable frame stands in its place until the user
        // taps it.
        searchView = (EditText) findViewById(R.id.search_label_view);
        searchView.setVisibility(View.GONE);

        searchFrameView = findViewById(R.id.search_frame_view);
        searchFrameView.setVisibility(View.VISIBLE);
        searchFrameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPicker1Activity.this.searchFrameView.setVisibility(View.GONE);
                LocationPicker1Activity.this.searchView.setVisibility(View.VISIBLE);
                // The field takes focus before the soft keyboard is requested, so the keyboard has
                // a focused field to attach to.
                searchView.requestFocus();
                AppUtils.showSoftKeyboard(searchView);
            }
        });

        mTrunkListView = (ListView) findViewById(R.id.trunk_list_view);
        mBranchListView = (ListView) findViewById(R.id.branch_list_view);

        trunkListAdapter = new TrunkListAdapter(this);
        mTrunkListView.setAdapter(trunkListAdapter);

        branchListAdapter = new BranchListAdapter(this);
        mBranchListView.setAdapter(branchListAdapter);


        mTrunkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                // The cast requires every item the trunk adapter returns to be a City, including
                // the hard-coded entry, whose id is empty.
                mCity = (City)parent.getAdapter().getItem(position);
                // Each tap replaces the right list with that city's communities. For the
                // hard-coded entry the empty id becomes "", which is the same query
                // displayDataByDefault sends.
                requestGetCommunities(mCity.getCityId());
            }
        });

        mBranchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCommunity = (ONCPProjectPO)parent.getAdapter().getItem(position);
                Intent intent = new Intent(LocationPicker1Activity.this, LocationPicker2Activity.class);
                final String communityId = mCommunity.getProjectId();
                intent.putExtra("communityName", mCommunity.getProjectName());
                // A null or empty project id is sent as "", so the extra is never null.
                intent.putExtra("communityId", TextUtils.isEmpty(communityId) ? "" : communityId);
                // The request code is what onActivityResult matches to recognise the second
                // picker's answer.
                startActivityForResult(intent, AppConstants.REQUEST_CODE_OPEN_PICK2);
            }
        });
        // The default state runs first: it checks row 0, adds the hard-coded entry and loads
        // communities for "". The city list is then requested, so two requests are in flight at
        // once and each shows and dismisses the loading view.
        displayDataByDefault();
        requestGetCityInfo();

        // Only mCity is restored from the bundle; both lists are loaded again from the network by
        // the calls above.
        if (null != savedInstanceState && savedInstanceState.containsKey("City")) {
            mCity = savedInstanceState.getParcelable("City");
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar common = (CommonToolbar)toolbar;
        common.setTitle(R.string.location_picker_1_title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is written only when a city has been tapped, which is why onCreate checks
        // containsKey before reading it.
        if (null != mCity) {
            outState.putParcelable("City", mCity);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * A null or empty city id is sent as "", the query used for the default all-cities view.
     */
    private void requestGetCommunities(String cityId) {
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        GetCommunities item = new GetCommunities(TextUtils.isEmpty(cityId) ? "" : cityId);

        HttpEngine.boss(this, item, new JsonBossCallback<List<ONCPProjectPO>>(){
            @Override
            public void onSuccess(List<ONCPProjectPO> cities, Call call, Response response) {
                LocationPicker1Activity.this.branchListAdapter.setData(cities);
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the list is reset rather than left as it was, so communities of a
                // previously tapped city are not shown under the new selection.
                LocationPicker1Activity.this.branchListAdapter.reset();
                Toaster.toast(R.string.network_disable);
                LoadViewUtils.dismiss();
            }
        });
    }


    /**
     * Fills the left list; on failure it is reset and a network toast is shown.
     */
    private void requestGetCityInfo() {
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        GetCityInfo item = new GetCityInfo();

        HttpEngine.boss(this, item, new JsonBossCallback<List<City>>(){
            @Override
            public void onSuccess(List<City> cities, Call call, Response response) {
                LocationPicker1Activity.this.trunkListAdapter.setData(cities);
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LocationPicker1Activity.this.trunkListAdapter.reset();
                Toaster.toast(R.string.network_disable);
                LoadViewUtils.dismiss();
            }
        });
    }



    /**
     * Marks position 0 as checked and gives the adapter a City whose only field set is its name.
     * It then loads the communities for an empty city id, so the right list has content before any
     * tap.
     */
    private void displayDataByDefault() {
        mTrunkListView.setItemChecked(0, true);
        City china = new City();
        china.setCityName("全国");
        trunkListAdapter.setHardCodeCity(china);
        requestGetCommunities("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: the answer comes from the second picker, that screen returned
        // RESULT_OK, and it sent data.
        if (null != data && AppConstants.REQUEST_CODE_OPEN_PICK2 == requestCode && resultCode == RESULT_OK) {
            if (null == mCommunity) {
                return;
            }
            mCommunity.getCity();

            // City and community names come from the remembered community; building and room names
            // come from the second screen's extras.
            String cityName = mCommunity.getCityName();
            String communityId = mCommunity.getProjectId();
            String communityName = mCommunity.getProjectName();

            String buildingId = data.getStringExtra("buildingId");
            String buildingName = data.getStringExtra("buildingName");
            String roomId = data.getStringExtra("roomId");
            String roomName = data.getStringExtra("roomName");

            // The parts are joined with no separator. For example, city "A", community "B",
            // building "C" and room "D" give "ABCD"; a missing extra is concatenated as the text
            // null.
            String address = cityName + communityName + buildingName + roomName;
            Intent intent = new Intent();
            intent.putExtra("communityId", communityId);
            intent.putExtra("buildingId", buildingId);
            intent.putExtra("roomId", roomId);
            intent.putExtra("address", address);
            // The caller receives the ids of community, building and room plus the joined address,
            // and this screen closes.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
