/*
 * Turns a route result into pager pages, one per step, so a user can step through the route.
 * setData walks each route part and adds a page for each directional hint, then one message page.
 * That message is either a floor-change note naming the next part's floor or, after the last part,
 * a closing message. indexMap marks hint pages with 1 and message pages with 0.
 * getCurrentStep(int) and convertIndex use these marks to turn a page position into a step count
 * that skips message pages. instantiateItem builds each page view and stores its PollyLine as the
 * view's tag.
 */
package cn.mm.hkairport.map.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.lib.ObjectUtils;
import cn.milatro.mapsdk.route.NPDirectionalHint;
import cn.milatro.mapsdk.route.NPRoutePart;
import cn.milatro.mapsdk.route.NPRouteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RouteGuideAdapter extends PagerAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<PollyLine> mData = new ArrayList<RouteGuideAdapter.PollyLine>();
	/**
	 * setData sets this to the second page, or to null when there are fewer than two pages. After
	 * that only setLastPollyLine changes it.
	 */
	private PollyLine mLastPollyLine;

	private ArrayMap<Integer, Integer> indexMap = new ArrayMap<Integer, Integer>();

	public RouteGuideAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public PollyLine getData(int position) {
		// Returns null only for an empty list; a position outside the range still throws.
		return (mData.size() != 0 ? mData.get(position) : null);
	}
	
	public List<PollyLine> getData() {
		return mData;
	}
	
	/**
	 * True while a page exists after target. With 5 pages, hasNext(3) is true and hasNext(4) is
	 * false.
	 */
	public boolean hasNext(int target) {
		return mData.size() > target+1;
	}
	
	public int getCurrentStep(NPDirectionalHint hint) {
		if (ObjectUtils.isNotEmpty(mData)) {
			Iterator<PollyLine> iterator = mData.iterator();
			while (iterator.hasNext()) {
				PollyLine pollyLine = iterator.next();
				NPDirectionalHint npDH = pollyLine.getDirectionalHint();
				// Pages match when their start and end points are equal, and message pages, which
				// have no hint, are skipped. indexOf finds this same object and returns its page
				// position. A result of -1 means no page matched.
				if (npDH != null && npDH.getStartPoint().equals(hint.getStartPoint()) && npDH.getEndPoint().equals(hint.getEndPoint())) {
					return mData.indexOf(pollyLine);
				}
			}
		}
		return -1;
	}

	public int getCurrentStep(int currentPosition) {
		int index = -1;

		// Counts the hint pages at positions 0 to currentPosition, starting from -1. The result is
		// the 0-based step number of the latest hint at or before that page.
		for(int i=0;i<=currentPosition;i++){
			if(indexMap.get(i) == 1){
				index++;
			}
		}
		
		return index;
	}

	public int convertIndex(int pagerIndex) {
		int index = 0;
		if (ObjectUtils.isNotEmpty(mData)) {
			int count = mData.size();
			for( int i = 0 ; i<count ; i++ ) {
				// Counts the non-null hints up to pagerIndex and then subtracts one. This gives
				// the same value as getCurrentStep(int), but it reads the pages themselves instead
				// of indexMap.
				if(i <= pagerIndex){
					PollyLine pollyLine = mData.get(i);
					if(pollyLine.getDirectionalHint() != null){
						index++;
					}
				}
			}
		}
		
		return index-1;
	}

	public boolean hasLast(int target) {
		// Only checks that target is 1 or more; it does not look at the page count.
		return target-1 >= 0;
	}

	public void setLastPollyLine(PollyLine lastPollyLine) {
		mLastPollyLine = lastPollyLine;
	}

	public PollyLine getLastPollyLine() {
		return mLastPollyLine;
	}

	public void setData(NPRouteResult result) {
		// Example: part A on floor 1 with two hints, then part B on floor 3 with one hint. This
		// gives pages [A1, A2, floor-3 note, B1, closing message] and indexMap {0:1, 1:1, 2:0,
		// 3:1, 4:0}, so page 3 maps to step 2.
		mData.clear();
		if (result != null) {
			List<NPRoutePart> parts = result.getAllRoutePartArray();
			if (ObjectUtils.isNotEmpty(parts)) {
				
				int i = 0;
				for (NPRoutePart part : parts) {
					// Both the hint pages and the message page that follows them record this
					// part's floor, even when the message names the next floor.
					int floorIndex = part.getMapInfo().getFloorNumber();

					List<NPDirectionalHint> hints = result.getRouteDirectionalHint(part);
					for (NPDirectionalHint h : hints) {
						PollyLine pollyLine = new PollyLine(floorIndex, "", h);
						mData.add(pollyLine);
						indexMap.put(i, 1);
						
						i++;
					}
					
					NPRoutePart next = part.getNextPart();
					if (next != null) {
						int nextFloor = next.getMapInfo().getFloorNumber();
						String formatter = getString(R.string.route_guide_adapter_go_through_floor);
						// The resource format string receives the lift text and then the next
						// floor number, in that order.
						String climb = String.format(formatter, getString(R.string.route_guide_adapter_lift), nextFloor);

						PollyLine pollyLine = new PollyLine(floorIndex, climb, null);
						mData.add(pollyLine);
						indexMap.put(i, 0);

						i++;
					}
					else {
						String endMsg = getString(R.string.route_guide_adapter_follow);

						PollyLine pollyLine = new PollyLine(floorIndex, endMsg, null);
						mData.add(pollyLine);
						indexMap.put(i, 0);
						
						i++;
					}
				}
			}
		}

		mLastPollyLine = null;
		if (mData.size() > 1) {
			mLastPollyLine = mData.get(1);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PollyLine pollyLine = mData.get(position);
		NPDirectionalHint hint = pollyLine.getDirectionalHint();
		// A new view is inflated for each page, and the pager keeps it until destroyItem removes
		// it from the container.
		View rootView = mInflater.inflate(R.layout.route_guide_cell, null);
		
		TextView route_guide_distance_tips = (TextView) rootView.findViewById(R.id.route_guide_distance_tips);
		ImageView guideDirectionIv = (ImageView) rootView.findViewById(R.id.iv_guide_direction);
		
		if (hint != null) {
			route_guide_distance_tips.setText(hint.getDirectionString());
			NPDirectionalHint.NPRelativeDirection npRelativeDirection = hint.getRelativeDirection();
			switch (npRelativeDirection) {
				case NPLeftForward:
				case NPLeftBackward:
				case NPTurnLeft:
					guideDirectionIv.setImageResource(R.drawable.icon_guide_direction_left);
					break;
				case NPRightForward:
				case NPRightBackward:
				case NPTurnRight:
					guideDirectionIv.setImageResource(R.drawable.icon_guide_direction_right);
					break;
				case NPStraight:
					guideDirectionIv.setImageResource(R.drawable.icon_guide_direction_up);
					break;
				default:break;
			}
		}
		else {
			// Message pages show only their text. The arrow image is not set, so it stays as the
			// layout defines it.
			route_guide_distance_tips.setText(pollyLine.getMsg());
		}

		
		// The tag lets code that holds a page view get back its PollyLine.
		rootView.setTag(pollyLine);

		container.addView(rootView);
		return rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return arg0 == arg1;
	}

	private String getString(int resId) {
		return mContext.getString(resId);
	}

	//混合的数据: 方向提示, 或者没有提示时的文字消息
	public class PollyLine {
		/**
		 * Floor number of the route part this page came from.
		 */
		private int floorIndex;
		/**
		 * Text shown on message pages; it is empty on hint pages.
		 */
		private String msg;
		/**
		 * Null on message pages. The adapter's methods use this null check to tell the two kinds
		 * of page apart.
		 */
		private NPDirectionalHint directionalHint;
		
		public PollyLine(int floorIndex, String msg, NPDirectionalHint directionalHint) {
			this.floorIndex = floorIndex;
			this.msg = msg;
			this.directionalHint = directionalHint;
		}

		public int getFloorIndex() {
			return floorIndex;
		}

		public void setFloorIndex(int floorIndex) {
			this.floorIndex = floorIndex;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public NPDirectionalHint getDirectionalHint() {
			return directionalHint;
		}

		public void setDirectionalHint(NPDirectionalHint directionalHint) {
			this.directionalHint = directionalHint;
		}
	}
}
