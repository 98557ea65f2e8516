/*
 * Shows a confirmation screen for a parking application order. onCreate inflates the layout,
 * initView binds the four text views and the back button, and then getData fills them from the
 * launching Intent. The "serviceOrder" extra supplies the contact, phone and car number, and the
 * "serviceTypeName" extra is shown as its own label. The on-screen back button and the toolbar
 * back arrow both call onBackPressed.
 */
package cn.mm.ecommerce.onlineproperty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mm.ecommerce.onlineproperty.datamodel.ServiceOrder;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ViewFinder;

import mm.cn.ecommerce.R;

public class ParkingApplyServiceOrderSuccessActivity extends BaseActivity {

    private Activity mActivity;

    private TextView userNameTv;
    private TextView serviceTypeNameTv;
    private TextView contactTelTv;
    private TextView carNoTv;
    private Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.activity_parking_apply_service_property_order_success);

        // initView has to run before getData, because getData writes into the text view fields
        // that initView assigns; in the other order those fields would still be null.
        initView();
        getData();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mActivity);
        userNameTv = (TextView)finder.find(R.id.tv_parking_apply_user_name);
        serviceTypeNameTv = (TextView)finder.find(R.id.tv_parking_apply_service_type_name);
        contactTelTv = (TextView)finder.find(R.id.tv_parking_apply_contact_tel);
        carNoTv = (TextView)finder.find(R.id.tv_parking_apply_car_no);
        backBtn = (Button)finder.find(R.id.btn_parkng_apply_back);
        // The button does the same as the toolbar back arrow set in initToolbar, so both leave the
        // screen the same way.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getData(){
        Intent intent = getIntent();
        ServiceOrder serviceOrder = (ServiceOrder) intent.getSerializableExtra("serviceOrder");
        String serviceTypeName = intent.getStringExtra("serviceTypeName");

        // Without a "serviceOrder" extra every label keeps its layout default, including the
        // service type label, even when a type name was passed.
        if(serviceOrder != null){
            userNameTv.setText(serviceOrder.getContact());
            // A null or empty type name is shown as an empty string.
            serviceTypeNameTv.setText(TextUtils.isEmpty(serviceTypeName)?"":serviceTypeName);
            contactTelTv.setText(serviceOrder.getContactTel());
            carNoTv.setText(serviceOrder.getCarNo());
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("下单成功");
        commonToolbar.setBackOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
