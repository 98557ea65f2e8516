/*
 * Shows the life-service page: a titled navigation bar and four buttons whose clicks onClick
 * routes by view id. Repair and gardening open native activities, express mail opens a web page
 * with a title and URL, and payments only shows a toast.
 */
package com.peldetec.goldpalace.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mm.ecommerce.activity.Center88WebViewActivity;
import cn.mm.ecommerce.onlineproperty.activity.GardeningRentalActivity;
import cn.mm.ecommerce.onlineproperty.activity.MaintenanceActivity;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.Urls;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.goldpalace.R;

public class LifeServiceFragment extends BaseFragment implements View.OnClickListener {

    private NavigationBar mNavigationBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with the container and attachToRoot false lets the root's layout_ attributes
        // apply while leaving attachment to the fragment manager.
        View rootView = inflater.inflate(R.layout.layout_lift_service_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View parentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parentView, savedInstanceState);
        // Views are wired after the view exists. Only the navigation bar is kept in a field; the
        // buttons are reached through the click listener.
        ViewFinder finder = new ViewFinder(parentView);
        mNavigationBar = (NavigationBar) finder.find(R.id.navigation_bar);
        mNavigationBar.setTitle("悦邻生活");
        finder.onClick(R.id.repair_btn, this);
        finder.onClick(R.id.gardening_btn, this);
        finder.onClick(R.id.express_btn, this);
        finder.onClick(R.id.payments_btn, this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.repair_btn) {
            startActivity(new IntentBuilder().context(getActivity()).activity(MaintenanceActivity.class).build());
        } else if (id == R.id.gardening_btn) {
            startActivity(new IntentBuilder().context(getActivity()).activity(GardeningRentalActivity.class).build());
        } else if (id == R.id.express_btn) {
            // The page title and URL go to Center88WebViewActivity as the "title" and "url" extras
            // on a plain Intent.
            Intent intent = new Intent(getActivity(), Center88WebViewActivity.class);
            intent.putExtra("title", "快递收发");
            intent.putExtra("url", Urls.getInstance().getExpressMailUrl());
            startActivity(intent);
        } else if (id == R.id.payments_btn) {
            Toaster.toast("敬请期待");
        }
    }
}
