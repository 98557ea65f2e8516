/*
 * Feeds a RecyclerView with BeaconKey entries, one row per key showing its name, its permission
 * period and an icon chosen by lock type. setData copies the given keys into the adapter's own
 * list and reorders them with sort: keys of model "Geacon_kjx" first, then keys of lock type 1,
 * then the rest, each group ordered by KeyPinyinComparator. onBindViewHolder reads that list by
 * position, and a row click hands the bound key to the listener given to the constructor. setData,
 * sort and clear do not notify the RecyclerView, so the caller has to do that afterwards.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.time.DateTimeUtility;
import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.interfaces.OnListFragmentInteractionListener;
import com.peldetec.goldpalace.utils.KeyPinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tools.BeaconKey;

public class PermissionRecyclerViewAdapter extends RecyclerView.Adapter<PermissionRecyclerViewAdapter.ViewHolder> {

    /**
     * Used for all three groups in sort; it orders keys within a group, never across groups.
     */
    private KeyPinyinComparator comparator;

    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list are not
     * seen here.
     */
    private final List<BeaconKey> mValues;
    private final OnListFragmentInteractionListener mListener;
    private Context mContext;

    public PermissionRecyclerViewAdapter(Context context, OnListFragmentInteractionListener listener) {
        comparator = new KeyPinyinComparator();
        mValues = new ArrayList<>();
        mListener = listener;
        mContext = context;
    }

    /**
     * A null or empty list leaves the adapter empty and skips sorting.
     */
    public void setData(List<BeaconKey> data) {
        mValues.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mValues.addAll(data);
            sort();

        }
    }

    /**
     * Rebuilds mValues in place by splitting it into three lists and appending them in a fixed
     * order. Example: keys A (other), B (lock type 1) and C ("Geacon_kjx") end up as C, B, A.
     */
    public void sort() {
        List<BeaconKey> enters = new ArrayList<>();
        List<BeaconKey> exits = new ArrayList<>();
        List<BeaconKey> exitsD = new ArrayList<>();

        for (BeaconKey key : mValues) {

            // The model test runs first, so a "Geacon_kjx" key with lock type 1 goes to the first
            // group, not the second. The null check before the comparison stops the Integer lock
            // type from throwing when it is unboxed.
            if ("Geacon_kjx".equals(key.getModel())) {
                enters.add(key);
            } else if (key.getLockType() != null && key.getLockType() == 1) {
                exitsD.add(key);
            } else {
                exits.add(key);
            }
        }
        // The list is cleared only after every key has been copied into one of the three lists, so
        // no key is lost.
        mValues.clear();
        Collections.sort(enters, comparator);
        mValues.addAll(enters);

        Collections.sort(exitsD, comparator);
        mValues.addAll(exitsD);

        Collections.sort(exits, comparator);
        mValues.addAll(exits);
    }

    public void clear() {
        mValues.clear();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.fragment_permission_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stores the key on the holder so the click listener reports whichever key is bound to the
        // holder when the click happens.
        holder.mItem = mValues.get(position);

        // A null or empty name falls back to a fixed label, so the title is never blank.
        String lockNameStr = mValues.get(position).getGeoName();
        if (TextUtils.isEmpty(lockNameStr)) {
            lockNameStr = "门锁";
        }
        holder.mIdView.setText(lockNameStr);

        String contentValue = "";
        // Type 1 shows the permanent text; type 2 shows start and end dates reformatted as
        // yyyy/MM/dd HH:mm and joined by a separator; any other value leaves contentValue empty,
        // and the template is still formatted with it.
        int authorizedType = holder.mItem.getAuthorizedType();
        switch (authorizedType) {
            case 1:
                contentValue = mContext.getString(R.string.permission_main_list_item_content_format_permanent);
                break;
            case 2:
                String startDateStr
                        = DateTimeUtility.getDateTimeString(DateTimeUtility.covertStringToDate(holder.mItem.getStartDate()), "yyyy/MM/dd HH:mm");
                String endDateStr
                        = DateTimeUtility.getDateTimeString(DateTimeUtility.covertStringToDate(holder.mItem.getEndDate()), "yyyy/MM/dd HH:mm");

                contentValue = startDateStr + "至" + endDateStr;
                break;
            default:
                break;
        }

        // The resource string is used as a String.format pattern with contentValue as its only
        // argument.
        String infoStr = mContext.getString(R.string.permission_main_list_item_format_content);
        holder.mContentView.setText(String.format(infoStr, contentValue));


        // Only the last row hides its divider; the else branch is needed because a recycled holder
        // may come from a row where it was hidden.
        if (position == mValues.size() - 1) {
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }
        // A null lock type takes the else branch, like any value other than 1.
        Integer type = holder.mItem.getLockType();
        if (type != null && type == 1) {//门
            holder.iconView.setImageResource(R.mipmap.ic_gate);
        } else {//单元门
            holder.iconView.setImageResource(R.mipmap.ic_unit);
        }


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the row's subviews once per inflated view; mItem is rewritten on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView iconView;
        public final TextView mIdView;
        public final TextView mContentView;
        public final View itemDivider;
        public BeaconKey mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            iconView = (ImageView) view.findViewById(R.id.permission_icon);
            mIdView = (TextView) view.findViewById(R.id.permission_title);
            mContentView = (TextView) view.findViewById(R.id.content);
            itemDivider = view.findViewById(R.id.item_divider);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
