/*
 * Shows the transaction records for a date range the user picks. onCreate wires two date pickers
 * that write into beginDate and endDate, builds a RecyclerView whose adapter renders each TxnLog
 * row, and seeds the range to the last three months. The toolbar's right action calls
 * getTradeDetails, which formats both dates as yyyyMMdd, sends them with the stored card number to
 * the AllInPay gateway, and hands the parsed txn_log array to the adapter. Nothing is requested
 * when the screen opens, so the list shows its empty view until the first query.
 */
package cn.mm.ecommerce.payments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.tools.DataUtils;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.smartpay.CommonRequest;
import cn.mm.external.smartpay.TxnLog;
import cn.mm.external.widget.emptyview.TViewUtil;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.slidedatetimepicker.SlideDateTimeListener;
import cn.mm.framework.slidedatetimepicker.SlideDateTimePicker;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;
import cn.mm.lib.DateTimeUtility;
import cn.mm.utils.ViewFinder;
import cn.mm.utils.Prefs;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentsDetailActivity extends BaseActivity {

    private TextView beginTv;
    private TextView endTv;

    /**
     * Shared by the picker callbacks, the two labels and the query; both stay null until the end
     * of onCreate seeds them, so a query is only possible after onCreate.
     */
    private Date beginDate;
    private Date endDate;

    private RecyclerView mRecyclerView;
    /**
     * Starts empty and is given to the adapter as its first data; later results go through the
     * adapter's setData.
     */
    private List<TxnLog> mData = new ArrayList<>();
    private CommonRcvAdapter<TxnLog> mCommonRcvAdapter;

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("交易明细");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commonToolbar.setRightText("查询");
        // The only trigger for a query; changing a date alone does not reload the list.
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTradeDetails();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_payments_detail_activity);

        beginTv = (TextView) findViewById(R.id.payments_begin_date_tv);

        // The picker opens on the current beginDate. The label shows the
        // DateTimeUtility.getYearMonthString result, while the query formats the same Date as
        // yyyyMMdd, so the day picked still affects the results.
        findViewById(R.id.payments_begin_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                beginDate = date;
                                beginTv.setText(DateTimeUtility.getYearMonthString(beginDate));

                            }
                        })
                        .setInitialDate(beginDate)
                        .build().show();

            }
        });

        // endTv is assigned further down, but this callback runs only after a click, by which time
        // onCreate has finished and endTv is set.
        findViewById(R.id.payments_end_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                endDate = date;
                                endTv.setText(DateTimeUtility.getYearMonthString(endDate));
                            }
                        })
                        .setInitialDate(endDate)
                        .build().show();
            }
        });

        endTv = (TextView) findViewById(R.id.payments_end_date_tv);

        mRecyclerView = (RecyclerView) findViewById(R.id.payments_detail_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(layoutManager);
        HorizontalDividerItemDecoration.Builder decoration = new HorizontalDividerItemDecoration.Builder(this);
        decoration.color(ContextCompat.getColor(this, R.color.grey_line_bg));
        decoration.size(1);
        mRecyclerView.addItemDecoration(decoration.build());

        // createItem ignores its type argument, so every row uses the same layout and binding.
        mCommonRcvAdapter = new CommonRcvAdapter<TxnLog>(mData) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new AdapterItem<TxnLog>() {

                    private ViewFinder mViewFinder;
                    private TextView timeView;
                    private TextView statusView;
                    private TextView typeView;
                    private TextView feeView;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_deal_detail_list_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        mViewFinder = new ViewFinder(root);
                        timeView = mViewFinder.textView(R.id.deal_detail_list_time_tv);
                        statusView = mViewFinder.textView(R.id.deal_detail_list_status_tv);
                        typeView = mViewFinder.textView(R.id.deal_detail_list_type_tv);
                        feeView = mViewFinder.textView(R.id.deal_detail_list_fee_tv);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(TxnLog log, final int position) {

                        timeView.setText(log.getIntTxnDt());
                        statusView.setText(log.getStatus());
                        typeView.setText(log.getType());

                        // The color is chosen by comparing the type text to "消费"; any other type,
                        // including an empty one, gets price_red.
                        if (("消费").equals(typeView.getText().toString())) {
                            feeView.setTextColor(ContextCompat.getColor(PaymentsDetailActivity.this, R.color.golden));
                        } else {
                            feeView.setTextColor(ContextCompat.getColor(PaymentsDetailActivity.this, R.color.price_red));
                        }

                        // amount is delivered in cents
                        DecimalFormat df = new DecimalFormat(".00");
                        // txnAt must be a plain integer string of cents, or parseInt throws.
                        // Example: "1234" becomes 12.34 and prints "12.34"; "50" becomes 0.5 and
                        // prints ".50", because the pattern has no digit before the point.
                        int cost = Integer.parseInt(log.getTxnAt());
                        feeView.setText(String.valueOf(df.format(cost / 100.0)));
                    }
                };
            }
        };

        mRecyclerView.setAdapter(mCommonRcvAdapter);

        TViewUtil.EmptyViewBuilder.getInstance(this).setEmptyText("暂无内容").bindView(mRecyclerView);

        // Default range: from three months ago to now, both including the current time of day;
        // opened on 15 May, it begins on 15 Feb.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        beginDate = calendar.getTime();
        endDate = new Date();

        beginTv.setText(DateTimeUtility.getYearMonthString(beginDate));
        endTv.setText(DateTimeUtility.getYearMonthString(endDate));
    }

    private void getTradeDetails() {
        // Dismissed in both onSuccess and onError, so the indicator never outlives the request.
        LoadViewUtils.show(this, "");

        String custId = Prefs.with(this).read("cardNumber");
        // The customer id is the stored "cardNumber" preference. Both dates go as yyyyMMdd
        // strings, together with the fixed integers 1 and 12.
        Map<String, String> params = DataUtils.getTradeDetail(DateTimeUtility.getDateTimeString(beginDate, "yyyyMMdd"),
                DateTimeUtility.getDateTimeString(endDate, "yyyyMMdd"), custId, 1, 12);

        // The request carries the current time in milliseconds and the gateway method name.
        CommonRequest commonRequest = new CommonRequest(new Date().getTime(), "allinpay.ggpt.ecard.txnlog.getVirtualLog", params);
        HttpEngine.AllInPay(this, commonRequest, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                // An empty body leaves the current list as it is. Each level of the parse chain
                // may yield null, and each null is checked before the next lookup.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = JsonUtility.parseJsonObject(s);
                    JSONObject logResponse = json == null ? null
                            : json.optJSONObject("ggpt_ecard_txnlog_getVirtualLog_response");
                    JSONObject acct_info_arrays = logResponse == null ? null
                            : logResponse.optJSONObject("txn_log_arrays");
                    // If txn_log_arrays is missing, the list is cleared. If it is present but
                    // holds no txn_log array, the previous results stay on screen.
                    if (acct_info_arrays != null) {
                        JSONArray jsonArray = acct_info_arrays.optJSONArray("txn_log");
                        if (jsonArray != null) {
                            List<TxnLog> txnLogs = JSON.parseArray(jsonArray.toString(), TxnLog.class);
                            mCommonRcvAdapter.setData(txnLogs);
                            mCommonRcvAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mCommonRcvAdapter.getData().clear();
                        mCommonRcvAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request only hides the loading indicator; the list keeps its previous
                // contents.
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }
}
