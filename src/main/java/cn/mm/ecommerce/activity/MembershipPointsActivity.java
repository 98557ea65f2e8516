/*
 * Shows the member's point balances in a list header and the coupons they can redeem below it,
 * each loaded by its own request in onCreate. Every reply is unwrapped the same way: the context
 * string loses its first and last characters and all backslashes before it is parsed as JSON, and
 * a resultCode of 1 marks success. Tapping a coupon redeems it. Type 2 is sent at once with only
 * the stored mobile number, while type 3 first collects name, address and phone in a dialog. A
 * successful redemption rewrites the balance shown in the header.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CreditsCoupon;
import cn.mm.ecommerce.datamodel.CreditsCouponUserInfo;
import cn.mm.ecommerce.datamodel.CreditsCoupons;
import cn.mm.ecommerce.datamodel.ExchangeCoupon;
import cn.mm.ecommerce.requestItem.GetAllMemberIntegral;
import cn.mm.ecommerce.requestItem.GetAmountIntegralAsJson;
import cn.mm.ecommerce.requestItem.GetIntegralToStockAsJson;
import cn.mm.ecommerce.view.PointsUserInfoDialog;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.RcvAdapterWrapper;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 会员积分
 */

public class MembershipPointsActivity extends BaseActivity {

    private Activity mActivity;
    /**
     * The total balance view and the current-month view both live in the inflated header, not in
     * the activity layout, so initView finds them through that header.
     */
    private TextView myCreditsTv;
    private TextView monthTv;
    /**
     * Holds only the coupons; the header row is added by the wrapper, so a coupon's index here is
     * its row position minus one.
     */
    private CommonRcvAdapter<CreditsCoupon> mAdapter;
    private RecyclerView pointsRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_membership_points);

        // initView must run before the two requests, because their callbacks write into
        // myCreditsTv, monthTv and mAdapter.
        initView();
        getMyCredits();
        getAllCreditsCoupons();
    }


    private void getMyCredits() {
        // Mobile number stored under mobileNum; if none is stored, an empty string is sent.
        String mobileNum = Prefs.with(this).read("mobileNum", "");
        GetAmountIntegralAsJson getAmountIntegralAsJson = new GetAmountIntegralAsJson(mobileNum);
        HttpEngine.boss(this, getAmountIntegralAsJson, new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse bossResponse = Convert.fromBoss(s);
                String context = bossResponse.getContext();
                if(!TextUtils.isEmpty(context)) {
                    // Turns a JSON object sent as a quoted, escaped string into plain JSON, e.g.
                    // "{\"resultCode\":1}" becomes {"resultCode":1}.
                    context = context.substring(1, context.length() - 1).replaceAll("\\\\", "");
                    JSONObject data = JsonUtility.parseJsonObject(context);
                    int mResultCode = data.optInt("resultCode");
                    String message = data.optString("message");
                    String mAmount = data.optString("amount");
                    String cmAmount = data.optString("cmAmount");
                    // Any other result code leaves both header views unchanged and shows nothing.
                    if(mResultCode == 1) {
                        myCreditsTv.setText(mAmount);
                        monthTv.setText(cmAmount);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request keeps the current header values and only shows the network
                // error toast.
                Toaster.toast(R.string.network_error);
            }
        });
    }


    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("会员积分");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void initView() {
        // Inflated without a parent because the wrapper attaches it later as the first row of the
        // list.
        View header = View.inflate(mActivity, R.layout.layout_membership_points_header, null);
        myCreditsTv = (TextView) header.findViewById(R.id.my_credits_view);
        monthTv = (TextView) header.findViewById(R.id.current_month_credits_view);

        pointsRv = (RecyclerView) findViewById(R.id.rv_membership_points);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pointsRv.setLayoutManager(layoutManager);
        // Starts with null data; getAllCreditsCoupons supplies the list later through setData.
        mAdapter = new CommonRcvAdapter<CreditsCoupon>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                // The view type is ignored, so every coupon uses the same item layout, which shows
                // only the coupon image.
                return new AdapterItem<CreditsCoupon>() {

                    private ImageView mImageView;
                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_member_integral_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        mImageView = (ImageView) root.findViewById(R.id.integral_image_view);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(CreditsCoupon ticket, int position) {
                        String ticketImg = ticket.getTicketImg();
                        GlideUtils.loadBossImage(MembershipPointsActivity.this, ticketImg, mImageView);
                    }
                };
            }
        };
        // The wrapper places the header at row 0 and moves every coupon down one row, which is why
        // click positions are shifted below.
        RcvAdapterWrapper adapterWrapper = new RcvAdapterWrapper(mAdapter, layoutManager);
        adapterWrapper.setHeaderView(header);
        pointsRv.setAdapter(adapterWrapper);
        pointsRv.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position 0 is the header view
                if(position == 0) return;
                    // Row position minus one gives the adapter index, e.g. a tap on row 3 reads
                    // coupon index 2.
                    final CreditsCoupon ticket = mAdapter.getData().get(position - 1);
                    final String mobile = Prefs.with(MembershipPointsActivity.this).read("mobileNum", "");
                // Type 2 needs no delivery details, so name and address go out empty and the
                // request is sent at once.
                if(ticket.getTicketType() == 2) {
                        CreditsCouponUserInfo userInfo = new CreditsCouponUserInfo();
                        userInfo.setNumber("");
                        userInfo.setPhoneNumber(mobile);
                        userInfo.setTicketNo(ticket.getTicketNo());
                        userInfo.setName("");
                        userInfo.setAddress("");
                        userInfo.setPhonenumberaddress("");
                        getPoints(userInfo, ticket);
                }else if(ticket.getTicketType() == 3) {
                    final PointsUserInfoDialog userInfoDialog = new PointsUserInfoDialog(mActivity);
                    userInfoDialog.show();
                    userInfoDialog.setOnOkListener(new PointsUserInfoDialog.OnOkListener() {
                        @Override
                        public void onOk(PointsUserInfoDialog dialog) {
                                CreditsCouponUserInfo userInfo = new CreditsCouponUserInfo();
                                userInfo.setNumber("");
                                userInfo.setPhoneNumber(mobile);
                                userInfo.setTicketNo(ticket.getTicketNo());
                                userInfo.setName(dialog.getName());
                                userInfo.setAddress(dialog.getAddress());
                                userInfo.setPhonenumberaddress(dialog.getPhone());
                                getGoods(userInfo, ticket);
                        }
                    });

                }
            }
        }));


    }

    /**
     * Redeems a type-2 coupon. The loading view is hidden on success and on a network error.
     */
    private void getPoints(CreditsCouponUserInfo userInfo, final CreditsCoupon ticket) {
        LoadViewUtils.show(mActivity, "正在兑换...");
        GetIntegralToStockAsJson getIntegralToStockAsJson = new GetIntegralToStockAsJson(userInfo);
        HttpEngine.boss(this, getIntegralToStockAsJson, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                BossResponse bossResponse = Convert.fromBoss(s);
                String context = bossResponse.getContext();
                if(!TextUtils.isEmpty(context)) {
                    // Same unwrapping as in getMyCredits, but parsed into an ExchangeCoupon.
                    context = context.substring(1, context.length() - 1).replaceAll("\\\\", "");
                    ExchangeCoupon result = Convert.fromJson(context, ExchangeCoupon.class);
                    // A resultCode of 1 is not enough on its own: a ticket uuid must also come
                    // back. Without it, the server's message is shown together with the points
                    // this coupon costs.
                    if(result.getResultCode() == 1) {
                        if(!TextUtils.isEmpty(result.getTicketUuid())) {
                            Toaster.toast("兑换成功，本次消耗"+ticket.getTicketIntegral()+"积分");
                            // The header balance is replaced with the amount the server returns,
                            // not worked out locally.
                            myCreditsTv.setText("" + result.getAmount());
                        }else {
                            Toaster.toast(result.getMessage() + ", 本次兑换需要"+ticket.getTicketIntegral()+"积分");

                        }
                    }else {
                        Toaster.toast(result.getMessage());
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_error);
            }
        });

    }

    /**
     * Sends the same request type as getPoints and handles the reply the same way, dismissing the
     * loading view on success and on a network error; only the user info built by the caller
     * differs.
     */
    private void getGoods(CreditsCouponUserInfo userInfo, final CreditsCoupon ticket) {
        LoadViewUtils.show(mActivity, "正在兑换...");
        GetIntegralToStockAsJson getIntegralToStockAsJson = new GetIntegralToStockAsJson(userInfo);
        HttpEngine.boss(this, getIntegralToStockAsJson, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                BossResponse bossResponse = Convert.fromBoss(s);
                String context = bossResponse.getContext();
                if(!TextUtils.isEmpty(context)) {
                    context = context.substring(1, context.length() - 1).replaceAll("\\\\", "");

                    ExchangeCoupon result = Convert.fromJson(context, ExchangeCoupon.class);
                    if(result.getResultCode() == 1) {
                        if(!TextUtils.isEmpty(result.getTicketUuid())) {
                            Toaster.toast("兑换成功，本次消耗"+ticket.getTicketIntegral()+"积分");
                            myCreditsTv.setText("" + result.getAmount());
                        }else {
                            Toaster.toast(result.getMessage() + ", 本次兑换需要"+ticket.getTicketIntegral()+"积分");

                        }
                    }else {
                        Toaster.toast(result.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_error);
            }
        });

    }


    /**
     * Unlike the other two replies, this one checks the outer response's isSuccess before reading
     * its context.
     */
    private void getAllCreditsCoupons() {
        GetAllMemberIntegral getAllMemberIntegral = new GetAllMemberIntegral();
        HttpEngine.boss(this, getAllMemberIntegral, new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse bossResponse = Convert.fromBoss(s);
                if(bossResponse.isSuccess()) {
                    String context = bossResponse.getContext();
                    if(!TextUtils.isEmpty(context)) {
                        context = context.substring(1, context.length() - 1).replaceAll("\\\\", "");
                        // Gson parse errors are caught and only printed, which leaves the list as
                        // it was.
                        try{
                            CreditsCoupons result = Convert.fromJson(context, CreditsCoupons.class);
                            if(result.getResultCode() != 1) {
                                Toaster.toast(result.getMessage());
                            }else {
                                List<CreditsCoupon> data = result.getTickets();
                                // The list is swapped as a whole and then refreshed, which also
                                // drops the null data set in initView.
                                mAdapter.setData(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        }catch (JsonIOException e) {
                            e.printStackTrace();
                        }catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast(R.string.network_error);
            }
        });
    }


}
