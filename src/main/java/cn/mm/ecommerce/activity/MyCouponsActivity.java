/*
 * Shows the user's coupons as a list of coupon images, with an empty-state message when there are
 * none. onCreate calls initView, which sets up the list and adapter and then requests the tickets
 * for the mobile number stored in preferences. The response context is a quoted, escaped JSON
 * string. It is unwrapped, parsed into CreditsCoupons, and only a result code of 1 fills the
 * adapter. Any other code shows the server's message instead.
 */
package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.mm.ecommerce.datamodel.CreditsCoupon;
import cn.mm.ecommerce.datamodel.CreditsCoupons;
import cn.mm.ecommerce.requestItem.GetMyTicketsAsJson;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.widget.emptyview.TViewUtil;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class MyCouponsActivity extends BaseActivity {

    private RecyclerView couponsRv;
    private CommonRcvAdapter<CreditsCoupon> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        initView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("我的优惠券");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void initView() {
        couponsRv = (RecyclerView) findViewById(R.id.rv_coupons);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        couponsRv.setLayoutManager(layoutManager);

        // The adapter starts without data, and only a successful ticket response calls setData.
        mAdapter = new CommonRcvAdapter<CreditsCoupon>(null) {


            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new AdapterItem<CreditsCoupon>() {
                    private ImageView mImageView;

                    @Override
                    public int getLayoutResId() {
                        // Each coupon row uses the layout_member_integral_item layout and shows
                        // only its ticket image.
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
                    public void handleData(CreditsCoupon coupon, int position) {
                        GlideUtils.loadBossImage(MyCouponsActivity.this, coupon.getTicketImg(), mImageView);
                    }
                };
            }
        };

        couponsRv.setAdapter(mAdapter);
        // Binds an empty-state view with the no-coupons text to the list, for when it has no rows.
        TViewUtil.EmptyViewBuilder.getInstance(this).setEmptyText("暂无优惠券").bindView(couponsRv);

        getmyTicketsAsJson();
    }

    private void getmyTicketsAsJson() {
        // The stored mobile number identifies the user for the request. If none is stored, the
        // request is sent with an empty string.
        String mobile= Prefs.with(this).read("mobileNum","");
        GetMyTicketsAsJson getMyTicketsAsJson=new GetMyTicketsAsJson(mobile);
        HttpEngine.boss(this, getMyTicketsAsJson, new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response1) {
                BossResponse bossResponse = Convert.fromBoss(response);
                String result = bossResponse.getContext();
                // An empty context skips parsing, so the list and the empty view stay as they are
                // and no message is shown.
                if (!TextUtils.isEmpty(result)) {
                    // Drops the first and last characters and every backslash. For example, the
                    // context "{\"resultCode\":1}" with its surrounding quotes becomes
                    // {"resultCode":1}, which Gson can then parse.
                    result = result.substring(1, result.length() - 1).replaceAll("\\\\", "");
                    try {
                        CreditsCoupons coupons = Convert.fromJson(result, CreditsCoupons.class);
                        // A null parse result is reported with the generic network error toast.
                        if (coupons == null) {
                            Toaster.toast(R.string.network_error);
                        } else {
                            // Only result code 1 is treated as success. Any other code shows the
                            // message returned with the coupons.
                            if (coupons.getResultCode() != 1) {
                                Toaster.toast(coupons.getMessage());
                            } else {
                                List<CreditsCoupon> mAddressList = coupons.getTickets();
                                mAdapter.setData(mAddressList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // Transport failures call the base handler first, then show the network error
                // toast.
                super.onError(call, response, e);
                Toaster.toast(R.string.network_error);
            }
        });
    }

}
