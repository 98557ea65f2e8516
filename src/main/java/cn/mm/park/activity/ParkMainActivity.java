/*
 * Serves as the parking hub screen: three tiles open the find-car, payment and booking screens
 * directly, while the park tile first asks the server about the user's car. The park path reads
 * the login ticket and user code from Prefs, sends a MyCar request through HttpEngine.boss, and
 * branches on the reply code. One code opens CarRegisterActivity. The other saves the first listed
 * car's code under CAR_NO and opens the indoor map flagged FROM_PARK. ParkPayActivity and
 * ParkPaySuccessActivity later read that CAR_NO value.
 */
package cn.mm.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.hkairport.map.IndoorMapActivity;
import cn.mm.park.R;
import cn.mm.park.invokeitem.MyCar;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate so the anonymous listeners and callbacks below can use the activity
     * as a Context.
     */
    private Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_park_main);
        // Runs after setContentView because initView looks the tiles up in the inflated layout.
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

    private void initView(){
        ViewFinder viewFinder = new ViewFinder(mActivity);

        viewFinder.find(R.id.ll_park).setOnClickListener(this);
        viewFinder.find(R.id.ll_find_car).setOnClickListener(this);
        viewFinder.find(R.id.ll_park_pay).setOnClickListener(this);
        viewFinder.find(R.id.ll_book_park).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Returns early when CommonUtils.isFastDoubleClick reports a rapid repeat tap, so a quick
        // double tap does not send two requests or open two screens.
        if (CommonUtils.isFastDoubleClick()) return;
        if (v.getId() == R.id.ll_park) {  //停车
           getMyCar();
        } else if (v.getId() == R.id.ll_find_car) { //找车
            Intent intent = new Intent(mActivity, ParkFindActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_park_pay) {  //停车缴费
            Intent intent = new Intent(mActivity, ParkPayActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_book_park) {
            Intent intent = new Intent(mActivity, BookParkListActivity.class);
            startActivity(intent);
        }
    }

    private void getMyCar() {
        String ticket = Prefs.with(mActivity).read("ticket");
        // Without a stored ticket the user only sees the login prompt and no request is sent.
        if (Strings.isNullOrEmpty(ticket)) {
            Toaster.toast("您还没有登录，请登录");
        } else {
            // Shows the loading view only if none is already up, so a second overlay is not
            // stacked on the first.
            if (!LoadViewUtils.isShowing()) {
                LoadViewUtils.show(mActivity, "");
            }
            String userCode = Prefs.with(mActivity).read("user_code");
            MyCar item = new MyCar(userCode);
            HttpEngine.boss(mActivity, item, new JsonBossCallback<String>() {
                @Override
                public void onSuccess(String boss, Call call, Response response) {
                    // Dismisses the loader first so it closes on every success branch, including
                    // reply codes that match neither case below and so do nothing else.
                    LoadViewUtils.dismiss();
                    // The parsed reply comes from the callback itself rather than from the boss
                    // string; null means it could not be read and leads to the failure toast.
                    BossResponse bossResponse = getBossResponse();
                    if (bossResponse != null) {
                        if ("CARDATA108".equalsIgnoreCase(bossResponse.getReCode())) {
                            Intent intent = new Intent(mActivity, CarRegisterActivity.class);
                            startActivity(intent);
                        } else if ("CARDATA104".equalsIgnoreCase(bossResponse.getReCode())) {
                            // An empty or missing "cars" array, like a malformed body, still
                            // opens the map, just without updating CAR_NO.
                            try {
                                JSONObject jsonObject = new JSONObject(boss);
                                JSONArray ja = jsonObject.getJSONArray("cars");
                                // Only the first car is used; with two cars listed, the second
                                // car's code is never saved.
                                JSONObject jo1 = ja.getJSONObject(0);
                                String carCode = jo1.optString("carCode");
                                Prefs.with(mActivity).write("CAR_NO", carCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try block, so the map opens whether or not CAR_NO was
                            // written.
                            Intent intent = new Intent(mActivity, IndoorMapActivity.class);
                            intent.putExtra("FROM_PARK", true);
                            startActivity(intent);
                        }
                    } else {//查询失败
                        Toaster.toast("查询失败");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Dismisses the loader before showing the network message, then defers to the
                    // base callback's error handling.
                    LoadViewUtils.dismiss();
                    Toaster.toast(R.string.network_disable);
                    super.onError(call, response, e);
                }
            });
        }
    }
}
