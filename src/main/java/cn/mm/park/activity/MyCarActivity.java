/*
 * Shows the signed-in user's registered car (plate number and photo) and lets the user change
 * either one. onCreate wires the click targets and calls getMyCar, which queries the server for
 * the user in Prefs "user_code" and then either opens CarRegisterActivity or fills carCode and
 * carImageId. Tapping the photo opens a single-image picker; the chosen file is compressed,
 * previewed and sent to uploadImageFile, whose returned id goes to updateMyCarInfo. Tapping the
 * plate row opens UpdateCarCodeActivity, and the plate it returns also goes to updateMyCarInfo.
 * Because updateMyCarInfo always sends both fields, changing one resends the last known value of
 * the other; a successful registration also stores the plate under "CAR_NO", which
 * ParkFindActivity and ParkInfoActivity read.
 */
package cn.mm.park.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;
import cn.mm.lib.DensityUtils;
import cn.mm.park.R;
import cn.mm.park.invokeitem.MyCar;
import cn.mm.park.invokeitem.RegisterCar;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.google.common.base.Strings;
import com.lzy.okgo.callback.StringCallback;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCarActivity extends BaseActivity implements View.OnClickListener{

    private TextView carIdTextView;

    /**
     * Separates the picker result from the plate editor result (request code 123) in
     * onActivityResult.
     */
    private final int REQUEST_CODE_IMAGE = 1000;

    private ImageView carImageView;

    /**
     * Server-side id of the car photo, empty when there is none. It is reset to empty when an
     * upload fails, so a later registration sends an empty image id.
     */
    private String carImageId = "";

    /**
     * Plate last loaded from the server or returned by the editor. It is handed to the editor as
     * the starting value and is sent with every registration.
     */
    private String carCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_car_activity);

        carIdTextView = (TextView)this.findViewById(R.id.car_id_view);
        carImageView = (ImageView)this.findViewById(R.id.iv_car);
        carImageView.setOnClickListener(this);
        findViewById(R.id.car_id_layout).setOnClickListener(this);


        // The car is loaded once per creation; later edits update the label from the registration
        // callback rather than by reloading.
        getMyCar();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar myToolbar = (CommonToolbar)toolbar;
        myToolbar.setBackgroundColor(Color.parseColor("#F3F2F1"));
        myToolbar.setTitle("我的爱车");
        myToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCarActivity.this.onBackPressed();
            }
        });
    }


    private void getMyCar() {

        String ticket = Prefs.with(this).read("ticket");
        // Without a ticket only a toast is shown, no request is sent, and the plate and photo stay
        // empty.
        if (Strings.isNullOrEmpty(ticket)) {
            Toaster.toast("您还没有登录，请登录");
        } else {

            // The guard keeps a second loading view from stacking on one that is already showing.
            if (!LoadViewUtils.isShowing()) {
                LoadViewUtils.show(this, "");
            }

            String userCode = Prefs.with(this).read("user_code");
            MyCar item = new MyCar(userCode);

            HttpEngine.boss(this, item, new JsonBossCallback<String>() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LoadViewUtils.dismiss();

                    // When the callback's response envelope is null the query is reported as
                    // failed.
                    BossResponse bossResponse = getBossResponse();
                    if (bossResponse != null) {
                        // CARDATA108 sends the user to registration and CARDATA104 fills the
                        // screen. Any other code changes nothing, and the loading view has already
                        // been dismissed above.
                        if ("CARDATA108".equalsIgnoreCase(bossResponse.getReCode())) {
                            Intent intent = new Intent(MyCarActivity.this, CarRegisterActivity.class);
                            MyCarActivity.this.startActivity(intent);
                        } else if ("CARDATA104".equalsIgnoreCase(bossResponse.getReCode())) {
                            JSONObject myCarObject = JsonUtility.parseJsonObject(s);
                            // Only the first entry of "cars" is read; a missing or empty array
                            // leaves the screen unchanged.
                            JSONArray cars = myCarObject.optJSONArray("cars");
                            JSONObject carInfo = cars == null ? null : cars.optJSONObject(0);
                            if (carInfo == null) {
                                return;
                            }
                            carCode = carInfo.optString("carCode");
                            carImageId = carInfo.optString("imageId");


                            // Storing the plate under "CAR_NO" lets ParkFindActivity prefill its
                            // field and lets ParkInfoActivity query the fee for it.
                            Prefs.with(MyCarActivity.this).write("CAR_NO", carCode);
                            carIdTextView.setText("" + carCode);

                            if (!TextUtils.isEmpty(carImageId)) {

                                // 40dp is converted to pixels and used for both sides, so the
                                // photo is loaded as a square.
                                int width = DisplayUtils.dip2px(MyCarActivity.this, 40f);
                                GlideUtils.loadBossImage(MyCarActivity.this, carImageId, width, width, carImageView, R.drawable.king88_logo);
                            }
                        }

                    } else {
                        Toaster.toast("查询失败");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    LoadViewUtils.dismiss();
                    Toaster.toast(R.string.network_disable);
                    super.onError(call, response, e);
                }
            });
        }

    }


    @Override
    public void onClick(View v) {

        int vId = v.getId();

        if (vId == R.id.iv_car) {
            // The fast-double-click filter stops a quick second tap from launching the picker
            // twice.
            if (!CommonUtils.isFastDoubleClick()) {
                    // 通过 MultiImageSelector 启动图片选择界面
                    MultiImageSelector.create()
                            .showCamera(true) // 显示相机
                            .single()
                            .start(MyCarActivity.this, REQUEST_CODE_IMAGE);

            }
        }  else if (vId == R.id.car_id_layout) {
            Intent intent = new Intent(this, UpdateCarCodeActivity.class);
            // The current plate is passed so the editor starts from it; the edited value comes
            // back under the same "carCode" key with request code 123.
            intent.putExtra("carCode", carCode);
            startActivityForResult(intent, 123);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so carCode and carImageId keep their previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // Only the first path is used, which matches the picker's single() mode.
                if (!ObjectUtils.isEmpty(pathList) && pathList.size() > 0) {
                    String path = pathList.get(0);
                    // Output is bounded to 70% of the screen size; for example, a 1080x1920 screen
                    // gives at most 756x1344.
                    Compressor compressor = new Compressor.Builder(this)
                            .setMaxWidth(DensityUtils.getScreenWidth(this) * 0.7f)
                            .setMaxHeight(DensityUtils.getScreenHeight(this) * 0.7f)
                            .build();

                    // The image is compressed twice, once to a bitmap for the immediate preview
                    // and once to a file for upload. The preview appears before the upload
                    // finishes and is replaced by the default icon if the upload fails.
                    carImageView.setImageBitmap(compressor.compressToBitmap(new File(path)));

                    File file = compressor.compressToFile(new File(path));

                    uploadImageFile(file);
                }
            } else if (requestCode == 123) {
                // The new plate goes into carCode before registration so that RegisterCar sends
                // it. The label and Prefs change only after the server accepts it with CARDATA102.
                carCode = data.getStringExtra("carCode");
                updateMyCarInfo();
            }
        }
    }

    private void uploadImageFile(File file) {
        // This loading view is dismissed in both the success callback and the error callback.
        LoadViewUtils.show(this, "上传中");

        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        HttpEngine.uploadBossImage(this, fileList, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                BossResponse bossResponse = Convert.fromJson(s, BossResponse.class);
                // On success the response context carries the new image id, which is registered
                // right away together with the current plate.
                if (bossResponse.isSuccess()) {
                    carImageId = bossResponse.getContext();
                    updateMyCarInfo();
                } else {
                    // On a failed upload the preview reverts to the default icon and the id is
                    // cleared, so the screen and the field agree again.
                    carImageView.setImageResource(R.drawable.icon_default_car);
                    carImageId = "";
                    Toaster.toast("上传失败，请重新选着图片");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                carImageView.setImageResource(R.drawable.icon_default_car);
                carImageId = "";
                Toaster.toast(R.string.network_disable);
            }
        });
    }


    private void updateMyCarInfo() {
        String userCode = Prefs.with(this).read("user_code");

        // User, plate and image id are sent together, so whichever one changed, the other is taken
        // from the fields as they stand.
        RegisterCar item = new RegisterCar(userCode, carCode, carImageId);
        HttpEngine.park(this, item, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only CARDATA102 counts as success; then the label is updated and the plate is
                // written to "CAR_NO". No loading view is shown for this request.
                if ("CARDATA102".equalsIgnoreCase(getBossResponse().getReCode())) {
                    carIdTextView.setText("" + carCode);
                    Toaster.toast("车牌号登记成功");
                    Prefs.with(MyCarActivity.this).write("CAR_NO", carCode);
                } else {
                    Toaster.toast("车牌号登记失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast(R.string.network_disable);
            }
        });
    }

}
