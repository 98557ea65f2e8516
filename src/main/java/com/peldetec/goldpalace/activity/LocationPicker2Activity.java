/*
 * The second screen of the location picker. It reads communityId and communityName from the
 * launching intent, loads that community's buildings into the left list and automatically selects
 * the first one. The right list then shows that building's rooms, which may include section header
 * rows. Tapping a room that is not a header returns the building and room ids and names with
 * RESULT_OK to LocationPicker1Activity. mONCPBuildingPO is shared by the building tap, the
 * automatic first selection and the room tap.
 */
package com.peldetec.goldpalace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.Branch2ListAdapter;
import com.peldetec.goldpalace.adapter.Trunk2ListAdapter;
import com.peldetec.goldpalace.datamodel.ONCPBuildingPO;
import com.peldetec.goldpalace.datamodel.ONCPRoomPO;
import com.peldetec.goldpalace.invokeItem.GetBuildingsByCommunity;
import com.peldetec.goldpalace.invokeItem.GetRoomsByBuilding;
import com.peldetec.goldpalace.view.PinnedSectionListView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LocationPicker2Activity extends BaseActivity {


    private ListView mTrunkListView;
    /**
     * A list view that can hold pinned section rows; rooms are shown here grouped under header
     * rows.
     */
    private PinnedSectionListView mBranchListView;

    private Trunk2ListAdapter trunkListAdapter;
    private Branch2ListAdapter branch2ListAdapter;
    /**
     * The building whose rooms are currently listed. The room click handler reads it, so it must
     * be set, by a tap or by the first-building auto-select, before a room can be chosen.
     */
    private ONCPBuildingPO mONCPBuildingPO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_location_picker_2_activity);
        mTrunkListView = (ListView) findViewById(R.id.trunk_2_list_view);
        mBranchListView = (PinnedSectionListView) findViewById(R.id.branch_2_list_view);

        trunkListAdapter = new Trunk2ListAdapter(this);
        mTrunkListView.setAdapter(trunkListAdapter);

        branch2ListAdapter = new Branch2ListAdapter(this);
        mBranchListView.setAdapter(branch2ListAdapter);

        mTrunkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped building becomes the current one, and its rooms replace the right
                // list.
                mONCPBuildingPO = (ONCPBuildingPO)parent.getAdapter().getItem(position);
                requestGetRoomsByBuilding(mONCPBuildingPO.getBuildingId());
            }
        });

        mBranchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ONCPRoomPO roomPo = (ONCPRoomPO)parent.getAdapter().getItem(position);
                // Rows whose extend1 is "section" are headers and are ignored. A row is returned
                // when extend1 is empty by ObjectUtils' test, or holds any other value.
                if (!ObjectUtils.isNotEmpty(roomPo.getExtend1()) || !roomPo.getExtend1().equals("section")) {
                    Intent intent = new Intent();
                    intent.putExtra("buildingId", mONCPBuildingPO.getBuildingId());
                    intent.putExtra("buildingName", mONCPBuildingPO.getBuildingName());
                    intent.putExtra("roomId", roomPo.getRoomId());
                    intent.putExtra("roomName", roomPo.getRoomName());
                    // These four extras are the keys LocationPicker1Activity.onActivityResult
                    // reads to build the address.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The id may be "" when the first screen's community had none; it is passed on unchanged.
        String communityId = getIntent().getStringExtra("communityId");
        requestGetBuildingsByCommunity(communityId);
    }


    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar common = (CommonToolbar)toolbar;
        // The title is the community name sent by the first screen.
        String title = getIntent().getStringExtra("communityName");
        common.setTitle(title);
        common.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Replaces the room list with the given building's rooms; on failure the list is reset and a
     * network toast is shown.
     */
    private void requestGetRoomsByBuilding(String buildId) {
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        GetRoomsByBuilding item = new GetRoomsByBuilding(buildId);

        HttpEngine.boss(this, item, new JsonBossCallback<List<ONCPRoomPO>>(){
            @Override
            public void onSuccess(List<ONCPRoomPO> oncpRoomPOs, Call call, Response response) {
                LocationPicker2Activity.this.branch2ListAdapter.setData(oncpRoomPOs);
                LoadViewUtils.dismiss();
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LocationPicker2Activity.this.branch2ListAdapter.reset();
                Toaster.toast(R.string.network_disable);
                LoadViewUtils.dismiss();
            }
        });
    }

    /**
     * Loads the building list, then chains the room request for the first building.
     */
    private void requestGetBuildingsByCommunity(String communityId) {
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        GetBuildingsByCommunity item = new GetBuildingsByCommunity(communityId);
        HttpEngine.boss(this, item, new JsonBossCallback<List<ONCPBuildingPO>>(){
            @Override
            public void onSuccess(List<ONCPBuildingPO> data, Call call, Response response) {
                LocationPicker2Activity.this.trunkListAdapter.setData(data);
                // When at least one building arrives, the first one becomes current and is shown
                // as checked, and its rooms are requested, so the room list fills without a tap.
                // An empty or null list leaves the room list as it was.
                if (ObjectUtils.isNotEmpty(data)) {
                    mONCPBuildingPO = data.get(0);
                    mTrunkListView.setItemChecked(0, true);
                    requestGetRoomsByBuilding(mONCPBuildingPO.getBuildingId());
                }
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LocationPicker2Activity.this.trunkListAdapter.reset();
                Toaster.toast(R.string.network_disable);
                LoadViewUtils.dismiss();
            }
        });
    }
}
