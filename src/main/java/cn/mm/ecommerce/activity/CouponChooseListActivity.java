/*
 * Shows the user's coupons and lets the user pick one, handing it back to the calling activity as
 * a result. onCreate sets up the RecyclerView with an adapter that starts with no data and an
 * empty-view message, then getmyTicketsAsJson fetches the coupons for the mobile number stored in
 * Prefs. The reply's context is unwrapped from a quoted, escaped string, parsed into MyCoupons
 * and, when its result code is 1, pushed into the adapter. Tapping a row's checkbox area returns
 * the coupon number, price and name with RESULT_OK and closes the screen.
 */
package cn.mm.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.MyCoupon;
import cn.mm.ecommerce.datamodel.MyCoupons;
import cn.mm.ecommerce.requestItem.GetMyTicketsAsJson;
import cn.mm.ecommerce.tools.FullyLinearLayoutManager;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.widget.SmoothCheckBox;
import cn.mm.external.widget.emptyview.TViewUtil;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class CouponChooseListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    /**
     * Created with null data and filled only by a successful fetch; until then the empty view
     * bound in onCreate shows "暂无优惠券".
     */
    private CommonRcvAdapter<MyCoupon> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_choose_coupon_list);

        ViewFinder viewFinder = new ViewFinder(this);
        mRecyclerView = (RecyclerView) viewFinder.find(R.id.rv_choose_coupon_list);
        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Every row uses the same item type, so createItem ignores its argument and builds a fresh
        // holder whose fields belong to that one row view.
        mAdapter= new CommonRcvAdapter<MyCoupon>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new AdapterItem<MyCoupon>() {
                    private ImageView mImageView;
                    private TextView tvName;
                    private TextView tvTime;
                    private RelativeLayout rlCheckBox;
                    private TextView tvPrice;
                    private SmoothCheckBox scbCheck;
                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_choose_coupon;
                    }

                    @Override
                    public void bindViews(View root) {
                        mImageView = (ImageView) root.findViewById(R.id.iv_coupon_image);
                        tvName = (TextView) root.findViewById(R.id.tv_coupon_name);
                        tvTime = (TextView) root.findViewById(R.id.tv_coupon_time);
                        rlCheckBox = (RelativeLayout) root.findViewById(R.id.rl_checkbox);
                        tvPrice = (TextView) root.findViewById(R.id.tv_coupon_price);
                        scbCheck = (SmoothCheckBox) root.findViewById(R.id.scb_choose_coupon);

                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(MyCoupon myCoupon, int position) {
                        //设置控件属性
                        GlideUtils.loadBossImage(CouponChooseListActivity.this, myCoupon.getLogoPath(), mImageView);
                        String no = myCoupon.getTicketNo();
                        String name = myCoupon.getTicketName();
                        String time = myCoupon.getTicketEndTime();
                        // The price is a float shown as-is after the ￥ sign, e.g. 10f displays as
                        // "￥10.0".
                        float money = myCoupon.getTicketMoney();

                        // Concatenating with "" makes a null name or end time display as the text
                        // "null".
                        tvName.setText(name+"");
                        tvPrice.setText("￥"+money);
                        tvTime.setText(time+"");
                        // The listener is replaced on each bind, so a recycled row always returns
                        // the coupon it currently shows.
                        rlCheckBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //设置scbCheck 被选中
                                scbCheck.setChecked(true);
                                //设置返回
                                Intent it = new Intent();
                                // Result extras: couponNo is a String, couponPrice a float (read
                                // back with getFloatExtra), couponName a String.
                                it.putExtra("couponNo",no);
                                it.putExtra("couponPrice",money);
                                it.putExtra("couponName",name);
                                setResult(RESULT_OK,it);
                                finish();
                            }
                        });
                    }
                };
            }
        };
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);

        TViewUtil.EmptyViewBuilder.getInstance(this)
                                  .setEmptyText("暂无优惠券")
                                  .bindView(mRecyclerView);
        //从服务器请求数据
        getmyTicketsAsJson();

    }

    /**
     * 从服务器获取优惠券
     */
    private void getmyTicketsAsJson() {
        // Defaults to "" when no number is saved; the request is still sent in that case.
        String mobile = Prefs.with(this).read("mobileNum", "");
        Toaster.toast("手机号" + mobile);
        GetMyTicketsAsJson getMyTicketsAsJson = new GetMyTicketsAsJson(mobile);

        HttpEngine.boss(this, getMyTicketsAsJson, new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {


                BossResponse bossResponse = Convert.fromBoss(response);
                String context = bossResponse.getContext();

                // A null or empty context does nothing: no toast, and the list keeps its current
                // contents.
                if (!TextUtils.isEmpty(context)) {
                    // 去掉外层引号和转义符，并把被引号包住的数组还原成 JSON 数组
                    context = context.substring(1, context.length()-1)
                                     .replaceAll("\\\\", "");
                    // Worked example: a context of "{\"x\":\"[...]\"}" loses its outer quotes and
                    // all backslashes in the step above, giving {"x":"[...]"}, and these two
                    // patterns then drop the quotes around the array, giving {"x":[...]}.
                    String regexLeft = "\"\\[";
                    String regexRight = "\\]\"";
                    context = context.replaceAll(regexLeft, "[")
                            .replaceAll(regexRight, "]");
                    Log.d("network", "response==" + context);
                    MyCoupons result = null;
                    try {
                        // Gson failures are only printed, so malformed data leaves the list as it
                        // was with no message to the user.
                        result = Convert.fromJson(context, MyCoupons.class);
                        if (result == null){
                            Toaster.toast(R.string.network_error);
                        }else {
                            // Only result code 1 counts as success; any other code shows the
                            // server's own message.
                            if(result.getResultCode()!=1){
                                Toaster.toast(result.getMessage());
                            }else {
                                List<MyCoupon> tickets = result.getTickets();

                                mAdapter.setData(tickets);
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
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast(R.string.network_error);
            }
        });

    }

    @Override
    public void initToolbar(Toolbar toolbar) {

        // The cast assumes the toolbar given for this screen is a CommonToolbar.
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("优惠券");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back sets no result, so the caller receives RESULT_CANCELED and no coupon
                // extras.
                onBackPressed();
            }
        });
    }
}
