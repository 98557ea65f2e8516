/*
 * Shows a confirmation screen for one group-buy item taken from the intent, lets the user choose a
 * shipping address, and submits a group application. onCreate builds a ListView whose header holds
 * the recipient fields and whose single row shows the item. It reads the "CartEntity" and "amount"
 * extras, shows the rounded total, then starts an asynchronous address fetch that may fill
 * mAddress. Picking an address through AddressManagementActivity also replaces mAddress. The
 * confirm button sends ApplyGroup built from groupId and mAddress; on code 0 it opens
 * PaymentActivity and closes this screen.
 */
package cn.mm.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.ecommerce.datamodel.CartEntity;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.ApplyGroup;
import cn.mm.ecommerce.requestItem.GetAddressList;
import cn.mm.external.LinearList.LinearListView;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.pay.PaySourceType;
import cn.mm.framework.toolbar.Toolbar;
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

public class GroupBuyingOrderActivity extends BaseActivity {

	private NavigationBar mNavigationBar;
	private ListView mListView;
	private QuickAdapter<CartEntity> mAdapter;
	private TextView recipientsNameView;
	private TextView recipientsTelView;
	private TextView recipientsAddsView;
	private CartEntity mCartEntity;
	private AddressInfo mAddress;
	/**
	 * Read from the "amount" extra, defaulting to 0, and added to price_actual for both the shown
	 * total and the amount sent to payment.
	 */
	private float amount;  //运费
	/**
	 * Taken from the cart entity's relative_id in onCreate and sent as the group id in ApplyGroup.
	 */
	private int groupId = 0;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 // The screen uses its own NavigationBar for title and back, which is why initToolbar
		 // below is left empty.
		 setHaveToolbar(false);
		 setContentView(R.layout.layout_order_confirm_activity);
	
		 mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
		 mNavigationBar.setDisplayBackButton(true)
		 .setBackButtonImageResource(R.drawable.back_selector)
		 .setOnBackButtonClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				GroupBuyingOrderActivity.this.onBackPressed();
			 }
		 }).setTitle("团购订单");
		 
		 
		 View confirmBtn = findViewById(R.id.confirm_order_btn);
		 confirmBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				postApplyGroup();
			 }
		 });
		 
		 final TextView priceView = (TextView) findViewById(R.id.order_price_total_view);
		 mListView = (ListView) findViewById(R.id.list_view); 
		 
		 // The header is inflated without a parent and added before setAdapter; older platform
		 // versions require ListView headers to be added before the adapter is set, so keep this
		 // order.
		 View headerView = LayoutInflater.from(this).inflate(
				 R.layout.layout_order_confirm_header, null);
		 recipientsNameView = (TextView) headerView.findViewById(R.id.recipientsNameView);
		 recipientsTelView = (TextView) headerView.findViewById(R.id.recipientsTelView);
		 recipientsAddsView = (TextView) headerView.findViewById(R.id.recipientsAddsView);
		 View addrContainer = headerView.findViewById(R.id.address_container);
		 addrContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GroupBuyingOrderActivity.this , AddressManagementActivity.class);
				// Request code 1003 is the one onActivityResult checks for a chosen address.
				startActivityForResult(intent, 1003);
			}
		});
		 mListView.addHeaderView(headerView);
		 
		 mAdapter = new QuickAdapter<CartEntity>(this, 
				 R.layout.layout_order_confirm_list_item, new ArrayList<CartEntity>()){
			
			@Override
			protected void convert(BaseAdapterHelper helper, final CartEntity item) {
				TextView shopNameView = (TextView) helper.getView(R.id.shop_name_view);
				shopNameView.setVisibility(View.GONE);
				
				View couponContainer = helper.getView(R.id.coupon_container);
				couponContainer.setVisibility(View.GONE);
				
				TextView carriageView = (TextView) helper.getView(R.id.carriage_view);
				// The fee is rounded to one decimal with HALF_UP before display, e.g. amount 8.25
				// becomes 8.3 and shows as "8.3".
				float carriage = amount; 
				BigDecimal b = new BigDecimal(carriage);
				carriage = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				carriageView.setText(carriage + "");
				
				View remarkContainer = helper.getView(R.id.remark_container);
				remarkContainer.setVisibility(View.GONE);
				
				LinearListView linearViewList = (LinearListView) helper.getView(R.id.LinearListView);
				linearViewList.setOrientation(LinearLayout.VERTICAL);
				// Each row wraps its own item in a one-element list, so the nested LinearListView
				// shows exactly one commodity line through ShoppingAdapter.
				List<CartEntity> children = new ArrayList<CartEntity>();
				children.add(item);
				ShoppingAdapter shoppingAdapter = new ShoppingAdapter(children);
				linearViewList.setAdapter(shoppingAdapter);
			}
		 };
		 
		 mListView.setAdapter(mAdapter);
		 
		 // Callers must supply a CartEntity extra, since relative_id and price_actual are read
		 // from it right away without a null check.
		 mCartEntity = (CartEntity) getIntent().getSerializableExtra("CartEntity");
		 amount = getIntent().getFloatExtra("amount", 0f);
		 
		 groupId = mCartEntity.getRelative_id();
		 
		 // Total shown is price plus fee rounded to one decimal, e.g. 99.0 + 8.25 = 107.25, which
		 // HALF_UP makes "￥107.3".
		 float priceTotal = mCartEntity.getPrice_actual() + amount;
		 BigDecimal b = new BigDecimal(priceTotal);
		 priceTotal = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		 priceView.setText("￥" + priceTotal);
		 
		 // The adapter starts with an empty list, so this add produces the only row.
		 mAdapter.add(mCartEntity);
		 mAdapter.notifyDataSetChanged();
		 
		 // The fetch is asynchronous; until it returns, or if it finds no default, mAddress stays
		 // null and confirming only shows a toast.
		 getDefaultAddress();
	}

	private void postApplyGroup() {
		if(mAddress == null){
			Toaster.toast("请选择收货地址");
			return;
		}
		// The phone number and ticket stored in Prefs act as the user's credentials for the
		// request.
		ApplyGroup applyGroup = new ApplyGroup(groupId, mAddress.getId(), Prefs.with(this)
				.read("mobileNum"), Prefs.with(this).read("ticket"));
		HttpEngine.invoke(this, applyGroup, new MyJsonCallback() {
			
			@Override
			public void onSuccess(MyResponse myResponse, Call call,
					Response response) {
				int code = myResponse.getCode();
				if(code == 0){
					// The pay source type is stored before PaymentActivity starts. The amount
					// passed is the unrounded price-plus-fee sum, not the rounded figure shown on
					// screen.
					PaySourceType.setType(GroupBuyingOrderActivity.this, PaySourceType.SOURCE_FROM_KING);
					startActivityForResult(new IntentBuilder().context(GroupBuyingOrderActivity.this)
							.activity(PaymentActivity.class)
							.extra("orderId", myResponse.getOrderNo())
							.extra("amount", mCartEntity.getPrice_actual() + amount)
							.extra("payFlag", PaymentActivity.PAY_FLAG_GOODS).build(),  3302);
					finish();
				} else{
					// A non-zero code leaves the user on this screen with the server's error text.
					Toaster.toast(myResponse.getError());
				}
				
			}
		} );

	}

	private void getDefaultAddress() {
		GetAddressList getAddrs = new GetAddressList(Prefs.with(this)
				.read("mobileNum"), Prefs.with(this).read("ticket") );
		HttpEngine.invoke(this, getAddrs, new MyJsonCallback() {

			@Override
			public void onSuccess(MyResponse myResponse, Call call, Response response) {
				int code = myResponse.getCode();
				if(code == 0){
					List<AddressInfo> addrs = myResponse.getAddress();
					if(addrs != null){
						// Every address is scanned, so if several are flagged default the last one
						// wins. If none is flagged, mAddress keeps its current value.
						for(AddressInfo info : addrs){
							if(info.getIsDefault() == 1){
								mAddress = info;
							}
						}
						displayAddressViews(mAddress);
					}
				}
			}
		});
	}

	/**
	 * A null address leaves the views unchanged. The address line is the province, city, region
	 * and street joined with no separators.
	 */
	private void displayAddressViews(AddressInfo address) {
		if(address != null){
			recipientsNameView.setText(address.getName());
			recipientsTelView.setText(address.getMobile());;
			recipientsAddsView.setText(address.getProvinceName() + address.getCityName()
					+ address.getRegionName() + address.getStreet());
		}
	}

	@Override
	public void initToolbar(Toolbar toolbar) {
		 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the address picker with RESULT_OK are handled, and data is used
		// without a null check. A missing addressInfo keeps the previous mAddress and leaves the
		// views as they were.
		if(requestCode == 1003 && resultCode == RESULT_OK){
			AddressInfo addrInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
			if(addrInfo != null){
				mAddress = addrInfo;
			}
			displayAddressViews(addrInfo);
		}
	}

	/**
	 * Serves the one-element lists built in convert(); getView inflates a fresh row on each call
	 * instead of reusing convertView.
	 */
	private class ShoppingAdapter extends BaseAdapter{

		private List<CartEntity> mData = new ArrayList<CartEntity>();
		
		public ShoppingAdapter(List<CartEntity> data) {
			mData = data;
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
			// Row ids are simply positions, since the items have no stable id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View root = getLayoutInflater().inflate(R.layout.layout_shoping_text_list, null);
			CartEntity commodity = mData.get(position);
			TextView nameView = (TextView) root.findViewById(R.id.commodity_name_view);
			nameView.setText(commodity.getCommodityName());
			TextView priceView = (TextView) root.findViewById(R.id.commodity_price_view);
			priceView.setText("￥" + commodity.getPrice_actual());
			return root;
		}
		
	}
}
