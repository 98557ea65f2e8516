package cn.mm.ecommerce.onlineproperty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.mm.ecommerce.onlineproperty.datamodel.MaintenanceServiceType;
import cn.mm.ecommerce.onlineproperty.datamodel.ServiceOrder;
import cn.mm.ecommerce.onlineproperty.requestItem.MaintenanceInvokeItem;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.JSONUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 报修维修: the repair order form of the online property services. One of four service types
 * (MaintenanceServiceType), the company, address, contact, phone and a note; a placed order opens
 * ServiceOrderSuccessActivity.
 */
public class MaintenanceActivity extends BaseActivity {

    private Activity mActivity;
    private EditText companyNameEt;
    private EditText companyAddressEt;
    private EditText contactEt;
    private EditText contactTelEt;
    private EditText contentEt;
    private Button submitBtn;

    /**
     * The four boxes act as one choice: serviceType is 1 to 4 for the checked box, 0 when none is.
     */
    private int serviceType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_maintenance);
        initView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("报修维修");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mActivity);
        companyNameEt = (EditText) finder.find(R.id.et_maintenance_company_name);
        companyAddressEt = (EditText) finder.find(R.id.et_maintenance_company_address);
        contactEt = (EditText) finder.find(R.id.et_maintenance_contact);
        contactTelEt = (EditText) finder.find(R.id.et_maintenance_contact_tel);
        contentEt = (EditText) finder.find(R.id.et_maintenance_content);
        submitBtn = (Button) finder.find(R.id.btn_maintenance_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        final List<CheckBox> cbs = new ArrayList<>();
        cbs.add((CheckBox) finder.find(R.id.cb_maintenance_1));
        cbs.add((CheckBox) finder.find(R.id.cb_maintenance_2));
        cbs.add((CheckBox) finder.find(R.id.cb_maintenance_3));
        cbs.add((CheckBox) finder.find(R.id.cb_maintenance_4));
        for (int i = 0; i < cbs.size(); i++) {
            final int type = i + 1;
            final CheckBox box = cbs.get(i);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        serviceType = type;
                        for (CheckBox cb : cbs) {
                            if (cb != box) {
                                cb.setChecked(false);
                            }
                        }
                    } else if (serviceType == type) {
                        serviceType = 0;
                    }
                }
            });
        }
    }

    /**
     * Checks the fields in display order and toasts only the first problem.
     */
    private boolean verify() {
        boolean result = false;
        if (serviceType == 0) {
            Toaster.toast("请选择服务类型");
        } else if (TextUtils.isEmpty(getText(companyNameEt))) {
            Toaster.toast("请填写公司名称");
        } else if (TextUtils.isEmpty(getText(companyAddressEt))) {
            Toaster.toast("请填写公司地址");
        } else if (TextUtils.isEmpty(getText(contactEt))) {
            Toaster.toast("请填写联系人");
        } else {
            String phoneNum = getText(contactTelEt);
            if (TextUtils.isEmpty(phoneNum)) {
                Toaster.toast("请填写联系电话");
            } else if (!RegExpValidatorUtils.IsTelephone(phoneNum)) {
                Toaster.toast("请填写正确的手机号");
            } else if (TextUtils.isEmpty(getText(contentEt))) {
                Toaster.toast("请填写备注信息");
            } else {
                result = true;
            }
        }
        return result;
    }

    private void submit() {
        if (verify()) {
            final ServiceOrder order = generateOrder();
            String userCode = Prefs.with(mActivity).read("user_code", "");
            MaintenanceInvokeItem invokeItem = new MaintenanceInvokeItem(userCode, order);
            HttpEngine.center88(mActivity, invokeItem, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    if (JSONUtils.getString(s, "reCode", "").equals("CENTEREE200")) {
                        JSONObject jsonObject = JSONUtils.getJSONObject(s, "context", null);
                        if (jsonObject != null) {
                            ServiceOrder jsonOrder = Convert.fromJson(jsonObject.toString(), ServiceOrder.class);
                            Intent intent = new Intent(mActivity, ServiceOrderSuccessActivity.class);
                            order.setId(jsonOrder.getId());
                            intent.putExtra("serviceOrder", order);
                            intent.putExtra("serviceTypeName", MaintenanceServiceType.getTypeName(order.getServiceType()));
                            finish();
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    private ServiceOrder generateOrder() {
        ServiceOrder order = new ServiceOrder();
        order.setServiceType(serviceType);
        order.setCompanyName(getText(companyNameEt));
        order.setCompanyAddr(getText(companyAddressEt));
        order.setContact(getText(contactEt));
        order.setContactTel(getText(contactTelEt));
        order.setContent(getText(contentEt));
        return order;
    }

    private String getText(EditText et) {
        return (et.getText() != null && !TextUtils.isEmpty(et.getText().toString())) ? et.getText().toString() : "";
    }
}
