package cn.mm.ecommerce.onlineproperty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.mm.ecommerce.onlineproperty.OnlinePropertyAdapter;
import cn.mm.ecommerce.onlineproperty.datamodel.PropertyCategory;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

/**
 * 在线物业: the online property services under a banner; a tap opens the service's form.
 */
public class OnlinePropertyActivity extends BaseActivity {

    /** The services in the order shown, and the screen each opens. */
    private static final String[] NAMES = {"报修维修", "送水服务", "园艺租摆", "投诉与建议", "停车缴费"};
    private static final int[] ICONS = {R.drawable.ecuser_property_maintenance, R.drawable.ecuser_property_water,
            R.drawable.ecuser_property_gardening, R.drawable.ecuser_property_complaints, R.drawable.ecuser_property_parking};
    private static final Class<?>[] SCREENS = {MaintenanceActivity.class, WaterServiceActivity.class,
            GardeningRentalActivity.class, ComplaintsActivity.class, ParkingPaymentActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_property);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_online_property);
        rv.setLayoutManager(new LinearLayoutManager(this));
        OnlinePropertyAdapter adapter = new OnlinePropertyAdapter();
        ImageView banner = new ImageView(this);
        banner.setImageResource(R.drawable.ecuser_property_banner);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        banner.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.online_property_banner_height)));
        adapter.setHeader(banner);
        adapter.setOnClickItemListener(new OnlinePropertyAdapter.OnClickItemListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // position counts the banner row first
                startActivity(new Intent(OnlinePropertyActivity.this, SCREENS[position - 1]));
            }
        });
        rv.setAdapter(adapter);

        List<PropertyCategory> categories = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            PropertyCategory category = new PropertyCategory();
            category.setName(NAMES[i]);
            category.setImageRes(ICONS[i]);
            categories.add(category);
        }
        adapter.setData(categories);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle(R.string.online_property_title);
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
