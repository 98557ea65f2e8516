/*
 * Lets the user grant door keys of a chosen room to another person by phone number and send that
 * grant to the server. The user picks a room, then keys of that room, an identity from the three
 * labels in options, and a limit mode: unlimited, a time window, or a use count. Each picker is a
 * separate activity, and its result comes back through onActivityResult, which stores the choice
 * in fields and updates the labels. On send, the fields are checked, copied into entry and then
 * onto every selected key, and posted as one request. The reply code decides whether the screen
 * closes, offers to share an authorization code, or lists keys the receiver already has.
 */
package com.peldetec.goldpalace.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.log.Logger;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.alibaba.fastjson.JSON;
import com.google.zxing.client.android.share.ShareActivity;
import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.invokeItem.SendKeyOwnerForUser;
import com.peldetec.goldpalace.utils.AppConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.zenlatec.dialog.ios.MyDialogListener;
import org.zenlatec.dialog.ios.StyledDialog;

import tools.BeaconKey;

public class AddAccreditActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneView;
    private ArrayList<String> options = new ArrayList<String>();
    private TextView relationNameView;
    /**
     * Label picked from options through ListPickerActivity. It stays empty until picked, and send
     * refuses to go on while it is empty.
     */
    private String relation = "";


    private TextView buildingNameView;

    /**
     * Keys returned by RoomOptionsActivity under request code 1111. They are cleared when a
     * different room is picked, and they form the payload of the send request.
     */
    private ArrayList<BeaconKey> selectedKeys;
    private List<BeaconKey> keys = new ArrayList<BeaconKey>();
    private ArrayList<String> keyOptions = new ArrayList<String>();

    private ImageView allIcon;
    private ImageView timeIcon;
    private ImageView countIcon;
    private View timeEmptyView;
    private TextView timeTv;
    /**
     * Strings made by DateTimeUtility from the Date extras of DateTimeActivity. They are also
     * passed back to that activity to prefill it when the time row is tapped again.
     */
    private String beginTime;
    private String endTime;
    private TextView countTv;

    public static int selectedIndex = 0;
    public static String mRoomId = "";
    private TextView lockerNameView;
    /**
     * Room chosen in LockerListPickerActivity. It is null until a pick arrives, and both the key
     * picker and send need it.
     */
    private BeaconKey mRoom = null;

    /**
     * Use count chosen from the options 1 to 3. Empty means no count picked yet.
     */
    private String count = "";

    /**
     * Tells the shared ListPickerActivity result path in onActivityResult what the returned text
     * means: 1 is the identity and 3 is the count. The locker row sets 2, which that path ignores.
     */
    public int event = 1;
    /**
     * Holds the settings of one send. Its fields are copied onto every selected key before the
     * request goes out.
     */
    private BeaconKey entry = new BeaconKey();
    /**
     * Limit mode: 1 after the all row, 2 after an accepted time pick, 3 after the count row.
     */
    private int AUTHORIZED_TYPE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_accredit_activity);
        phoneView = (EditText) findViewById(R.id.send_phone_num_view);

        findViewById(R.id.relation_view).setOnClickListener(this);
        relationNameView = (TextView) findViewById(R.id.relation_name_view);
        findViewById(R.id.locker_view).setOnClickListener(this);
        lockerNameView = (TextView) findViewById(R.id.locker_name_view);
        findViewById(R.id.building_view).setOnClickListener(this);
        buildingNameView = (TextView) findViewById(R.id.building_name_view);

        options.add("居民");
        options.add("租户");
        options.add("其他");

        findViewById(R.id.limit_all_view).setOnClickListener(this);
        findViewById(R.id.limit_by_time_view).setOnClickListener(this);
        findViewById(R.id.limit_by_count_view).setOnClickListener(this);
        allIcon = (ImageView) findViewById(R.id.limit_all_image_view);
        timeIcon = (ImageView) findViewById(R.id.limit_by_time_image_view);
        countIcon = (ImageView) findViewById(R.id.limit_by_count_image_view);
        timeEmptyView = findViewById(R.id.time_empty_view);
        timeTv = (TextView) findViewById(R.id.time_view);
        countTv = (TextView) findViewById(R.id.count_view);

        findViewById(R.id.send_btn).setOnClickListener(this);

        // Starts in the unlimited mode to match the initial value of AUTHORIZED_TYPE.
        updateCheckedUI(allIcon);

    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle(R.string.add_accredit_title);
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Hides all three check icons and shows only the one passed in. The time text is visible only
     * when the time icon is shown, and otherwise an empty placeholder takes its place.
     */
    private void updateCheckedUI(ImageView v) {
        allIcon.setVisibility(View.GONE);
        timeIcon.setVisibility(View.GONE);
        countIcon.setVisibility(View.GONE);
        if (v == timeIcon) {
            timeTv.setVisibility(View.VISIBLE);
            timeEmptyView.setVisibility(View.GONE);
        } else {
            timeEmptyView.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.GONE);
        }

        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.building_view == id) { //跳转至户室
            // Passes the current room so the picker can mark it. The result arrives with request
            // code 4099 and result code 4097.
            LockerListPickerActivity.pick(this, mRoom, "选择户室");
        } else if (R.id.relation_view == id) {
            event = 1;
            ListPickerActivity.pick(this, options, relation, "他/她是");
        } else if (R.id.locker_view == id) {
            event = 2;
            // Keys can only be listed for a room, so the room must be picked first. The previous
            // selection is passed so the picker can restore it.
            if (mRoom == null) {
                Toaster.toast("请选择户室");
            } else {
                Intent intent = new Intent(this, RoomOptionsActivity.class);
                intent.putParcelableArrayListExtra("LastSelected", selectedKeys);
                intent.putExtra("RoomId", mRoom.getRoomId());
                startActivityForResult(intent, 1111);
            }
        } else if (R.id.limit_all_view == id) {
            updateCheckedUI(allIcon);
            AUTHORIZED_TYPE = 1;
        } else if (R.id.limit_by_time_view == id) {
            // The mode changes to 2 only when DateTimeActivity returns RESULT_OK, so cancelling
            // keeps the previous mode and icon.
            Intent intent = new Intent(this, DateTimeActivity.class);
            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                intent.putExtra("beginDate", beginTime);
                intent.putExtra("endDate", endTime);
            }
            startActivityForResult(intent, AppConstants.REQUEST_CODE_TIME_PICK);
        } else if (R.id.limit_by_count_view == id) {
            // Unlike the time row, the mode and icon switch at once, before a number is picked.
            // Send then refuses while count is still empty.
            updateCheckedUI(countIcon);
            event = 3;
            AUTHORIZED_TYPE = 3;
            ArrayList<String> options = new ArrayList<String>();
            options.add("1");
            options.add("2");
            options.add("3");
            ListPickerActivity.pick(this, options, count, "");
        } else if (R.id.send_btn == id) {
            // Checks run in a fixed order, and the first failure shows a toast and stops: phone
            // present, identity, room, keys, phone format, then the settings of the chosen mode.
            String phoneNum = getTextFormTextView(phoneView);
            if (TextUtils.isEmpty(phoneNum)) {
                Toaster.toast("请输入被授权人的电话号码");
                return;
            }
            if (TextUtils.isEmpty(relation)) {
                Toaster.toast("请选择身份");
                return;
            }
            if (mRoom == null) {
                Toaster.toast("请选择户室");
                return;
            }
            if (ObjectUtils.isEmpty(selectedKeys)) {
                Toaster.toast("请选择钥匙");
                return;
            }
            boolean isPhoneNum = RegExpValidatorUtils.IsTelephone(phoneNum);
            if (!isPhoneNum) {
                Toaster.toast(R.string.hint_input_phone_number_invalid);
                return;
            }
            entry.setReceiverUserMobile(phoneNum);
            String userCode = Prefs.with(this).read("user_code");
            entry.setSenderUserCode(userCode);
            // Maps the identity label to its numeric user type on entry.
            setReceiverUserType(relation);
            entry.setAuthorizedType(AUTHORIZED_TYPE);
            // Only the active mode adds its own fields. For example, mode 3 with count "2" sets a
            // use number of 2, and no dates are set.
            if (AUTHORIZED_TYPE == 2) {
                if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
                    Toaster.toast("请设置时效");
                    return;
                }
                entry.setStartDate(beginTime);
                entry.setEndDate(endTime);
            } else if (AUTHORIZED_TYPE == 3) {
                if (TextUtils.isEmpty(count)) {
                    Toaster.toast("请选择次数");
                    return;
                }
                entry.setUseNum(Integer.parseInt(count));
            }

            // every selected key carries the same authorization settings
            for (BeaconKey key : selectedKeys) {
                key.setReceiverUserMobile(entry.getReceiverUserMobile());
                key.setSenderUserCode(entry.getSenderUserCode());
                key.setReceiverUserType(entry.getReceiverUserType());
                key.setAuthorizedType(entry.getAuthorizedType());
                key.setStartDate(entry.getStartDate());
                key.setEndDate(entry.getEndDate());
                key.setUseNum(entry.getUseNum());
            }
            sendRequestForAddAccredit(selectedKeys);
        }
    }

    /**
     * 得到BeaconKey类对象,传入到服务器
     *
     * @param params
     */
    private void sendRequestForAddAccredit(List<BeaconKey> params) {
        // The loading view stays up until onSuccess dismisses it.
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        SendKeyOwnerForUser item = new SendKeyOwnerForUser(params);
        HttpEngine.boss(this, item, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(final String body, Call call, Response response) {
                LoadViewUtils.dismiss();
                // The reply code picks the outcome, and the reply context is used differently in
                // each branch: as a message, an authorization code, or a JSON list.
                final BossResponse update = getBossResponse();
                final String reCode = update.getReCode();
                if (reCode.equals("LOCK200")) {
                    Logger.error("SendKeyOwnerForUser", update.getContext());
                    Toaster.toast(update.getContext());
                    // Tells the caller that the grant was made.
                    setResult(RESULT_OK);
                    finish();
                } else if (reCode.equals("LOCK209")) {
                    //弹出一个Item让user授权
                    StyledDialog.buildIosAlert(AddAccreditActivity.this, "提示", "您授权的居民暂未注册，是否立刻发送授权码？该居民通过授权码可快速获取授权。", new MyDialogListener() {
                        @Override
                        public void onFirst() {
                            // Posts a notification to listeners before ShareActivity opens with
                            // the reply context as its "AuthCode" extra. This screen then closes.
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.pushMessagesUpdated);
                            Intent intent = new Intent(AddAccreditActivity.this, ShareActivity.class);
                            intent.putExtra("AuthCode", update.getContext());
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onSecond() {
                        }
                    }).show();
                } else if (reCode.equals("LOCK211")) {
                    // The context is parsed as a BeaconKey array only when it starts with "[". The
                    // dialog is built only when the context is non-empty.
                    String context = update.getContext();
                    StringBuffer sf = new StringBuffer();
                    sf.append("该用户已经拥有以下钥匙:");
                    if (!TextUtils.isEmpty(context)) {
                        String result = "";
                        if (!TextUtils.isEmpty(context) && context.startsWith("[")) {
                            List<BeaconKey> list = JSON.parseArray(context, BeaconKey.class);
                            for (BeaconKey obj : list) {
                                String keyName = obj.getGeoName();
                                if (!TextUtils.isEmpty(keyName)) {
                                    sf.append(keyName);
                                    sf.append(",");
                                }
                            }
                        }
                        result = sf.toString();
                        if (!TextUtils.isEmpty(result)) {
                            // The prefix ends with a colon, so result is never empty. With names A
                            // and B, "…:A,B," becomes "…:A,B". With no names, the cut removes the
                            // prefix's colon instead.
                            result = result.substring(0, result.length() - 1);//去除最后一个逗号
                        }
                        StyledDialog.buildIosAlert(AddAccreditActivity.this, "提示", result, new MyDialogListener() {
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {

                            }
                        }).show();
                    }

                } else {
                    // Any other code only shows the server's context as a toast, and the screen
                    // stays open.
                    Toaster.toast(update.getContext());
                }
            }
        });
    }

    /**
     * Returns an empty string when the view holds null or empty text, so callers can test with
     * TextUtils.isEmpty alone.
     */
    private String getTextFormTextView(TextView editText) {
        String content = "";
        if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
            content = editText.getText().toString();
        }
        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted time window stores both ends as strings, switches the icon to time and sets
        // mode 2. The window is shown as "begin~end".
        if (AppConstants.REQUEST_CODE_TIME_PICK == requestCode && RESULT_OK == resultCode) {
            Date tmpBeginDate = (Date) data.getSerializableExtra("beginDate");
            Date tmpEndDate = (Date) data.getSerializableExtra("endDate");
            beginTime = DateTimeUtility.getDateTimeString(tmpBeginDate);
            endTime = DateTimeUtility.getDateTimeString(tmpEndDate);
            updateCheckedUI(timeIcon);
            AUTHORIZED_TYPE = 2;
            timeTv.setText(beginTime + "~" + endTime);
        } else if (requestCode == 1111 && RESULT_OK == resultCode) {//跳转到选择页面
            // The label joins the geo names of the keys and skips keys without one. The label is
            // left unchanged when the returned list is empty.
            selectedKeys = data.getParcelableArrayListExtra("selectedKeys");
            if (ObjectUtils.isNotEmpty(selectedKeys)) {
                StringBuffer stringBuffer = new StringBuffer();
                for (BeaconKey key : selectedKeys) {
                    String geo = key.getGeoName();
                    if (ObjectUtils.isNotEmpty(geo)) {
                        stringBuffer.append(geo);
                        stringBuffer.append(",");
                    }
                }
                String locksName = stringBuffer.toString();
                // Drops the trailing comma. If no key had a non-empty geo name, the buffer is
                // empty and nothing is cut.
                if (locksName.length() > 0) {
                    locksName = locksName.substring(0, locksName.length() - 1);
                }
                lockerNameView.setText(locksName);
                lockerNameView.setTextColor(Color.BLACK);
            }
        } else if (4099 == requestCode && 4097 == resultCode) {
            // Request code 4099 with result code 4097 is the room picker's reply.
            mRoom = LockerListPickerActivity.onKeyActivityResult(requestCode, resultCode, data);
            if (mRoom != null && ObjectUtils.isNotEmpty(mRoom.getGeoName())) {
                buildingNameView.setText(mRoom.getGeoName());
                buildingNameView.setTextColor(Color.BLACK);
            }
            // Keys are kept only if the first selected key belongs to the new room. For example,
            // keys from room A survive re-picking A, but picking B clears them and resets the
            // label to the grey hint.
            if (!ObjectUtils.isNotEmpty(selectedKeys) || !selectedKeys.get(0).getRoomId().equals(mRoom.getRoomId())) {
                selectedKeys = null;
                lockerNameView.setText("请选择钥匙");
                lockerNameView.setTextColor(ContextCompat.getColor(this, R.color.hint_grey));
            }

        } else {
            // Any other result, including a non-OK reply to code 1111, is read as a
            // ListPickerActivity reply. event decides where non-empty text goes.
            String feedback = ListPickerActivity.onMyActivityResult(requestCode, resultCode, data);
            if (!TextUtils.isEmpty(feedback)) {
                switch (event) {
                    case 1:
                        this.relation = feedback;
                        relationNameView.setText(relation);
                        relationNameView.setTextColor(Color.BLACK);
                        break;
                    case 2:
                        break;
                    case 3:
                        this.count = feedback;
                        countTv.setText("" + feedback);
                        break;
                }
            }
        }
    }

    /**
     * The first, second and third labels give user types 12, 13 and 14. Any other string leaves
     * the type on entry unchanged.
     */
    private void setReceiverUserType(String str) {
        if (str.equals(options.get(0))) {
            entry.setReceiverUserType(12);
        } else if (str.equals(options.get(1))) {
            entry.setReceiverUserType(13);
        } else if (str.equals(options.get(2))) {
            entry.setReceiverUserType(14);
        }
    }
}
