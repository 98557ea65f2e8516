/*
 * A list picker of beacon keys returned by the owner-rooms request. The static pick starts it with
 * the last selection, which the adapter receives. A tapped row is returned under "selected" with
 * result code 4097, and onKeyActivityResult reads the choice back in the caller's
 * onActivityResult.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.LockerListAdapter;
import com.peldetec.goldpalace.invokeItem.GetOwnerAllRooms;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;

/**
 * 选择钥匙柜列表一项
 */
public class LockerListPickerActivity extends ListPickerActivity{


    private LockerListAdapter mAdapter;
    /**
     * The request code that pick uses and onKeyActivityResult checks.
     */
    public static final int REQUEST_CODE_PICKER_KEY = 0x1003;

    @Override
    protected void initListView() {

        mAdapter = new LockerListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The previous choice is handed to the adapter; it is null when the caller put no
        // "last_selected" extra.
        BeaconKey lastSelected = getIntent().getParcelableExtra("last_selected");
        mAdapter.setLastSelected(lastSelected);
        getIntent().getStringExtra("ActionTitle");
        requestLockerList();
    }


    private void requestLockerList() {
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        GetOwnerAllRooms item = new GetOwnerAllRooms(this);
        // Fills the list from the server; on failure the list is left unchanged and only a toast
        // is shown.
        HttpEngine.boss(this, item, new JsonBossCallback<List<BeaconKey>>(){
            @Override
            public void onSuccess(List<BeaconKey> beaconKeys, Call call, Response response) {
                mAdapter.setData(beaconKeys);
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_disable);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BeaconKey keyVO = (BeaconKey)parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.putExtra("selected", keyVO);
        // 4097 is the result code that onKeyActivityResult requires; it is used in place of
        // RESULT_OK.
        setResult(4097, intent);
        finish();
    }

    @Deprecated
    public static void pick(Activity context, ArrayList<String> data, String lastSelected) {
        return;
    }

    /**
     * Starts the picker for a result on the given activity, so the answer arrives in that
     * activity's onActivityResult.
     */
    public static void pick(Activity context, BeaconKey lastSelected, String title) {
        Intent intent = new Intent(context, LockerListPickerActivity.class);
        intent.putExtra("last_selected", lastSelected);
        intent.putExtra("ActionTitle", title);
        context.startActivityForResult(intent, REQUEST_CODE_PICKER_KEY);
    }

    /**
     * Returns the chosen key only when both the request code and the result code match, and null
     * otherwise. When they match, data is dereferenced without a null check.
     */
    public static BeaconKey onKeyActivityResult(int requestCode, int resultCode, Intent data) {
        if(REQUEST_CODE_PICKER_KEY == requestCode && resultCode == 4097) {
            return data.getParcelableExtra("selected");
        }
        return null;
    }
}
