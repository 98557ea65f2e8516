/*
 * Shows the user's "me" page: name and avatar, membership points, a combined favorites count, a
 * comments count and an unread-message badge, plus entries that open other screens. State comes
 * from the Prefs keys "ticket", "user_code", "mobileNum" and "strUserType". When the ticket or
 * user code is empty, a section shows its logged-out default and sends no request. Each onResume
 * re-runs the four loaders, so the page follows logins and logouts made elsewhere. The favorites
 * count comes from three chained requests, each passing its running total to the next. Login and
 * settings are started for a result, which onActivityResult passes to the host BaseActivity.
 */
package com.peldetec.goldpalace.fragment;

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
import cn.mm.ecommerce.activity.MembershipPointsActivity;
import cn.mm.ecommerce.activity.MyActivitiesActivity;
import cn.mm.ecommerce.activity.MyCommentsActivity;
import cn.mm.ecommerce.activity.MyCouponsActivity;
import cn.mm.ecommerce.activity.MyFavoriteActivity;
import cn.mm.ecommerce.activity.MyMessageActivity;
import cn.mm.ecommerce.activity.SettingActivity;
import cn.mm.ecommerce.activity.VipCardActivity;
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
import cn.mm.ecommerce.requestItem.GetAccountInfo;
import cn.mm.ecommerce.requestItem.GetAmountIntegralAsJson;
import cn.mm.ecommerce.requestItem.GetIntegralAsJson;
import cn.mm.ecommerce.requestItem.GetMsgForNrCount;
import cn.mm.ecommerce.requestItem.GetMyAttention;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.invokeitem.GetCollectionShopsByUserCode;
import cn.mm.ecommerce.tools.ActivityUtils;
import cn.mm.ecommerce.view.BadgeView;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.http.Urls;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.json.JsonUtility;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;
import cn.mm.widget.CircleImageDrawable;

import com.google.common.base.Strings;
import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.LockLogActivity;
import com.peldetec.goldpalace.activity.MyApplyActivity;
import com.peldetec.goldpalace.activity.MyKeysActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView looks up the views once and keeps them in fields. The loaders and callbacks write to
 * them later, so the fields are only usable after onCreateView has run.
 */
public class GPMeFragment extends BaseFragment implements View.OnClickListener{

    private TextView userNameView;
    private TextView mCreditsView;
    private ImageView avatar;

    /**
     * favorNumView shows the sum of account collections, attended activities and collected shops.
     * commentsNumView shows the account's comment count.
     */
    private TextView favorNumView;
    private TextView commentsNumView;

    /**
     * The badge is created in code rather than taken from the layout. getMsgCount sets its count
     * on every resume.
     */
    private BadgeView countForMsg;
    private NavigationBar mNavigationBar;

    /**
     * onResume shows or hides this view according to the stored user type.
     */
    private View jingting88View;


    /**
     * Creates the fragment with no arguments bundle; all data is read from Prefs and the network
     * once the view is shown.
     */
    public static GPMeFragment newInstance() {
        GPMeFragment myFragment = new GPMeFragment();
        return myFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflating with a null parent means the layout root's layout_ attributes are not resolved
        // against a container. initView must run before the view is returned, because
        // onViewCreated and onResume use the fields it fills.
        View rootView = View.inflate(getActivity(), R.layout.layout_gp_me_fragment, null);

        initView(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so avatar is already set. The circular default shows until
        // showUserInfo in onResume replaces it with the plain default resource or a loaded image.
        Bitmap avatarBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar);
        CircleImageDrawable circleImageDrawable = new CircleImageDrawable(avatarBitmap);
        avatar.setImageDrawable(circleImageDrawable);
    }


    private void initView(View rootView) {
        ViewFinder viewFinder = new ViewFinder(rootView);
        mNavigationBar = (NavigationBar) viewFinder.find(R.id.navigation_bar);
        mNavigationBar.setTitle("我的");
        // The listener below checks for the item id 123 added here. Settings is started with
        // request code 1218, and onActivityResult answers RESULT_OK from it by sending the host to
        // its home page.
        mNavigationBar.addItem(123, "设置", null);
        mNavigationBar.setOnMenuItemClickListener(new NavigationBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                if (123 == id) {
                    startActivityForResult(new IntentBuilder()
                                            .context(getActivity())
                                            .activity(SettingActivity.class)
                                            .build(), 1218);
                }
            }
        });
        userNameView = viewFinder.textView(R.id.user_name_view);
        mCreditsView = viewFinder.textView(R.id.vip_score_tv);
        avatar = viewFinder.imageView(R.id.iv_avatar);
        // Every view registered here sends its click to onClick, which branches on the view id. A
        // new entry needs both a registration here and a branch there.
        viewFinder.onClick(R.id.ll_membership_points, this);
        viewFinder.onClick(R.id.iv_avatar, this);
        viewFinder.onClick(R.id.ll_my_favorite, this);
        viewFinder.onClick(R.id.ll_address_management, this);
        viewFinder.onClick(R.id.my_order, this);
        viewFinder.onClick(R.id.my_comments, this);
        viewFinder.onClick(R.id.my_activity, this);
        viewFinder.onClick(R.id.my_message, this);
        viewFinder.onClick(R.id.my_card, this);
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

        // This id comes from the mm.cn.ecommerce.R class rather than the app's own R. onResume
        // calls setVisibility on the result, so the inflated layout must contain this view.
        jingting88View = viewFinder.find(mm.cn.ecommerce.R.id.my_jingting88);

        countForMsg = new BadgeView(getActivity());
        countForMsg.setTargetView(viewFinder.find(R.id.fl_msg));
        countForMsg.setHideOnNull(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The four loaders are independent. Each reads its own Prefs keys and, when logged in,
        // issues its own request, so each view updates when its own callback runs.
        showUserInfo();
        GetAccountInfo();
        getMyCredits();
        getMsgCount();
        // Only the exact stored values "0011" and "0001" show the view. Any other value hides it,
        // including an absent one, because equals called on a string literal returns false for
        // null.
        String mStrUserType=Prefs.with(getActivity()).read("strUserType");
        if("0011".equals(mStrUserType)||"0001".equals(mStrUserType)){
            jingting88View.setVisibility(View.VISIBLE);
        }else{
            jingting88View.setVisibility(View.GONE);
        }
    }

    /**
     * 账号信息
     */
    private void GetAccountInfo() {
        Prefs prefs = Prefs.with(getContext());
        String ticket = prefs.read("ticket");
        // 未登录，相关内容全是0
        if (TextUtils.isEmpty(ticket)) {
            favorNumView.setText(String.valueOf(0));
            commentsNumView.setText(String.valueOf(0));
        } else {
            // This starts the favorites chain. On success the account's collection count is passed
            // to getMyAttention, and on error 0 is passed, so the later steps run either way.
            GetAccountInfo getAccountInfo = new GetAccountInfo(prefs.read("mobileNum"), ticket);
            HttpEngine.invoke(this, getAccountInfo, new MyJsonCallback() {
                @Override
                public void onSuccess(MyResponse myResponse, Call call, Response response) {
                    // When accountInfo is null, the comments text keeps its earlier value and 0
                    // collections are passed on.
                    AccountInfo accountInfo = myResponse.getAccountInfo();
                    int numOfCollections = 0;
                    if (accountInfo != null) {
                        numOfCollections = accountInfo.getNubOfCollections();
                        commentsNumView.setText(String.valueOf(accountInfo.getNubOfComments()));
                    }
                    // Example: 3 collections here, 2 attended activities in getMyAttention and 4
                    // collected shops in getCollectionShopsNum set favorNumView to 5 and then to
                    // 9.
                    getMyAttention(numOfCollections);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    getMyAttention(0);
                }
            });
        }

    }

    /**
     * 获取关注的活动总数
     */
    private void getMyAttention(final int numOfCollections) {
        // GetMyAttention is built with 1. The size of the returned activity list is added to the
        // collection count carried in.
        GetMyAttention getMyAttention = new GetMyAttention(1);
        HttpEngine.boss(this, getMyAttention, new JsonBossCallback<ActivityData>() {
            @Override
            public void onSuccess(ActivityData activityData, Call call, Response response) {
                List<Activity> activities = activityData.getData();
                int numOfTotal = numOfCollections;
                // When the list is null, the total stays at numOfCollections and the text is not
                // set here, but the total still goes on to the shop request.
                if (activities != null) {
                    numOfTotal = numOfCollections + activities.size();
                    favorNumView.setText(String.valueOf(numOfTotal));
                }
                getCollectionShopsNum(numOfTotal);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On error only the account's collection count is shown, and the shop request is
                // not made.
                favorNumView.setText(String.valueOf(numOfCollections));
            }
        });
    }

    /**
     * 获取收藏的店铺数量
     */
    private void getCollectionShopsNum(final int numOfCollections) {
        GetCollectionShopsByUserCode item = new GetCollectionShopsByUserCode();
        HttpEngine.shop(getActivity(), item, new JsonBossCallback<List<Shop>>() {
            @Override
            public void onSuccess(List<Shop> shops, Call call, Response response) {
                int num = numOfCollections;
                // A null or empty shop list leaves favorNumView as the earlier steps set it. On
                // error the view shows the total carried in, which already includes collections
                // and activities.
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
        // Here login is judged by user_code, while GetAccountInfo and getMyCredits judge it by
        // ticket. Both keys are cleared together below on AUTH101.
        String userCode = Prefs.with(getContext()).read("user_code");
        if (TextUtils.isEmpty(userCode)) {
            userNameView.setText("未登录");
            avatar.setImageResource(R.drawable.icon_default_avatar);
        } else {
            final GetUserInfo item = new GetUserInfo(userCode, false);
            HttpEngine.boss(this, item, new JsonBossCallback<UserInfo>() {
                @Override
                public void onSuccess(final UserInfo userInfo, Call call, Response response) {
                    // The envelope's reCode decides between logging the user out and showing the
                    // profile.
                    final BossResponse bossResponse = getBossResponse();
                    if (bossResponse.isSuccess()) {
                        String reCode = bossResponse.getReCode();
                        // "AUTH101" blanks user_code and ticket in Prefs, so on the next onResume
                        // every loader treats the user as logged out and shows its defaults.
                        if (reCode.equals("AUTH101")) {
                            Prefs.with(GPMeFragment.this.getContext()).write("user_code", "");
                            Prefs.with(GPMeFragment.this.getContext()).write("ticket","");
                            userNameView.setText("未登录");
                            avatar.setImageResource(R.drawable.icon_default_avatar);
                        } else {
                            final String strContext = bossResponse.getContext();
                            // Name and avatar are only updated when the envelope's context string
                            // is non-empty. The alias is preferred, and the mobile phone number is
                            // used when the alias is empty.
                            if (!TextUtils.isEmpty(strContext)) {
                                String userAlias = userInfo.getUserAlias();
                                if (TextUtils.isEmpty(userAlias)) {
                                    userNameView.setText(userInfo.getMobilePhone());
                                } else {
                                    userNameView.setText(userAlias);
                                }
                                String imageId = userInfo.getImageId();
                                if (!TextUtils.isEmpty(imageId)) {
                                    // The same 90 dp size converted to pixels is passed as both
                                    // width and height, giving a square request. The default
                                    // avatar resource is also passed to the image loader.
                                    int w = DisplayUtils.dip2px(GPMeFragment.this.getContext(), 90.0F);
                                    GlideUtils.loadBossImage(GPMeFragment.this.getContext(), imageId, w, w, avatar, R.drawable.icon_default_avatar);
                                } else {
                                    avatar.setImageResource(R.drawable.icon_default_avatar);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    //获取消息总数
    private void getMsgCount() {
        String userCode = Prefs.with(getActivity()).read("user_code");
        // Without a user code no request is sent and the badge is set to 0.
        if (!Strings.isNullOrEmpty(userCode)) {
            final GetMsgForNrCount item = new GetMsgForNrCount(userCode);
            HttpEngine.boss(getActivity(), item, new JsonBossCallback<String>() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    final BossResponse bossResponse = getBossResponse();
                    // The count is only read when reCode equals "MAINDATA700", ignoring case. Any
                    // other code, a null envelope or an error sets the badge to 0.
                    if(bossResponse!=null&&"MAINDATA700".equalsIgnoreCase(bossResponse.getReCode())){
                        String countStr = "";
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // optString turns a numeric field into text, so both {"count":5} and
                            // {"count":"5"} give "5" and a badge of 5. A body that is not a JSON
                            // object throws JSONException and sets 0.
                            countStr = jsonObject.optString("count");
                            // A missing "count" field gives an empty string, which Integer.valueOf
                            // rejects with NumberFormatException. The second catch below clears
                            // the badge in that case.
                            countForMsg.setBadgeCount(Integer.valueOf(countStr));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            countForMsg.setBadgeCount(0);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            countForMsg.setBadgeCount(0);
                        }
                    }else{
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
        int id = v.getId();
        // Most entries go through ActivityUtils.startActivityIsLogin. The member card, online
        // service, car and service entries start their screens directly with no login step here,
        // and car and service open the same future URL page.
        if (id == R.id.ll_membership_points) {
            // 会员积分
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(MembershipPointsActivity.class)
                    .build());
        } else if (id == R.id.ll_my_favorite) {
            // 我的收藏
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(MyFavoriteActivity.class)
                    .build());
        } else if (id == R.id.ll_address_management) {
            // 地址管理
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(AddressManagementActivity.class)
                    .extra("FromMy", true)
                    .build());
        } else if (id == R.id.my_order) {
            // 我的订单
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(AllOrderActivity.class)
                    .build());
        } else if (id == R.id.my_comments) {
            // 我的评论
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(MyCommentsActivity.class)
                    .build());
        } else if (id == R.id.my_message) {
            // 我的信息
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder().context(getActivity())
                    .activity(MyMessageActivity.class)
                    .build());
        } else if (id == R.id.iv_my_fragment_back) {
            // 返回：不做处理
        } else if (id == R.id.my_card) {
            // 我的会员卡
            startActivity(new IntentBuilder()
                    .context(getActivity())
                    .activity(VipCardActivity.class)
                    .build());

            // 我的活动
        } else if (id == R.id.my_activity) {
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(MyActivitiesActivity.class)
                    .build());

        } else if (id == R.id.tv_my_fragment_right_text) {
            // 不做处理

            // 进入到个人信息页面
        } else if (id == R.id.iv_avatar) {
            // With no ticket, login is started with request code 1009, so onActivityResult can
            // move the host to its scan area on RESULT_OK. With a ticket, the profile page opens.
            if (TextUtils.isEmpty(Prefs.with(getContext()).read("ticket"))) {
                // 登录
                startActivityForResult(new IntentBuilder()
                        .context(getActivity())
                        .activity(LoginActivity.class)
                        .build(), 1009);
            } else {
                startActivity(new IntentBuilder()
                        .context(getActivity())
                        .activity(MyProfileActivity.class)
                        .build());
            }
        } else if (id == R.id.ll_my_coupons) {
            // 优惠券
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(MyCouponsActivity.class)
                    .build());
        } else if (id == R.id.check_in_view) {
            // Check-in only runs when a ticket is stored. Otherwise it takes the same
            // login-for-result path as the avatar.
            if (TextUtils.isEmpty(Prefs.with(getContext()).read("ticket"))) {
                // 登录
                startActivityForResult(new IntentBuilder()
                        .context(getActivity())
                        .activity(LoginActivity.class)
                        .build(), 1009);
            } else {
                // 签到
                doCheckIn(Prefs.with(getContext()).read("mobileNum"));
            }
        } else if (id == R.id.ll_car) {
            // 车位
            WebViewActivity.startActivity(getActivity(), Urls.getInstance().getFutureUrl());

        } else if (id == R.id.ll_my_service) {
            // 服务
            WebViewActivity.startActivity(getActivity(), Urls.getInstance().getFutureUrl());

        } else if (id == R.id.ll_my_mwee_queue) {
            // This branch starts login through the host activity with plain startActivity, so no
            // result reaches onActivityResult. With a ticket, the stored mobile number is built
            // into the queue URL.
            String ticket = Prefs.with(getActivity()).read("ticket");
            if (Strings.isNullOrEmpty(ticket)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            } else {
                String mobile = Prefs.with(getActivity()).read("mobileNum");
                String url = Urls.getInstance().getMWEEQueueUrl(mobile);
                WebViewActivity.startActivity(getActivity(), url);
            }
        }else if(id==R.id.my_king_service){
            // 在线客服
            startActivity(new IntentBuilder()
                    .context(getActivity())
                    .activity(WebViewActivity.class)
                    .extra("url", Urls.getInstance().getCustomerService())
                    .build());
        }else if(id == R.id.my_keys){
            // 钥匙
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(MyKeysActivity.class)
                    .build());
        }else if(id == R.id.my_apply){
            // 申请
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(MyApplyActivity.class)
                    .build());
        }else if(id == R.id.my_open_door_record){
            // 开门记录
            ActivityUtils.startActivityIsLogin(getActivity(), new IntentBuilder()
                    .context(getActivity())
                    .activity(LockLogActivity.class)
                    .build());
        } else if (id == R.id.my_package) {
            // The package entry only shows a toast and opens nothing.
            Toaster.toast("敬请期待");
        }
    }

    /**
     * 签到
     */
    private void doCheckIn(String mPhone) {
        // onClick reads the phone number from Prefs and passes it in. Success sets mCreditsView
        // only when resultCode is 1; for example, an amount of 120 shows "120". The server message
        // is toasted whenever the context string is non-empty. No onError is overridden, so
        // failures are left to JsonBossCallback.
        GetIntegralAsJson getIntegralAsJson = new GetIntegralAsJson(mPhone);
        HttpEngine.boss(this, getIntegralAsJson, new JsonBossCallback<ExchangeCoupon>() {
            @Override
            public void onSuccess(final ExchangeCoupon result, Call call, Response response) {
                final BossResponse bossResponse = getBossResponse();
                String strContext = bossResponse.getContext();
                if (!TextUtils.isEmpty(strContext)) {
                    if (result.getResultCode() == 1) {
                        mCreditsView.setText(String.valueOf(result.getAmount()));
                    }
                    Toaster.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * 获取我的积分
     */
    private void getMyCredits() {
        // Both keys are read with "" as the default, so an absent ticket shows 0 credits without a
        // request.
        String ticket = Prefs.with(getActivity()).read("ticket", "");
        String mobile = Prefs.with(getActivity()).read("mobileNum", "");
        if (TextUtils.isEmpty(ticket)) {
            mCreditsView.setText(String.valueOf(0));
        } else {
            GetAmountIntegralAsJson getAmountIntegralAsJson = new GetAmountIntegralAsJson(mobile);
            HttpEngine.boss(this, getAmountIntegralAsJson, new JsonBossCallback<String>() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    String strContext = body;
                    if (!TextUtils.isEmpty(strContext)) {
                        JSONObject jsonObject = JsonUtility.parseJsonObject(strContext);
                        // optInt gives 0 for a missing resultCode, so only an explicit 1 updates
                        // the text. For example, {"resultCode":1,"amount":"250"} shows "250",
                        // while resultCode 0 leaves the previous value, which may be one set by
                        // doCheckIn.
                        int resultCode = jsonObject.optInt("resultCode");
                        String amount = jsonObject.optString("amount");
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
        // The codes match those passed to startActivityForResult above.
        // Both branches assume the host activity is a BaseActivity.
        if (requestCode == 1218 && resultCode == android.app.Activity.RESULT_OK) {
            /* 进入到首页 */
            BaseActivity baseActivity = (BaseActivity) getActivity();
            // Other result codes for these requests do nothing here. The page still reloads
            // through onResume when it returns to the front.
            baseActivity.toHomePage();

        } else if (requestCode == 1009 && resultCode == android.app.Activity.RESULT_OK) {
            /* 登录成功 */
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.toScanArea();
        }
    }
}
