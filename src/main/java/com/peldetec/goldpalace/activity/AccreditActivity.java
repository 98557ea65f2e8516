/*
 * Hosts AccreditFragment in the accredit_content_view container and adds a toolbar action for
 * creating a new grant. The action first asks the server for the owner's keys through
 * GetOwnerAllRooms and opens AddAccreditActivity only when that list is non-empty. Results from
 * started activities are passed on to the fragment in the container.
 */
package com.peldetec.goldpalace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.fragment.AccreditFragment;
import com.peldetec.goldpalace.invokeItem.GetOwnerAllRooms;
import com.peldetec.goldpalace.utils.AppConstants;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;

public class AccreditActivity extends BaseActivity {
    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle(R.string.string_accredit);
        commonToolbar.setRightText(R.string.add_accredit);
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOwnerAllKes();
            }
        });
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
    }

    /**
     * An empty or missing key list stops here with a toast, so the add screen never opens for a
     * user with nothing to grant; no error handler is overridden on this callback.
     */
    private void getOwnerAllKes(){
        GetOwnerAllRooms item = new GetOwnerAllRooms(this);
        HttpEngine.boss(this,item,new JsonBossCallback<List<BeaconKey>>() {

            @Override
            public void onSuccess(List<BeaconKey> data, Call call, Response response) {
                if (ObjectUtils.isEmpty(data)) {
                    Toaster.toast("您没有可以授权的钥匙");
                } else {
                    Intent intent = new Intent(AccreditActivity.this,AddAccreditActivity.class);
                    // The result comes back under REQUEST_CODE_ACCREDIT_ADD and goes on to
                    // AccreditFragment (onActivityResult below), which reloads its list.
                    startActivityForResult(intent, AppConstants.REQUEST_CODE_ACCREDIT_ADD);
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_accredit_activity);

        // The fragment is installed with replace, so after the commit the container holds just
        // this AccreditFragment.
        Fragment fragment=new AccreditFragment();
        setDefaultFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded to the fragment currently in the
        // container, so a fragment must be there when a result arrives.
        getSupportFragmentManager().findFragmentById(R.id.accredit_content_view).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加第一个fragment
     */
    private void setDefaultFragment(Fragment defaultFragment)
    {
        FragmentManager fragmentManager=this.getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.accredit_content_view, defaultFragment);
        transaction.commit();
    }
}
