package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.payments.AccountDetailActivity;
import cn.mm.ecommerce.payments.PaymentsDetailActivity;
import cn.mm.ecommerce.payments.UnbindCardActivity;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;

import mm.cn.ecommerce.R;

/**
 * 星云卡: the member card the user has bound (its number as stored at binding, "CardCode"), with
 * its account, its payments and unbinding. Once the card is unbound the screen closes.
 */
public class VipCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView cardNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card);
        cardNumberView = (TextView) findViewById(R.id.vip_card_number_view);
        findViewById(R.id.vip_card_account_btn).setOnClickListener(this);
        findViewById(R.id.vip_card_payments_btn).setOnClickListener(this);
        findViewById(R.id.vip_card_unbind_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Prefs p = Prefs.with(this);
        if (TextUtils.isEmpty(p.read("CardCode"))) {
            finish();
            return;
        }
        cardNumberView.setText(p.read("CardCode"));
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("星云卡");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> next = id == R.id.vip_card_account_btn ? AccountDetailActivity.class
                : id == R.id.vip_card_payments_btn ? PaymentsDetailActivity.class : UnbindCardActivity.class;
        startActivity(new IntentBuilder().context(this).activity(next).build());
    }
}
