/*
 * Base activity for MVP screens that wraps each layout in a toolbar frame built by ToolBarHelper,
 * unless isHaveAppBar is false. setContentView(int) builds the wrapper and installs its toolbar as
 * the support action bar. onCreateCustomToolBar then injects ButterKnife views and calls the
 * subclass hooks initAppBar and onAfterViewCreated, in that order. onPostCreate and onTitleChanged
 * copy the window title into the custom title view. The toolbar getters rely on mToolBarHelper,
 * which is only created when the app bar is enabled, so setHaveAppBar must be called before
 * setContentView.
 */
package milatro.core;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import mvp.MvpActivity;
import mvp.MvpPresenter;
import mvp.MvpView;

import milatro.core.utils.ErrorUtil;
import milatro.core.utils.MarqueeView;
import milatro.core.utils.ToolBarHelper;

public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

	private ToolBarHelper mToolBarHelper;
	private TextView toolbarTitle;
	private Toolbar toolbar;
	protected Dialog loadingDialog;
	private TextView toolbarSubTitle;
	/**
	 * When false, setContentView inflates the layout directly and leaves the toolbar, title views
	 * and mToolBarHelper null.
	 */
	protected boolean isHaveAppBar = true;

	public void setHaveAppBar(boolean b) {
		isHaveAppBar = b;
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Child activities skip this, so only a top-level activity pushes its title into the
		// custom title view here.
		if (!isChild()) {
			onTitleChanged(getTitle(), getTitleColor());
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);

		// Null without an app bar; the title then only reaches the framework.
		if (toolbarTitle != null) {
			toolbarTitle.setText(title);
		}
	}

	/**
	 * Requires the app bar, since toolbarSubTitle stays null without it.
	 */
	protected void setSubTitle(CharSequence subtitle) {
		toolbarSubTitle.setText(subtitle);
	}

	protected void setSubTitleVisible(boolean b) {
		toolbarSubTitle.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	protected TextView getTitleView() {
		return toolbarTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is null on a first launch, so readBundle must handle null.
		readBundle(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the views injected in onCreateCustomToolBar.
		ButterKnife.reset(this);
	}

	protected abstract void initAppBar(Toolbar toolbar);

	protected abstract void readBundle(Bundle savedInstanceState);

	private void injectViews() {
		ButterKnife.inject(this);
	}

	protected abstract void onAfterViewCreated();

	@Override
	public void setContentView(int layoutResID) {
		if (isHaveAppBar) {
			// ToolBarHelper wraps the layout together with the toolbar, and the title and subtitle
			// views come from it.
			mToolBarHelper = new ToolBarHelper(this, layoutResID);
			toolbar = mToolBarHelper.getToolBar();
			toolbarTitle = mToolBarHelper.getToolbarTitleView();
			toolbarSubTitle = mToolBarHelper.getToolbarSubTitleView();
			setContentView(mToolBarHelper.getContentView());

			/**
			 * 把 toolbar 设置到Activity 中
			 */
			setSupportActionBar(toolbar);
		} else {
			super.setContentView(layoutResID);
		}

		// Runs in both branches, so injection and the subclass hooks run on every setContentView
		// call; toolbar is null here when the app bar is off.
		onCreateCustomToolBar(toolbar);
	}


	/**
	 * 自定义Toolbar
	 *
	 * @param toolbar
	 */
	public void onCreateCustomToolBar(Toolbar toolbar) {
		if (toolbar != null) {
			// Removes the default start and end insets so custom toolbar content reaches the
			// edges.
			toolbar.setContentInsetsRelative(0, 0);
			setUpToolbar();
		}
		// Injection comes first so initAppBar and onAfterViewCreated can use the injected fields.
		injectViews();
		initAppBar(toolbar);
		onAfterViewCreated();
	}

	public TextView getCancelView() {
		return mToolBarHelper.getCancelView();
	}

	public FrameLayout getContentView() {
		return mToolBarHelper.getContentView();
	}

	/**
	 * 隐藏掉toolbar
	 */
	protected void hideToolBar() {
		// Setting the user view's top margin to 0 before hiding the action bar lets the content
		// move up into the space the toolbar used.
		ViewGroup button_rl = (ViewGroup) mToolBarHelper.getUserView();
		if (button_rl != null) {
			FrameLayout.LayoutParams  layoutParams = (FrameLayout.LayoutParams) button_rl.getLayoutParams();
			layoutParams.topMargin = 0;
			button_rl.setLayoutParams(layoutParams);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
	}

	// 不显示ActionBar默认标题
	private void setUpToolbar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * Logs the full report, then passes the cause, type, stack trace and device info as extras to
	 * ErrorActivity. It ends the process with System.exit(0) right after starting it.
	 */
	protected void handleUncaughtException(Thread t, Throwable e) {
		Log.e("Crash Log ---", ErrorUtil.getErrorReport(e));

		String cause = ErrorUtil.getCause(e);
		//类型
		String exType = ErrorUtil.getExceptionType(e);
		String strack = ErrorUtil.getStrackTrace(e);
		String devInf = ErrorUtil.getDeviceInfo();

		Intent i = new Intent(this, ErrorActivity.class);
		i.putExtra("extype-arg", exType);
		i.putExtra("strack-arg", strack);
		i.putExtra("devinf-arg", devInf);
		i.putExtra("cause-arg", cause);
		// CLEAR_TOP reuses an ErrorActivity already in the task by finishing the activities above
		// it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(i);
		System.exit(0);
	}

	protected MarqueeView getMarqueeView() {
		return mToolBarHelper.getMarqueeView();
	}

	protected ImageView getToolbarLeftImageView() {
		return mToolBarHelper.getLeftImageView();
	}

	protected TextView getToolbarRightTextView() {
		return mToolBarHelper.getRightTextView();
	}

}
