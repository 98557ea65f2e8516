/*
 * Drives a POI details card inside an info-window view the caller has already inflated; it is a
 * plain helper, not a PopupWindow. The constructor finds the card's child views, makes taps on the
 * card stop there, and turns an upward fling on the main area into an OnFlingUpListener callback.
 * setData and show both post to the root view's queue, so they run on the UI thread in call order:
 * fill the card, then animate it in. dismiss stops any running animation and hides the card with
 * GONE.
 */
package cn.mm.hkairport.widget.PopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.entity.Shop;
import cn.mm.lib.GImageLoader;

import com.milatro.maps.entity.PoiItem;

public class PoiDetailsPopWindow {
	private static final int FLING_MIN_DISTANCE = 120;
	private static final int FLING_MIN_VELOCITY = 150;
	private Context mContext;
	private View rootView;//顶级父View
	private LinearLayout view_map_poi_directions_layout;//指引父ViEW
	private View mapPoiDirectionsView;//指引父ViEW  NOTE： mapPoiDirectionsView == view_map_poi_directions_layout
	private TextView view_map_alter_title;//标题
	private TextView view_map_alter_addr;//地址
	private TextView view_map_alter_time;//时间
	private ImageView view_map_poi_arrow;//arrow图标
	private TextView view_map_alter_addr_left;//addr提示文字
	private TextView view_map_alter_time_left;
	private ImageView view_map_poi_img;//背景图
	private ImageView view_map_poi_logo_img;//logo图
	private TextView view_map_alter_status;//入境条件
	private View container;//滑动的父容器
	private View viewRoot;//实际上是   R.id.info_window_main
	private OnFlingUpListener onFlingUpListener;


	/**
	 * rootView is set after initView, which never reads it; every later method posts to or
	 * animates this same view.
	 */
	public PoiDetailsPopWindow(View infoWindow) {
		this.mContext = infoWindow.getContext();
		initView(infoWindow);
		this.rootView = infoWindow;
	}
	
	private void initView(View view) {
		view_map_poi_directions_layout = (LinearLayout) view.findViewById(R.id.view_map_poi_directions_layout);
		mapPoiDirectionsView = view_map_poi_directions_layout;
		view_map_alter_title = (TextView) view.findViewById(R.id.view_map_poi_title);
		view_map_alter_addr = (TextView) view.findViewById(R.id.view_map_alter_addr);
		view_map_alter_time = (TextView) view.findViewById(R.id.view_map_alter_time);
		view_map_poi_arrow = (ImageView) view.findViewById(R.id.view_map_poi_arrow);
		view_map_alter_addr_left = (TextView) view.findViewById(R.id.view_map_alter_addr_left);
		view_map_alter_time_left = (TextView) view.findViewById(R.id.view_map_alter_time_left);
		view_map_poi_img = (ImageView) view.findViewById(R.id.view_map_poi_img);
		view_map_poi_logo_img = (ImageView) view.findViewById(R.id.view_map_poi_logo_img);
		view_map_alter_status = (TextView)view.findViewById(R.id.view_map_alter_status);
		container = view.findViewById(R.id.detail_container);
		viewRoot = view.findViewById(R.id.info_window_main);
		
		ColorDrawable dw = new ColorDrawable(0); 
		view.setBackgroundDrawable(dw); 
		view.setFocusable(true);
		// Consume clicks so they don't fall through to the map below
		view.findViewById(R.id.info_window_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Fires when the finger moves up more than FLING_MIN_DISTANCE pixels with a
				// vertical speed above FLING_MIN_VELOCITY pixels per second. For example, down at
				// y=600 and up at y=450 gives 150 > 120, so it fires if the speed is over 150.
				// Returning false leaves the event unconsumed.
				if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY){
					if(null != onFlingUpListener){
						onFlingUpListener.onFlingUpListener();
					}
				}
				return false;
			}
			
		});
		
		// The empty click listener above makes info_window_main clickable, so it keeps the touch
		// stream after ACTION_DOWN and this listener sees every event of the gesture the detector
		// needs.
		this.viewRoot.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	public void setOnFlingUpListener(OnFlingUpListener onFlingUpListener){
		this.onFlingUpListener = onFlingUpListener;
	}
	
	public void setMapPoiDirectionsViewOnClickListener(View.OnClickListener onClickListener){
		mapPoiDirectionsView.setOnClickListener(onClickListener);
	}

	/**
	 * Posted so it can be called off the UI thread and still runs before a show() queued after it.
	 * A null shop, or one with no name, hides the address and time rows and the arrow (INVISIBLE
	 * keeps their space) and loads the literal "IMAGE" into both images. Otherwise the card shows
	 * the shop's address, hours and logo, and "IMAGE" replaces any empty logo or image id.
	 */
	public void setData(final PoiItem poiItem,final Shop shop) {
		rootView.post(new Runnable() {
			
			@Override
			public void run() {
				view_map_alter_title.setText(poiItem.getNameByLanguage());//name
				if (shop == null || TextUtils.isEmpty(shop.getShopName())) {
					showLeftTextView(false);
					view_map_poi_arrow.setVisibility(View.INVISIBLE);
					getImage("IMAGE", view_map_poi_img);
					getImage("IMAGE", view_map_poi_logo_img);
				}else {
					showLeftTextView(true);
					view_map_alter_addr.setText(shop.getAdd());
					view_map_alter_time.setText(shop.getShopHours());
					// For shops the status line always gets this fixed text, not a value from the
					// shop.
					view_map_alter_status.setText("Before security");
					String logoStr = shop.getShopLogo();
					if (TextUtils.isEmpty(logoStr)) {
						logoStr = "IMAGE";
					}
					getImage(logoStr, view_map_poi_logo_img);
					String imageUrl = shop.getImageId();
					if (TextUtils.isEmpty(imageUrl)) {
						imageUrl = "IMAGE";
					}
					// getImageId may hold several ids joined by commas; only the first is loaded,
					// e.g. "a.jpg,b.jpg" loads "a.jpg".
					String[] strings = imageUrl.split(",");
					if (strings != null && strings.length > 0) {
						getImage(strings[0], view_map_poi_img);
					}
					view_map_poi_arrow.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private void getImage(String imageUrl,ImageView imageView){
		GImageLoader.getInstance().displayImage(mContext, imageUrl, R.drawable.default_head_img, imageView);
	}

	/**
	 * Hiding also clears the logo and resets the main image to default_head_img, so a previous
	 * shop's pictures are reset before getImage runs again.
	 */
	private void showLeftTextView(boolean isShow) {
		if (isShow) {
			view_map_alter_addr_left.setVisibility(View.VISIBLE);
			view_map_alter_addr.setVisibility(View.VISIBLE);
			view_map_alter_time_left.setVisibility(View.VISIBLE);
			view_map_alter_time.setVisibility(View.VISIBLE);
		}else {
			view_map_alter_addr.setVisibility(View.INVISIBLE);
			view_map_alter_addr_left.setVisibility(View.INVISIBLE);
			view_map_alter_time.setVisibility(View.INVISIBLE);
			view_map_alter_time_left.setVisibility(View.INVISIBLE);
			view_map_poi_logo_img.setImageDrawable(null);
			view_map_poi_img.setImageResource(R.drawable.default_head_img);
		}
	}

	/**
	 * The arrow takes taps only while VISIBLE, which setData allows only for shops with a name.
	 */
	public void setOnclickListener(View.OnClickListener listener) {
		view_map_poi_arrow.setOnClickListener(listener);
	}

	public void show() {
		rootView.post(new Runnable() {
			@Override
			public void run() {
				showInternal();
			}
		});
	}

	/**
	 * Runs only when the card is not VISIBLE yet. Visibility is set in onAnimationEnd, so a second
	 * call during the 300 ms animation clears and restarts it.
	 */
	public void showInternal() {
		if (rootView.getVisibility() != View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.pop_show_anim);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rootView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			rootView.clearAnimation();
			rootView.startAnimation(anim);
		}
	}
	/**
	 * The listener is removed before clearAnimation so that no end callback can set the card
	 * VISIBLE again after it is hidden.
	 */
	public void dismiss() {
		Animation anim = rootView.getAnimation();
		if (anim != null) {
			anim.setAnimationListener(null);
			rootView.clearAnimation();
		}
		if (rootView.getVisibility() == View.VISIBLE) {
			rootView.setVisibility(View.GONE);
		}
	}
	public interface OnFlingUpListener{
		public void onFlingUpListener();
	}
}
