/*
 * Shows the confirmation screen after a service order is placed, filled from the launching Intent
 * with the order id, the service type name and the company address. WaterServiceActivity starts it
 * with the "serviceOrder" and "serviceTypeName" extras after a successful submit. onCreate runs
 * initView before getData so the view fields exist before they are written, and both back controls
 * call onBackPressed.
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

public class ServiceOrderSuccessActivity extends BaseActivity {

    private Activity mActivity;

    private TextView orderNo;
    private TextView serviceTypeNameTv;
    private TextView address;
    private Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.activity_service_property_order_success);

        initView();
        getData();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mActivity);
        orderNo = (TextView)finder.find(R.id.tv_maintenance_ordered_order_no);
        serviceTypeNameTv = (TextView)finder.find(R.id.tv_maintenance_order_service_type_name);
        address = (TextView)finder.find(R.id.tv_maintenance_ordered_address);
        backBtn = (Button)finder.find(R.id.btn_maintenace_back);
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

        // Without the order extra nothing is filled in, and the type label keeps its layout
        // default even if a name was passed.
        if(serviceOrder != null){
            // When WaterServiceActivity starts this screen, this id is the one it copied from the
            // server response onto its locally built order.
            orderNo.setText(serviceOrder.getId());
            // A null or empty type name becomes an empty label.
            serviceTypeNameTv.setText(TextUtils.isEmpty(serviceTypeName)?"":serviceTypeName);
            address.setText(serviceOrder.getCompanyAddr());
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
