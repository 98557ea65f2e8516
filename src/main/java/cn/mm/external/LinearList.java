package cn.mm.external;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * LinearLayouts that show every row of a ListAdapter at once (no scrolling or recycling), for
 * short lists inside scrolling pages.
 */
public class LinearList {

    /**
     * Vertical list of an adapter's rows; a tap on a row calls onLinearItemClicked(position, row).
     */
    public static class LinearLayoutForListView extends LinearListView {

        public interface OnLinearItemClickListener {
            void onLinearItemClicked(int position, View v);
        }

        private OnLinearItemClickListener mListener;

        public LinearLayoutForListView(Context context) {
            this(context, null);
        }

        public LinearLayoutForListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        public void setOnLinearItemClickListener(OnLinearItemClickListener listener) {
            mListener = listener;
            bindLinearLayout();
        }

        @Override
        protected void onRowAdded(final int position, final View row) {
            if (mListener != null) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onLinearItemClicked(position, v);
                    }
                });
            }
        }
    }

    /**
     * LinearLayout (either orientation) that adds one child per adapter row and rebuilds them
     * when the adapter's data changes.
     */
    public static class LinearListView extends LinearLayout {

        private ListAdapter mAdapter;

        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                bindLinearLayout();
            }

            @Override
            public void onInvalidated() {
                bindLinearLayout();
            }
        };

        public LinearListView(Context context) {
            this(context, null);
        }

        public LinearListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setAdapter(ListAdapter adapter) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mObserver);
            }
            mAdapter = adapter;
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(mObserver);
            }
            bindLinearLayout();
        }

        public ListAdapter getAdapter() {
            return mAdapter;
        }

        protected void bindLinearLayout() {
            removeAllViews();
            if (mAdapter == null) {
                return;
            }
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View row = mAdapter.getView(i, null, this);
                addView(row);
                onRowAdded(i, row);
            }
        }

        protected void onRowAdded(int position, View row) {
        }
    }
}
