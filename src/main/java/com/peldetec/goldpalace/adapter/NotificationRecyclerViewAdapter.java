/*
 * Binds community notifications into a RecyclerView with an optional header view at position 0.
 * When mHeaderView is set, getItemCount adds one row, getItemViewType reports TYPE_HEADER for
 * position 0, and getRealPosition subtracts one so body rows still index mValues from zero; these
 * three must stay in step. onCreateViewHolder wraps the header view as it is and inflates
 * fragment_notification_item for the others, and onBindViewHolder fills only body rows, sending
 * taps to the PropertyFragment listener.
 */
package com.peldetec.goldpalace.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.image.GlideUtils;
import cn.mm.lib.AppUtils;
import cn.mm.lib.DateTimeUtility;
import cn.mm.utils.Global;
import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.CommunityNotify;
import com.peldetec.goldpalace.fragment.PropertyFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationRecyclerViewAdapter extends RecyclerView.Adapter<NotificationRecyclerViewAdapter.ViewHolder> {

    private final List<CommunityNotify> mValues = new ArrayList<>();

    private final PropertyFragment.OnListFragmentInteractionListener mListener;
    private int TYPE_HEADER = 1;
    private int TYPE_BODY = 2;
    /**
     * Supplied by the caller; while null there is no header and positions map one to one onto
     * mValues.
     */
    private View mHeaderView;

    public NotificationRecyclerViewAdapter(PropertyFragment.OnListFragmentInteractionListener listener) {
        mListener = listener;
    }

    public void setData(List<CommunityNotify> data) {
        mValues.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mValues.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * notifyItemInserted(0) reports one new row at the top, which matches getItemCount only when
     * the header goes from null to set; replacing an existing header leaves the count unchanged.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // A header holder wraps the caller's own View instead of inflating one; without a header
        // every position is TYPE_BODY and gets an inflated row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new ViewHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_notification_item, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            // Converts the layout position to a data index. Example: with a header and three
            // notifications getItemCount is 4, and layout position 2 reads mValues index 1.
            int realPosition = getRealPosition(holder);
            holder.mItem = mValues.get(realPosition);
            holder.mIdView.setText(holder.mItem.getTitle());
            String strDate = holder.mItem.getPublishingDateStr();
            if (AppUtils.isNotEmptyString(strDate)) {
                Date date = DateTimeUtility.covertStringToDate(strDate);
                holder.mTimeView.setText(DateTimeUtility.getDateTimeString(date, "yyyy/MM/dd"));
            } else {
                holder.mTimeView.setText("");
            }
            // Resetting to ic_notify first keeps a recycled row from showing the previous item's
            // image when this one has no image id; otherwise GlideUtils loads it at 60 by 60.
            holder.mIcon.setImageResource(R.mipmap.ic_notify);
            String iconId = holder.mItem.getImageId();
            if (AppUtils.isNotEmptyString(iconId)) {
                GlideUtils.loadBossImage(Global.getContext(), iconId, 60, 60, holder.mIcon, R.drawable.icon_default_avatar);
            }

            // Taps report holder.mItem as bound at click time; the header row never gets a
            // listener because it skips this branch.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onListFragmentInteraction(holder.mItem);
                    }
                }
            });
        }
    }


    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while a header is set; every other position is a body row.
        return mHeaderView == null ? TYPE_BODY : position == 0 ? TYPE_HEADER : TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mValues.size() : mValues.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView mContentView;
        public TextView mTimeView;
        public TextView mIdView;
        private ImageView mIcon;
        public CommunityNotify mItem;

        public ViewHolder(View view) {
            super(view);
            // The header holder leaves its view fields null because the header is not a
            // notification row; onBindViewHolder never reads them for the header type.
            if (view == mHeaderView) {
                // header view has no item fields to bind
            } else {
                mView = view;
                mIdView = (TextView) view.findViewById(R.id.id);
                mContentView = (TextView) view.findViewById(R.id.notify_content_view);
                mTimeView = (TextView) view.findViewById(R.id.notify_time_view);
                mIcon = (ImageView) view.findViewById(R.id.icon_view);
            }

        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
