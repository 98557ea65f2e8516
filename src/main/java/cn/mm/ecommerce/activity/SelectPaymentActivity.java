/*
 * Shows the payment-method selection screen: onCreate inflates its layout, and the initToolbar
 * override gives the shared toolbar a fixed title and a back button that calls onBackPressed.
 */
package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.view.View;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;

import mm.cn.ecommerce.R;

public class SelectPaymentActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        ((CommonToolbar) toolbar).setTitle("选择支付方式");
        ((CommonToolbar) toolbar).setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
