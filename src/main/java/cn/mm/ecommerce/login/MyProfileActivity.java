/*
 * Shows the signed-in user's profile: a header with alias, phone, gender, birthday and avatar,
 * then a list of certified communities and companies. showUserInfo fetches the profile once. It
 * keeps the UserInfo in currentUserInfo, which every later edit changes and re-sends whole. The
 * name is edited in ModifyProfileActivity, and its result only refreshes the label. Gender and
 * birthday come from a bottom dialog and a date picker. The avatar goes from the image selector
 * (REQUEST_IMAGE) to the crop screen (request 1002), and its returned image id is sent as an
 * update. Leaving the screen returns currentUserInfo to the caller.
 */
package cn.mm.ecommerce.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.Gender;
import cn.mm.ecommerce.login.adapter.ProfileAdapter;
import cn.mm.ecommerce.login.datamodel.CommunityInfo;
import cn.mm.ecommerce.login.datamodel.CompanyInfo;
import cn.mm.ecommerce.login.datamodel.UserInfo;
import cn.mm.ecommerce.login.datamodel.UserInfoRemark;
import cn.mm.ecommerce.login.datamodel.UserInfoWrapper;
import cn.mm.ecommerce.login.invokeitem.GetUserInfoRemark;
import cn.mm.ecommerce.login.invokeitem.ModifyUserInfo;
import cn.mm.external.adapter.RcvAdapterWrapper;
import cn.mm.external.crop.CropViewActivity;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.utils.PrefsConstants;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.google.common.base.Strings;
import com.lzy.okgo.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.zenlatec.dialog.ios.MyItemDialogListener;
import org.zenlatec.dialog.ios.StyledDialog;

/**
 * Receives clicks for the header rows. Dispatch is by view id in onClick.
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ModifyProfileActivity. It is matched in onActivityResult.
     */
    private int ACTIVITY_REQUEST = 1000;

    private CircleImageView mAvatarView;
    private RelativeLayout userNameRl;
    private TextView userNameTv;
    private TextView phoneTv;
    private RelativeLayout sexRl;
    private TextView sexTv;
    private RelativeLayout birthdayRl;
    private TextView birthdayTv;
    private ProfileAdapter adapter;
    private Activity mActivity;
    /**
     * Created in onCreate and never moved, so the date picker always opens on the day the screen
     * was created.
     */
    private Calendar mCalendar;
    /**
     * Stays null until the profile request succeeds. Edit handlers return early while it is null.
     */
    private UserInfo currentUserInfo;
    private Dialog selectSexDialog;
    /**
     * Request code for the image selector. Crop results come back separately under 1002.
     */
    private static final int REQUEST_IMAGE = 0X002;
    /**
     * Previously selected avatar paths, copied from the shared PrefsConstants.avatars list and
     * passed to the selector as its initial selection.
     */
    private ArrayList<String> data = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        mActivity = this;
        mCalendar = Calendar.getInstance();
        initView();
        showUserInfo();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("我的资料");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The header row sits above the adapter's items through RcvAdapterWrapper. It must be inflated
     * and wired before the wrapper is set on the RecyclerView.
     */
    private void initView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_profile);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv.setLayoutManager(layoutManager);
        adapter = new ProfileAdapter(mActivity);
        RcvAdapterWrapper wrapper = new RcvAdapterWrapper(adapter, layoutManager);
        View header = View.inflate(mActivity, R.layout.layout_my_profile_header, null);
        initHeaderView(header);
        wrapper.setHeaderView(header);
        rv.setAdapter(wrapper);
    }

    private void initHeaderView(View headerView) {
        userNameRl = (RelativeLayout) headerView.findViewById(R.id.rl_nick_name);
        userNameRl.setOnClickListener(this);
        userNameTv = (TextView) headerView.findViewById(R.id.tv_nick_name);
        phoneTv = (TextView) headerView.findViewById(R.id.tv_phone);
        sexRl = (RelativeLayout) headerView.findViewById(R.id.rl_sex);
        sexRl.setOnClickListener(this);
        sexTv = (TextView) headerView.findViewById(R.id.tv_sex);
        birthdayRl = (RelativeLayout) headerView.findViewById(R.id.rl_birthday);
        birthdayRl.setOnClickListener(this);
        birthdayTv = (TextView) headerView.findViewById(R.id.tv_birthday);
        headerView.findViewById(R.id.rl_avatar_container).setOnClickListener(this);
        mAvatarView = (CircleImageView) headerView.findViewById(R.id.avatar_view);
        data.addAll(PrefsConstants.avatars);
    }

    /**
     * Empty alias, gender and birthday show the not_fill_in text. Gender is parsed as an integer
     * code and mapped through Gender.valueOf. Birthday is read as a millisecond string and
     * formatted by DateTimeUtility. The avatar loads only when an image id exists, at 60 dp square
     * converted to pixels.
     */
    private void initHeaderViewData(UserInfo userInfo) {
        String userAlias = userInfo.getUserAlias();
        if (!TextUtils.isEmpty(userAlias)) {
            userNameTv.setText(userAlias);
        } else {
            userNameTv.setText(R.string.not_fill_in);
        }
        phoneTv.setText(Strings.nullToEmpty(userInfo.getMobilePhone()));
        String gender = userInfo.getGender();
        if (!TextUtils.isEmpty(gender)) {
            sexTv.setText(Gender.valueOf(Integer.parseInt(gender)));
        } else {
            sexTv.setText(R.string.not_fill_in);
        }
        String birthday = userInfo.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            birthdayTv.setText(DateTimeUtility.covertMilliSecondsToString(birthday));
        } else {
            birthdayTv.setText(R.string.not_fill_in);
        }
        String imageId = userInfo.getImageId();
        if (!TextUtils.isEmpty(imageId)) {
            int width = DisplayUtils.dip2px(this, 60);
            GlideUtils.loadBossImage(this, imageId, width, width, mAvatarView, R.drawable.icon_default_avatar);
        }

    }

    /**
     * Fetches the profile for the stored user code. Only an AUTH500 reply with a non-null UserInfo
     * updates the screen; otherwise nothing changes.
     */
    private void showUserInfo() {
        final String userCode = Prefs.with(this).read("user_code");
        GetUserInfoRemark item = new GetUserInfoRemark(userCode, false);
        HttpEngine.boss(this, item, new JsonBossCallback<UserInfoRemark>() {

            @Override
            public void onSuccess(UserInfoRemark userInfoRemark, Call call, Response response) {
                if ("AUTH500".equals(getBossResponse().getReCode())) {
                    //防止空指针
                    if (userInfoRemark != null && userInfoRemark.getUserInfo() != null) {
                        if (userInfoRemark.getUserInfo() != null) {
                            currentUserInfo = userInfoRemark.getUserInfo();
                            // Copies the locally stored code onto the model, so later update
                            // requests built from it carry the user code.
                            currentUserInfo.setUserCode(userCode);
                            initHeaderViewData(currentUserInfo);
                        }
                        // Builds a flat row list: an index row, then one row per entry, for
                        // communities first and then companies. For example, two communities and
                        // one company give five rows: index, community, community, index, company.
                        // An empty group adds no index row.
                        List<UserInfoWrapper> data = new ArrayList<>();
                        if (!ObjectUtils.isEmpty(userInfoRemark.getCommunityInfo())) {
                            UserInfoWrapper<String> indexWrapper = new UserInfoWrapper<>("认证社区");
                            indexWrapper.setType(ProfileAdapter.ITEM_TYPE_INDEX);
                            data.add(indexWrapper);

                            List<CommunityInfo> infos = userInfoRemark.getCommunityInfo();
                            for (int i = 0; i < infos.size(); i++) {
                                CommunityInfo info = infos.get(i);
                                UserInfoWrapper<CommunityInfo> wrapper = new UserInfoWrapper<>(info);
                                wrapper.setType(ProfileAdapter.ITEM_TYPE_COMMUNITY);
                                data.add(wrapper);
                            }
                        }
                        if (!ObjectUtils.isEmpty(userInfoRemark.getCompanyInfo())) {
                            UserInfoWrapper<String> indexWrapper = new UserInfoWrapper<>("认证公司");
                            indexWrapper.setType(ProfileAdapter.ITEM_TYPE_INDEX);
                            data.add(indexWrapper);

                            List<CompanyInfo> infos = userInfoRemark.getCompanyInfo();
                            for (int i = 0; i < infos.size(); i++) {
                                CompanyInfo info = infos.get(i);
                                UserInfoWrapper<CompanyInfo> wrapper = new UserInfoWrapper<>(info);
                                wrapper.setType(ProfileAdapter.ITEM_TYPE_COMPANY);
                                data.add(wrapper);
                            }
                        }
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_nick_name) {
            responseToIntent("用户名", userNameTv.getText().toString());
        } else if (id == R.id.rl_sex) {
            showGenderDialog();
        } else if (id == R.id.rl_birthday) {
            showDatePicker();
        } else if (id == R.id.rl_avatar_container) {
            // Single-image selection with a camera option. The result comes back in
            // onActivityResult under REQUEST_IMAGE.
            MultiImageSelector.create()
                    .showCamera(true) // 是否显示相机
                    .single() // 单选模式
                    .origin(data)
                    .start(this, REQUEST_IMAGE);
        }
    }

    /**
     * Does nothing until the profile has loaded, or on a fast repeated click. The not_fill_in
     * placeholder is sent as an empty string, so the edit box starts blank rather than holding the
     * placeholder text.
     */
    private void responseToIntent(String title, String info) {
        if (currentUserInfo == null) {
            return;
        }
        if (!CommonUtils.isFastDoubleClick()) {
            if (info.equals(getResources().getString(R.string.not_fill_in))) {
                info = "";
            }

            Intent intent = new Intent(mActivity, ModifyProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("info", info);
            bundle.putParcelable("data", currentUserInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, ACTIVITY_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_REQUEST) {
                // ModifyProfileActivity has already saved the value on the server. Here only the
                // label and the local model are updated, and only when the returned title equals
                // the text_user_name resource.
                String title = data.getExtras().getString("title");
                String data1 = data.getExtras().getString("data");
                if (getResources().getString(R.string.text_user_name).equals(title)) {
                    userNameTv.setText(data1);
                    currentUserInfo.setUserAlias(data1);
                }
            } else if (requestCode == REQUEST_IMAGE) {
                // The selection replaces the shared avatar list, so the next selector opens with
                // it. The first path is sent to cropping.
                List<String> path = data.getStringArrayListExtra("select_result");

                if (ObjectUtils.isNotEmpty(path)) {
                    PrefsConstants.avatars.clear();
                    PrefsConstants.avatars.addAll(path);
                    String imgPath = path.get(0);
                    uploadImage(imgPath);
                }
            } else if (requestCode == 1002) {
                String imageId = data.getStringExtra("ImageId");
                if (currentUserInfo == null) {
                    return;
                }
                currentUserInfo.setImageId(imageId);
                updateUserInfo(EDIT_TYPE.avatar, imageId);

            }
        }
    }

    /**
     * Loads a local image file into the avatar view. Both load callbacks are empty.
     */
    private void displayAvatar(String imgPath) {
        GlideUtils.loadImage(new File(imgPath), mAvatarView, new GlideUtils.ImageLoadListener() {
            @Override
            public <T, K> void onLoadingComplete(T uri, ImageView view, K resource) {

            }

            @Override
            public <T> void onLoadingError(T source, Exception e) {
            }
        });
    }

    /**
     * Opens the crop screen for the chosen file. Its result arrives under request code 1002.
     */
    private void uploadImage(String imgPath) {
        CropViewActivity.takePhoto(this, 1002, imgPath);
    }


    /**
     * Tells updateUserInfo which header label to refresh after a successful save.
     */
    private interface EDIT_TYPE {
        int avatar = 1;
        int name = 2;
        int gender = 3;
        int birth = 4;
    }

    /**
     * The clicked position picks the display text from sexArray. The model stores the numeric code
     * from Gender.value as a string, while the label later shows the text. The dialog is dismissed
     * before the null check, so a click before the profile loads just closes it.
     */
    private void showGenderDialog() {
        final String[] sexArray = new String[]{"男", "女"};
        List<String> x = new ArrayList<>();
        x.add("男");
        x.add("女");

        // 底部弹出框
        selectSexDialog = StyledDialog.buildBottomItemDialog(this, x, "", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                String sex = "";
                switch (position) {
                    case 0:
                        sex = sexArray[0];
                        break;
                    case 1:
                        sex = sexArray[1];
                        break;
                }
                selectSexDialog.dismiss();
                if (currentUserInfo == null) {
                    return;
                }
                currentUserInfo.setGender(Gender.value(sex) + "");
                updateUserInfo(EDIT_TYPE.gender, sex);
            }
        }).show();

    }

    private void showDatePicker() {
        DatePickerDialog dh = new DatePickerDialog(
                this,
                R.style.DatePickerDialog,
                mDateSetListener,
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));

        // Allowed range is 1 January 1895 (month 0 is January in Calendar) up to the current
        // moment.
        dh.getDatePicker().setMaxDate(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.set(1895, 0, 1);
        dh.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dh.show();

    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, so 1 is added. Parts are not zero-padded: year 2000,
            // month index 4, day 9 gives "2000-5-9". This string is both stored on the model and
            // shown on the label.
            StringBuilder dateString = new StringBuilder()
                    .append(year).append("-")
                    .append(monthOfYear + 1).append("-")
                    .append(dayOfMonth);
            if (currentUserInfo == null) {
                return;
            }
            currentUserInfo.setBirthday(dateString.toString());
            updateUserInfo(EDIT_TYPE.birth, dateString.toString());
        }
    };

    /**
     * Shows the loading view only if it is not already up, stamps the update time in epoch
     * milliseconds, and sends the whole currentUserInfo. The model is changed by the callers
     * before this is called.
     */
    private void updateUserInfo(final int type, final String modifiedInfo) {
        if (!LoadViewUtils.isShowing()) {
            LoadViewUtils.show(this, R.string.uploading_pic);
        }
        currentUserInfo.setUpdateDate(String.valueOf(DateTimeUtility.convertDateToCalendar(new Date()).getTimeInMillis()));

        ModifyUserInfo item = new ModifyUserInfo(currentUserInfo, null);
        HttpEngine.boss(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response responses) {
                BossResponse response = Convert.fromJson(s, BossResponse.class);
                // On AUTH400 the label chosen by type is refreshed. For an avatar, the image is
                // reloaded from the new id at 60 dp square. On any other code no label changes,
                // but the loading view is still dismissed.
                if ("AUTH400".equals(response.getReCode())) {
                    switch (type) {
                        case EDIT_TYPE.avatar:
                            int width = DisplayUtils.dip2px(MyProfileActivity.this, 60);
                            GlideUtils.loadBossImage(MyProfileActivity.this, modifiedInfo, width, width, mAvatarView, R.drawable.icon_default_avatar);

                            break;
                        case EDIT_TYPE.name:
                            userNameTv.setText(modifiedInfo);
                            break;
                        case EDIT_TYPE.gender:
                            sexTv.setText(modifiedInfo);
                            break;
                        case EDIT_TYPE.birth:
                            birthdayTv.setText(modifiedInfo);
                            break;
                    }
                }
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error path dismisses the loading view and shows a toast.
                LoadViewUtils.dismiss();
                Toaster.toast("更换失败");
            }
        });
    }

    /**
     * Used for both the toolbar back button and system back. It always reports RESULT_OK with the
     * current model under "User", which is null if the profile never loaded.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("User", currentUserInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
