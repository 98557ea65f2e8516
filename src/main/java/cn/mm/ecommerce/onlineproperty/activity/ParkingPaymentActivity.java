/*
 * Loads parking fee options from the server and lets the user pick a payment period to see its
 * price. getData sends a ParkingPaymentInvokeItem through HttpEngine.center88, and its success
 * callback builds a ParkingPayment, fills the periodHashMap and periodList fields, and shows the
 * first period with its price plus the fee notes. onOptionPicker reads those two fields when the
 * selection row is tapped, so it does nothing until a response with at least one period has
 * arrived.
 */
package cn.mm.ecommerce.onlineproperty.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.ecommerce.onlineproperty.datamodel.ParkingPayment;
import cn.mm.ecommerce.onlineproperty.requestItem.ParkingPaymentInvokeItem;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.widget.picker.OptionPicker;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.JSONUtils;

import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingPaymentActivity extends BaseActivity {

    private Activity mActivity;
    private RelativeLayout selectRl;
    private TextView periodTv;
    private TextView priceTv;
    private TextView contentTitleTv;
    private TextView contentTv;

    private ParkingPayment parkingPayment;
    /**
     * Maps each period label to its price text. A LinkedHashMap keeps insertion order, so keys
     * iterate in the order the server array listed them; it is assigned only in the response
     * callback.
     */
    private LinkedHashMap<String, String> periodHashMap;
    /**
     * Period keys in map order; the default shown at load and the picker's entries both come from
     * this list.
     */
    private ArrayList<String> periodList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.activity_parking_payment);

        initView();
        getData();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("停车缴费");
        commonToolbar.setBackgroundColor(Color.parseColor("#F7F7F7"));
        commonToolbar.setBackOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView(){
        selectRl = (RelativeLayout)findViewById(R.id.rl_parking_payment_select);
        selectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionPicker();
            }
        });
        periodTv = (TextView)findViewById(R.id.tv_parking_payment_period);
        priceTv = (TextView)findViewById(R.id.tv_parking_payment_price);
        contentTitleTv = (TextView)findViewById(R.id.tv_parking_payment_content_title);
        contentTv = (TextView)findViewById(R.id.tv_parking_payment_content);
    }

    public void onOptionPicker() {
        // Before the response, or when the response had no periods, the list is null or empty and
        // tapping the row opens nothing.
        if(periodList == null || periodList.size() == 0){
            return;
        }
        OptionPicker picker = new OptionPicker(this, periodList);
        picker.setOffset(1);
        picker.setSelectedIndex(0);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                periodTv.setText(item);
                // The picked item is one of the map's keys, so the lookup finds its price text.
                String price = periodHashMap.get(item);
                priceTv.setText(price);
            }
        });
        picker.show();
    }

    private void getData(){
        ParkingPaymentInvokeItem invokeItem = new ParkingPaymentInvokeItem();
        HttpEngine.center88(mActivity, invokeItem, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // 解析外层数据
                if(JSONUtils.getString(s, "reCode", "").equals("CENTEREE400")){

                    // 解析内层数据
                    JSONObject jsonObject = JSONUtils.getJSONObject(s, "context", null);
                    if (jsonObject != null) {
                        parkingPayment = new ParkingPayment();
                        parkingPayment.setId(JSONUtils.getInt(jsonObject,"id",0));
                        parkingPayment.setUnitPrice(JSONUtils.getInt(jsonObject,"unitPrice",0));

                        try{
                            // This local map shadows the field of the same name; the field is set
                            // later from parkingPayment.getPeriod().
                            LinkedHashMap<String, String> periodHashMap = new LinkedHashMap<String, String>();
                            // "period" is read as a string and parsed as a JSON array; a missing
                            // or malformed value throws JSONException, which is caught below, so
                            // setPeriod is skipped and no entries are kept, not even those parsed
                            // before a bad element.
                            JSONArray monthlyPaymentsArray = new JSONArray(JSONUtils.getString(jsonObject,"period",""));
                            for (int i=0; i<monthlyPaymentsArray.length(); i++) {
                                JSONObject monthlyPayment = monthlyPaymentsArray.getJSONObject(i);
                                // Each element is an object with "key" and "value" fields, and a
                                // missing field becomes an empty string; when a key repeats, put
                                // keeps one entry with the later value.
                                periodHashMap.put(JSONUtils.getString(monthlyPayment,"key",""),JSONUtils.getString(monthlyPayment,"value",""));
                            }
                            parkingPayment.setPeriod(periodHashMap);

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Title and content are read even after a failed period parse, so the
                        // notes can still show without any price.
                        parkingPayment.setContentTitle(JSONUtils.getString(jsonObject,"contentTitle",""));
                        parkingPayment.setContent(JSONUtils.getString(jsonObject,"content",""));

                        // 设置页面展示内容
                        if(parkingPayment != null && parkingPayment.getPeriod() != null && parkingPayment.getPeriod().size() > 0){
                            periodHashMap = parkingPayment.getPeriod();
                            Iterator<String> iter = periodHashMap.keySet().iterator();
                            periodList = new ArrayList<>();
                            String value;
                            while (iter.hasNext()) {
                                String key = iter.next();
                                periodList.add(key);
                            }
                            // Shows the first key and its price, which matches the picker opening
                            // at selected index 0; for example, periods A to p1 and B to p2 show A
                            // and p1 at load.
                            periodTv.setText(periodList.get(0));
                            value = periodHashMap.get(periodList.get(0));
                            priceTv.setText(value);
                        }
                        // The label prefix is shown even when contentTitle is empty.
                        contentTitleTv.setText("缴费说明："+parkingPayment.getContentTitle());
                        if(!TextUtils.isEmpty(parkingPayment.getContent())) {
                            String content = parkingPayment.getContent();
                            // Semicolons in the content become line breaks, so "a;b" shows as two
                            // lines.
                            content = content.replace(";", "\n");
                            contentTv.setText(content);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors get only the base callback's handling; nothing on screen changes.
                super.onError(call, response, e);
            }
        });
    }
}
