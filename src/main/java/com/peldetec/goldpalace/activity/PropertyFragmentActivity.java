/*
 * Hosts a PropertyFragment as the whole screen, with the base toolbar turned off, inside the
 * content container of the accredit layout.
 */
package com.peldetec.goldpalace.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.fragment.PropertyFragment;

public class PropertyFragmentActivity extends BaseActivity {

    @Override
    public void initToolbar(Toolbar toolbar) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHaveToolbar(false);
        setContentView(R.layout.layout_accredit_activity);
        setDefaultFragment(new PropertyFragment());
    }

    /**
     * The fragment is placed with replace and committed from onCreate, so a fragment already in
     * the container, including one restored after recreation, is swapped for a new instance.
     */
    private void setDefaultFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.accredit_content_view, fragment);
        transaction.commit();
    }

}
