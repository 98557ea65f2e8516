/*
 * Registers the user's car. The plate number typed in the EditText is sent together with an
 * optional photo id. Tapping the photo area opens a single-image picker. The chosen image is
 * compressed, previewed in the round image view and uploaded, and the id the server returns is
 * kept in carImageId. Tapping the toolbar's right text sends user code, plate and that id. A reply
 * code of CARDATA102 stores the plate under CAR_NO and opens IndoorMapActivity flagged as coming
 * from parking. initView uses commonToolbar, so initToolbar must have assigned it before initView
 * runs.
 */
package cn.mm.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.hkairport.map.IndoorMapActivity;
import cn.mm.lib.DensityUtils;
import cn.mm.park.R;
import cn.mm.park.invokeitem.RegisterCar;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.google.common.base.Strings;
import com.lzy.okgo.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 车辆登记信息
 */

public class CarRegisterActivity extends BaseActivity {
    private EditText editText;
    private CommonToolbar commonToolbar;
    private CircleImageView carIv;

    private Activity mActivity;
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private final int REQUEST_CODE_IMAGE = 1000;
    /**
     * Empty means no photo. Registration may go ahead without one, and a failed upload resets it
     * to this value so an old id is never sent.
     */
    private String carImageId = "";
    private String carCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_car_regist);
        initView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("车辆登记信息");
        commonToolbar.setRightText("完成");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initView() {
        editText = (EditText) findViewById(R.id.car_regist_id_edit);
        String content = editText.getText().toString();
        // Puts the cursor after any text the layout pre-fills.
        editText.setSelection(content.length());

        carIv = (CircleImageView) findViewById(R.id.iv_car);
        findViewById(R.id.rl_take_car_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard stops a quick second tap from opening a second picker or
                // sending a duplicate registration.
                if (!CommonUtils.isFastDoubleClick()) {
                    MultiImageSelector.create()
                            .showCamera(true)
                            .single()
                            .start(mActivity, REQUEST_CODE_IMAGE);
                }
            }
        });

        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    carCode = editText.getText().toString();
                    if (Strings.isNullOrEmpty(carCode)) {
                        Toaster.toast("请输入车牌号");
                        return;
                    }

                    String userCode = Prefs.with(mActivity).read("user_code");

                    RegisterCar item = new RegisterCar(userCode, carCode, carImageId);
                    HttpEngine.park(mActivity, item, new JsonBossCallback<String>() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Success is judged by the reply code in the response envelope, not by
                            // the returned string.
                            if ("CARDATA102".equalsIgnoreCase(getBossResponse().getReCode())) {
                                Toaster.toast("车牌号登记成功");
                                // 记录车牌号
                                Prefs.with(mActivity).write("CAR_NO", carCode);

                                Intent intent = new Intent(mActivity, IndoorMapActivity.class);
                                intent.putExtra("FROM_PARK", true);
                                startActivity(intent);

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
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE) {
                // Get the result list of select image paths
                List<String> path = data.getStringArrayListExtra("select_result");
                // The picker runs in single mode, so only the first path is used.
                if (!ObjectUtils.isEmpty(path) && path.size() > 0) {
                    String filePath = path.get(0);

                    // 加载图片
                    Compressor compressor = new Compressor.Builder(this)
                            .setMaxWidth(DensityUtils.getScreenWidth(this) * 0.7f)
                            .setMaxHeight(DensityUtils.getScreenHeight(this) * 0.7f)
                            .build();

                    // The original file is compressed twice: once to a bitmap for the preview and
                    // once to a file for the upload.
                    carIv.setImageBitmap(compressor.compressToBitmap(new File(filePath)));

                    uploadImageFile(compressor.compressToFile(new File(filePath)));
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImageFile(File imageFile) {
        // Shown with an empty message and dismissed in both callbacks.
        LoadViewUtils.show(mActivity, "");
        List<File> files = new ArrayList<>();
        files.add(imageFile);
        HttpEngine.uploadBossImage(this, files, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                BossResponse rs = Convert.fromJson(s, BossResponse.class);
                // On failure the preview goes back to the default car icon and the id is cleared,
                // so the screen and the next registration agree that no photo is attached.
                if (rs.isSuccess()) {
                    carImageId = rs.getContext();
                } else {
                    carIv.setImageResource(R.drawable.icon_default_car);
                    carImageId = "";
                    Toaster.toast("上传失败，请重新选着图片");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                carIv.setImageResource(R.drawable.icon_default_car);
                carImageId = "";
                Toaster.toast(R.string.network_disable);
            }
        });
    }
}
