/*
 * Lets the user pick one or more keys for the room named by the RoomId extra and returns them to
 * the caller. GetOwnerAllKeys fetches the owner's keys into RoomListAdapter. The LastSelected
 * extra is handed to the adapter as the previous choice. Row taps flip each key's active flag, and
 * the toolbar's confirm text collects the active keys into the result.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.RoomListAdapter;
import com.peldetec.goldpalace.invokeItem.GetOwnerAllKeys;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;

public class RoomOptionsActivity extends BaseActivity {
    private ListView roomListView;
    private String roomId = "";
    private RoomListAdapter mRoomListAdapter;
    private ArrayList<BeaconKey> lastSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_room_options_activity);

        roomListView = (ListView) findViewById(R.id.room_list_view);
        mRoomListAdapter = new RoomListAdapter(this);

        // Both extras are used as given; a missing one leaves roomId or lastSelected null, and
        // that null is passed on.
        roomId = getIntent().getStringExtra("RoomId");
        lastSelected = getIntent().getParcelableArrayListExtra("LastSelected");
        mRoomListAdapter.setSelected(lastSelected);

        roomListView.setAdapter(mRoomListAdapter);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeaconKey vo = (BeaconKey) parent.getAdapter().getItem(position);
                // The selection is kept in each BeaconKey's own active flag, so the confirm
                // handler finds it by reading isActive on the adapter's data; notifyDataSetChanged
                // redraws the rows with the new state.
                if (vo.isActive()) {
                    vo.setActive(false);
                } else {
                    vo.setActive(true);
                }
                mRoomListAdapter.notifyDataSetChanged();
            }
        });

        requestGetOwnerAllKeys(roomId);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("请选择钥匙");
        commonToolbar.setRightText("确定");
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only keys with the active flag set are returned, under the extra selectedKeys
                // with RESULT_OK. If none is selected, a toast asks for a key and the screen stays
                // open.
                List<BeaconKey> keys = mRoomListAdapter.getData();
                ArrayList<BeaconKey> selectedKeys = new ArrayList<>();
                for (BeaconKey key : keys) {
                    if (key.isActive()) {
                        selectedKeys.add(key);
                    }
                }
                if (ObjectUtils.isEmpty(selectedKeys)) {
                    Toaster.toast("请选择钥匙");
                } else {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("selectedKeys", selectedKeys);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private void requestGetOwnerAllKeys(String roomId) {
        GetOwnerAllKeys keys = new GetOwnerAllKeys(this, roomId);
        HttpEngine.boss(this, keys, new JsonBossCallback<List<BeaconKey>>() {
            @Override
            public void onSuccess(List<BeaconKey> keyVOS, Call call, Response response) {
                // The fetched list goes to the adapter as it arrives, so the rows shown are the
                // owner's keys for this room.
                mRoomListAdapter.setData(keyVOS);
            }
        });
    }
}
