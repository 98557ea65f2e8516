/*
 * Lets the user look up where a car is parked by its plate number, then opens ParkInfoActivity for
 * that spot. The input field is prefilled from the CAR_NO preference, and the button sends a
 * GetCarportByCarNo request through HttpEngine.park. A JSON reply supplies the poiId that is
 * passed on to the next screen. A successful lookup writes the searched plate back to CAR_NO, so
 * the next visit starts with it.
 */
package cn.mm.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;
import cn.mm.park.R;
import cn.mm.park.invokeitem.GetCarportByCarNo;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkPayActivity extends BaseActivity implements View.OnClickListener {
    private Activity mActivity;
    private EditText carNoEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_park_pay);
        initView();

    }

    @Override
    public void initToolbar(Toolbar toolbar) {

        CommonToolbar mCommonToolbar = (CommonToolbar) toolbar;
        mCommonToolbar.setTitle("停车场");
        mCommonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        ViewFinder viewFinder = new ViewFinder(mActivity);
        carNoEt = (EditText) viewFinder.find(R.id.et_car_no_);

        String carNo = Prefs.with(mActivity).read("CAR_NO");
        // nullToEmpty covers a CAR_NO key that was never written, so the field shows empty instead
        // of receiving null.
        carNoEt.setText(Strings.nullToEmpty(carNo));

        viewFinder.find(R.id.btn_find_by_car_no).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) return;
        if (v.getId() == R.id.btn_find_by_car_no) {//根据车牌号查找
            String carNo = carNoEt.getEditableText().toString();
            // Blank input stops here with a prompt, so no request is made for an empty plate.
            if (carNo == null || Strings.isNullOrEmpty(carNo)) {
                Toaster.toast("请输入车牌号");
                return;
            }
            findByCarNo(carNo);
        }
    }

    private void findByCarNo(final String carNo) {

        LoadViewUtils.show(mActivity, R.string.com_taobao_nb_sdk_loading_progress_message);
        GetCarportByCarNo item = new GetCarportByCarNo(carNo);
        HttpEngine.park(mActivity, item, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String parkResult, Call call, Response response) {
                LoadViewUtils.dismiss();
                // An empty body counts as failure; a non-JSON body is treated as a server message
                // and shown verbatim as the toast text.
                if (!Strings.isNullOrEmpty(parkResult)) {
                    if (JsonUtility.isJson(parkResult)) {
                        try {
                            JSONObject jsonObject = new JSONObject(parkResult);
                            // optString yields an empty string if poiId is absent, so
                            // ParkInfoActivity may receive an empty POI_ID.
                            String carcode = jsonObject.optString("poiId");
                            // CAR_NO is overwritten only once the reply parses as a JSON object;
                            // failed or message-only replies leave the stored plate unchanged.
                            Prefs.with(mActivity).write("CAR_NO", carNo);
                            Intent intent = new Intent(mActivity, ParkInfoActivity.class);
                            intent.putExtra("FORM_FIND_CAR", true);
                            intent.putExtra("POI_ID", carcode);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toaster.toast(parkResult);
                    }
                } else {
                    Toaster.toast("查询失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Unlike the success path, the base error handling runs before the loader is
                // dismissed.
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_disable);
            }
        });
    }

}
