/*
 * Collects a complaint or suggestion: a service type chosen from two mutually exclusive check
 * boxes, plus company name, contact, phone and content fields. A submit tap runs verify, which
 * stops at the first missing or invalid field and toasts a prompt. Only when every check passes
 * are the fields packed into a ServiceOrder and sent with the stored user code through
 * HttpEngine.center88. A success reply shows a dialog that cannot be cancelled; its close icon
 * dismisses it and finishes the screen.
 */
package cn.mm.ecommerce.onlineproperty.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.mm.ecommerce.onlineproperty.datamodel.ServiceOrder;
import cn.mm.ecommerce.onlineproperty.requestItem.ComplaintsInvokeItem;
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

/**
 * 投诉与建议界面
 */
public class ComplaintsActivity extends BaseActivity {

    private Activity mActivity;

    private CheckBox cb1;
    private CheckBox cb2;
    /**
     * 0 means no type chosen; 1 and 2 match cb1 and cb2. The check listeners keep it in step, and
     * verify and generateOrder read it.
     */
    private int serviceType = 0;

    private EditText companyNameEt;
    private EditText contactEt;
    private EditText contactTelEt;
    private EditText contentEt;

    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_complaints);
        initSuccessDialog();
        initView();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mActivity);
        companyNameEt = (EditText) finder.find(R.id.et_complaints_company_name);
        contactEt = (EditText) finder.find(R.id.et_complaints_contact);
        contactTelEt = (EditText) finder.find(R.id.et_complaints_contact_tel);
        contentEt = (EditText) finder.find(R.id.et_complaints_content);

        submitBtn = (Button) finder.find(R.id.btn_complaints_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        cb1 = (CheckBox) finder.find(R.id.cb_complaints_1);
        cb2 = (CheckBox) finder.find(R.id.cb_complaints_2);
        final List<CheckBox> cbs = new ArrayList<>();
        cbs.add(cb1);
        cbs.add(cb2);

        // Checking cb1 sets type 1 and unchecks the other box, whose own listener then fires with
        // false. That listener leaves serviceType alone because it resets only when the field
        // still holds its own value. Example: cb2 is checked (type 2) and the user taps cb1, so
        // the type becomes 1 and cb2 is unchecked; cb2's listener sees 1, not 2, and does nothing.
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

        // Mirror of cb1's listener for type 2, relying on the same guard when cb1 is unchecked by
        // it.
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
     * Called only after verify passes, so every text field read here is non-empty and serviceType
     * is 1 or 2.
     */
    private ServiceOrder generateOrder() {
        ServiceOrder order = new ServiceOrder();
        order.setServiceType(serviceType);
        order.setCompanyName(getText(companyNameEt));
        order.setContact(getText(contactEt));
        order.setContactTel(getText(contactTelEt));
        order.setContent(getText(contentEt));
        return order;
    }

    /**
     * Turns a null Editable or empty text into "", so verify and generateOrder never see null.
     */
    private String getText(EditText et) {
        return (et.getText() == null || TextUtils.isEmpty(et.getText().toString())) ? "" : et.getText().toString();
    }

    /**
     * Checks run in form order; the first failure toasts and falls through to return false, and
     * only the innermost else returns true. The phone must be non-empty and also pass
     * RegExpValidatorUtils.IsTelephone.
     */
    private boolean verify() {
        if (serviceType == 0) {
            Toaster.toast("请选择服务类型");
        } else if (TextUtils.isEmpty(getText(companyNameEt))) {
            Toaster.toast("请填写公司名称");
        } else if (TextUtils.isEmpty(getText(contactEt))) {
            Toaster.toast("请填写联系人");
        } else {
            String phoneNum = getText(contactTelEt);
            if (TextUtils.isEmpty(phoneNum)) {
                Toaster.toast("请填写联系电话");
            } else if (!RegExpValidatorUtils.IsTelephone(phoneNum)) {
                Toaster.toast("请填写正确的手机号");
            } else if (TextUtils.isEmpty(getText(contentEt))) {
                Toaster.toast("请填写建议信息");
            } else {
                return true;
            }
        }
        return false;
    }

    private void submit() {
        if (verify()) {
            ServiceOrder order = generateOrder();
            // The saved user code is sent as the order's creator; it is "" when nothing is stored.
            String createUser = Prefs.with(mActivity).read("user_code", "");
            ComplaintsInvokeItem invokeItem = new ComplaintsInvokeItem(createUser, order);
            HttpEngine.center88(mActivity, invokeItem, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // A missing reCode yields "", so equals never sees null. Any code other than
                    // the success value is ignored silently, and the form stays as it is.
                    String code = JSONUtils.getString(s, "reCode", "");
                    if (code.equals("CENTEREE200")) {
                        showSuccessDialog();
                    }
                }
            });
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("投诉与建议");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initSuccessDialog() {
        // Built once in onCreate and reused by showSuccessDialog; neither the back key nor an
        // outside touch closes it.
        dialog = new Dialog(mActivity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // getWindow may return null, and in that case the animation, background and title styling
        // are skipped.
        if (window != null) {
            window.setWindowAnimations(R.style.AddressPicker_Animation_Popup);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 去掉标题
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View contentView = View.inflate(mActivity, R.layout.layout_complaints_success, null);
        contentView.findViewById(R.id.iv_dialog_complaints_success_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog also leaves the screen, which ends the complaint flow.
                dialog.dismiss();
                finish();
            }
        });
        // setContentView comes after requestFeature because window features must be requested
        // before content is added.
        dialog.setContentView(contentView);
    }

    /**
     * Assigned in onCreate through initSuccessDialog, so it exists before any network reply can
     * call showSuccessDialog.
     */
    private Dialog dialog;

    private void showSuccessDialog() {
        dialog.show();
    }
}
