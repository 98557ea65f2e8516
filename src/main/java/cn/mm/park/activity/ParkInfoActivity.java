/*
 * Shows the parking record and fee for the plate stored under Prefs "CAR_NO" and offers two
 * actions: pay and find the car. onCreate subscribes to three payment-success notifications
 * (removed again in onDestroy), binds the views and calls getFee. onResume also calls getFee, so
 * the fee is requested on first start and again each time the screen returns to the foreground.
 * getFee fills orderNo, amount and poiId, which the pay and take-car buttons read later. Payment
 * is not handled here: the pay button marks the pay source as parking and posts toParkPay with the
 * order number and amount.
 */
package cn.mm.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.pay.PaySourceType;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.hkairport.map.IndoorMapActivity;
import cn.mm.park.R;
import cn.mm.park.datamodel.ParkInfo;
import cn.mm.park.invokeitem.GetParkingFee;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.Response;

public class ParkInfoActivity extends BaseActivity implements NotificationCenter.NotificationCenterDelegate {

	private Activity mActivity;

	/**
	 * Fee in yuan, derived from the server's cents. It stays 0 until a fee loads, and the pay
	 * button refuses to pay 0.
	 */
	private float amount = 0f;

	/**
	 * Null until a successful fee query; the pay button requires it before paying.
	 */
	private String orderNo;
	/**
	 * Location id from the fee response, passed to the indoor map; it is null before the first
	 * load.
	 */
	private String poiId;

	ImageView carIv;
	TextView carNoTv;
	TextView parkNoTv;
	TextView amountTv;
	TextView parkingTimeTv;
	TextView parkingDuringTv;
	Button takeCarBtn;
	Button payBtn;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_details_main);
		mActivity = this;

		// Each observer added here is removed in onDestroy, so the two lists must stay in sync.
		NotificationCenter.getInstance().addObservers(this,
				NotificationCenter.xingyunPaySuccess);

		NotificationCenter.getInstance().addObservers(this,
				NotificationCenter.aliPaySuccess);

		NotificationCenter.getInstance().addObservers(this,
				NotificationCenter.wxPaySuccess);

		initView();
		getFee();
	}

	@Override
	public void initToolbar(Toolbar toolbar) {
		CommonToolbar part_toolbar = (CommonToolbar) toolbar;
		part_toolbar.setTitle("停车场");
		part_toolbar.setBackOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ParkInfoActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		ViewFinder mViewFinder = new ViewFinder(mActivity);
		carIv = mViewFinder.imageView(R.id.iv_car);
		carNoTv = mViewFinder.textView(R.id.tv_parking_info_car_no);
		parkNoTv = mViewFinder.textView(R.id.tv_park_no);
		amountTv = mViewFinder.textView(R.id.tv_amount);
		parkingTimeTv = mViewFinder.textView(R.id.tv_parking_time);
		parkingDuringTv = mViewFinder.textView(R.id.tv_parking_during);
		takeCarBtn = (Button) mViewFinder.find(R.id.btn_take_car);
		payBtn = (Button) mViewFinder.find(R.id.btn_pay);
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!CommonUtils.isFastDoubleClick()) {
					// The order number is checked first, then the amount; for example, an order
					// with an amount of 0 gets the "no payment needed" toast.
					if (Strings.isNullOrEmpty(orderNo)) {
						Toaster.toast("支付失败");
					} else if (amount == 0f) {
						Toaster.toast("停车费为0无需支付");
					} else{
						// The pay source is set to parking before posting, and
						// didReceivedNotification compares against this value to recognise park
						// payments.
						PaySourceType.setType(mActivity, PaySourceType.SOURCE_FROM_PARK);
						// The notification carries the activity, the order number and the amount
						// in yuan.
						NotificationCenter.getInstance().postNotificationName(
								NotificationCenter.toParkPay, mActivity, orderNo, amount);
					}
				}
			}
		});

		takeCarBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The map opens with the poiId from the last fee response and the same
				// FORM_FIND_CAR flag that ParkFindActivity uses.
				Intent intent = new Intent(mActivity, IndoorMapActivity.class);
				intent.putExtra("FORM_FIND_CAR", true);
				intent.putExtra("POI_ID", poiId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.xingyunPaySuccess);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.aliPaySuccess);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.wxPaySuccess);
	}

	/**
	 * 查询停车费用信息
	 *
	 */
	private void getFee(){

		// The loading view is dismissed in both callbacks.
		LoadViewUtils.show(mActivity, "");

		String usercode = Prefs.with(mActivity).read("user_code");
		// The plate comes only from Prefs "CAR_NO", written by ParkFindActivity or MyCarActivity.
		String carno = Prefs.with(mActivity).read("CAR_NO");

		GetParkingFee parkingFeeInvoke = new GetParkingFee(usercode, carno);

		HttpEngine.park(mActivity, parkingFeeInvoke, new JsonBossCallback<ParkInfo>() {
			@Override
			public void onSuccess(ParkInfo info, Call call, Response response) {
				LoadViewUtils.dismiss();

				BossResponse result = getBossResponse();

				// On server failure the envelope's context text becomes the toast; a success with
				// a null body shows "query failed" instead.
				if (!result.isSuccess()) {
					Toaster.toast(result.getContext());
				} else if (info != null) {
					orderNo = info.getOrderNo();
					// Converts cents to yuan; for example, 1250 becomes 12.5f.
					amount = info.getAmount() * 1.0f / 100f;
					poiId = info.getPoiId();

					Log.d("usercode", "imageId===" + info.getImageId());

					if (!TextUtils.isEmpty(info.getImageId())) {

						// 60dp is converted to pixels and used for both sides of the photo.
						int width = DisplayUtils.dip2px(mActivity, 60f);

						GlideUtils.loadBossImage(mActivity, info.getImageId(), width, width, carIv);
					} else {
						carIv.setImageResource(R.drawable.default_image_300_220);
					}

					if (Strings.isNullOrEmpty(info.getCarcode())) {
						carNoTv.setText("--");
					} else {
						carNoTv.setText(info.getCarcode());
					}
					if (Strings.isNullOrEmpty(info.getGeoName())) {
						parkNoTv.setText("--");
					} else {
						parkNoTv.setText(info.getGeoName());
					}

					// A zero fee is shown as "0.00元". Other values use String.valueOf(cents /
					// 100), so 1250 shows as "12.5元" and 1200 as "12.0元".
					if (info.getAmount() == 0) {
						amountTv.setText("0.00元");
					} else {
						amountTv.setText(String.valueOf(info.getAmount()* 1.0 / 100) + "元");
					}

					// A parking time of 0 is shown as "--" instead of "0小时".
					if (info.getParkingTime() == 0) {
						parkingDuringTv.setText("--");
					} else {
						// The parking time is divided by 60 and shown as hours with at most two
						// fraction digits; for example, 95 gives 1.5833…, shown as "1.58小时".
						NumberFormat df = NumberFormat.getNumberInstance();
						df.setMaximumFractionDigits(2);
						parkingDuringTv.setText(df.format(info.getParkingTime()* 1.0 / 60)+ "小时");
					}

					if (info.getEntrytime() == null) {
						parkingTimeTv.setText("--");
					} else {
						// The pattern has a single space, so the replace below splits it into
						// exactly one date line and one time line.
						SimpleDateFormat sd = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");

						String entry_time = sd.format(info.getEntrytime());
						// 日期与时间分两行显示
						entry_time = entry_time.replace(" ", "\n");
						parkingTimeTv.setText(entry_time);
					}
				} else {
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

	@Override
	public void didReceivedNotification(int id, Object... args) {

		if (id == NotificationCenter.wxPaySuccess) { // 微信支付回调
			if (PaySourceType.SOURCE_FROM_PARK == PaySourceType
					.getType(mActivity)) {
			}
		} else if (id == NotificationCenter.xingyunPaySuccess) {
			if (PaySourceType.SOURCE_FROM_PARK == PaySourceType
					.getType(mActivity)) {
			}
		} else if (id == NotificationCenter.aliPaySuccess) {//支付宝支付回调
			if (PaySourceType.SOURCE_FROM_PARK == PaySourceType
					.getType(mActivity)) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the fee each time the screen comes back to the foreground, for example after
		// the payment screen closes.
		getFee();
	}
}
