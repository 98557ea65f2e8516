/*
 * Shows the signed-in user's stored-value card account. onCreate binds the text views and
 * immediately starts one remote card-info query, built from the card number and mobile number held
 * in Prefs. The callback parses the JSON reply and either toasts the server's error message or
 * fills the views from the account entries. The Prefs keys cardNumber and CardCode read here are
 * written by BindCardActivity after a successful bind.
 */
package cn.mm.ecommerce.payments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.tools.DataUtils;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.smartpay.CommonRequest;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.okgo.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Map;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * ClassName:AccountDetailActivity
 * Function: 账户详情页面
 */
public class AccountDetailActivity extends BaseActivity {
    /**
     * Target views for the query result; they are filled only from the network callback, never in
     * onCreate.
     */
    private TextView cardIdView;
    private TextView cardNumberTv;
    private TextView mobileNumView;
    private TextView createDateTv;
    private TextView accountBalanceTv;

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("账户信息");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_detail_activity);
        ViewFinder viewFinder = new ViewFinder(this);
        cardIdView = viewFinder.textView(R.id.card_id_tv);
        cardNumberTv = viewFinder.textView(R.id.card_number_tv);
        mobileNumView = viewFinder.textView(R.id.mobile_number_tv);
        createDateTv = viewFinder.textView(R.id.create_date_tv);
        accountBalanceTv = viewFinder.find(R.id.account_balance_tv);


        // The query starts on every creation, so the data is fetched again each time the page
        // opens.
        isBindXingYunCard();

    }


    /**
     * 查询账户信息并显示
     */
    private void isBindXingYunCard() {
        // A loading view is shown here and dismissed on both success and error, so every path
        // through the callback clears it.
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        String cardNumber = Prefs.with(this).read("cardNumber");
        String mobile = Prefs.with(this).read("mobileNum");
        // The stored card number and mobile number are turned into request parameters. The current
        // time in milliseconds and the method name are passed with them to CommonRequest.
        Map<String, String> params = DataUtils.cardInfoQueryWithExtCustId(cardNumber, mobile);
        CommonRequest commonRequest = new CommonRequest(new Date().getTime(), "allinpay.ggpt.ecard.cardinfo.cardInfoQueryWithExtCustId", params);
        HttpEngine.AllInPay(this, commonRequest, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                // An empty reply only dismisses the loading view. No message is shown and the
                // views stay blank.
                if (!TextUtils.isEmpty(s)){
                    JSONObject jsonObject = JsonUtility.parseJsonObject(s);
                    // An error_response object takes priority: its sub_msg is toasted and no
                    // account data is read.
                    JSONObject error = jsonObject.optJSONObject("error_response");
                    if (error != null) {
                        final String sub_msg = error.optString("sub_msg");
                        Toaster.toast(sub_msg);
                    } else {
                        JSONObject queryResponse = jsonObject.optJSONObject("ggpt_ecard_cardinfo_cardInfoQueryWithExtCustId_response");
                        // The query response object is checked for null before its
                        // acct_info_arrays object is read. When either is missing, the else branch
                        // below toasts that the account info is empty.
                        JSONObject acct_info_arrays = queryResponse == null ? null : queryResponse.optJSONObject("acct_info_arrays");
                        //账户信息
                        if (acct_info_arrays != null) {
                            JSONArray jsonArray = acct_info_arrays.optJSONArray("acct_info");
                            int count = jsonArray == null ? 0 : jsonArray.length();
                            // Every entry writes to the same views, so with several entries the
                            // values from the last one remain on screen.
                            for (int i = 0; i < count; i++) {
                                JSONObject json = jsonArray.optJSONObject(i);

                                // The displayed card number comes from the CardCode preference,
                                // not from the reply; only the open date and balance are taken
                                // from each entry.
                                String custId = Prefs.with(AccountDetailActivity.this).read("CardCode");
                                cardNumberTv.setText(custId);
                                createDateTv.setText(json.optString("openDt"));
                                int fee = json.optInt("availAt");
                                DecimalFormat df = new DecimalFormat(".00");
                                // availAt is an integer in hundredths, divided by 100 and
                                // formatted with two decimals. For example, 12345 becomes 123.45.
                                accountBalanceTv.setText(String.valueOf(df.format((double) fee / 100)));

                                // The card number is masked by keeping its first 4 and last 3
                                // characters with 10 asterisks between them. For a 16-character
                                // number, characters 5 to 13 are replaced.
                                String show_id = cardNumber.substring(0,4)+"**********"+cardNumber.substring(cardNumber.length() - 3, cardNumber.length());
                                cardIdView.setText(show_id);
                                mobileNumView.setText(mobile);
                            }
                        } else {
                            Toaster.toast("账户信息为空");
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the superclass handling runs first, then the loading view is cleared;
                // no toast is shown here.
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });

    }
}
