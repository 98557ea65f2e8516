/*
 * Shows a gardening rental request form with fields for company name, company address, contact,
 * phone and remarks, plus two check boxes that act as a single-choice service type. onCreate
 * inflates the layout, and initView binds the views and wires the listeners. The check-box
 * listeners keep the shared serviceType field in step with whichever box is checked, and 0 means
 * none is checked. A tap on the submit button runs verify, which reads each field through getText
 * and shows a toast for the first problem it finds.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.goldpalace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 园艺租赁
 */
public class GpGardeningRentalActivity extends BaseActivity {

    /**
     * Set in onCreate before initView runs, because initView hands it to ViewFinder for every
     * lookup.
     */
    private Activity mActivity;
    // 公司名称
    private EditText companyNameEt;
    // 公司地址
    private EditText companyAddressEt;
    // 联系人
    private EditText contactEt;
    // 联系电话
    private EditText contactTelEt;
    // 备注信息
    private EditText contentEt;

    // 服务类型
    private int serviceType = 0;
    // 提交按钮
    private Button submitBtn;

    /**
     * cb1 stands for serviceType 1 and cb2 for serviceType 2. Both are also put in the local list
     * cbs so that checking one can clear the other.
     */
    private CheckBox cb1;
    private CheckBox cb2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_gardening_rental);
        // Must come after setContentView, since ViewFinder can only find views in the layout that
        // is already inflated.
        initView();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mActivity);
        companyNameEt = (EditText) finder.find(R.id.et_gardening_rental_company_name);
        companyAddressEt = (EditText) finder.find(R.id.et_gardening_rental_company_address);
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

        // Final so the anonymous listeners below can capture it. Adding a box needs both an entry
        // here and its own listener with a distinct type number.
        final List<CheckBox> cbs = new ArrayList<>();
        cbs.add(cb1);
        cbs.add(cb2);

        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    serviceType = 1;
                    // Clearing the other box fires that box's listener with isChecked false.
                    // Example: with cb2 checked, checking cb1 first sets serviceType to 1, and
                    // then cb2's listener sees 1, not 2, and leaves it alone. So assigning the
                    // type before clearing the others is required.
                    for (CheckBox cb : cbs)
                        if (cb != cb1)
                            cb.setChecked(false);
                } else if (serviceType == 1) {
                    // only clear the type if it still belongs to this box
                    serviceType = 0;
                }
            }
        });

        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    serviceType = 2;
                    for (CheckBox cb : cbs)
                        if (cb != cb2)
                            cb.setChecked(false);
                } else if (serviceType == 2) {
                    serviceType = 0;
                }
            }
        });

    }

    /**
     * Returns the field text, or an empty string when the Editable is null or empty, so callers
     * can use TextUtils.isEmpty without a null check. Text made only of spaces is returned as is
     * and counts as filled in.
     */
    private String getText(EditText et) {
        String text = "";
        if (et.getText() != null && !TextUtils.isEmpty(et.getText().toString())) {
            text = et.getText().toString();
        }
        return text;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so one tap shows at most
     * one toast: service type, company name, address, contact, phone present, phone accepted by
     * RegExpValidatorUtils.IsTelephone, and remarks. Returns true only when every check passes.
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

        }
    }

    /**
     * The toolbar back button is routed to onBackPressed, so it leaves the screen the same way the
     * system back key does.
     */
    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("园艺租赁");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
