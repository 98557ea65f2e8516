/*
 * Shows one granted key that arrives as the "BeaconKey" extra: the room address, the receiver's
 * relation and contact, the grant time, the locks it covers and, for shared grants, the
 * authorization code. The receiver's name is first taken from the key, then replaced by the
 * profile alias that showUserInfo loads along with the avatar and background images. The single
 * button either opens ShareActivity with the code or, for other grant types, sends
 * CancelKeyAssigned. A LOCK300 reply to the cancel closes the page with RESULT_OK.
 */
package com.peldetec.goldpalace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mm.ecommerce.login.datamodel.UserInfo;
import cn.mm.ecommerce.login.invokeitem.GetUserInfo;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.AppUtils;
import cn.mm.utils.Toaster;

import com.alibaba.fastjson.JSON;
import com.google.zxing.client.android.share.ShareActivity;
import com.lzy.goldpalace.R;
import com.lzy.okgo.callback.StringCallback;
import com.peldetec.goldpalace.adapter.AccreditDetailLockListAdapter;
import com.peldetec.goldpalace.invokeItem.CancelKeyAssigned;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;

public class AccreditDetailActivity extends BaseActivity {
    private AccreditDetailLockListAdapter mAdapter;
    /**
     * The key shown on this page; it is read once in onCreate and used later by the button handler
     * and the cancel request.
     */
    private BeaconKey mData;
    private TextView accountView;
    private TextView phoneNumView;
    private ListView mListView;
    private ImageView bgView;
    private ImageView avatarView;
    private TextView relationTv;
    private Button cancelBtn;
    private TextView infoTv;
    /**
     * Lock entries parsed from the key's JSON string; this stays null when that string is empty.
     */
    private List<BeaconKey> mKeys;
    private TextView addressTv;
    private TextView authTypeTv;
    private View lineView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_accredit_detail_activity);
        // Every later step reads this object, so the page needs the extra to be present.
        mData = this.getIntent().getParcelableExtra("BeaconKey");
        phoneNumView = (TextView)findViewById(R.id.phone_num_view);
        accountView = (TextView)findViewById(R.id.account_name);
        bgView = (ImageView)findViewById(R.id.detail_backGroud);
        avatarView = (ImageView)findViewById(R.id.detail_avater);
        addressTv = (TextView)findViewById(R.id.address_tv);
        relationTv = (TextView)findViewById(R.id.relation_tv);
        authTypeTv = (TextView)findViewById(R.id.auth_type_view);
        infoTv = (TextView)findViewById(R.id.auth_type_info_view);
        mListView = (ListView)findViewById(R.id.lock_list_view);
        lineView1 = (View)findViewById(R.id.auth_code_item_line_view1);

        String projectName = mData.getProjectName();
        String buildingName = mData.getBuildingName();
        String roomName = mData.getRoomName();
        addressTv.setText(projectName + buildingName + roomName);
        // A missing receiver type is treated as 12 and shows the family label. 13 and 14 get their
        // own labels, and any other value, such as 11, leaves the relation blank.
        Integer type = mData.getReceiverUserType();
        if (type == null){
            type = 12;
        }
        String relation = "";
        if (type == 12) {
            relation = "家属";
        } else if (type == 13){
            relation = "租户";
        } else if (type == 14) {
           relation = "其他";
        }
        relationTv.setText(relation);
        cancelBtn = (Button)findViewById(R.id.accredit_cancel_view);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned type 1 is a shared code, so the button opens the share screen with that
                // code; any other type cancels the grant instead.
                if (mData.getAssignedType() == 1) {//分享转发
                    Intent intent = new Intent(AccreditDetailActivity.this, ShareActivity.class);
                    intent.putExtra("AuthCode", mData.getAuthorizedCode());
                    startActivity(intent);
                }else { //一次性授权
                    cancelRequest();
                }
            }
        });
        String userName = mData.getReceiverUserName();
        String mobile = mData.getReceiverUserMobile();
        // Empty values are shown as blank text; the name may later be overwritten by the profile
        // alias.
        accountView.setText(AppUtils.isNotEmptyString(userName) ? userName : "");
        phoneNumView.setText(AppUtils.isNotEmptyString(mobile) ? mobile : "");
        showUserInfo(mData.getReceiverUserCode());

        View codeItem = (View)findViewById(R.id.auth_code_item_view);
        findViewById(R.id.auth_code_item_line_view);
        TextView codeTv = (TextView)findViewById(R.id.auth_code_tv);
        // For type 1 the code row and its divider are shown and the button is relabelled for
        // sharing. Otherwise the code row and divider are hidden and the button keeps its layout
        // state.
        if (mData.getAssignedType() == 1) {//二维码授权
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

        // The authorized date is turned into a string with + "" before it is parsed, then shown as
        // yyyy-MM-dd HH:mm.
        String StartStr = DateTimeUtility.getDateTimeString(DateTimeUtility.covertStringToDate(mData.getAuthorizedDate() + ""), "yyyy-MM-dd HH:mm");
        infoTv.setText(StartStr);

        // The list cannot take focus, and it is filled only when the key carries a non-empty JSON
        // array of lock entries.
        mListView.setFocusable(false);
        mAdapter = new AccreditDetailLockListAdapter(this);
        mListView.setAdapter(mAdapter);
        String keysStr = mData.getLAccessKeyVOs();
        if (!TextUtils.isEmpty(keysStr)) {
            mKeys = JSON.parseArray(keysStr, BeaconKey.class);
            mAdapter.setData(mKeys);
        }
    }


    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle(R.string.accredit_detail_title);
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showUserInfo(String userCode) {
        // Nothing is fetched for an empty user code, so the name and phone from the key stay as
        // shown. Otherwise a loading view covers the page until the reply or the error.
        if (!TextUtils.isEmpty(userCode)) {

            // 加载用户信息
            LoadViewUtils.show(this, R.string.loading_view_normal_msg);

            GetUserInfo item = new GetUserInfo(userCode, false);
            HttpEngine.boss(this, item, new JsonBossCallback<UserInfo>() {

                @Override
                public void onSuccess(UserInfo currentUserInfo, Call call, Response response) {
                    LoadViewUtils.dismiss();

                    // A null profile leaves the page as it is. Empty image ids keep the layout's
                    // images; otherwise the avatar is requested at 60x60 and the background at
                    // -100x180.
                    if (currentUserInfo != null) {
                        String userName = currentUserInfo.getUserAlias();
                        accountView.setText(AppUtils.isNotEmptyString(userName) ? userName : "");
                        String imageId = currentUserInfo.getImageId();
                        // 加载头像
                        if (AppUtils.isNotEmptyString(imageId)) {
                            GlideUtils.loadBossImage(AccreditDetailActivity.this, imageId, 60, 60, avatarView, R.mipmap.avatar_man);
                        }

                        String bgId = currentUserInfo.getBackGround();
                        // 加载个人中心背景
                        if (AppUtils.isNotEmptyString(bgId)) {
                            GlideUtils.loadBossImage(AccreditDetailActivity.this, bgId, -100, 180, bgView, R.mipmap.t1);
                        }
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
    }

    private void cancelRequest(){
        // Sends the grant's lock-key JSON string as the cancel payload. Only a LOCK300 reply
        // closes the page, 500 ms later with RESULT_OK; any other code just removes the loading
        // view and leaves the page open with no message.
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        CancelKeyAssigned item = new CancelKeyAssigned(mData.getLAccessKeyVOs());
        HttpEngine.boss(this,item, new StringCallback() {

            @Override
            public void onSuccess(String json , Call call, Response response) {
                BossResponse bossResponse = Convert.fromBoss(json);
                if (bossResponse.getReCode().equals("LOCK300")) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // 延迟关闭页面
                            AccreditDetailActivity.this.setResult(RESULT_OK);
                            AccreditDetailActivity.this.finish();
                        }
                    }, 500);
                }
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
}
