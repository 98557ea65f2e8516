/*
 * Lets the signed-in user apply for a key to a room. The user picks a building and room through
 * LocationPicker2Activity, picks an identity through ListPickerActivity, enters the owner's name
 * and mobile and an optional message, then submits. Both pickers answer through onActivityResult,
 * which fills projectId, buildingId, roomId and applyUserType. applyKey reads those fields and the
 * form through generateKey, checks them in a fixed order and sends an ApplyKeyItem through
 * HttpEngine.boss. The submit button is disabled on click and enabled again on every path except a
 * LOCK100 reply, which closes the page with RESULT_OK.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.StringUtils;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.lzy.okgo.callback.StringCallback;
import com.peldetec.goldpalace.datamodel.ONCPKeyApplyVO;
import com.peldetec.goldpalace.invokeItem.ApplyKeyItem;
import com.peldetec.goldpalace.utils.AppConstants;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class AccessibilityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fixed project id: it is handed to the location picker and copied into projectId whenever
     * that picker returns RESULT_OK, so every application targets this one project.
     */
    private static final String KING88_PROJECT_ID = "PROJECT1545FEB5090";
    private Context mContext;
    private Activity mActivity;

    private TextView communityTv;
    private Button applyBtn;
    private Dialog dialog;
    private EditText message;
    private TextView applyUserTypeTv;
    private EditText ownerUserName;
    private EditText ownerUserMobilePhone;


    /**
     * The three ids start empty and are set only by a successful location pick; while any of them
     * is empty, applyKey stops with the community prompt.
     */
    private String projectId = "";//社区id
    private String buildingId = "";//楼栋id
    private String roomId = "";//房间id
    private String address = "";

    /**
     * Identity codes sent as applyUserType. 0 means nothing chosen yet. onActivityResult maps the
     * picker's three entries to 12, 13 and 14, so 11 is never produced by the shown mapping.
     */
    private static int applyUserTypeInit = 0;//初始
    private static int applyUserTypeOwner = 11;//业主
    private static int applyUserTypeFamily = 12;//家属
    private static int applyUserTypeTenement = 13;//租户
    private static int applyUserTypeOther = 14;//其他

    /**
     * Stays 0 until an identity is picked, and isNullApplyUserType blocks submission while it is
     * 0.
     */
    private int applyUserType = applyUserTypeInit;//申请者的身份

    private RelativeLayout selectedApplyUserTypeRl;

    /**
     * Entry order matters: onActivityResult compares the picked text against indices 0, 1 and 2 to
     * choose the code.
     */
    private ArrayList<String> applyUserTypeArray;
    /**
     * Last text returned by the identity picker; it is passed to ListPickerActivity.pick together
     * with the entries and the prompt text.
     */
    private String applyUserTypeStr = "";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility);
        mActivity = this;
        mContext = getApplicationContext();
        initView();

        applyUserTypeArray = new ArrayList<String>();
        applyUserTypeArray.add("居民");
        applyUserTypeArray.add("租户");
        applyUserTypeArray.add("其他");
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        //设置标题
        commonToolbar.setTitle(R.string.permission_accessibility_action_bar_title);
        //设置左侧返回按钮点击事件
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the form views and routes taps on the community row, the submit button and the
     * identity row to onClick.
     */
    private void initView() {
        //社区选择
        View choose_community_item = findViewById(R.id.choose_community_item);
        choose_community_item.setOnClickListener(this);
        communityTv = (TextView) findViewById(R.id.community_tv);

        applyBtn = (Button) findViewById(R.id.btn_apply_permission);
        applyBtn.setOnClickListener(this);

        selectedApplyUserTypeRl = (RelativeLayout) findViewById(R.id.rl_accessibility_select_user_type);
        selectedApplyUserTypeRl.setOnClickListener(this);

        applyUserTypeTv = (TextView) findViewById(R.id.tv_accessibility_apply_user_type);

        ownerUserName = (EditText) findViewById(R.id.et_accessibility_owner_user_name);
        ownerUserMobilePhone = (EditText) findViewById(R.id.et_accessibility_owner_user_mobile);
        message = (EditText) findViewById(R.id.et_accessibility_message);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Three tap targets: the community row opens the location picker, the submit button runs
        // applyKey, and the identity row opens the list picker over applyUserTypeArray.
        if (id == R.id.choose_community_item) {
            //小区选择
            startLocationPicker1Activity();
        } else if (id == R.id.btn_apply_permission) {
            //提交
            // The button is disabled only when the click passes this check, so a fast double
            // click leaves it enabled.
            if (!CommonUtils.isFastDoubleClick()) {
                // Disabled before applyKey so a second submit cannot start while validation or the
                // request is running; every path in applyKey except a LOCK100 reply turns it back
                // on.
                applyBtn.setEnabled(false);
                applyKey();
            }
        } else if (id == R.id.rl_accessibility_select_user_type) {
            //选择申请人身份
            ListPickerActivity.pick(AccessibilityActivity.this, applyUserTypeArray, applyUserTypeStr, "我是");

        }

    }

    //设置申请者的电话和姓名
    private void setOwnerPhoneNumberAndName() {
        // Fills the owner fields from the values stored under "mobileNum" and "userName" and locks
        // the phone field against editing; clearOwnerPhoneNumberAndName undoes both.
        String userMobilePhone = Prefs.with(this).read("mobileNum");
        String userName = Prefs.with(this).read("userName");

        ownerUserMobilePhone.setText(userMobilePhone);

        //禁用电话输入
        ownerUserMobilePhone.setEnabled(false);

        ownerUserName.setText(userName);
        ownerUserName.setSelection(ownerUserName.getText().length());//光标移动到最后

    }

    /**
     * Empties both owner fields and re-enables the phone field. onActivityResult calls it each
     * time one of the three identities is picked, so a new pick starts with a blank owner name and
     * phone.
     */
    private void clearOwnerPhoneNumberAndName() {
        ownerUserMobilePhone.setText("");
        ownerUserMobilePhone.setEnabled(true);

        ownerUserName.setText("");
    }


    //打开二级选择
    private void startLocationPicker1Activity() {
        // Opens the building and room picker for the fixed project; the reply arrives in
        // onActivityResult under REQUEST_CODE_OPEN_PICK2.
        Intent intent = new Intent(this, LocationPicker2Activity.class);
        intent.putExtra("communityName", this.getString(R.string.app_name_king88));
        intent.putExtra("communityId", KING88_PROJECT_ID);

        startActivityForResult(intent, AppConstants.REQUEST_CODE_OPEN_PICK2);
    }

    //申请按钮
    private void applyKey() {
        // Checks run in a fixed order and stop at the first failure: room selection, identity,
        // owner name, emoji in the name, owner mobile, mobile format, then emoji in a non-empty
        // message. Each failure shows a toast and enables the button again.
        ONCPKeyApplyVO keyReq = generateKey();
        boolean isNullProjectIdOrBuildingIdOrRoomId = isNullProjectIdOrBuildingIdOrRoomId(keyReq);
        if (isNullProjectIdOrBuildingIdOrRoomId) {
            Toaster.toast("请选择社区");

            applyBtn.setEnabled(true);
        } else if (isNullApplyUserType(keyReq)) {
            Toaster.toast("请选择身份");

            applyBtn.setEnabled(true);
        } else if (isNullApplyUserName(keyReq)) {
            Toaster.toast(R.string.hint_accessibility_owners_name);

            applyBtn.setEnabled(true);
        } else if (StringUtils.isEmoji(keyReq.getOwnerUserName())) {
            Toaster.toast(R.string.emoji_disable);

            applyBtn.setEnabled(true);
        } else if (isNullApplyUserMobile(keyReq)) {
            Toaster.toast("请填写业主手机号");

            applyBtn.setEnabled(true);
        } else if (!RegExpValidatorUtils.IsTelephone(keyReq.getOwnerUserMobile())) {
            Toaster.toast(R.string.hint_input_phone_number_invalid);

            applyBtn.setEnabled(true);
        } else if (!TextUtils.isEmpty(keyReq.getMessage()) && StringUtils.isEmoji(keyReq.getMessage())) {
            Toaster.toast(R.string.emoji_disable);

            applyBtn.setEnabled(true);
        } else {
            // A fresh request object is built from the same fields and preferences that were just
            // checked.
            ApplyKeyItem applyKeyItem = new ApplyKeyItem(generateKey());

            HttpEngine.boss(this, applyKeyItem, new StringCallback() {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    BossResponse bossResponse = Convert.fromBoss(json);
                    // Only LOCK100 closes the page. Any other code re-enables the button and shows
                    // a message, so the user can retry.
                    if (bossResponse.getReCode().equals("LOCK100")) {
                        // The button is left disabled, so no second application can be sent during
                        // the 500 ms before the page closes.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // 延迟关闭页面
                                AccessibilityActivity.this.setResult(RESULT_OK);
                                AccessibilityActivity.this.finish();
                            }
                        }, 500);
                    } else {
                        applyBtn.setEnabled(true);

                        Toaster.toast("申请失败");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);

                    // A failed request leaves the form as it was, so enabling the button again is
                    // enough for a retry.
                    applyBtn.setEnabled(true);

                    Toaster.toast(R.string.network_disable);
                }
            });
        }
    }

    private ONCPKeyApplyVO generateKey() {
        // Builds the request from three sources: the applicant's code, name and mobile from stored
        // preferences, the owner name, mobile and message from the form, and the ids picked
        // earlier. Empty inputs come through as empty strings.
        ONCPKeyApplyVO key = new ONCPKeyApplyVO();
        String applyUserCode = Prefs.with(this).read("user_code");
        key.setApplyUserCode(applyUserCode);

        String applyUserName = Prefs.with(this).read("userName");
        key.setApplyUserName(applyUserName);

        String applyUserMobile = Prefs.with(this).read("mobileNum");
        key.setApplyUserMobile(applyUserMobile);

        key.setApplyUserType(applyUserType);

        key.setOwnerUserName(getContentFormEditText(ownerUserName));
        key.setOwnerUserMobile(getContentFormEditText(ownerUserMobilePhone));
        key.setMessage(getContentFormEditText(message));

        key.setProjectId(getNonNullString(projectId));
        key.setBuildingId(getNonNullString(buildingId));
        key.setRoomId(getNonNullString(roomId));

        return key;
    }

    //判断项目id，楼栋id，房间号是否为空
    private boolean isNullProjectIdOrBuildingIdOrRoomId(ONCPKeyApplyVO keyReq) {
        // True if any of the three ids is null or empty; all three are set together by a location
        // pick, so this stays true until the first successful pick.
        return TextUtils.isEmpty(keyReq.getProjectId()) || TextUtils.isEmpty(keyReq.getBuildingId()) || TextUtils.isEmpty(keyReq.getRoomId());
    }

    //判断业主的姓名是否为空
    private boolean isNullApplyUserName(ONCPKeyApplyVO keyReq) {
        return TextUtils.isEmpty(keyReq.getOwnerUserName());
    }

    //判断业主的手机号码是否为空
    private boolean isNullApplyUserMobile(ONCPKeyApplyVO keyReq) {
        return TextUtils.isEmpty(keyReq.getOwnerUserMobile());
    }

    //当前申请人的身份
    private boolean isNullApplyUserType(ONCPKeyApplyVO keyReq) {
        return keyReq.getApplyUserType() == applyUserTypeInit;
    }

    //null 转为空串
    private String getNonNullString(String string) {
        // Both null and "" come back as ""; any other string is returned unchanged.
        return TextUtils.isEmpty(string) ? "" : string;
    }

    //取输入框内容，为空时返回空串
    private String getContentFormEditText(EditText editText) {
        // Returns "" when the field's text is null or empty, otherwise the text exactly as typed
        // with no trimming, so input of only spaces passes the emptiness checks in applyKey.
        String content = "";

        if (editText.getText() != null)
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                content = editText.getText().toString();
            }


        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //二级选择
        if (requestCode == AppConstants.REQUEST_CODE_OPEN_PICK2 && resultCode == Activity.RESULT_OK) {
            projectId = KING88_PROJECT_ID;
            buildingId = data.getStringExtra("buildingId");

            String buildingName = data.getStringExtra("buildingName");

            roomId = data.getStringExtra("roomId");
            String roomNum = data.getStringExtra("roomName");
            String address = "上海市" + this.getString(R.string.app_name_king88) + buildingName + roomNum;
            communityTv.setText(address);
            communityTv.setTextColor(Color.BLACK);
        } else {
            //身份选择结果
            applyUserTypeStr = ListPickerActivity.onMyActivityResult(requestCode, resultCode, data);
            if (!TextUtils.isEmpty(applyUserTypeStr)) {
                // The first entry maps to 12, the second to 13 and the third to 14. Text that
                // matches none of them still updates the label but leaves applyUserType unchanged.
                if (applyUserTypeStr.equals(applyUserTypeArray.get(0))) {
                    applyUserType = applyUserTypeFamily;

                    clearOwnerPhoneNumberAndName();
                } else if (applyUserTypeStr.equals(applyUserTypeArray.get(1))) {
                    applyUserType = applyUserTypeTenement;

                    clearOwnerPhoneNumberAndName();
                } else if (applyUserTypeStr.equals(applyUserTypeArray.get(2))) {
                    applyUserType = applyUserTypeOther;

                    clearOwnerPhoneNumberAndName();
                }

                applyUserTypeTv.setTextColor(getResources().getColor(R.color.black));
                applyUserTypeTv.setText(applyUserTypeStr);
            }
        }
    }
}
