/*
 * Shows the current parking record for the stored car: plate, spot name, fee, entry time, duration
 * and a car image. It also lets the user jump to the indoor map to walk to the spot. onCreate
 * binds the views, then getFee sends a GetParkingFee request built from the user_code and CAR_NO
 * preferences through HttpEngine.park. The ParkInfo reply fills the views and the orderNo, amount
 * and poiId fields; the take-car button passes poiId to IndoorMapActivity. Missing or zero values
 * are shown as "--".
 */
package cn.mm.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.hkairport.map.IndoorMapActivity;
import cn.mm.park.R;
import cn.mm.park.datamodel.ParkInfo;
import cn.mm.park.invokeitem.GetParkingFee;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.Response;

public class ParkPaySuccessActivity extends BaseActivity {
    private Activity mActivity;
    ImageView carIv;
    TextView carNoTv;
    TextView parkNoTv;
    TextView amountTv;
    TextView parkingTimeTv;
    TextView parkingDuringTv;
    Button takeCarBtn;
    Button payBtn;

    /**
     * orderNo, amount and poiId keep their defaults until the fee reply arrives.
     */
    private String orderNo;
    private float amount = 0;
    private String poiId;//用于查询车位位置
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_pay_success);
        mActivity = this;
        // initView must run before getFee so the views exist when the callback writes to them.
        initView();
        getFee();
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
        carIv = viewFinder.imageView(R.id.iv_car);
        carNoTv = viewFinder.textView(R.id.tv_parking_info_car_no);
        parkNoTv = viewFinder.textView(R.id.tv_park_no);
        amountTv = viewFinder.textView(R.id.tv_amount);
        parkingTimeTv = viewFinder.textView(R.id.tv_parking_time);
        parkingDuringTv = viewFinder.textView(R.id.tv_parking_during);
        takeCarBtn = (Button) viewFinder.find(R.id.btn_take_car);
        payBtn = (Button) viewFinder.find(R.id.btn_pay);

        takeCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, IndoorMapActivity.class);
                intent.putExtra("FORM_FIND_CAR", true);
                // poiId is set only by a successful fee reply, so a tap before that, or after a
                // null reply, passes a null POI_ID.
                intent.putExtra("POI_ID", poiId);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getFee() {
        LoadViewUtils.show(mActivity, "");

        String userCode = Prefs.with(mActivity).read("user_code");
        GetParkingFee item = new GetParkingFee(userCode, Prefs.with(mActivity).read("CAR_NO"));
        HttpEngine.park(mActivity, item, new JsonBossCallback<ParkInfo>() {
            @Override
            public void onSuccess(ParkInfo parkInfo, Call call, Response response) {
                LoadViewUtils.dismiss();
                if (parkInfo != null) {
                    orderNo = parkInfo.getOrderNo();
                    // Divides the raw amount by 100; for example, 1250 becomes 12.5f.
                    amount = (float) parkInfo.getAmount() * 1.0f / 100;
                    poiId = parkInfo.getPoiId();
                    if (!TextUtils.isEmpty(parkInfo.getImageId())) {
                        // The image is requested as a 60dp square, converted to pixels for this
                        // screen's density.
                        int r = DisplayUtils.dip2px(mActivity, 60);
                        GlideUtils.loadBossImage(mActivity, parkInfo.getImageId(), r, r, carIv);
                    }
                    if (Strings.isNullOrEmpty(parkInfo.getCarcode())) {
                        carNoTv.setText("--");
                    } else {
                        carNoTv.setText(parkInfo.getCarcode());
                    }
                    if (Strings.isNullOrEmpty(parkInfo.getGeoName())) {
                        parkNoTv.setText("--");
                    } else {
                        parkNoTv.setText(parkInfo.getGeoName());
                    }
                    // A zero amount shows "--" rather than 0; otherwise the value over 100 is
                    // printed with Double's default formatting, so 1250 gives "12.5元" and 1200
                    // gives "12.0元".
                    if (parkInfo.getAmount() == 0) {
                        amountTv.setText("--");
                    } else {
                        amountTv.setText(String.valueOf((double) parkInfo.getAmount() * 1.0 / 100) + "元");
                    }
                    if (parkInfo.getParkingTime() == 0) {
                        parkingDuringTv.setText("--");
                    } else {
                        // Duration is the raw value over 3600, rounded to at most two decimals in
                        // the default locale; for example, 5400 shows "1.5小时" and 4000 shows
                        // "1.11小时".
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMaximumFractionDigits(2);
                        parkingDuringTv.setText(nf.format((double) parkInfo.getParkingTime() * 1.0 / 3600) + "小时");
                    }
                    if (parkInfo.getEntrytime() == null) {
                        parkingTimeTv.setText("--");
                    } else {
                        // HH:mm shows only the 24-hour clock time of entry, with no date.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        parkingTimeTv.setText(simpleDateFormat.format(parkInfo.getEntrytime()));
                    }
                } else {
                    // A null ParkInfo means the reply could not be turned into one, and the views
                    // keep their layout defaults.
                    Toaster.toast("查询失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_disable);
            }
        });
    }


}
