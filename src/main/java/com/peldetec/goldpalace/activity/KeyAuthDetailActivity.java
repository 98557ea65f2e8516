/*
 * Shows one key authorization application that was passed in through the intent, and lets the user
 * withdraw it while it is still under review. onCreate reads the record and fills the status,
 * address, time, applicant type, name, phone and message views. It shows the delete button only
 * for the pending status. Pressing delete sends a cancel request with the same record; when the
 * server answers with the expected code, the screen returns RESULT_OK and closes.
 */
package com.peldetec.goldpalace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.AppUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.ONCPKeyApplyVO;
import com.peldetec.goldpalace.invokeItem.CancelKeyApply;

import okhttp3.Call;
import okhttp3.Response;

public class KeyAuthDetailActivity extends BaseActivity {

    private TextView statusView;
    private TextView addressView;
    private TextView timeView;
    private TextView actorView;
    private TextView nameView;
    private TextView phoneView;
    private TextView msgView;

    /**
     * Kept after onCreate so that cancel can send the same application back in the cancel request.
     */
    private ONCPKeyApplyVO mONCPKeyApplyVO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_key_auth_detail_activity);
        statusView = (TextView) findViewById(R.id.auth_status_view);
        addressView = (TextView) findViewById(R.id.auth_address_view);
        timeView = (TextView) findViewById(R.id.auth_time_view);
        actorView = (TextView) findViewById(R.id.auth_actor_view);
        nameView = (TextView) findViewById(R.id.auth_name_view);
        phoneView = (TextView) findViewById(R.id.auth_phone_view);
        msgView = (TextView) findViewById(R.id.auth_message_view);
        findViewById(R.id.auth_del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // The record comes in as a Serializable extra under the key ONCPKeyApplyVO. If the extra
        // is absent, every view keeps its layout default.
        ONCPKeyApplyVO vo = (ONCPKeyApplyVO) getIntent().getSerializableExtra("ONCPKeyApplyVO");
        mONCPKeyApplyVO = vo;
        if (vo != null) {
            // Status 0 (under review) shows the delete button, while 1 (passed) and 2 (rejected)
            // hide it. Any other value leaves the button as the layout sets it.
            switch (vo.getStatus()) {
                case 0:
                    statusView.setText("审核中");
                    findViewById(R.id.auth_del_btn).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    statusView.setText("已通过");
                    findViewById(R.id.auth_del_btn).setVisibility(View.GONE);
                    break;
                case 2:
                    statusView.setText("不通过");
                    findViewById(R.id.auth_del_btn).setVisibility(View.GONE);
                    break;
            }

            String projectName = vo.getProjectName();
            String buildingName = vo.getBuildingName();
            String roomName = vo.getRoomName();
            // The three names are joined with no separator, so the address reads as one unbroken
            // string.
            addressView.setText(projectName + buildingName + roomName);
            // The date number is turned into text and formatted as milliseconds in the yyyy-MM-dd
            // HH:mm pattern.
            timeView.setText(DateTimeUtility.covertMilliSecondsToString(vo.getApplyDate() + "", "yyyy-MM-dd HH:mm"));

            // Codes 11 to 14 map to owner, family member, tenant and other. Any other code leaves
            // the actor view unchanged.
            switch (vo.getApplyUserType()) {
                case 11:
                    actorView.setText("业主");
                    break;
                case 12:
                    actorView.setText("家属");
                    break;
                case 13:
                    actorView.setText("租户");
                    break;
                case 14:
                    actorView.setText("其他");
                    break;
            }
            nameView.setText(vo.getOwnerUserName());
            phoneView.setText(vo.getOwnerUserMobile());

            // The message view is only filled when there is a non-empty message, so otherwise it
            // keeps its layout text.
            if (AppUtils.isNotEmptyString(vo.getMessage())) {
                msgView.setText(vo.getMessage());
            }
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("认证详情");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a loading view, posts a CancelKeyApply request built from the stored record through
     * HttpEngine.boss, and dismisses the loading view in both the success and error callbacks.
     */
    private void cancel() {
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        CancelKeyApply cancelKeyApply = new CancelKeyApply(mONCPKeyApplyVO);
        HttpEngine.boss(this, cancelKeyApply, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only the response code LOCK400 counts as a completed cancel. Any other code only
                // dismisses the loading view and stays on this screen.
                if ("LOCK400".equals(getBossResponse().getReCode())) {
                    // Tells the caller the list should be refreshed.
                    setResult(RESULT_OK);
                    finish();
                }
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base callback handles the error first, and then the loading view is closed
                // so it does not stay on screen.
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }

}
