/*
 * Shows a checkout screen for cart items grouped by store, which arrive as the serializable extra
 * "storeShoppingCartInfo", and submits them as one order. onCreate builds a header with the
 * recipient address and binds one list row per store, showing freight, a remark box, discounts,
 * items and a shop name fetched per row. It also sums every store's actual price plus freight into
 * total. The default address arrives asynchronously from getDefaultAddress or is replaced through
 * AddressManagementActivity, and both paths store it in defaultAdds. postCreateOrder needs that
 * address, sends all cart item ids with the non-empty per-store remarks, and on success hands
 * total and the order number to PaymentActivity.
 */
package cn.mm.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.ecommerce.datamodel.DiscountInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.Note;
import cn.mm.ecommerce.datamodel.ShopInfo;
import cn.mm.ecommerce.datamodel.ShoppingCartInfo;
import cn.mm.ecommerce.datamodel.StoreInfo;
import cn.mm.ecommerce.datamodel.StoreShoppingCartInfo;
import cn.mm.ecommerce.requestItem.CreateOrder;
import cn.mm.ecommerce.requestItem.GetAddressList;
import cn.mm.ecommerce.requestItem.GetShopInfo;
import cn.mm.external.LinearList.LinearListView;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.pay.PaySourceType;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 确认订单
 *
 */

public class OrderConfirmActivity extends BaseActivity {
    private NavigationBar mNavigationBar;
    private QuickAdapter<StoreShoppingCartInfo> mAdapter;
    private ListView mListView;
    private TextView recipientsNameView, recipientsTelView, recipientsAddsView;
    /**
     * Address used for the order; it is null until the address list request finds a default entry
     * or the user picks one, and postCreateOrder refuses to submit while it is null.
     */
    private AddressInfo defaultAdds = null;
    /**
     * Last remark text returned under request code 1010.
     */
    private String last;
    /**
     * Unrounded sum of each store's getPriceActual() plus getFreight(), built once in onCreate;
     * the screen shows it rounded to one decimal, but this raw value is what goes to
     * PaymentActivity as "amount".
     */
    private float total;
    /**
     * Per-store groups from the launching intent; the adapter rows and the order request read and
     * edit these same objects, so remarks typed into rows reach postCreateOrder.
     */
    private List<StoreShoppingCartInfo> mStoreShoppingCartInfos;
    /**
     * Store whose remark is replaced when a 1010 result comes back.
     */
    private int storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies its own NavigationBar instead of the framework toolbar, which is why
        // initToolbar is left empty.
        setHaveToolbar(false);
        setContentView(R.layout.layout_order_confirm_activity);
        mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mNavigationBar.setDisplayBackButton(true).setBackButtonImageResource(R.drawable.back_selector).setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).setTitle("确认订单");
        findViewById(R.id.confirm_order_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCreateOrder();
            }
        });
        final TextView priceView = (TextView) findViewById(R.id.order_price_total_view);
        mListView = (ListView) findViewById(R.id.list_view);
        // Inflated without a parent and added before setAdapter; it holds the recipient views and
        // the tap target for changing the address.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_order_confirm_header, null);
        recipientsNameView = (TextView) header.findViewById(R.id.recipientsNameView);
        recipientsTelView = (TextView) header.findViewById(R.id.recipientsTelView);
        recipientsAddsView = (TextView) header.findViewById(R.id.recipientsAddsView);
        header.findViewById(R.id.address_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmActivity.this, AddressManagementActivity.class);
                // Request code 1003 is matched in onActivityResult, where the chosen address
                // replaces defaultAdds.
                startActivityForResult(intent,1003);
            }
        });
        mListView.addHeaderView(header);
        mAdapter = new QuickAdapter<StoreShoppingCartInfo>(this, R.layout.layout_order_confirm_list_item, new ArrayList<StoreShoppingCartInfo>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, final StoreShoppingCartInfo item) {
                final TextView shopNameView = (TextView) helper.getView(R.id.shop_name_view);
                TextView isValidView = (TextView) helper.getView(R.id.is_valid_view);
                isValidView.setText("不可用");
                TextView carriageView = (TextView) helper.getView(R.id.carriage_view);
                float freightScale = item.getFreight();
                // Rounding is for display only and leaves the item's own freight unchanged, e.g.
                // 12.34 is shown as 12.3.
                freightScale= new BigDecimal(freightScale).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数 并四舍五入
                carriageView.setText(""+freightScale);


                final EditText remarkView = (EditText) helper.getView(R.id.remark_view);
                // The previous binding's watcher is kept in the EditText's tag under the
                // remark_view id, so a recycled row can find and detach it.
                Object oldWatcher = remarkView.getTag(R.id.remark_view);
                if (oldWatcher instanceof TextWatcher) {
                    remarkView.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // A null or empty remark clears the field, so text left from the row's previous
                // store does not show.
                String remark = item.getRemark();
                if (!TextUtils.isEmpty(remark)) {
                    remarkView.setText(remark);
                } else {
                    remarkView.setText("");
                }
                // The watcher from the row's previous binding is removed before the remark is set,
                // so a recycled EditText only writes into the item it is currently bound with.
                TextWatcher remarkWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit writes straight into the bound StoreShoppingCartInfo, the same
                        // object postCreateOrder later reads.
                        item.setRemark(s.toString());
                    }
                };
                remarkView.addTextChangedListener(remarkWatcher);
                // Saved so the next binding of this row can remove it.
                remarkView.setTag(R.id.remark_view, remarkWatcher);
                //优惠 折扣
                LinearListView discountListView = (LinearListView) helper.getView(R.id.discountListView);
                // A new DiscountAdapter is made per binding; a null or empty discount list leaves
                // it with no rows.
                DiscountAdapter discountAdapter = new DiscountAdapter();
                discountListView.setAdapter(discountAdapter);
                discountAdapter.setData(item.getDiscountInfo());
                //商品
                LinearListView linearListView = (LinearListView) helper.getView(R.id.LinearListView);
                linearListView.setOrientation(LinearLayout.VERTICAL);
                // The store's item list is used directly, so it must not be null because getCount
                // calls size on it.
                ShoppingAdapter adapter = new ShoppingAdapter(item.getShoppingCartInfos());
                linearListView.setAdapter(adapter);

                //获取店铺信息
                shopNameView.setTag(item);
                // Each binding sends a fresh shop-info request; only the first StoreInfo's name is
                // shown, and a null or empty result leaves the name view unchanged.
                GetShopInfo getShopInfo = new GetShopInfo(item.getStoreId());
                HttpEngine.invoke(OrderConfirmActivity.this, getShopInfo, new MyJsonCallback() {
                    @Override
                    public void onSuccess(MyResponse myResponse, Call call, okhttp3.Response response) {
                        ShopInfo shopInfo = myResponse.getShopInfo();
                        if (shopInfo != null) {
                            StoreInfo[] storeInfos = shopInfo.getStoreInfo();
                            if (storeInfos != null && storeInfos.length > 0 && shopNameView.getTag() == item) {
                                String shopName = storeInfos[0].getShopName();
                                shopNameView.setText(shopName);
                            }
                        }
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        getDefaultAddress();
        // Without this extra no rows are added and total stays 0.
        mStoreShoppingCartInfos = (List<StoreShoppingCartInfo>) getIntent().getSerializableExtra("storeShoppingCartInfo");

        if (mStoreShoppingCartInfos != null) {
            for (StoreShoppingCartInfo storeShoppingCartInfo : mStoreShoppingCartInfos) {
                // For example, stores with priceActual 100.0 and freight 8.0, and with 50.0 and
                // freight 0.0, give a total of 158.0, shown as ￥158.0.
                total += (storeShoppingCartInfo.getPriceActual() + storeShoppingCartInfo.getFreight());
            }
            float totalScale = total;
            totalScale= new BigDecimal(totalScale).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数 并四舍五入
           priceView.setText("￥" + totalScale);
            mAdapter.addAll(mStoreShoppingCartInfos);
            mAdapter.notifyDataSetChanged();
        }
    }

    //获取默认的收货地址
    private void getDefaultAddress() {
        // The mobile number and ticket stored in Prefs authorize the address list request.
        final GetAddressList getAddressList = new GetAddressList(Prefs.with(this).read("mobileNum"), Prefs.with(this).read("ticket"));
        HttpEngine.invoke(this, getAddressList, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, okhttp3.Response response) {
                int code = myResponse.getCode();
                // Any non-zero code, or a null address list, leaves the address header untouched.
                if (code == 0) {
                    List<AddressInfo> addressInfos = myResponse.getAddress();
                    if (addressInfos != null) {
                        for (AddressInfo addressInfo : addressInfos) {
                            // If several entries are flagged default, the last one in the list
                            // wins; if none is, defaultAdds keeps its previous value.
                            if (addressInfo.getIsDefault() == 1) {
                                defaultAdds = addressInfo;//默认的
                            }
                        }
                        displayAddressViews(defaultAdds);
                    }
                }
            }
        });
    }

    //填充地址
    private void displayAddressViews(AddressInfo addressInfo) {
        // A null address leaves the previous header text in place.
        if (addressInfo != null) {
            recipientsNameView.setText(addressInfo.getName());
            recipientsTelView.setText(addressInfo.getMobile());
            // Province, city, region and street are joined with no separators.
            recipientsAddsView.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getRegionName() + addressInfo.getStreet());
        }
    }

    //确认订单
    private void postCreateOrder() {
        // Without an address the submit only shows a toast.
        if (defaultAdds == null) {
            Toaster.toast("请选择地址");
            return;
        }
        List<Integer> list = new ArrayList<>();
        List<Note> notes = new ArrayList<>();

        // Every cart item id across all stores goes into one list, and a Note is added only for a
        // store with a non-empty remark; e.g. two stores where only the first has a remark give
        // one Note carrying that store's id.
        for (StoreShoppingCartInfo storeShoppingCartInfo : mStoreShoppingCartInfos) {
            List<ShoppingCartInfo> shoppingCartInfos = storeShoppingCartInfo.getShoppingCartInfos();
            for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfos) {
                list.add(shoppingCartInfo.getId());
            }

            Note note = new Note();
            int storeId = storeShoppingCartInfo.getStoreId();
            String message = storeShoppingCartInfo.getRemark();
            if (!TextUtils.isEmpty(message)) {
                note.setStoreId(storeId);
                note.setMessage(message);
                notes.add(note);
            }

        }
        CreateOrder createOrder = new CreateOrder(this, list, defaultAdds.getId(), notes);
        HttpEngine.invoke(this, createOrder, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                if (code == 0) {
                    // The pay source is set before PaymentActivity starts, and then finish()
                    // removes this screen so back does not return to the submitted order.
                    PaySourceType.setType(OrderConfirmActivity.this, PaySourceType.SOURCE_FROM_KING);
                    startActivity(new IntentBuilder().context(OrderConfirmActivity.this).activity(PaymentActivity.class).extra("amount", total).extra("orderId", myResponse.getOrderNo()).extra("payFlag", PaymentActivity.PAY_FLAG_GOODS).build());
                    finish();
                } else {
                    // A non-zero code shows the server's error text and keeps the screen open for
                    // another try.
                    Toaster.toast(myResponse.getError());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 1010 result carries a remark in "inputString"; it is written to each store whose id
        // matches storeId, and then all rows are rebound so their remark fields show it.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            last = data.getStringExtra("inputString");

            for (StoreShoppingCartInfo info : mStoreShoppingCartInfos) {
                if (info.getStoreId() == storeId) {
                    info.setRemark(last);
                }
            }

            mAdapter.replaceAll(mStoreShoppingCartInfos);
            mAdapter.notifyDataSetChanged();

        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            //选择地址回调
            defaultAdds = (AddressInfo) data.getSerializableExtra("addressInfo");
            displayAddressViews(defaultAdds);
        }

    }

    @Override
    public void initToolbar(Toolbar toolbar) {


    }

    /**
     * Feeds one store's discounts to a LinearListView; setData keeps the current list when given
     * null or empty data but still notifies.
     */
    private class DiscountAdapter extends BaseAdapter {
        private List<DiscountInfo> mData = new ArrayList<>();

        public void setData(List<DiscountInfo> data) {
            if (ObjectUtils.isNotEmpty(data)) {
                mData = data;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.layout_order_discount_list, null);
            TextView discountNameView = (TextView) convertView.findViewById(R.id.activity_topic_view);
            TextView discountNumView = (TextView) convertView.findViewById(R.id.discount_price_view);
            DiscountInfo discountInfo = mData.get(position);
            discountNameView.setText(discountInfo.getName());
            // The amount is shown with a leading minus sign as a deduction.
            discountNumView.setText("-"+discountInfo.getTiggerAmount());
            return convertView;
        }
    }

    /**
     * Lists one store's cart items from the given list by reference; each row shows the name
     * followed by 商品 and the actual unit price times quantity, e.g. ￥25.0 x 2.
     */
    private class ShoppingAdapter extends BaseAdapter {
        private List<ShoppingCartInfo> mData = new ArrayList<>();

        public ShoppingAdapter(List<ShoppingCartInfo> shoppingCartInfos) {
            mData = shoppingCartInfos;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.layout_shoping_text_list, null);
            ShoppingCartInfo info = mData.get(position);
            TextView nameView = (TextView) convertView.findViewById(R.id.commodity_name_view);
            nameView.setText(info.getName() + "商品");
            TextView priceView = (TextView) convertView.findViewById(R.id.commodity_price_view);
            priceView.setText("￥" + info.getPriceActual() + " x " + info.getQty());

            return convertView;
        }
    }
}
