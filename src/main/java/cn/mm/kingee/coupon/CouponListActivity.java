/*
 * A screen that only inflates the coupon list layout and leaves its toolbar callback empty.
 */
package cn.mm.kingee.coupon;

import android.os.Bundle;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.kingee.R;

public class CouponListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_coupon_list);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {

    }

}
