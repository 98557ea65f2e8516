/*
 * Shows a full-screen, swipeable guide of three fixed images, with a circle indicator bound to the
 * pager. The inner adapter builds one page per entry in datas, so the page count follows that
 * list. Only the last page shows a start button, which opens MainActivity without animation and
 * finishes the guide.
 */
package mm.king88;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.mm.external.widget.CircleIndicator;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指南页
 */
public class WelcomeGuideActivity extends BaseActivity {

	private ViewPager mBanner;
	/**
	 * Drawable ids, one per page in display order. The list must be filled before the adapter is
	 * set, since getCount reads its size.
	 */
	private List<Integer> datas = new ArrayList<>();
	private CircleIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHaveToolbar(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_splash_activity);

		mBanner = (ViewPager) findViewById(R.id.view_pager);
		indicator = (CircleIndicator) findViewById(R.id.indicator);

		datas.add(Integer.valueOf(R.mipmap.splash_king_1));
		datas.add(Integer.valueOf(R.mipmap.splash_king_2));
		datas.add(Integer.valueOf(R.mipmap.splash_king_3));

		LauncherAdapter adapter = new LauncherAdapter();
		mBanner.setAdapter(adapter);

		indicator.setViewPager(mBanner);
	}

	@Override
	public void initToolbar(Toolbar toolbar) {
	}

	private class LauncherAdapter extends PagerAdapter {

		public LauncherAdapter() {

		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view (instantiateItem returns it), so an identity
			// check matches a page to its key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this position.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The layout is inflated with no parent, so the adapter itself must add the view to
			// the container further down.
			View v = LayoutInflater.from(WelcomeGuideActivity.this).inflate(R.layout.layout_launcher_pager_item, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.start_image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(datas.get(position));
			Button startBtn = (Button) v.findViewById(R.id.start_btn);
			// The last page is the one where position + 1 equals the count. With three images,
			// position 2 gets the visible button, and positions 0 and 1 hide it with GONE.
			if (getCount() == (position + 1)) {
				startBtn.setVisibility(View.VISIBLE);
				startBtn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent intent = new Intent(WelcomeGuideActivity.this, MainActivity.class);
						startActivityNoAnim(intent);
						finish();
					}
				});
			} else {
				startBtn.setVisibility(View.GONE);
			}
			container.addView(v);
			return v;
		}

	}
}
