/*
 * Hosts one of three four-tab layouts in a single container, chosen in onCreate from the
 * "isInKing88" extra and the saved "isKing88" flag, and switched later by NotificationCenter
 * messages, the area broadcast prompt or a new intent. Each to* method sets the Project type,
 * rebuilds the footer bar, installs a fresh fragment list that the tab callbacks index by
 * position, shows a default fragment and reports activity for a stored user code. Switching
 * observers are added in onResume and removed in onPause, while the login-location observer and
 * the area receiver last from onCreate to onDestroy. Push setup, update checks, a first-install
 * overlay and a login-status check on every resume run alongside.
 */
package mm.king88;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.eltevia.PushMessageReceiver;
import cn.mm.ecommerce.fragments.ActivityFragment;
import cn.mm.ecommerce.fragments.Center88MainFragment;
import cn.mm.ecommerce.fragments.MyFragment;
import cn.mm.ecommerce.fragments.ShopIndexFragment;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.AddUserActive;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.widget.emptyview.TEmptyView;
import cn.mm.external.widget.emptyview.TViewUtil;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.appupdater.UpdateChecker;
import cn.mm.framework.config.Project;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.kingee.home.King88MainFragment;
import cn.mm.kingee.shop.shopbusiness.ShopBusinessFragment;
import cn.mm.log.Logger;
import cn.mm.utils.Prefs;

import com.alibaba.fastjson.JSON;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.igexin.sdk.PushManager;
import com.peldetec.goldpalace.fragment.GoldPalaceHomeFragment;
import com.peldetec.goldpalace.fragment.LifeServiceFragment;
import com.peldetec.goldpalace.fragment.UnLockingFragment;
import com.peldetec.goldpalace.invokeItem.GetAllLockForPro;

import java.util.ArrayList;
import java.util.List;

import mm.king88.datamodel.AreaData;
import mm.king88.getui.PushMessageManager;
import mm.king88.invokeitem.CheckLoginStatus;

import okhttp3.Call;
import okhttp3.Response;

import org.zenlatec.dialog.ios.ConfigBean;
import org.zenlatec.dialog.ios.MyDialogListener;
import org.zenlatec.dialog.ios.StyledDialog;

public class MainActivity extends BaseActivity implements BottomNavigationBar
		.OnTabSelectedListener, NotificationCenter.NotificationCenterDelegate {

	/**
	 * Assigned in onCreate before any to* call; every layout switch clears and refills this same
	 * bar, so it must exist before any notification or intent triggers a switch.
	 */
	private BottomNavigationBar footerBar;
	//用于保存当前显示的页面
	private List<Fragment> fragments;
	/**
	 * Filled from manifest meta-data in onCreate; Bundle.getString leaves appid and appsecret null
	 * when a key is absent, and appkey is set to null explicitly in that case.
	 */
	private String appkey = "";
	private String appsecret = "";
	private String appid = "";
	/**
	 * The area prompt currently or last shown; the receiver checks isShowing so a second broadcast
	 * does not stack another dialog on top of an open one.
	 */
	private Dialog mDialog;

	/**
	 * Handles "king88.key.area" broadcasts by offering a switch to the JINTING layout, but only
	 * when a user code is stored, the layout is not already JINTING, LoginActivity.isShown is
	 * false and no prompt is showing.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Logger.error("area", "MainActivity");
			if (!TextUtils.isEmpty(Prefs.with(MainActivity.this).read("user_code"))) {
				if (Project.getInstance().getType() != Project.PROJECT_TYPE_JINTING && !LoginActivity.isShown && (mDialog == null || !mDialog.isShowing())) {
					ConfigBean configBean = StyledDialog.buildIosAlert(MainActivity.this,
							"提示",
							"当前检测到在金廷八八附近，是否需要切换至金廷八八。",
							new MyDialogListener() {
								@Override
								public void onFirst() {
									// The first button switches the layout before closing the
									// prompt; the second button only closes it.
									toGoldPalace();
									mDialog.dismiss();

								}

								@Override
								public void onSecond() {
									mDialog.dismiss();
								}
							});
					configBean.setCancelable(false, false);
					mDialog = configBean.show();
					// Shared with LoginActivity; while it stays true, later broadcasts show no
					// prompt.
					LoginActivity.isShown = true;
				}
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see the newest extras; an intent
		// with "isInKing88" (a door's notice) opens the type-3 layout, whose unlock tab reads them.
		setIntent(intent);
		if (intent.getBooleanExtra("isInKing88", false)) {
			toGoldPalace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here rather than in onResume, so this message still arrives while the
		// Activity is paused; it is removed in onDestroy.
		NotificationCenter.getInstance().addObservers(this,
				NotificationCenter.isLoactionKing88FromLogin);
		setHaveToolbar(false);
		setContentView(R.layout.activity_main);

		footerBar = (BottomNavigationBar) findViewById(R.id.footer_bar);
		boolean isInKing88 = getIntent().getBooleanExtra("isInKing88", false);
		boolean isKing88Save = Prefs.with(getApplicationContext()).readBoolean("isKing88", false);
		// Example: no extra and a saved isKing88 of false gives toKing88; if either one is true,
		// toGoldPalace runs instead.
		if (!isInKing88 && !isKing88Save) {
			toKing88();
		} else {
			toGoldPalace();
		}
		// Runs after setContentView so the overlay added by addContentView sits above the main
		// layout.
		initInstruction(MainActivity.this);

		TViewUtil.EmptyViewBuilder emptyViewConfig = TViewUtil.EmptyViewBuilder.getInstance(getApplicationContext())
				.setShowText(true)
				.setEmptyText("NO DATA")
				.setShowButton(false)
				.setShowIcon(true);
		TEmptyView.init(emptyViewConfig);

		UpdateChecker.checkForDialog(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("king88.key.area");
		// Stays registered for the whole Activity lifetime; onDestroy unregisters it.
		registerReceiver(mReceiver, intentFilter);


		String packageName = getApplicationContext().getPackageName();
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

			if (appInfo.metaData != null) {
				appid = appInfo.metaData.getString("PUSH_APPID");
				appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
				// get(...).toString() accepts a non-string meta-data value such as a number, which
				// getString would not return.
				appkey = appInfo.metaData.get("PUSH_APPKEY") == null ? null :
						appInfo.metaData.get("PUSH_APPKEY").toString();

			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PushManager.getInstance().initialize(getApplicationContext());
		PushMessageManager pushMessageManager = new PushMessageManager();
		// Push messages arrive through PushMessageManager from here on.
		PushMessageReceiver.setPushMessageCallback(pushMessageManager);
		// Written only after initInstruction has read the flag, so the instruction overlay appears
		// on the first launch that reaches this line and not afterwards.
		Prefs.with(MainActivity.this).writeBoolean("first_install", false);


	}

	/**
	 * Inflates a full-screen instruction view over the content while "first_install" is still
	 * true; tapping its image hides it with GONE, which leaves it attached but invisible.
	 */
	private void initInstruction(Context mContext) {
		final boolean isFirstInstall = Prefs.with(MainActivity.this)
				.readBoolean("first_install", true);
		if (isFirstInstall) {
			final View view = View.inflate(mContext, R.layout.layout_instruction, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_instruction);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
				}
			});
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
					.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(view, lp);
		}
	}

	@Override
	public void initToolbar(Toolbar toolbar) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Added on every resume and removed on every pause, so layout-switch messages reach this
		// Activity only while it is in the foreground.
		NotificationCenter.getInstance().addObservers(this, NotificationCenter.toCenter88);
		NotificationCenter.getInstance().addObservers(this, NotificationCenter.toOnlineShop);
		NotificationCenter.getInstance().addObservers(this, NotificationCenter.toKing88);
		NotificationCenter.getInstance().addObservers(this, NotificationCenter.toCenter88);
		NotificationCenter.getInstance().addObservers(this, NotificationCenter.toGoldPalace);
		NotificationCenter.getInstance().addObservers(this, NotificationCenter
				.toKingActivityFragment);
		NotificationCenter.getInstance().addObservers(this, NotificationCenter
				.toKingBrandFragment);
		NotificationCenter.getInstance().addObservers(this, NotificationCenter
				.toLogout);

		// Repeats on every resume, so stored credentials are rechecked each time the user returns.
		checkLoginStatus();

	}

	@Override
	protected void onPause() {
		super.onPause();
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.toCenter88);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.toOnlineShop);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.toKing88);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.toCenter88);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.toGoldPalace);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter
				.toKingActivityFragment);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter
				.toKingBrandFragment);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.toLogout);

	}

	/**
	 * 跳转8八牛页面
	 */
	private void toCenter88() {
		// The type is set first so the rest of the switch, including the project id passed to
		// addUserActive, runs under the new type.
		Project.getInstance().setType(Project.PROJECT_TYPE_CENTER);
		// Clearing first keeps items from piling up, since every switch adds its four tabs to the
		// same bar.
		footerBar.clearAll();
		footerBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
		//setting mode
		footerBar.setMode(BottomNavigationBar.MODE_FIXED);
		footerBar
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_home_pressed, "首页")
						.setInactiveIconResource(R.drawable.ic_footer_home)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_activity_pressed, "活动")
						.setInactiveIconResource(R.drawable.ic_footer_activity)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.drawable.ic_market_pressed,
						"线上商城")
						.setInactiveIconResource(R.drawable.ic_market)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_me_pressed, "我的")
						.setInactiveIconResource(R.drawable.ic_footer_me)
						.setActiveColorResource(R.color.gold))
				.setFirstSelectedPosition(0)
				.setInActiveColor(R.color.footer)
				.setBarBackgroundColor(R.color.footer_bg)
				.initialise();

		// Set again after initialise on each rebuild, so tab clicks reach onTabSelected and
		// onTabUnselected.
		footerBar.setTabSelectedListener(this);
		fragments = getCenterFragments();
		// A separate new instance from fragments.get(0); picking tab 0 later replaces it with the
		// list's own instance.
		setDefaultFragment(new Center88MainFragment());
		addUserActive(Project.getInstance().getProjectId());
	}

	/**
	 * 跳转金廷88页面
	 */
	private void toKing88() {
		Project.getInstance().setType(Project.PROJECT_TYPE_KING);
		footerBar.clearAll();
		footerBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
		//setting mode
		footerBar.setMode(BottomNavigationBar.MODE_FIXED);
		footerBar
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_kingee_home_pressed, "首页")
						.setInactiveIconResource(R.drawable.ic_footer_kingee_home_normal)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_kingee_brand_pressed, "品牌")
						.setInactiveIconResource(R.drawable.ic_footer_kingee_brand_normal)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_kingee_activity_pressed, "活动")
						.setInactiveIconResource(R.drawable.ic_footer_kingee_activity_normal)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_kingee_my_pressed, "我的")
						.setInactiveIconResource(R.drawable.ic_footer_kingee_my_normal)
						.setActiveColorResource(R.color.gold))
				.setFirstSelectedPosition(0)
				.setInActiveColor(R.color.footer)
				.setBarBackgroundColor(R.color.footer_bg)
				.initialise();
		footerBar.setTabSelectedListener(this);
		fragments = getKing88Fragments();
		// The tab order here (home, brand, activity, my) matches getKing88Fragments, which the tab
		// callbacks index by position.
		setDefaultFragment(new King88MainFragment());
		addUserActive(Project.getInstance().getProjectId());
	}

	/**
	 * 跳转金宫页面
	 */
	private void toGoldPalace() {
		Project.getInstance().setType(Project.PROJECT_TYPE_JINTING);
		footerBar.clearAll();
		footerBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
		//setting mode
		footerBar.setMode(BottomNavigationBar.MODE_FIXED);
		// setFirstSelectedPosition(1) highlights the unlock tab, matching the UnLockingFragment
		// shown as default and index 1 of getGoldPalaceFragments.
		footerBar
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_home_pressed,
						"首页")
						.setInactiveIconResource(R.drawable.ic_footer_home)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.mipmap.ic_footer_unlock_pressed,
						"小区开门")
						.setInactiveIconResource(R.mipmap.ic_footer_unlock)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.mipmap.ic_footer_life_pressed,
						"生活服务")
						.setInactiveIconResource(R.mipmap.ic_footer_life)
						.setActiveColorResource(R.color.gold))
				.addItem(new BottomNavigationItem(R.drawable.ic_footer_me_pressed, "我的")
						.setInactiveIconResource(R.drawable.ic_footer_me)
						.setActiveColorResource(R.color.gold))
				.setFirstSelectedPosition(1)
				.setInActiveColor(R.color.footer)
				.setBarBackgroundColor(R.color.footer_bg)
				.initialise();

		footerBar.setTabSelectedListener(this);
		fragments = getGoldPalaceFragments();
		setDefaultFragment(new UnLockingFragment());
		addUserActive(Project.getInstance().getProjectId());
	}

	/**
	 * Order must match the footer items in toGoldPalace: home, unlock, life services, my; the tab
	 * position is the list index.
	 */
	private List<Fragment> getGoldPalaceFragments() {
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(new GoldPalaceHomeFragment());
		fragments.add(new UnLockingFragment());
		fragments.add(new LifeServiceFragment());
		fragments.add(MyFragment.newInstance());
		return fragments;
	}

	/**
	 * 设置默认的首页页面
	 *
	 * @param fragment 默认显示的页面
	 */
	private void setDefaultFragment(Fragment fragment) {
		// Uses commit(), which throws IllegalStateException if the Activity state has already been
		// saved, unlike the tab callbacks, which allow state loss.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, fragment);
		transaction.commit();
	}

	/**
	 * 8八牛四个
	 */
	private List<Fragment> getCenterFragments() {
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(new Center88MainFragment());
		fragments.add(new ActivityFragment());
		fragments.add(new ShopIndexFragment());
		fragments.add(MyFragment.newInstance());
		return fragments;
	}

	/**
	 * 金廷88四个
	 */
	private List<Fragment> getKing88Fragments() {
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(new King88MainFragment());
		fragments.add(new ShopBusinessFragment());
		fragments.add(new ActivityFragment());
		fragments.add(MyFragment.newInstance());
		return fragments;
	}

	/**
	 * 页面点击事件
	 *
	 * @param position 选中的Tab索引
	 */
	@Override
	public void onTabSelected(int position) {
		// Guards against a null list or an out-of-range index; with four fragments, position 4
		// does nothing. commitAllowingStateLoss keeps a late tab change from throwing.
		if (fragments != null && position < fragments.size()) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fragment = fragments.get(position);
			ft.replace(R.id.container, fragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onTabUnselected(int position) {
		// Removes the outgoing tab's fragment; onTabSelected then replaces the container with the
		// incoming one.
		if (fragments != null && position < fragments.size()) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fragment = fragments.get(position);
			ft.remove(fragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onTabReselected(int position) {

	}

	@Override
	public void didReceivedNotification(int id, Object... args) {
		if (id == NotificationCenter.toOnlineShop) {
			// Position 2 is the online shop only in the toCenter88 layout; in the toKing88 layout
			// the same index is the activity tab, which is why toKingActivityFragment also selects
			// 2.
			footerBar.selectTab(2);
		} else if (id == NotificationCenter.toKing88) {
			toKing88();
		} else if (id == NotificationCenter.toCenter88) {
			toCenter88();
		} else if (id == NotificationCenter.toGoldPalace) {
			toGoldPalace();
		} else if (id == NotificationCenter.toKingActivityFragment) {
			footerBar.selectTab(2);
		} else if (id == NotificationCenter.toKingBrandFragment) {
			// Index 1 is the brand tab in the toKing88 layout; in the other layouts it is a
			// different tab.
			footerBar.selectTab(1);
		} else if (id == NotificationCenter.toLogout) {
			// Logs out push before switching to the toKing88 layout.
			PushMessageManager.logout(this);
			toKing88();
		} else if (id == NotificationCenter.isLoactionKing88FromLogin) {
			isLoactionKing88();
		}
	}

	@Override
	public void toHomePage() {
		super.toHomePage();
		// After the base handling, the home page always means the toKing88 layout.
		toKing88();
	}


	@Override
	public void toScanArea() {
		super.toScanArea();
		// Without coarse location, requests it with code 0; onRequestPermissionsResult resumes
		// with isLoactionKing88 once it is granted.
		if (ContextCompat.checkSelfPermission(MainActivity.this,
				"android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MainActivity.this,
					new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 0);
		} else {
			isLoactionKing88();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing with the registration in onCreate.
		unregisterReceiver(mReceiver);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter
				.isLoactionKing88FromLogin);
		super.onDestroy();
	}

	/**
	 * Runs only for a stored user code whose strUserType is one of the two listed values; it
	 * fetches the lock list for the fixed project id, parses it into AreaData and hands it to
	 * ApplicationLoader.startLocationScan. A cache hit and a network success each start a scan.
	 */
	private void isLoactionKing88() {
		if (!TextUtils.isEmpty(Prefs.with(this).read("user_code"))) {
			String strUserType = Prefs.with(this).read("strUserType");
			if ("0011".equals(strUserType) || "0001".equals(strUserType)) {
				GetAllLockForPro getAllLockForPro = new GetAllLockForPro("PROJECT1545FEB5090");
				HttpEngine.boss(MainActivity.this, getAllLockForPro, new
						JsonBossCallback<String>() {
							@Override
							public void onCacheSuccess(String s, Call call) {
								super.onCacheSuccess(s, call);
								AreaData areaData = JSON.parseObject(s, AreaData.class);
								ApplicationLoader applicationLoader = (ApplicationLoader)
										getApplication();
								applicationLoader.startLocationScan(areaData);
							}

							@Override
							public void onSuccess(String s, Call call, Response response) {
								AreaData areaData = JSON.parseObject(s, AreaData.class);
								ApplicationLoader applicationLoader = (ApplicationLoader)
										getApplication();
								applicationLoader.startLocationScan(areaData);
							}

							@Override
							public void onError(Call call, Response response, Exception e) {
								super.onError(call, response, e);
							}
						});
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
	int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 0:
				// grantResults can be empty when the request is cancelled, hence the length check
				// before index 0.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					isLoactionKing88();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reports activity for the given project only when a user code is stored; a call without login
	 * sends nothing.
	 */
	private void addUserActive(String projectId) {
		String userCode = Prefs.with(MainActivity.this).read("user_code");
		if (!TextUtils.isEmpty(userCode)) {
			AddUserActive addUserActive = new AddUserActive(userCode, projectId);
			HttpEngine.boss(MainActivity.this, addUserActive, new JsonBossCallback<String>() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					getBossResponse();
				}
			});
		}
	}

	/**
	 * Sends the device's pseudo id for a stored user code; when the reply's reCode is "AUTH051",
	 * stored credentials and card fields are cleared and isKing88 is set to false, so the next
	 * onCreate without the extra opens the toKing88 layout.
	 */
	private void checkLoginStatus() {
		String userCode = Prefs.with(MainActivity.this).read("user_code");
		if (!TextUtils.isEmpty(userCode)) {
			String rid = DeviceUtils.getUniquePsuedoID();
			CheckLoginStatus checkLoginStatus = new CheckLoginStatus(MainActivity.this, rid);
			HttpEngine.boss(MainActivity.this, checkLoginStatus, new JsonBossCallback<String>() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					if ("AUTH051".equals(getBossResponse().getReCode())) {
						Prefs.with(MainActivity.this).write("userName", null);
						Prefs.with(MainActivity.this).write("strUserType", null);
						Prefs.with(MainActivity.this).write("ticket", null);
						Prefs.with(MainActivity.this).write("user_code", null);
						Prefs.with(MainActivity.this).write("cardNumber", null);
						Prefs.with(MainActivity.this).write("CardType", null);
						Prefs.with(MainActivity.this).write("CardCode", null);
						Prefs.with(MainActivity.this).writeBoolean("isKing88", false);
					}
				}
			});

		}
	}

}
