package cn.mm.external.sectionrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView adapter of sections: each section is a header, its items and, where
 * hasFooterInSection says so, a footer. Subclasses give the counts and the three kinds of holder;
 * adapter positions are mapped to (section, position in section) here.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private boolean[] isHeader;
    private boolean[] isFooter;
    private int count;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        count = countItems();
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];
        int index = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            set(index++, true, false, s, 0);
            for (int i = 0; i < getItemCountForSection(s); i++) {
                set(index++, false, false, s, i);
            }
            if (hasFooterInSection(s)) {
                set(index++, false, true, s, 0);
            }
        }
    }

    private void set(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    private int countItems() {
        int total = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return total;
    }

    @Override
    public int getItemCount() {
        if (sectionForPosition == null) {
            setupIndices();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (sectionForPosition == null) {
            setupIndices();
        }
        if (isHeader[position]) {
            return getSectionHeaderViewType(sectionForPosition[position]);
        } else if (isFooter[position]) {
            return getSectionFooterViewType(sectionForPosition[position]);
        }
        return getSectionItemViewType(sectionForPosition[position], positionWithinSection[position]);
    }

    protected int getSectionHeaderViewType(int section) {
        return TYPE_SECTION_HEADER;
    }

    protected int getSectionFooterViewType(int section) {
        return TYPE_SECTION_FOOTER;
    }

    protected int getSectionItemViewType(int section, int position) {
        return TYPE_ITEM;
    }

    protected boolean isSectionHeaderViewType(int viewType) {
        return viewType == TYPE_SECTION_HEADER;
    }

    protected boolean isSectionFooterViewType(int viewType) {
        return viewType == TYPE_SECTION_FOOTER;
    }

    public boolean isSectionHeaderPosition(int position) {
        getItemCount();
        return isHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        getItemCount();
        return isFooter[position];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isSectionHeaderViewType(viewType)) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (isSectionFooterViewType(viewType)) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sectionForPosition[position];
        if (isHeader[position]) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isFooter[position]) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positionWithinSection[position]);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
