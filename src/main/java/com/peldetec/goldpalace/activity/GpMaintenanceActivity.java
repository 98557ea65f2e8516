/*
 * Shows a repair request form with the same company, contact, phone and remark fields as the
 * gardening form, plus four check boxes that act as a single-choice service type. initView binds
 * the views, and each box's listener writes its own number from 1 to 4 into the shared serviceType
 * field and unchecks the other three. Unchecking the current box resets serviceType to 0. The
 * submit button calls verify, which walks the fields in order and shows a toast for the first one
 * that is missing or invalid.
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
 * 保修维修
 */
public class GpMaintenanceActivity extends BaseActivity {

    /**
     * Assigned in onCreate ahead of initView, which passes it to ViewFinder.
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
     * Box n stands for serviceType n, so cb1 through cb4 map to types 1 through 4. At most one of
     * them stays checked.
     */
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_maintenance);
        // initView relies on the layout set on the line above, because it looks up every view by
        // id.
        initView();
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

        cb1 = (CheckBox) finder.find(R.id.cb_maintenance_1);
        cb2 = (CheckBox) finder.find(R.id.cb_maintenance_2);
        cb3 = (CheckBox) finder.find(R.id.cb_maintenance_3);
        cb4 = (CheckBox) finder.find(R.id.cb_maintenance_4);

        // Gives each listener the full set of boxes to uncheck. The order here does not affect the
        // result.
        final List<CheckBox> cbs = new ArrayList<>();
        cbs.add(cb1);
        cbs.add(cb2);
        cbs.add(cb3);
        cbs.add(cb4);

        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    serviceType = 1;
                    // Unchecking a box triggers its own listener. Example: with cb3 checked,
                    // checking cb1 sets serviceType to 1, and then cb3's listener sees 1 rather
                    // than 3 and keeps it. Calling setChecked(false) on a box that is already
                    // unchecked does not change its state, so its listener does not fire.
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
                    // Same pattern as cb1: claim the type first, then clear the other boxes.
                    serviceType = 2;
                    for (CheckBox cb : cbs)
                        if (cb != cb2)
                            cb.setChecked(false);
                } else if (serviceType == 2) {
                    serviceType = 0;
                }
            }
        });

        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    serviceType = 3;
                    for (CheckBox cb : cbs)
                        if (cb != cb3)
                            cb.setChecked(false);
                } else if (serviceType == 3) {
                    serviceType = 0;
                }
            }
        });

        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    serviceType = 4;
                    for (CheckBox cb : cbs)
                        if (cb != cb4)
                            cb.setChecked(false);
                } else if (serviceType == 4) {
                    serviceType = 0;
                }
            }
        });
    }

    /**
     * Returns false and shows one toast for the first failing rule: no type chosen, empty company
     * name, address, contact or phone, a phone number rejected by
     * RegExpValidatorUtils.IsTelephone, or empty remarks. The phone text is read once and reused
     * for both the empty check and the format check.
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

    /**
     * Turns a null or empty Editable into an empty string. Any other text, including text made
     * only of spaces, is returned unchanged.
     */
    private String getText(EditText et) {
        String text = "";
        if (et.getText() != null && !TextUtils.isEmpty(et.getText().toString())) {
            text = et.getText().toString();
        }
        return text;
    }

    private void submit() {

        if (verify()) {

        }
    }

    /**
     * Titles the screen and sends the toolbar back tap to onBackPressed.
     */
    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("保修维修");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
