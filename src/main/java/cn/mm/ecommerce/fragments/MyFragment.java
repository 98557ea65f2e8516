/*
 * Builds and refreshes the account page. It binds header labels, counters and navigation rows,
 * then on every resume reloads the user name and avatar, the favourite and comment counts, the
 * credits and VIP level, and the unread-message badge from the server. Taps are sent to login or
 * to the matching screen. Logged-in state comes from the Prefs keys "ticket" and "user_code". An
 * empty value means the views get zero or default values and no request is sent. The favourite
 * total comes from three requests run one after another, each passing its running sum to the next.
 */
package cn.mm.ecommerce.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.activity.AddressManagementActivity;
import cn.mm.ecommerce.activity.AllOrderActivity;
import cn.mm.ecommerce.activity.MyActivitiesActivity;
import cn.mm.ecommerce.activity.MyCommentsActivity;
import cn.mm.ecommerce.activity.MyFavoriteActivity;
import cn.mm.ecommerce.activity.MyMessageActivity;
import cn.mm.ecommerce.activity.SettingActivity;
import cn.mm.ecommerce.activity.VipCardActivity;
import cn.mm.ecommerce.activity.XingYunMallWebActivity;
import cn.mm.ecommerce.datamodel.AccountInfo;
import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.datamodel.ActivityData;
import cn.mm.ecommerce.datamodel.ExchangeCoupon;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.login.MyProfileActivity;
import cn.mm.ecommerce.login.datamodel.UserInfo;
import cn.mm.ecommerce.login.invokeitem.GetUserInfo;
import cn.mm.ecommerce.payments.BindCardActivity;
import cn.mm.ecommerce.requestItem.GetAccountInfo;
import cn.mm.ecommerce.requestItem.GetAmountIntegralAsJson;
import cn.mm.ecommerce.requestItem.GetIntegralAsJson;
import cn.mm.ecommerce.requestItem.GetMsgForNrCount;
import cn.mm.ecommerce.requestItem.GetMyAttention;
import cn.mm.ecommerce.requestItem.GetUserPaymentCard;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.invokeitem.GetCollectionShopsByUserCode;
import cn.mm.ecommerce.tools.ActivityUtils;
import cn.mm.ecommerce.view.BadgeView;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.http.Urls;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.framework.config.RequestCodes;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.json.JsonUtility;
import cn.mm.park.activity.MyCarActivity;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;
import cn.mm.widget.CircleImageDrawable;

import com.google.common.base.Strings;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field is null until initView runs from onCreateView. The network callbacks write to
 * these fields asynchronously, after the request has returned.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private TextView userNameView;
    private TextView mCreditsView;
    private ImageView avatar;
    private TextView commentsNumView;
    private TextView favorNumView;
    /**
     * Badge on the message entry. getMsgCount sets it to 0 on every path that does not yield a
     * valid count.
     */
    private BadgeView countForMsg;
    /**
     * Made visible in onResume only for the stored user types "0011" and "0001"; otherwise it is
     * gone.
     */
    private View jingting88View;
    /**
     * Blank until getMyCredits receives a non-empty level, which it shows prefixed with "VIP".
     */
    private TextView vipLevelView;

    public static MyFragment newInstance() {
        MyFragment myFragment = new MyFragment();
        return myFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container argument is not used; the
        // fragment manager attaches the returned root.
        View rootView = View.inflate(getActivity(), R.layout.fragment_my, null);
        // Must run before the root is returned, because onViewCreated and onResume use the fields
        // it assigns.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The default avatar starts out drawn as a circle. showUserInfo later replaces it with the
        // plain resource or a loaded image.
        Bitmap avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_avatar);
        CircleImageDrawable circleImageDrawable = new CircleImageDrawable(avatarBitmap);
        avatar.setImageDrawable(circleImageDrawable);
    }

    /**
     * Every registered id is routed to this fragment's onClick, which tells them apart by view id.
     */
    private void initView(View rootView) {
        ViewFinder viewFinder = new ViewFinder(rootView);
        userNameView = viewFinder.textView(R.id.user_name_view);
        mCreditsView = viewFinder.textView(R.id.vip_score_tv);
        avatar = viewFinder.imageView(R.id.iv_avatar);
        viewFinder.onClick(R.id.ll_membership_points, this);
        viewFinder.onClick(R.id.iv_avatar, this);
        viewFinder.onClick(R.id.ll_my_favorite, this);
        viewFinder.onClick(R.id.ll_address_management, this);
        viewFinder.onClick(R.id.my_order, this);
        viewFinder.onClick(R.id.my_comments, this);
        viewFinder.onClick(R.id.my_activity, this);
        viewFinder.onClick(R.id.my_message, this);
        viewFinder.onClick(R.id.iv_my_fragment_back, this);
        viewFinder.onClick(R.id.my_card, this);
        viewFinder.onClick(R.id.tv_my_fragment_right_text, this);
        viewFinder.onClick(R.id.ll_my_coupons, this);
        viewFinder.onClick(R.id.check_in_view, this);
        viewFinder.onClick(R.id.ll_car, this);
        viewFinder.onClick(R.id.ll_my_service, this);
        viewFinder.onClick(R.id.ll_my_mwee_queue, this);
        viewFinder.onClick(R.id.my_king_service, this);
        viewFinder.onClick(R.id.my_keys, this);
        viewFinder.onClick(R.id.my_apply, this);
        viewFinder.onClick(R.id.my_open_door_record, this);
        viewFinder.onClick(R.id.my_package, this);

        favorNumView = viewFinder.textView(R.id.favor_number_view);
        commentsNumView = viewFinder.textView(R.id.comments_number_view);
        jingting88View = viewFinder.find(R.id.my_jingting88);

        // The badge is created in code and attached to the R.id.fl_msg view rather than declared
        // in the layout.
        countForMsg = new BadgeView(getActivity());
        countForMsg.setTargetView(viewFinder.find(R.id.fl_msg));
        countForMsg.setHideOnNull(true);

        vipLevelView = viewFinder.textView(R.id.vip_level_view);
        vipLevelView.setText("");
    }


    @Override
    public void onResume() {
        super.onResume();

        // Because these refreshes run on every resume, changes made in screens opened from here
        // (login, profile, settings) show on return. The requests are independent and may finish
        // in any order.
        showUserInfo();
        GetAccountInfo();
        getMyCredits();
        getMsgCount();


        // "0011".equals is safe when the stored value is null; a missing or other user type hides
        // the entry.
        String mStrUserType = Prefs.with(getActivity()).read("strUserType");

        if ("0011".equals(mStrUserType) || "0001".equals(mStrUserType)) {
            jingting88View.setVisibility(View.VISIBLE);
        } else {
            jingting88View.setVisibility(View.GONE);
        }
    }

    /**
     * 获取商城中收藏及评论数量
     */
    private void GetAccountInfo() {
        // First link of the favourites chain. With no ticket, both counters are set to 0 and
        // nothing is requested. Otherwise the server's collection count seeds getMyAttention.
        Prefs prefs = Prefs.with(getContext());
        String ticket = prefs.read("ticket");
        if (TextUtils.isEmpty(ticket)) {
            favorNumView.setText(String.valueOf(0));
            commentsNumView.setText(String.valueOf(0));
        } else {
            GetAccountInfo getAccountInfo = new GetAccountInfo(prefs.read("mobileNum"), ticket);
            HttpEngine.invoke(this, getAccountInfo, new MyJsonCallback() {
                @Override
                public void onSuccess(MyResponse myResponse, Call call, Response response) {
                    AccountInfo accountInfo = myResponse.getAccountInfo();
                    // A reply without AccountInfo counts as zero collections and leaves the
                    // comments label untouched.
                    int numOfCollections = 0;
                    if (accountInfo != null) {
                        numOfCollections = accountInfo.getNubOfCollections();

                        commentsNumView.setText(String.valueOf(accountInfo.getNubOfComments()));
                    }

                    getMyAttention(numOfCollections);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // A failed account request still continues the chain with 0, so the activity
                    // and shop favourites are still counted.
                    getMyAttention(0);
                }
            });
        }

    }

    /**
     * 活动中收藏数量
     *
     * @param numOfCollections 已有的收藏数量
     */
    private void getMyAttention(final int numOfCollections) {
        // Second link: adds the size of the returned activity list to the count it receives. For
        // example, 3 collections plus 2 activities shows 5 and passes 5 on.
        GetMyAttention getMyAttention = new GetMyAttention(1);
        HttpEngine.boss(this, getMyAttention, new JsonBossCallback<ActivityData>() {
            @Override
            public void onSuccess(ActivityData activityData, Call call, Response response) {
                if (activityData != null) {
                    List<Activity> activities = activityData.getData();
                    int num = numOfCollections;
                    // A null activity list keeps the incoming count; the label is not redrawn, but
                    // the count is still passed on.
                    if (activities != null) {
                        num = numOfCollections + activities.size();
                        favorNumView.setText(String.valueOf(num));
                    }
                    // The shop count is requested only when ActivityData is non-null.
                    getCollectionShopsNum(num);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On error the chain ends here and shows the sum gathered so far.
                favorNumView.setText(String.valueOf(numOfCollections));
            }
        });
    }

    /**
     * 获取商城中收藏店铺数量
     */
    private void getCollectionShopsNum(final int numOfCollections) {
        // Last link: adds the number of collected shops. For example, 5 received plus 4 shops
        // shows 9.
        GetCollectionShopsByUserCode item = new GetCollectionShopsByUserCode();
        HttpEngine.shop(getActivity(), item, new JsonBossCallback<List<Shop>>() {
            @Override
            public void onSuccess(List<Shop> shops, Call call, Response response) {
                int num = numOfCollections;
                // A null or empty shop list leaves the label as the earlier link set it.
                if (!ObjectUtils.isEmpty(shops)) {
                    num = numOfCollections + shops.size();
                    favorNumView.setText(String.valueOf(num));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                favorNumView.setText(String.valueOf(numOfCollections));
            }
        });
    }

    private void showUserInfo() {
        // An empty "user_code" shows the not-logged-in text and the default avatar resource
        // without sending a request.
        String userCode = Prefs.with(getContext()).read("user_code");
        if (TextUtils.isEmpty(userCode)) {
            userNameView.setText("未登录");
            avatar.setImageResource(R.drawable.icon_default_avatar);
        } else {
            GetUserInfo item = new GetUserInfo(userCode, false);
            HttpEngine.boss(this, item, new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The page may have left its activity (a layout switch) before the reply.
                    if (getContext() == null) {
                        return;
                    }
                    // A reply code of "AUTH101" leaves the views unchanged. Otherwise only a
                    // successful response, whose context holds the UserInfo JSON, updates them.
                    BossResponse bossResponse = Convert.fromJson(s, BossResponse.class);
                    if ("AUTH101".equals(bossResponse.getReCode())) {
                    } else if (bossResponse.isSuccess()) {
                        UserInfo userInfo = Convert.fromJson(bossResponse.getContext(), UserInfo.class);
                        String userAlias = userInfo.getUserAlias();
                        // With no alias, the mobile number is shown as the name.
                        if (TextUtils.isEmpty(userAlias)) {
                            userNameView.setText(userInfo.getMobilePhone());
                        } else {
                            userNameView.setText(userAlias);
                        }

                        String imageId = userInfo.getImageId();
                        if (!TextUtils.isEmpty(imageId)) {
                            // The image is loaded into a square target 90 dp wide converted to
                            // pixels. The default avatar is its placeholder, and it is also used
                            // when there is no image id.
                            int width = DisplayUtils.dip2px(getContext(), 90);
                            GlideUtils.loadBossImage(getContext(), imageId, width, width, avatar, R.drawable.icon_default_avatar);
                        } else {
                            avatar.setImageResource(R.drawable.icon_default_avatar);
                        }
                    }
                }
            });
        }

    }

    /**
     * 从服务器获取消息中心的数量
     */
    private void getMsgCount() {

        // With no "user_code" the badge is set to 0 and no request is sent.
        String userCode = Prefs.with(getActivity()).read("user_code");

        if (!Strings.isNullOrEmpty(userCode)) {
            GetMsgForNrCount item = new GetMsgForNrCount(userCode);
            HttpEngine.boss(getActivity(), item, new JsonBossCallback<String>() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The status comes from the callback's decoded BossResponse, while s carries
                    // the payload.
                    BossResponse bossResponse = getBossResponse();

                    // Only the reply code "MAINDATA700", compared ignoring case, carries a count.
                    // Any other code, a null response or a request error sets the badge to 0.
                    if (bossResponse != null && "MAINDATA700".equalsIgnoreCase(bossResponse.getReCode())) {
                        try {
                            // For example, a payload of {"count":"3"} sets the badge to 3.
                            JSONObject jsonObject = new JSONObject(s);
                            String count = jsonObject.optString("count");
                            // Integer.valueOf throws NumberFormatException on an empty or
                            // non-numeric count, which is handled like a JSONException.
                            countForMsg.setBadgeCount(Integer.valueOf(count));
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            countForMsg.setBadgeCount(0);
                        }
                    } else {
                        countForMsg.setBadgeCount(0);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    countForMsg.setBadgeCount(0);
                }
            });

        } else {
            countForMsg.setBadgeCount(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Many branches check the stored ticket first and open
        // LoginActivity for a result when it is empty.
        int id = v.getId();
        if (id == R.id.ll_membership_points) {
            if (TextUtils.isEmpty(Prefs.with(getContext()).read("ticket"))) {
                // Request code 1009. A RESULT_OK return makes onActivityResult call toScanArea on
                // the host.
                startActivityForResult(new IntentBuilder()
                        .context(getActivity())
                        .activity(LoginActivity.class)
                        .build(), 1009);
            } else {
                // Opens the VIP page URL with the stored user code, which falls back to "king"
                // when unset.
                XingYunMallWebActivity.startActivity(getActivity(), Urls.getInstance().getMyVip(), Prefs.with(getActivity()).read("user_code","king"));
            }

        } else if (id == R.id.ll_my_favorite) {
            // Login handling for these entries is left to ActivityUtils.startActivityIsLogin.
            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .activity(MyFavoriteActivity.class)
                    .build());

        } else if (id == R.id.ll_address_management) {
            // Passes the boolean extra "FromMy" set to true.
            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .activity(AddressManagementActivity.class)
                    .extra("FromMy", true)
                    .build());

        } else if (id == R.id.my_order) {
            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .activity(AllOrderActivity.class)
                    .build());

        } else if (id == R.id.my_comments) {
            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .activity(MyCommentsActivity.class)
                    .build());

        } else if (id == R.id.my_message) {
            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .activity(MyMessageActivity.class)
                    .build());

        } else if (id == R.id.iv_my_fragment_back) {
        } else if (id == R.id.my_card) { //会员卡
            // 判断是否绑卡，未绑卡需要绑卡
            if (TextUtils.isEmpty(Prefs.with(getContext()).read("ticket"))) {
                // LOGIN_TO_VIP_CARD makes onActivityResult run the card check after a successful
                // login.
                startActivityForResult(new IntentBuilder()
                        .context(getActivity())
                        .activity(LoginActivity.class)
                        .build(), RequestCodes.LOGIN_TO_VIP_CARD);
            } else {
                // Already logged in, so the card binding is checked directly.
                isBindXingYunCard();
            }
        } else if (id == R.id.my_activity) {
            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .activity(MyActivitiesActivity.class)
                    .build());

        } else if (id == R.id.tv_my_fragment_right_text) {
            // Request code 1218. A RESULT_OK return from settings sends the host to its home page.
            startActivityForResult(new IntentBuilder().context(getActivity())
                    .activity(SettingActivity.class)
                    .build(), 1218);
        } else if (id == R.id.iv_avatar) {
            if (TextUtils.isEmpty(Prefs.with(getContext()).read("ticket"))) {
                startActivityForResult(new IntentBuilder()
                        .context(getActivity())
                        .activity(LoginActivity.class)
                        .build(), 1009);
            } else {
                // Logged-in avatar taps open the profile without waiting for a result.
                startActivity(new IntentBuilder()
                        .context(getActivity())
                        .activity(MyProfileActivity.class)
                        .build());
            }
        }else if (id == R.id.ll_my_coupons) {
            if (TextUtils.isEmpty(Prefs.with(getContext()).read("ticket"))) {
                startActivityForResult(new IntentBuilder()
                        .context(getActivity())
                        .activity(LoginActivity.class)
                        .build(), 1009);
            } else {
                XingYunMallWebActivity.startActivity(getActivity(), Urls.getInstance().getMyCouponUrl(), Prefs.with(getActivity()).read("user_code","king"));
            }
        } else if (id == R.id.check_in_view) {
            if (TextUtils.isEmpty(Prefs.with(getContext()).read("ticket"))) {
                startActivityForResult(new IntentBuilder()
                        .context(getActivity())
                        .activity(LoginActivity.class)
                        .build(), 1009);
            } else {
                // Check-in is keyed by the stored mobile number.
                doCheckIn(Prefs.with(getContext()).read("mobileNum"));
            }
        }else if (id == R.id.ll_car){
            String ticket = Prefs.with(getActivity()).read("ticket");
            if (Strings.isNullOrEmpty(ticket)){
                // The car and queue entries start LoginActivity without a request code, so no
                // onActivityResult follow-up happens after login.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }else {
               Intent intent = new Intent(getActivity(),MyCarActivity.class);
                getActivity().startActivity(intent);
            }

        }else if (id == R.id.ll_my_service){
            Toaster.toast("敬请期待");

        }else if (id == R.id.ll_my_mwee_queue){
            String ticket = Prefs.with(getActivity()).read("ticket");
            if (Strings.isNullOrEmpty(ticket)){
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }else {
                String mobile = Prefs.with(getActivity()).read("mobileNum");
                // The queue URL is built from the stored mobile number and opened in
                // WebViewActivity.
                String url = Urls.getInstance().getMWEEQueueUrl(mobile);
                WebViewActivity.startActivity(getActivity(),url);
            }

        }else if (id == R.id.my_king_service){
            // Customer service needs no login; its URL travels in the "url" extra.
            startActivity(new IntentBuilder()
                    .context(getActivity())
                    .activity(WebViewActivity.class)
                    .extra("url", Urls.getInstance().getCustomerService())
                    .build());
        }else if (id == R.id.my_keys){
            // These three entries are started by action string, not by class. They resolve only if
            // some installed activity declares that action in an intent filter.
            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .action("com.lorravio.activity.MyKeysActivity")
                    .build());

        }else if (id == R.id.my_apply){

            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .action("com.lorravio.activity.MyApplyActivity")
                    .build());
        }else if (id == R.id.my_open_door_record){
            ActivityUtils.startActivityIsLogin(getActivity(),new IntentBuilder()
                    .context(getActivity())
                    .action("com.lorravio.activity.LockLogActivity")
                    .build());
        }else if (id == R.id.my_package){
            Toaster.toast("敬请期待");
        }
    }

    /**
     * 签到
     */
    private void doCheckIn(String mobile) {
        // The reply's context is a quoted string holding escaped JSON, so it is unwrapped before
        // Gson parses it.
        GetIntegralAsJson getIntegralAsJson = new GetIntegralAsJson(mobile);
        HttpEngine.boss(getContext(), getIntegralAsJson, new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse bossResponse = Convert.fromBoss(s);
                String context = bossResponse.getContext();
                if (!TextUtils.isEmpty(context)) {
                    // Drops the first and last characters and every backslash. For example,
                    // "{\"resultCode\":1}" including its outer quotes becomes {"resultCode":1}.
                    context = context.substring(1, context.length() - 1).replaceAll("\\\\", "");
                    try {
                        ExchangeCoupon result = Convert.fromJson(context, ExchangeCoupon.class);
                        // Only resultCode 1 updates the credits label; the message toast is shown
                        // for any parsed result.
                        if (result.getResultCode() == 1) {
                            mCreditsView.setText(String.valueOf(result.getAmount()));
                        }
                        Toaster.toast(result.getMessage());
                    } catch (JsonIOException e) {
                        // Gson parse errors are only printed, and no toast is shown.
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getMyCredits() {
        // Reading with a default of "" turns missing values into empty strings.
        String ticket = Prefs.with(getActivity()).read("ticket", "");
        String mobile = Prefs.with(getActivity()).read("mobileNum", "");
        if (TextUtils.isEmpty(ticket)) {
            // Logged out: credits show 0 and the VIP label stays blank.
            mCreditsView.setText(String.valueOf(0));
        } else {
            GetAmountIntegralAsJson getAmountIntegralAsJson = new GetAmountIntegralAsJson(mobile);
            HttpEngine.boss(this, getAmountIntegralAsJson, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    BossResponse bossResponse = Convert.fromBoss(s);
                    String context = bossResponse.getContext();
                    if (!TextUtils.isEmpty(context)) {
                        // Unwraps the context the same way as doCheckIn before parsing it as a
                        // JSON object.
                        JSONObject jsonObject = JsonUtility.parseJsonObject(context.substring(1, context.length() - 1).replaceAll("\\\\", ""));
                        int resultCode = jsonObject.optInt("resultCode");
                        String amount = jsonObject.optString("amount");
                        String level = jsonObject.optString("level");
                        // The level is shown regardless of resultCode. For example, level "3"
                        // shows "VIP3".
                        if (!TextUtils.isEmpty(level)) {
                            vipLevelView.setText("VIP" + level);
                        }
                        // optInt returns 0 for a missing code, so credits change only when the
                        // server reports 1.
                        if (resultCode == 1) {
                            mCreditsView.setText(amount);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled login or settings screen does nothing. The
        // host must be a BaseActivity for these casts.
        if (1218 == requestCode && android.app.Activity.RESULT_OK == resultCode) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.toHomePage();
        } else if (1009 == requestCode && android.app.Activity.RESULT_OK == resultCode) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.toScanArea();
        } else if (RequestCodes.LOGIN_TO_VIP_CARD == requestCode && android.app.Activity.RESULT_OK == resultCode) {
            isBindXingYunCard();
        }
    }

    /**
     * 判断是否绑定了结算卡
     */
    private void isBindXingYunCard() {
        // The loading view is dismissed in both callbacks.
        LoadViewUtils.show(getActivity(), R.string.loading_view_normal_msg);
        String userCode = Prefs.with(getActivity()).read("user_code");
        GetUserPaymentCard getUserPaymentCard = new GetUserPaymentCard(userCode);
        HttpEngine.boss(this, getUserPaymentCard, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String s, okhttp3.Call call, Response response) {
                LoadViewUtils.dismiss();
                BossResponse bossResponse = getBossResponse();
                // On failure, the response context is shown as the toast text.
                if (!bossResponse.isSuccess()) {
                    Toaster.toast(bossResponse.getContext());
                } else {
                    // The payload is a JSON array of cards. The first card's code and number are
                    // stored under "CardCode" and "cardNumber" before VipCardActivity opens. A
                    // null or empty array opens BindCardActivity.
                    JSONArray jsonArray = JsonUtility.parseJsonArray(s);
                    if (null != jsonArray && jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.optJSONObject(0);
                        String cardCode = jsonObject.optString("cardCode");
                        String cardNumber = jsonObject.optString("cardNumber");

                        Prefs.with(getActivity()).write("CardCode", cardCode);
                        Prefs.with(getActivity()).write("cardNumber", cardNumber);
                        startActivity(new IntentBuilder()
                                .context(getActivity())
                                .activity(VipCardActivity.class)
                                .build());
                    } else {
                        startActivity(new IntentBuilder()
                                .context(getActivity())
                                .activity(BindCardActivity.class)
                                .build());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }
}
