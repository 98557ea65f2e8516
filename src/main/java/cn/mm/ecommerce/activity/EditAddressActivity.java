/*
 * Runs the address form on its own NavigationBar instead of the BaseActivity toolbar. onCreate
 * takes the optional AddressInfo from the intent and initView fills the fields and the default
 * checkbox from it. Tapping the district row first fetches the province list, then starts an
 * AddressInitTask picker whose choice is kept in mProvince, mCity and mCounty. Saving merges those
 * picks and the non-empty text fields into the address and sends AddAddress or an EditAddress
 * "modify" request, while deleting sends EditAddress "del". Both requests carry the mobileNum and
 * ticket stored in Prefs, and only code 0 ends the screen.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.AddAddress;
import cn.mm.ecommerce.requestItem.EditAddress;
import cn.mm.ecommerce.requestItem.SyncDictProvinceInvokeItem;
import cn.mm.ecommerce.tools.AddressInitTask;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.widget.SmoothCheckBox;
import cn.mm.external.widget.picker.AddressPicker;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.lzy.okgo.callback.StringCallback;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Edits or deletes the AddressInfo passed in as the "addressInfo" extra, or adds a new address when
 * none is passed, and returns RESULT_OK on success.
 */
public class EditAddressActivity extends BaseActivity {
    private Activity mActivity;
    private AddressInfo mAddressInfo;
    private EditText mobileEt;
    /**
     * Last picker choice; all three stay null until the user picks, and save overwrites only the
     * levels that are non-null.
     */
    private AddressPicker.Province mProvince;
    private AddressPicker.City mCity;
    private AddressPicker.County mCounty;
    private EditText userNameEt;
    private RelativeLayout districtRl;
    private TextView districtTv;
    private EditText streetEt;
    private NavigationBar mNavigationBar;
    /**
     * Default-address flag; its checked state alone decides isDefault when saving.
     */
    private SmoothCheckBox scb;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The BaseActivity toolbar is turned off, which is why initToolbar is empty and back and
        // save live on mNavigationBar.
        setHaveToolbar(false);
        setContentView(R.layout.layout_edit_address_activity);
        mNavigationBar = (NavigationBar)findViewById(R.id.edit_address_navigation_bar);
        mNavigationBar
                .setDisplayBackButton(true)
                .setBackButtonImageResource(R.drawable.back_selector)
                .setOnBackButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setTitle("编辑地址")
                .addItem(Menu.NONE, "保存", null)
                .setOnMenuItemClickListener(new NavigationBar.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int id) {
                        save();
                    }
                });

        // Null for a new address; initView then leaves the fields blank and the delete button
        // without a listener, and save() builds the address and adds it.
        mAddressInfo  = (AddressInfo) getIntent().getSerializableExtra("addressInfo");
        initView();
    }

    public void initToolbar(Toolbar toolbar) {

    }


    private void initView() {
        userNameEt = (EditText) findViewById(R.id.et_edit_address_user_name);
        mobileEt = (EditText) findViewById(R.id.et_edit_address_mobile);
        districtRl = (RelativeLayout) findViewById(R.id.rl_edit_address_select_district);
        districtTv = (TextView) findViewById(R.id.tv_edit_address_district);
        districtRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddressPicker();
            }
        });
        streetEt = (EditText) findViewById(R.id.et_edit_address_street);
        scb = (SmoothCheckBox) findViewById(R.id.scb_edit_address);
        scb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the checkbox's current state by hand.
                scb.setChecked(!scb.isChecked(), true);
            }
        });

        //初始化设置字符
        if (mAddressInfo!=null) {
            userNameEt.setText(mAddressInfo.getName());
            mobileEt.setText(mAddressInfo.getMobile());
            // Names are joined with no separator, e.g. 上海市, 上海市 and 黄浦区 display as 上海市上海市黄浦区.
            districtTv.setText(mAddressInfo.getProvinceName()
                    + mAddressInfo.getCityName()
                    + mAddressInfo.getRegionName());
            streetEt.setText(mAddressInfo.getStreet());
            // An address that is already the default shows checked and disabled, so it cannot be
            // unset here; any other address can be toggled.
            if(mAddressInfo.getIsDefault() == 1){
                scb.setChecked(true, false);
                scb.setEnabled(false);
            }else{
                scb.setChecked(false,false);
                scb.setEnabled(true);
            }

            // Delete gets a listener only when an existing address was passed in.
            findViewById(R.id.edit_address_del_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress();
                }
            });
        }
    }

    private void deleteAddress() {
        // Same credentials as save: the mobile number and ticket stored in Prefs.
        String name = Prefs.with(mActivity).read("mobileNum");
        String ticket = Prefs.with(mActivity).read("ticket");
        EditAddress addAddress = new EditAddress(name, ticket, "del", mAddressInfo);
        HttpEngine.invoke(this, addAddress, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myresponse, Call call, Response response) {
                int code = myresponse.getCode();
                // Code 0 means success; any other code keeps the screen open and shows the same
                // failure toast as save.
                if (code == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toaster.toast("修改地址失败");
                }
            }
        });
    }

    private void updateDistrictTextView(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
        String provinceName = "";
        String cityName = "";
        String countyName = "";
        // A missing level contributes "", so a partial pick still shows the names it has.
        if (province != null) {
            provinceName = province.getAreaName();
        }
        if (city != null) {
            cityName = city.getAreaName();
        }
        if (county != null) {
            countyName = county.getAreaName();
        }
        districtTv.setText(provinceName + cityName + countyName);
    }


    //初始化地址选择器
    private void initAddressPicker() {
        // A fresh task and listener are made on each tap of the district row.
        final AddressInitTask task = new AddressInitTask(this);
        task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
                updateDistrictTextView(province, city, county);
                mProvince = province;
                mCity = city;
                mCounty = county;
            }
        });
        // These are the picker's starting selection, not the address being edited; the fourth is
        // the province list that SYNC_DICT_PROVINCE answers for the saved version.
        SyncDictProvinceInvokeItem item = new SyncDictProvinceInvokeItem(Prefs.with(mActivity).read("addressVersion"));
        // The picker starts only after the province list arrives; if the request fails, no picker
        // appears and the district stays unchanged.
        HttpEngine.invoke(this, item, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                task.execute("上海市", "上海市", "黄浦区", json);
            }
        });
    }

    private void save() {
        // An address that came from the intent is changed in place rather than copied.
        AddressInfo addressInfo = mAddressInfo == null ? new AddressInfo() : mAddressInfo;
        // Region ids and names change only for levels picked on this screen; otherwise an edited
        // address keeps its old values and a new one keeps AddressInfo's defaults.
        if (mProvince != null) {
            addressInfo.setProvince(mProvince.getAreaId());
            addressInfo.setProvinceName(mProvince.getAreaName());
        }
        if (mCity != null) {
            addressInfo.setCity(mCity.getAreaId());
            addressInfo.setCityName(mCity.getAreaName());
        }
        if (mCounty != null) {
            addressInfo.setRegion(mCounty.getAreaId());
            addressInfo.setRegionName(mCounty.getAreaName());
        }
        // Blank text fields never clear a stored value; they are skipped, and nothing here
        // requires any field to be filled.
        if ((streetEt.getText() != null) && (!TextUtils.isEmpty(streetEt.getText().toString()))) {
            addressInfo.setStreet(streetEt.getText().toString());
        }
        if ((userNameEt.getText() != null) && (!TextUtils.isEmpty(userNameEt.getText().toString()))) {
            addressInfo.setName(userNameEt.getText().toString());
        }
        if ((mobileEt.getText() != null) && (!TextUtils.isEmpty(mobileEt.getText().toString()))) {
            addressInfo.setMobile(mobileEt.getText().toString());
        }

        // isDefault is written on every save, as 1 or 0.
        if (scb.isChecked()) {
            addressInfo.setIsDefault(1);
        } else {
            addressInfo.setIsDefault(0);
        }

        String name = Prefs.with(mActivity).read("mobileNum");
        String ticket = Prefs.with(mActivity).read("ticket");
        // The request type follows how the screen was opened: AddAddress for a new address,
        // EditAddress with "modify" for one passed in.
        HttpInvokeItem addAddress = mAddressInfo == null ? new AddAddress(name, ticket, addressInfo)
                : new EditAddress(name, ticket, "modify", addressInfo);
        HttpEngine.invoke(this, addAddress, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myresponse, Call call, Response response) {
                int code = myresponse.getCode();
                // On failure the in-memory address keeps the merged edits, so tapping save again
                // resends them.
                if (code == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toaster.toast("修改地址失败");
                }
            }
        });
    }
}
