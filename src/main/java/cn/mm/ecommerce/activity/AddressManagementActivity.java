package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.GetAddressList;
import cn.mm.external.http.HttpEngine;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 地址管理: the logged-in user's delivery addresses. Opened from "my" pages (extra "FromMy" true),
 * a tap edits the address in EditAddressActivity; opened for a result by the order screens, a tap
 * hands the chosen address back as the "addressInfo" extra. 新增地址 opens EditAddressActivity
 * without an address to add one.
 */
public class AddressManagementActivity extends BaseActivity {
    private static final int EDIT_ADDRESS = 1001;

    private boolean fromMy;
    private View emptyView;
    private QuickAdapter<AddressInfo> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        fromMy = getIntent().getBooleanExtra("FromMy", false);
        emptyView = findViewById(R.id.address_empty_view);
        ListView listView = (ListView) findViewById(R.id.address_list_view);
        mAdapter = new QuickAdapter<AddressInfo>(this, R.layout.layout_address_list_item, new ArrayList<AddressInfo>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, AddressInfo item) {
                helper.setText(R.id.address_name_view, item.getName());
                helper.setText(R.id.address_mobile_view, item.getMobile());
                helper.setText(R.id.address_detail_view, item.getProvinceName() + item.getCityName()
                        + item.getRegionName() + item.getStreet());
                helper.setVisible(R.id.address_default_view, item.getIsDefault() == 1);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressInfo addressInfo = mAdapter.getItem(position);
                if (fromMy) {
                    Intent intent = new Intent(AddressManagementActivity.this, EditAddressActivity.class);
                    intent.putExtra("addressInfo", addressInfo);
                    startActivityForResult(intent, EDIT_ADDRESS);
                } else {
                    Intent data = new Intent();
                    data.putExtra("addressInfo", addressInfo);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
        findViewById(R.id.address_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddressManagementActivity.this, EditAddressActivity.class), EDIT_ADDRESS);
            }
        });
        getAddressList();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("地址管理");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getAddressList() {
        GetAddressList getAddressList = new GetAddressList(Prefs.with(this).read("mobileNum"), Prefs.with(this).read("ticket"));
        HttpEngine.invoke(this, getAddressList, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                if (myResponse.getCode() != 0) {
                    Toaster.toast(myResponse.getError());
                    return;
                }
                List<AddressInfo> addressInfos = myResponse.getAddress();
                mAdapter.replaceAll(addressInfos == null ? new ArrayList<AddressInfo>() : addressInfos);
                emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_ADDRESS && resultCode == RESULT_OK) {
            getAddressList();
        }
    }
}
