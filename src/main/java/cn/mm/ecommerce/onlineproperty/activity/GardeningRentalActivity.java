/*
 * Collects a gardening rental request: a service type from two mutually exclusive check boxes,
 * plus company name, address, contact and phone fields and an optional content field. Submit runs
 * verify, which toasts the first missing or invalid field. A form that passes becomes a
 * ServiceOrder sent with the stored user code through HttpEngine.center88. On a success reply, the
 * new order id from the server's context object is copied onto the local order, and that order and
 * its type name go to ServiceOrderSuccessActivity while this screen closes. For one project type
 * the name and address labels change and the name is filled in ahead of time.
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
import android.widget.TextView;

import cn.mm.ecommerce.onlineproperty.datamodel.GardeningRentalServiceType;
import cn.mm.ecommerce.onlineproperty.datamodel.ServiceOrder;
import cn.mm.ecommerce.onlineproperty.requestItem.GardeningRentalInvokeItem;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.Project;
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
 * 园艺租赁界面
 */
public class GardeningRentalActivity extends BaseActivity {

    private Activity mActivity;

    private CheckBox cb1;
    private CheckBox cb2;
    /**
     * 0 means no type chosen; 1 and 2 match cb1 and cb2, and the value is later turned into a
     * display name for the success screen.
     */
    private int serviceType = 0;

    private TextView companyNameTv;
    private EditText companyNameEt;
    private TextView companyAddressTv;
    private EditText companyAddressEt;
    private EditText contactEt;
    private EditText contactTelEt;
    private EditText contentEt;

    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_gardening_rental);
        initView();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mActivity);
        companyNameTv = (TextView) finder.find(R.id.tv_gardening_rental_company_name);
        companyNameEt = (EditText) finder.find(R.id.et_gardening_rental_company_name);
        companyAddressTv = (TextView) finder.find(R.id.tv_gardening_rental_company_address);
        companyAddressEt = (EditText) finder.find(R.id.et_gardening_rental_company_address);
        // For the JINTING project type the form asks for a community instead of a company. The
        // name field starts with a default value, so it passes verify unless the user clears it.
        if (Project.PROJECT_TYPE_JINTING == Project.getInstance().getType()) {
            companyNameTv.setText("社区名称");
            companyNameEt.setHint("请填写社区名称");
            companyNameEt.setText("示例社区");
            companyAddressTv.setText("详细地址");
            companyAddressEt.setHint("请填写详细地址");
        }
        contactEt = (EditText) finder.find(R.id.et_gardening_rental_contact);
        contactTelEt = (EditText) finder.find(R.id.et_gardening_rental_contact_tel);
        contentEt = (EditText) finder.find(R.id.et_gardening_rental_content);

        submitBtn = (Button) finder.find(R.id.btn_gardening_rental_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        cb1 = (CheckBox) finder.find(R.id.cb_gardening_rental_1);
        cb2 = (CheckBox) finder.find(R.id.cb_gardening_rental_2);
        final List<CheckBox> cbs = new ArrayList<>();
        cbs.add(cb1);
        cbs.add(cb2);

        // Checking cb1 sets type 1 and unchecks cb2. cb2's listener then fires with false but
        // keeps type 1, because it resets only when the type is still 2.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    serviceType = 1;
                    // 只能有一个被选中
                    for (CheckBox cb : cbs) {
                        if (cb != cb1) {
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
                if (isChecked) {
                    serviceType = 2;
                    // 只能有一个被选中
                    for (CheckBox cb : cbs) {
                        if (cb != cb2) {
                            cb.setChecked(false);
                        }
                    }
                } else if (serviceType == 2) {
                    serviceType = 0;
                }
            }
        });
    }

    /**
     * Unlike the complaints order, this one also carries the address; content may be "" because
     * verify does not require it.
     */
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
        return (et.getText() == null || TextUtils.isEmpty(et.getText().toString())) ? "" : et.getText().toString();
    }

    /**
     * Same first-failure order as the complaints form, but with an address check and no content
     * check, so a request with empty content still submits.
     */
    private boolean verify() {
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
            } else {
                return true;
            }
        }
        return false;
    }

    private void submit() {
        if (verify()) {
            // Declared final so the callback can put the server's id on it and pass it on.
            final ServiceOrder order = generateOrder();
            String createUser = Prefs.with(mActivity).read("user_code", "");
            GardeningRentalInvokeItem invokeItem = new GardeningRentalInvokeItem(createUser, order);
            HttpEngine.center88(mActivity, invokeItem, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    String code = JSONUtils.getString(s, "reCode", "");
                    if (code.equals("CENTEREE200")) {
                        // The created order sits under context; if it is absent, nothing happens
                        // and the user stays on the filled form.
                        JSONObject jsonObject = JSONUtils.getJSONObject(s, "context", null);
                        if (jsonObject != null) {
                            // Only the id is taken from the parsed reply; every other field
                            // forwarded comes from the locally built order.
                            ServiceOrder o = Convert.fromJson(jsonObject.toString(), ServiceOrder.class);
                            // 跳转到提交成功界面
                            Intent intent = new Intent(mActivity, ServiceOrderSuccessActivity.class);
                            order.setId(o.getId());
                            intent.putExtra("serviceOrder", order);
                            // The type name is looked up from the 1 or 2 held in serviceType.
                            intent.putExtra("serviceTypeName", GardeningRentalServiceType.getTypeName(order.getServiceType()));
                            // finish only marks this screen to close, so startActivity still opens
                            // the success screen, and back from there does not return to the form.
                            finish();
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("园艺租赁");
        // The toolbar back arrow acts like the system back key.
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
