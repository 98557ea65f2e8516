package cn.mm.external.sectionrecyclerview;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionedRecyclerViewAdapterTest {

    static class Holder extends RecyclerView.ViewHolder {
        Holder() {
            super(new View(RuntimeEnvironment.getApplication()));
        }
    }

    /** Two sections: the first with two items and a footer, the second with one item and none. */
    static class Adapter extends SectionedRecyclerViewAdapter<Holder, Holder, Holder> {
        final List<String> bound = new ArrayList<>();
        int[] items = {2, 1};

        @Override
        protected int getSectionCount() {
            return items.length;
        }

        @Override
        protected int getItemCountForSection(int section) {
            return items[section];
        }

        @Override
        protected boolean hasFooterInSection(int section) {
            return section == 0;
        }

        @Override
        protected Holder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
            return new Holder();
        }

        @Override
        protected Holder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
            return new Holder();
        }

        @Override
        protected Holder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new Holder();
        }

        @Override
        protected void onBindSectionHeaderViewHolder(Holder holder, int section) {
            bound.add("H" + section);
        }

        @Override
        protected void onBindSectionFooterViewHolder(Holder holder, int section) {
            bound.add("F" + section);
        }

        @Override
        protected void onBindItemViewHolder(Holder holder, int section, int position) {
            bound.add(section + "." + position);
        }
    }

    @Test
    public void positionsRunHeaderItemsFooterPerSection() {
        Adapter adapter = new Adapter();
        assertEquals(6, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(new Holder(), i);
        }
        assertEquals("[H0, 0.0, 0.1, F0, H1, 1.0]", adapter.bound.toString());

        adapter.items = new int[]{0, 3};
        adapter.notifyDataSetChanged();
        assertEquals(6, adapter.getItemCount());
        assertEquals(true, adapter.isSectionFooterPosition(1));
    }
}
