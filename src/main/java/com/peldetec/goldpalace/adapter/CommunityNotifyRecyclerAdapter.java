/*
 * Binds community notifications into a RecyclerView, one fragment_notification_item row each,
 * showing title, a year-month date, summary and an icon. setData replaces and addData appends to
 * the same list, each followed by a full refresh. Tapping a row passes the bound CommunityNotify
 * to the listener from PropertyFragment.
 */
package com.peldetec.goldpalace.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.image.GlideUtils;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.AppUtils;
import cn.mm.utils.Global;
import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.CommunityNotify;
import com.peldetec.goldpalace.fragment.PropertyFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityNotifyRecyclerAdapter extends RecyclerView.Adapter<CommunityNotifyRecyclerAdapter.ViewHolder> {

    private final List<CommunityNotify> mValues = new ArrayList<>();

    private final PropertyFragment.OnListFragmentInteractionListener mListener;
    private int TYPE_HEADER = 1;
    private int TYPE_BODY = 2;

    public CommunityNotifyRecyclerAdapter(PropertyFragment.OnListFragmentInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the contents; null or empty input leaves the list empty and still refreshes the
     * view.
     */
    public void setData(List<CommunityNotify> data) {
        mValues.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mValues.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // getItemViewType is not overridden here, so every position reports the default type 0 and
        // this test passes for all rows, each bound from mValues at the same index.
        if (getItemViewType(position) != TYPE_HEADER) {
            holder.mItem = mValues.get(position);
            holder.mIdView.setText(holder.mItem.getTitle());
            String strDate = holder.mItem.getPublishingDateStr();
            // The date and summary are cleared when empty so a recycled holder does not keep the
            // previous item's text.
            if (AppUtils.isNotEmptyString(strDate)) {
                Date date = DateTimeUtility.covertStringToDate(strDate);
                holder.mTimeView.setText(DateTimeUtility.getYearMonthString(date));
            } else {
                holder.mTimeView.setText("");
            }
            String content = holder.mItem.getSummary();
            if (AppUtils.isNotEmptyString(content)) {
                holder.mContentView.setText(content);
            } else {
                holder.mContentView.setText("");
            }
            // The default icon is set first so a recycled row does not keep the previous item's
            // image when the new item has no image id; when one exists GlideUtils loads it at 50
            // by 50, passing icon_default_avatar.
            holder.mIcon.setImageResource(R.mipmap.ic_notify);
            String iconId = holder.mItem.getImageId();
            if (AppUtils.isNotEmptyString(iconId)) {
                GlideUtils.loadBossImage(Global.getContext(), iconId, 50, 50, holder.mIcon, R.drawable.icon_default_avatar);
            }

            // The listener reads holder.mItem at click time, not bind time, so it reports
            // whichever item the holder shows at that moment; with a null listener taps do
            // nothing.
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

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * This adapter has no header row, so the layout position is returned unchanged as the index
     * into mValues.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return position;
    }

    /**
     * Appends a page to the current list; null or empty input adds nothing but still triggers a
     * full refresh.
     */
    public void addData(List<CommunityNotify> data) {
        if (ObjectUtils.isNotEmpty(data)) {
            mValues.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once in the constructor so binding avoids repeated findViewById
     * calls; mItem is the notification currently bound to the row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final TextView mTimeView;
        public final TextView mIdView;
        private final ImageView mIcon;
        public CommunityNotify mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = (TextView) view.findViewById(R.id.id);
            mContentView = (TextView) view.findViewById(R.id.notify_content_view);
            mTimeView = (TextView) view.findViewById(R.id.notify_time_view);
            mIcon = (ImageView) view.findViewById(R.id.icon_view);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
