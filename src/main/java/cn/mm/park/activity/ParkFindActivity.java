/*
 * Lets the user locate a parked car either by plate number or by parking-space number. initView
 * prefills the plate field from Prefs "CAR_NO" and wires both search buttons to onClick. onClick
 * filters fast double clicks and empty input, then runs findByCarNo or findByParkNo, each sending
 * a query through HttpEngine.park. A usable response in either path stores the plate under
 * "CAR_NO" and opens ParkInfoActivity with FORM_FIND_CAR true and the response's poiId.
 * ParkInfoActivity reads the plate from Prefs rather than from the intent, so the write has to
 * happen before it is started.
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
import cn.mm.park.invokeitem.GetCarportBySpace;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkFindActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Keeps this activity as the context used inside the anonymous callbacks.
	 */
	private Activity mActivity;

	private EditText carNoEt;

	private EditText parkNoEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_find_park);
		initView();
	}

	@Override
	public void initToolbar(Toolbar toolbar) {
		CommonToolbar part_toolbar = (CommonToolbar) toolbar;
		part_toolbar.setTitle("停车场");
		part_toolbar.setBackOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ParkFindActivity.this.onBackPressed();
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		ViewFinder mViewFinder = new ViewFinder(mActivity);
		carNoEt = (EditText) mViewFinder.find(R.id.et_car_no);
		String carNo = Prefs.with(mActivity).read("CAR_NO");
		// If no plate is stored yet, the field starts empty.
		carNoEt.setText(Strings.nullToEmpty(carNo));

		mViewFinder.find(R.id.btn_find_by_car_no).setOnClickListener(this);

		parkNoEt = (EditText) mViewFinder.find(R.id.et_park_no);
		mViewFinder.find(R.id.btn_find_by_park_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (!CommonUtils.isFastDoubleClick()) {
			if (v.getId() == R.id.btn_find_by_car_no) { // 根据车牌查询
				String carNo = carNoEt.getEditableText().toString();
				// An empty plate only produces a toast; no request is sent.
				if (carNo != null && !Strings.isNullOrEmpty(carNo)) {
					findByCarNo(carNo);
				} else {
					Toaster.toast("请输入车牌号");
				}
			} else if (v.getId() == R.id.btn_find_by_park_no) {  // 根据车位查询
				if (parkNoEt.getText() != null && !Strings.isNullOrEmpty(parkNoEt.getText().toString())) {
					String parkNo = parkNoEt.getText().toString();
					findByParkNo(parkNo);
				} else {
					Toaster.toast("请输入车位号");
				}
			}
		}
	}

	private void findByCarNo(final String carNo) {

		// The loading view is dismissed in both callbacks.
		LoadViewUtils.show(mActivity, R.string.com_taobao_nb_sdk_loading_progress_message);
		GetCarportByCarNo item = new GetCarportByCarNo(carNo);

		HttpEngine.park(mActivity, item, new JsonBossCallback<String>() {
			@Override
			public void onSuccess(String s, Call call, Response response) {

				LoadViewUtils.dismiss();

				if (!Strings.isNullOrEmpty(s)) {
					//解析结果
					if(!JsonUtility.isJson(s)){
						Toaster.toast(s);
					}else{
						try {
							JSONObject jo=new JSONObject(s);
							// optString returns an empty string when poiId is absent, so
							// ParkInfoActivity still opens, with an empty POI_ID.
							String poiId=jo.optString("poiId");

							//保存到本地
							Prefs.with(mActivity).write("CAR_NO", carNo);
							Intent intent = new Intent(mActivity, ParkInfoActivity.class);
							intent.putExtra("FORM_FIND_CAR", true);
							intent.putExtra("POI_ID", poiId);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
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

	/**
	 * 根据车位查询
	 *
	 */
	private void findByParkNo(String parkNo) {
		LoadViewUtils.show(mActivity, "");
		GetCarportBySpace item = new GetCarportBySpace(parkNo);

		HttpEngine.park(mActivity, item, new JsonBossCallback<String>() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				LoadViewUtils.dismiss();
				if (!Strings.isNullOrEmpty(s)) {

					try {
						JSONObject jo=new JSONObject(s);
						// The plate comes back under "carcode" and replaces whatever was stored
						// before.
						String carNo=jo.optString("carcode");
						String poiId=jo.optString("poiId");
						// optString yields an empty string for a missing key and the text "null"
						// for a JSON null, so both cases count as no car found.
						if (!Strings.isNullOrEmpty(carNo)&&!carNo.equals("null")) {
							// ParkInfoActivity asks for the fee of the plate stored under CAR_NO.
							Prefs.with(mActivity).write("CAR_NO", carNo);
							Intent intent = new Intent(mActivity, ParkInfoActivity.class);
							intent.putExtra("FORM_FIND_CAR", true);
							intent.putExtra("POI_ID", poiId);
							startActivity(intent);
						}else{
							Toaster.toast("查询失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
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

}
