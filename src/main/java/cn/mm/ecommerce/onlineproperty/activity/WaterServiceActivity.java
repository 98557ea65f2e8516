/*
 * Collects a water delivery request, validates it, submits it to the server and then opens
 * ServiceOrderSuccessActivity. Three check boxes act as a single choice and record the pick in
 * serviceType. submit runs verify, builds a ServiceOrder from the form in generateOrder, and sends
 * it with the stored user code through HttpEngine.center88. On the expected success code the
 * server's id is copied onto the local order, the order and its type name are passed on, and this
 * screen finishes.
 */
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

import cn.mm.ecommerce.onlineproperty.datamodel.ServiceOrder;
import cn.mm.ecommerce.onlineproperty.datamodel.WaterServiceType;
import cn.mm.ecommerce.onlineproperty.requestItem.WaterServiceInvokeItem;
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

public class WaterServiceActivity extends BaseActivity {

    private Activity mActivity;

    private EditText companyNameEt;
    private EditText companyAddressEt;
    private EditText contactEt;
    private EditText contactTelEt;
    private EditText contentEt;
    private Button submitBtn;

    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;

    /**
     * 0 means no type is chosen. Each box's listener sets its own number (1, 2 or 3) when checked
     * and resets to 0 when unchecked only if the value is still its own.
     */
    private int serviceType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.activity_water_service);

        initView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("送水服务");
        commonToolbar.setBackOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mActivity);
        companyNameEt = (EditText)finder.find(R.id.et_water_service_company_name);
        companyAddressEt = (EditText)finder.find(R.id.et_water_service_company_address);
        contactEt = (EditText)finder.find(R.id.et_water_service_contact);
        contactTelEt = (EditText)finder.find(R.id.et_water_service_contact_tel);
        contentEt = (EditText)finder.find(R.id.et_water_service_content);
        submitBtn = (Button)finder.find(R.id.btn_water_service_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        cb1 = (CheckBox)finder.find(R.id.cb_water_service_1);
        cb2 = (CheckBox)finder.find(R.id.cb_water_service_2);
        cb3 = (CheckBox)finder.find(R.id.cb_water_service_3);
        // Shared by the three listeners so each can clear the other two when it becomes checked.
        final List<CheckBox> cbs = new ArrayList<>();
        cbs.add(cb1);
        cbs.add(cb2);
        cbs.add(cb3);
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Trace: with cb2 checked (type 2), checking cb1 sets type 1, then unchecking cb2
                // fires cb2's listener with false; the type is 1, not 2, so it stays 1.
                if(isChecked){
                    serviceType = 1;
                    for(CheckBox cb : cbs){
                        if(cb != cb1){
                            // Unchecking another box fires its listener with false; it clears
                            // serviceType only when the type is still its own.
                            cb.setChecked(false);
                        }
                    }
                } else if (serviceType == 1) {
                    serviceType = 0;
                }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    serviceType = 2;
                    for(CheckBox cb : cbs){
                        if(cb != cb2){
                            cb.setChecked(false);
                        }
                    }
                } else if (serviceType == 2) {
                    serviceType = 0;
                }
            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    serviceType = 3;
                    for(CheckBox cb : cbs){
                        if(cb != cb3){
                            cb.setChecked(false);
                        }
                    }
                } else if (serviceType == 3) {
                    serviceType = 0;
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure; result stays false
     * unless every check passes. The content field is not checked.
     */
    private boolean verify(){
        boolean result = false;
        if(serviceType == 0){
            Toaster.toast("请选择服务类型");
        }else if(TextUtils.isEmpty(getText(companyNameEt))){
            Toaster.toast("请填写公司名称");
        }else if(TextUtils.isEmpty(getText(companyAddressEt))){
            Toaster.toast("请填写公司地址");
        }else if(TextUtils.isEmpty(getText(contactEt))){
            Toaster.toast("请填写联系人");
        }else{
            String phoneNum = getText(contactTelEt);
            if(TextUtils.isEmpty(phoneNum)){
                Toaster.toast("请填写联系电话");
            }else if(!RegExpValidatorUtils.IsTelephone(phoneNum)){
                Toaster.toast("请填写正确的手机号");
            }else{
                result = true;
            }
        }
        return result;
    }

    private void submit(){
        if(verify()){
            // Built once before the request and final so the callback can add the server id to the
            // same object and pass it on.
            final ServiceOrder order = generateOrder();
            // If no "user_code" preference is stored, an empty code is sent.
            String userCode = Prefs.with(mActivity).read("user_code", "");
            WaterServiceInvokeItem invokeItem = new WaterServiceInvokeItem(userCode, order);
            HttpEngine.center88(mActivity, invokeItem, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                    // 解析外层数据
                    if(JSONUtils.getString(s, "reCode", "").equals("CENTEREE200")){

                        // 解析内层数据
                        JSONObject jsonObject = JSONUtils.getJSONObject(s, "context", null);
                        if (jsonObject != null) {
                            // Only the id is taken from the parsed response; every other field
                            // comes from what the user entered.
                            ServiceOrder jsonOrder = Convert.fromJson(jsonObject.toString(), ServiceOrder.class);
                            Intent intent = new Intent(mActivity, ServiceOrderSuccessActivity.class);
                            order.setId(jsonOrder.getId());
                            intent.putExtra("serviceOrder", order);
                            // The label is looked up from the chosen type number.
                            intent.putExtra("serviceTypeName", WaterServiceType.getTypeName(order.getServiceType()));
                            // finish runs before startActivity, so going back from the success
                            // screen does not return to this filled-in form.
                            finish();
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    private ServiceOrder generateOrder(){
        ServiceOrder order = new ServiceOrder();
        order.setServiceType(serviceType);
        order.setCompanyName(getText(companyNameEt));
        order.setCompanyAddr(getText(companyAddressEt));
        order.setContact(getText(contactEt));
        order.setContactTel(getText(contactTelEt));
        order.setContent(getText(contentEt));
        return order;
    }

    private String getText(EditText et){
        // Returns "" instead of null when the field has no text, so the isEmpty checks in verify
        // and the order setters always get a non-null string.
        return (et.getText() != null && !TextUtils.isEmpty(et.getText().toString()))?et.getText().toString():"";
    }

}
