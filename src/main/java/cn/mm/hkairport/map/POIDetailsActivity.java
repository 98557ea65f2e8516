/*
 * Shows the details of one map point of interest and its shop, and sends the user back to the map
 * or on to route search. The Shop and PoiItem arrive as intent extras and fill views that initView
 * looks up. The outcome goes back to the caller as a result code: 201 with the PoiItem to center
 * on it, or 200 to clear. A downward fling on the root view closes the screen.
 */
package cn.mm.hkairport.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.adapter.PoiImageAdapter;
import cn.mm.hkairport.map.entity.Shop;
import cn.mm.hkairport.widget.atuoscrollview.slideview.BaseSliderView;
import cn.mm.lib.GImageLoader;
import cn.mm.lib.SystemUtility;
import cn.mm.lib.ViewFinder;

import com.esri.core.geometry.Point;
import com.google.common.collect.Lists;
import com.milatro.maps.entity.PoiItem;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import mvp.MvpPresenter;
import mvp.MvpView;

import milatro.core.BaseActivity;

/**
 * 
 * POI详情界面
 * 
 */
public class POIDetailsActivity extends BaseActivity implements
		OnClickListener, BaseSliderView.OnSliderClickListener {

	/**
	 * Thresholds for the close gesture: the finger must travel more than 120 pixels down, and the
	 * horizontal fling speed must exceed 150 pixels per second.
	 */
	private final static int FLING_MIN_DISTANCE = 120, FLING_MIN_VELOCITY = 150;
	/**
	 * Dialable form of the shop phone with dashes removed, so "12-34" becomes "1234".
	 */
	private String number;
	private Shop shop;
	private PoiImageAdapter poiImageAdapter;
	private Activity mActivity;

	private PoiItem mapPoiItem;

	/**
	 * Floor of the user's position read from the "curFloor" extra, or -1 when the extra is absent.
	 */
	private int locationFloorNumber;
	/**
	 * User's current map position from the "curPoint" extra; it may be null.
	 */
	private Point curPoint;

	View rootView;
	ImageView shop_details_title_img, shop_details_top_average_bg;
	TextView shop_details_top_distance_tv, shop_details_top_category_tv,
			shop_details_top_average_tv, shop_details_info_name,
			shop_details_time_tv, shop_details_introduce_tv,
			shop_details_address_tv, shop_details_contact_tv;
	LinearLayout shop_details_contact_layout;
	View mapPoiDirectionsView;

	/**
	 * Result code sent by the search menu item; it carries no extras.
	 */
	private int RESULT_CODE_CLEAR = 200;
	/**
	 * Result code sent by focusCenterResult, with the PoiItem under "poiItem" when one is known.
	 */
	private int RESULT_CODE_CENTER = 201;

	/**
	 * Returns RESULT_CODE_CENTER and the PoiItem to the caller, then closes with the dismiss
	 * animation and no enter animation.
	 */
	public void focusCenterResult(View v) {
		Intent intent = new Intent();
		if (mapPoiItem != null) {
			intent.putExtra("poiItem", mapPoiItem);
		}
		setResult(RESULT_CODE_CENTER, intent);
		finish();
		overridePendingTransition(0, R.anim.pop_dismiss_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// getIntentData writes into view fields, so those fields must already be set by initView
		// when it runs.
		setContentView(R.layout.activity_shop_details);
		getIntentData();
		shop_details_contact_tv.setOnClickListener(this);
		shop_details_contact_layout.setOnClickListener(this);
	}

	/**
	 * Looks up every view field used later and wires the image pager to its circle indicator. The
	 * adapter is created here, so getIntentData can only fill it after this has run.
	 */
	private void initView() {

		ViewFinder finder = new ViewFinder(this);
		rootView = finder.find(R.id.root_view);

		shop_details_title_img = finder
				.find(R.id.shop_details_title_img);
		shop_details_info_name = finder
				.find(R.id.shop_details_info_name);
		shop_details_top_average_tv = finder
				.find(R.id.shop_details_top_average_tv);
		shop_details_top_category_tv = finder
				.find(R.id.shop_details_top_category_tv);
		shop_details_top_distance_tv = finder
				.find(R.id.shop_details_top_distance_tv);
		shop_details_time_tv = finder
				.find(R.id.shop_details_time_tv);
		shop_details_introduce_tv = finder
				.find(R.id.shop_details_introduce_tv);
		shop_details_address_tv = finder
				.find(R.id.shop_details_address_tv);
		shop_details_contact_tv = finder
				.find(R.id.shop_details_contact_tv);
		mapPoiDirectionsView = finder.find(R.id.view_map_poi_directions_layout);
		shop_details_contact_layout = finder
				.find(R.id.shop_details_contact_layout);
		shop_details_top_average_bg = finder
				.find(R.id.shop_details_top_average_bg);
		
		finder.onClick(R.id.shop_details_address_layout,
				new OnClickListener() {

					@Override
					public void onClick(View v) {

					}

				});
		ViewPager vp = finder.find(R.id.vp);
		poiImageAdapter = new PoiImageAdapter(mActivity);
		vp.setAdapter(poiImageAdapter);
		CirclePageIndicator pageIndicator = finder.find(R.id.vp_indicator);
		pageIndicator.setViewPager(vp);
	}

	@Override
	protected void readBundle(Bundle savedInstanceState) {

	}

	/**
	 * Copies the extras into fields and views. Both "shop" and "mapPoiItem" are dereferenced
	 * without checks, so callers must supply both.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (null != intent) {

			curPoint = (Point) intent.getSerializableExtra("curPoint");
			locationFloorNumber = intent.getIntExtra("curFloor", -1);

			shop = intent.getParcelableExtra("shop");
			mapPoiItem = intent.getParcelableExtra("mapPoiItem");

			shop_details_address_tv.setText(shop.getAdd());

			// The average price is shown only when it is not null, not the literal text "null" and
			// not empty; "80" is shown as "$80".
			if (shop.getCpc() != null && !shop.getCpc().equals("null")
					&& !TextUtils.isEmpty(shop.getCpc())) {
				shop_details_top_average_tv.setText("$" + shop.getCpc());
			}

			String shopTel = shop.getTel();
			if (!TextUtils.isEmpty(shopTel) && shopTel.contains("-")) {
				number = shopTel.replace("-", "");
			} else {
				number = shopTel;
			}

			shop_details_contact_tv.setText(shop.getTel());
			shop_details_time_tv.setText(shop.getShopHours());
			shop_details_info_name.setText(mapPoiItem.getNameByLanguage());

			// 设置标题
			String titleName = mapPoiItem.getNameByLanguage();

			setTitle(titleName);
			setSubTitleVisible(false);

			// An empty logo is replaced by the string "Image" before it goes to the loader
			// together with default_head_img.
			if (TextUtils.isEmpty(shop.getShopLogo())) {
				shop.setShopLogo("Image");
			}
			GImageLoader.getInstance().displayImage(this, shop.getShopLogo(),
					R.drawable.default_head_img, shop_details_title_img);

			String imageId = shop.getImageId();
			
			if(TextUtils.isEmpty(imageId)){
				imageId = "Image";
			}
			
			// The image ids form one comma-separated string; "a,b" gives the pager two pages. An
			// empty value becomes the single id "Image".
			String[] imageIds = imageId.split(",");
			List<String> iamgeList = Lists.newArrayList(imageIds);
			poiImageAdapter.setData(iamgeList);
			poiImageAdapter.notifyDataSetChanged();

			if (imageIds != null) {
				// The first id in the list also becomes the header background image.
				GImageLoader.getInstance().displayImage(this, imageIds[0],
						R.drawable.default_head_img, shop_details_top_average_bg);
			} else {
				shop_details_top_average_bg
						.setImageResource(R.drawable.default_head_img);
			}

		}

	}

	private void refreshContent(PoiItem poiItem) {

	}

	private void call(String number) {
		Intent intent = SystemUtility.createDialIntent(number);
		startActivity(intent);
	}

	@Override
	protected void initAppBar(Toolbar toolbar) {
		// Styles the toolbar white, removes the navigation icon and inflates poi_details_menu into
		// it.
		setTitle(R.string.home_title);
		toolbar.setBackgroundColor(getResources().getColor(R.color.white));
		toolbar.setNavigationIcon(null);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.pop_dismiss_anim);
			}
		});
		toolbar.inflateMenu(R.menu.poi_details_menu);

		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only action_search acts: it returns RESULT_CODE_CLEAR and closes. Returning true marks
		// every menu click as handled.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.action_search) {
					setResult(RESULT_CODE_CLEAR);
					finish();
					overridePendingTransition(0, R.anim.pop_dismiss_anim);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.poi_details_menu, menu);
		return true;
	}

	@Override
	protected void onAfterViewCreated() {
		// initView runs first because the listeners below use rootView and mapPoiDirectionsView.
		initView();
		mapPoiDirectionsView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens route search for this point. The position and floor are forwarded only
				// when both are known, and this screen closes afterwards.
				Intent intent = new Intent(POIDetailsActivity.this,
						NavigationSearchActivity.class);
				if (curPoint != null && -1 != locationFloorNumber) {
					intent.putExtra("curPoint", curPoint);
					intent.putExtra("curFloor", locationFloorNumber);
				}
				intent.putExtra("mapPoiItem", mapPoiItem);
				startActivity(intent);

				finish();
			}
		});
		final GestureDetector gestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Down is positive Y, so e2 below e1 by more than the threshold means a
						// downward drag.
						if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
								&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
							onBackPressed();
						}
						return true;
					}

					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {

						return super.onScroll(e1, e2, distanceX, distanceY);
					}
				});
		// Each touch on the root view goes to the gesture detector, and its result decides whether
		// the event is consumed.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					double x = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					double y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					double z = event.getY();
					break;
				}
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	@NonNull
	@Override
	public MvpPresenter createPresenter() {

		// The presenter does nothing on attach and detach; data here comes from the intent, not
		// from a presenter.
		return new MvpPresenter() {
			@Override
			public void attachView(MvpView view) {
			}

			@Override
			public void detachView(boolean retainInstance) {
			}
		};
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shop_details_contact_tv:
			break;
		case R.id.shop_details_contact_layout:
			break;
		default:
			break;
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void onBackPressed() {
		// Every close path on this screen uses the same dismiss animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.pop_dismiss_anim);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
