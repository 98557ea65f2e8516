package cn.mm.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.TrialDetail;
import cn.mm.ecommerce.requestItem.ApplyTrial;
import cn.mm.ecommerce.requestItem.GetAddressList;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 申请免费试用: the trial ("trialDetail" extra) and the delivery address (the default one, or one
 * chosen in AddressManagementActivity); submitting applies for the trial.
 */
public class TrialOrderActivity extends BaseActivity {
    private static final int CHOOSE_ADDRESS = 1003;

    private TrialDetail mTrialDetail;
    private AddressInfo mAddress;
    private TextView addressNameView;
    private TextView addressTelView;
    private TextView addressDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_order);
        mTrialDetail = (TrialDetail) getIntent().getSerializableExtra("trialDetail");
        addressNameView = (TextView) findViewById(R.id.trial_address_name_view);
        addressTelView = (TextView) findViewById(R.id.trial_address_tel_view);
        addressDetailView = (TextView) findViewById(R.id.trial_address_detail_view);
        findViewById(R.id.trial_address_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TrialOrderActivity.this, AddressManagementActivity.class), CHOOSE_ADDRESS);
            }
        });
        if (mTrialDetail != null) {
            ((TextView) findViewById(R.id.trial_name_view)).setText(mTrialDetail.getCommodityName());
            ((TextView) findViewById(R.id.trial_price_view)).setText("￥" + mTrialDetail.getCurPrice());
            if (ObjectUtils.isNotEmpty(mTrialDetail.getIcons())) {
                GlideUtils.loadImage(this, mTrialDetail.getIcons().get(0), (ImageView) findViewById(R.id.trial_icon_view));
            }
        }
        findViewById(R.id.trial_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTrial();
            }
        });
        getDefaultAddress();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("申请试用");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getDefaultAddress() {
        Prefs p = Prefs.with(this);
        HttpEngine.invoke(this, new GetAddressList(p.read("mobileNum"), p.read("ticket")), new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<AddressInfo> addressInfos = myResponse.getAddress();
                if (myResponse.getCode() == 0 && addressInfos != null && mAddress == null) {
                    for (AddressInfo addressInfo : addressInfos) {
                        if (addressInfo.getIsDefault() == 1) showAddress(addressInfo);
                    }
                }
            }
        });
    }

    private void showAddress(AddressInfo addressInfo) {
        mAddress = addressInfo;
        addressNameView.setText(addressInfo.getName());
        addressTelView.setText(addressInfo.getMobile());
        addressDetailView.setText(addressInfo.getProvinceName() + addressInfo.getCityName()
                + addressInfo.getRegionName() + addressInfo.getStreet());
    }

    private void applyTrial() {
        if (mTrialDetail == null) {
            return;
        }
        if (mAddress == null) {
            Toaster.toast("请选择地址");
            return;
        }
        Prefs p = Prefs.with(this);
        ApplyTrial applyTrial = new ApplyTrial(mTrialDetail.getId(), mAddress.getId(), p.read("mobileNum"), p.read("ticket"));
        HttpEngine.invoke(this, applyTrial, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                if (myResponse.getCode() == 0) {
                    Toaster.toast("申请成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toaster.toast(myResponse.getError());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_ADDRESS && resultCode == RESULT_OK && data != null) {
            showAddress((AddressInfo) data.getSerializableExtra("addressInfo"));
        }
    }
}
