/*
 * Shows the details of one key authorization that the launching screen passes as the Intent extra
 * "ONCPAccessKeyVO", and lets the owner act on it. onCreate fills the address, relation label,
 * receiver name and phone, authorization time and the lock list, which is decoded from a JSON
 * string held in that same record. showUserInfo then fetches the receiver's profile in the
 * background and loads the avatar and background images when the response arrives. For assigned
 * type 1 the bottom button opens the share screen with the authorization code. For any other type
 * it calls cancelRequest, which closes the screen with RESULT_OK once the server answers
 * "LOCK300".
 */
package com.lorravio.activity;

import android.common.DateTimeUtility;
import android.common.http.HttpEngineCallback;
import android.common.http.data.NpResponse;
import android.common.image.GImageLoader;
import android.common.image.ImageSize;
import android.common.parameter.ConnectivityUtility;
import android.common.utils.AppUtils;
import android.common.xutlis.toastor.Toaster;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.eltevia.ONCPAccessKeyVO;

import com.alibaba.fastjson.JSON;
import com.lorravio.R;
import com.lorravio.adapter.AccreditDetailLockListAdapter;
import com.lorravio.invokeitem.CancelKeyAssigned;
import com.lorravio.login.UserInfo;
import com.lorravio.login.invokeitem.GetUserInfo;

import java.util.List;

import mm.core.BaseActivity;
import mm.core.config.CollaborationHeart;
import mm.core.widget.LoadViewUtils;
import mm.sharesdk.ShareActivity;

public class AccreditDetailActivity extends BaseActivity {

    private TextView phoneNumView;
    private TextView accountView;
    private ImageView bgView;
    private ImageView avatarView;
    private TextView addressTv;
    private TextView relationTv;
    private TextView infoTv;
    private ListView mListView;
    private AccreditDetailLockListAdapter mAdapter;

    /**
     * Authorization record read from the Intent in onCreate; it is used without a null check there
     * and in both button paths.
     */
    private ONCPAccessKeyVO mData;
    /**
     * Keys decoded from mData's key JSON string; stays null when that string is empty.
     */
    private List<ONCPAccessKeyVO> mKeys;
    private Button cancelBtn;
    private View lineView1;

    private TextView authTypeTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_accredit_detail_activity);
        setMyTitle(R.string.accredit_detail_title);
        // The extra key must match the one the launching screen used; without it mData is null and
        // the getter calls below throw.
        mData = getIntent().getParcelableExtra("ONCPAccessKeyVO");
        phoneNumView = (TextView) findViewById(R.id.phone_num_view);
        accountView = (TextView) findViewById(R.id.account_name);
        bgView = (ImageView) findViewById(R.id.detail_backGroud);
        avatarView = (ImageView) findViewById(R.id.detail_avater);
        addressTv = (TextView) findViewById(R.id.address_tv);
        relationTv = (TextView) findViewById(R.id.relation_tv);
        authTypeTv = (TextView) findViewById(R.id.auth_type_view);
        infoTv = (TextView) findViewById(R.id.auth_type_info_view);
        mListView = (ListView) findViewById(R.id.lock_list_view);
        lineView1 = findViewById(R.id.auth_code_item_line_view1);
        String projectName = mData.getProjectName();
        String buildingName = mData.getBuildingName();
        String roomName = mData.getRoomName();
        // The three parts are joined with no separator, e.g. project "A", building "3", room "101"
        // show as "A3101".
        addressTv.setText(projectName + buildingName + roomName);
        Integer type = mData.getReceiverUserType();
        // A missing receiver type falls back to 12, so it shows the first relation label; any
        // value other than 12, 13 or 14 leaves the relation text empty.
        if (type == null) {
            type = 12;
        }
        String relation = "";
        if (type == 12) {
            relation = "家属";
        } else if (type == 13) {
            relation = "租户";
        } else if (type == 14) {
            relation = "其他";
        }
        relationTv.setText(relation);
        cancelBtn = (Button) findViewById(R.id.accredit_cancel_view);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both the click path and the layout code below branch on the same assigned type:
                // type 1 shares the code, and every other type sends a cancel request.
                if (mData.getAssignedType() == 1) {
                    Intent intent = new Intent(AccreditDetailActivity.this, ShareActivity.class);
                    intent.putExtra("AuthCode", mData.getAuthorizedCode());
                    startActivity(intent);
                } else {
                    cancelRequest();
                }
            }
        });
        String userName = mData.getReceiverUserName();
        String mobile = mData.getReceiverUserMobile();
        // Null or empty names and numbers show as blank rather than leaving the layout's default
        // text.
        accountView.setText(AppUtils.isNotEmptyString(userName) ? userName : "");
        phoneNumView.setText(AppUtils.isNotEmptyString(mobile) ? mobile : "");
        // Only starts the profile request; the avatar and background views are filled later by its
        // callback.
        showUserInfo(mData.getReceiverUserCode());

        View codeItem = findViewById(R.id.auth_code_item_view);
        View codeLine = findViewById(R.id.auth_code_item_line_view);
        TextView codeTv = (TextView) findViewById(R.id.auth_code_tv);
        // The code row and its divider line appear only for type 1, which also turns the button
        // into the sharing button; otherwise the button keeps the text and visibility set in the
        // layout.
        if (mData.getAssignedType() == 1) {
            codeItem.setVisibility(View.VISIBLE);
            codeTv.setText(mData.getAuthorizedCode());

            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(R.string.sharing);
            cancelBtn.setBackgroundResource(R.drawable.login_btn_login_selector);

            lineView1.setVisibility(View.VISIBLE);
        } else {
            lineView1.setVisibility(View.GONE);
            codeItem.setVisibility(View.GONE);
        }
        // The authorized date is concatenated with "" to turn it into a string whatever its type,
        // then parsed and printed again at minute precision, e.g. "2019-05-01 09:30".
        String StartStr = DateTimeUtility.getDateTimeString(DateTimeUtility.covertStringToDate(mData.getAuthorizedDate() + ""),
                "yyyy-MM-dd HH:mm");
        infoTv.setText(StartStr);
        mListView.setFocusable(false);
        mAdapter = new AccreditDetailLockListAdapter(this);
        mListView.setAdapter(mAdapter);
        // The lock list for this authorization travels as a JSON string inside the record; when it
        // is empty the adapter never receives data and the list stays empty.
        String keysStr = mData.getLAccessKeyVOs();
        if (!TextUtils.isEmpty(keysStr)) {
            mKeys = JSON.parseArray(keysStr, ONCPAccessKeyVO.class);
            mAdapter.setData(mKeys);
        }
    }

    /**
     * Does nothing for an empty user code; otherwise it shows the loading view, which one of the
     * two callbacks below dismisses.
     */
    private void showUserInfo(String userCode) {
        if (!TextUtils.isEmpty(userCode)) {
            // Being offline only triggers a warning toast; the request is still sent and ends in
            // the failure callback.
            if (!ConnectivityUtility.isNetworkConnected()) {
                ApplicationLoader.showToast(R.string.network_disable);
            }
            // show loading view
            LoadViewUtils.show(this, R.string.loading_view_normal_msg);
            // invoke
            GetUserInfo item = new GetUserInfo(userCode, false);
            CollaborationHeart
                    .getGlobalEngine()
                    .invokeAsync(item, 0,
                            new HttpEngineCallback<GetUserInfo>() {
                                @Override
                                public void handleSuccess(GetUserInfo item,
                                                          boolean isCache) {
                                    // close loading view
                                    LoadViewUtils.dismiss();
                                    // handle result
                                    UserInfo currentUserInfo = item.getResultObject();
                                    // A null profile leaves the placeholder images from the layout
                                    // in place.
                                    if (currentUserInfo == null) {
                                    } else {
                                        String imageId = currentUserInfo.getImageId();
                                        if (AppUtils.isNotEmptyString(imageId)) {
                                            // The avatar is requested at 60 by 60, with avatar_man
                                            // shown until it loads or if it fails.
                                            ImageSize imageSize = new ImageSize(60, 60);
                                            GImageLoader.getInstance().displayImage(
                                                    AccreditDetailActivity.this, imageId,
                                                    R.drawable.avatar_man, imageSize,
                                                    avatarView);
                                        }
                                        String bgId = currentUserInfo.getBackGround();
                                        if (AppUtils.isNotEmptyString(bgId)) {
                                            // The background uses the t1 drawable as its
                                            // placeholder, with the size given here passed on to
                                            // the loader.
                                            ImageSize imageSize = new ImageSize(-100, 180);
                                            GImageLoader.getInstance()
                                                    .displayImage(AccreditDetailActivity.this,
                                                            bgId, R.drawable.t1,
                                                            imageSize, bgView);
                                        }
                                    }

                                }

                                @Override
                                public void handleFailure(GetUserInfo item,
                                                          boolean isCache) {
                                    // A failure reported for cached data is ignored; only a
                                    // network failure dismisses the loading view and warns the
                                    // user.
                                    if (!isCache) {
                                        // close loading view
                                        LoadViewUtils.dismiss();
                                        // handle exception
                                        Toaster.toast(R.string.network_disable);
                                    }
                                }
                            });
        }
    }


    /**
     * Sends the same key JSON string that fed the lock list, so every listed key is cancelled in
     * one request.
     */
    private void cancelRequest() {
        // show loading view
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        // invoke
        CancelKeyAssigned item = new CancelKeyAssigned(mData.getLAccessKeyVOs());
        CollaborationHeart
                .getGlobalEngine()
                .invokeAsync(item, 3,
                        new HttpEngineCallback<CancelKeyAssigned>() {
                            @Override
                            public void handleSuccess(CancelKeyAssigned item,
                                                      boolean isCache) {
                                NpResponse npResponse = item.getCommonResult();
                                // Only "LOCK300" closes the screen; any other code just dismisses
                                // the loading view and leaves the screen open.
                                if (npResponse.getReCode().equals("LOCK300")) {
                                    // The result and finish are delayed by 500 ms, while the
                                    // loading view is dismissed right away; the caller then
                                    // receives RESULT_OK.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }, 500);
                                }
                                // close loading view
                                LoadViewUtils.dismiss();

                            }

                            // Unlike showUserInfo, this failure handler warns whether or not
                            // isCache is set.
                            @Override
                            public void handleFailure(CancelKeyAssigned item,
                                                      boolean isCache) {
                                // close loading view
                                LoadViewUtils.dismiss();
                                // handle exception
                                Toaster.toast(R.string.network_disable);
                            }
                        });
    }

}
