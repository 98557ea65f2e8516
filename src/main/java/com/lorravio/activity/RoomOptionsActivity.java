/*
 * Lets the user pick one or more keys of a room. The keys for the RoomId extra are fetched into
 * RoomListAdapter, which was first given the keys from the LastSelected extra. Tapping a row flips
 * the active flag on that key object, and the confirm menu returns all active keys as selectedKeys
 * with RESULT_OK.
 */
package com.lorravio.activity;

import android.app.Activity;
import android.common.http.HttpEngineCallback;
import android.common.log.Logger;
import android.common.xutlis.ObjectUtils;
import android.common.xutlis.toastor.Toaster;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.eltevia.ONCPAccessKeyVO;

import com.lorravio.R;
import com.lorravio.adapter.RoomListAdapter;
import com.lorravio.invokeitem.GetOwnerAllKeys;

import java.util.ArrayList;
import java.util.List;

import mm.core.BaseActivity;
import mm.core.config.CollaborationHeart;

public class RoomOptionsActivity extends BaseActivity {
    private ListView roomListView;
    private RoomListAdapter mRoomListAdapter;
    private String roomId = "";
    private ArrayList<ONCPAccessKeyVO> lastSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_room_options_activity);
        roomListView = (ListView) findViewById(R.id.room_list_view);
        mRoomListAdapter = new RoomListAdapter(this);
        // getStringExtra returns null when RoomId is absent, which replaces the empty-string
        // default, and that value goes straight to the request.
        roomId = getIntent().getStringExtra("RoomId");
        lastSelected = getIntent().getParcelableArrayListExtra("LastSelected");
        // The previous selection is handed over before any data arrives. Matching it to the
        // fetched keys is left to RoomListAdapter.
        mRoomListAdapter.setSelected(lastSelected);
        roomListView.setAdapter(mRoomListAdapter);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ONCPAccessKeyVO oncpAccessKeyVO = (ONCPAccessKeyVO)parent.getAdapter().getItem(position);
                // Selection lives in each key's active flag, so the adapter only needs a redraw,
                // and the confirm handler reads the same objects.
                if(oncpAccessKeyVO.isActive()){
                    oncpAccessKeyVO.setActive(false);
                } else{
                    oncpAccessKeyVO.setActive(true);
                }
                mRoomListAdapter.notifyDataSetChanged();
            }
        });

        setMyTitle("请选择钥匙");
        setMenuVisible(true);
        setMenuText("确定");
        setMenuTextCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ONCPAccessKeyVO> listVOs = mRoomListAdapter.getData();
                ArrayList<ONCPAccessKeyVO> selectedROs = new ArrayList<>();
                for (ONCPAccessKeyVO oncpAccessKeyVO : listVOs
                        ) {
                    if(oncpAccessKeyVO.isActive()) {
                        selectedROs.add(oncpAccessKeyVO);
                    }
                }
                // With no key active the screen stays open and shows a toast. Otherwise the chosen
                // keys go back to the caller and the activity finishes.
                if(ObjectUtils.isEmpty(selectedROs)){
                    Toaster.toast("请选择钥匙");
                } else {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("selectedKeys", selectedROs);
                    setResult(Activity.RESULT_OK, data);
                    RoomOptionsActivity.this.finish();
                }
            }
        });

        requestGetOwnerAllKeys(roomId);
    }


    private void requestGetOwnerAllKeys(String roomId) {
        GetOwnerAllKeys getOwnerAllKeys = new GetOwnerAllKeys(roomId);
        CollaborationHeart.getGlobalEngine().invokeRxAsync(getOwnerAllKeys, 3, new HttpEngineCallback<GetOwnerAllKeys>() {
            @Override
            public void handleSuccess(GetOwnerAllKeys item, boolean isCache) {
                List<ONCPAccessKeyVO> data = (List<ONCPAccessKeyVO>) item.getResultObject();
                mRoomListAdapter.setData(data);
            }

            @Override
            public void handleFailure(GetOwnerAllKeys item, boolean isCache) {
                Logger.error("select rooms", "error");
            }
        });
    }


}
