/*
 * Hosts an activity-list fragment full screen with its back button enabled, placing a new instance
 * into the container whenever onCreate runs.
 */
package cn.mm.ecommerce.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import mm.cn.ecommerce.R;

/**
 * 活动页面
 */
public class ActivityActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);

        ActivityFragment activityFragment = new ActivityFragment();
        // Set before the transaction commits, because the fragment reads this flag only when its
        // view is created.
        activityFragment.setBackViewVisible(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, activityFragment);
        transaction.commit();


    }
}
