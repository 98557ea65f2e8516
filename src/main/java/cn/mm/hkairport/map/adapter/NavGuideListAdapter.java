/*
 * Shows the turn-by-turn hints of one route part as a numbered list, and picks a left, right or
 * straight arrow from each hint's relative direction. The constructor fixes the route part and the
 * floor number, and setData swaps in the hint list and refreshes the rows. Only the last row looks
 * beyond the list. It checks the route part's next part and adds that part's floor number to the
 * hint text, or shows a fixed closing message in place of the hint when no part follows.
 */
package cn.mm.hkairport.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.route.NPDirectionalHint;
import cn.milatro.mapsdk.route.NPRoutePart;

import java.util.ArrayList;
import java.util.List;

public class NavGuideListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter keeps its own list and setData refills it in place, so later changes to the
     * caller's list do not reach the rows.
     */
    private List<NPDirectionalHint> mRouteGuides = new ArrayList<>();
    private int mCurrentFloorNumber;
    private NPRoutePart mCurrentRoutePart;
    public NavGuideListAdapter(Context context, NPRoutePart currentRoutePart, int currentFloorNumber) {
        mContext = context;
        mCurrentRoutePart = currentRoutePart;
        mCurrentFloorNumber = currentFloorNumber;
    }

    /**
     * routeGuides must be non-null, since List.addAll throws NullPointerException on null.
     */
    public void setData(List<NPDirectionalHint> routeGuides) {
        mRouteGuides.clear();
        mRouteGuides.addAll(routeGuides);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRouteGuides.size();
    }

    @Override
    public Object getItem(int position) {
        return mRouteGuides.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated and its three child views are cached in a holder. A recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_nav_guide_list_item, null);
            viewHolder.stepNumberTv = (TextView) convertView.findViewById(R.id.tv_guide_step_number);
            viewHolder.guideDirectionIv = (ImageView) convertView.findViewById(R.id.iv_guide_direction);
            viewHolder.stepTipsTv = (TextView) convertView.findViewById(R.id.route_guide_distance_tips);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NPDirectionalHint hint = mRouteGuides.get(position);
        // Step numbers are 1-based, so position 0 shows 1.
        viewHolder.stepNumberTv.setText(String.valueOf(position+1));
        NPDirectionalHint.NPRelativeDirection npRelativeDirection = hint.getRelativeDirection();
        // Directions not listed fall to default and set no image on the row.
        switch (npRelativeDirection) {
            case NPLeftForward:
            case NPLeftBackward:
            case NPTurnLeft:
                viewHolder.guideDirectionIv.setImageResource(R.drawable.icon_guide_direction_left);
                break;
            case NPRightForward:
            case NPRightBackward:
            case NPTurnRight:
                viewHolder.guideDirectionIv.setImageResource(R.drawable.icon_guide_direction_right);
                break;
            case NPStraight:
                viewHolder.guideDirectionIv.setImageResource(R.drawable.icon_guide_direction_up);
                break;
            default:break;
        }

        // With 4 hints endPosition is 3, so only the fourth row takes the next-part branch, and
        // rows 0 to 2 show just the hint text.
        int endPosition = mRouteGuides.size() -1 ;
        if (position == endPosition) {
            NPRoutePart npRoutePartNext = mCurrentRoutePart.getNextPart();
            if (npRoutePartNext != null) {
                NPMapInfo nPMapInfo =  npRoutePartNext.getMapInfo();
                // This is the floor of the next route part, not of the current one, and it is
                // appended to the last hint's text.
                int floorNumTemp = nPMapInfo.getFloorNumber();
                if (floorNumTemp > mCurrentFloorNumber) {
                    viewHolder.stepTipsTv.setText(hint.getDirectionString()+"。然后到达"+floorNumTemp+"楼");
                } else {
                    viewHolder.stepTipsTv.setText(hint.getDirectionString()+"。然后到达"+floorNumTemp+"楼");
                }
            } else {
                viewHolder.stepTipsTv.setText("请按照导航指示。即将抵达终点");
            }
        } else {
            viewHolder.stepTipsTv.setText(hint.getDirectionString());
        }


        return convertView;

    }

    public class ViewHolder {
        TextView stepNumberTv;
        ImageView guideDirectionIv;
        TextView stepTipsTv;
    }
}
