package cn.mm.external.adapter;

import static org.junit.Assert.assertEquals;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.mm.external.adapter.item.AdapterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonRcvAdapterTest {

    private static class TextItem implements AdapterItem<String> {
        TextView text;

        @Override
        public int getLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindViews(View root) {
            text = (TextView) root.findViewById(android.R.id.text1);
        }

        @Override
        public void setViews() {
        }

        @Override
        public void handleData(String model, int position) {
            text.setText(position + "." + model);
        }
    }

    private static List<String> shown(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            TextView tv = (TextView) (child instanceof TextView ? child : child.findViewById(android.R.id.text1));
            texts.add(tv == null ? "<view>" : tv.getText().toString());
        }
        return texts;
    }

    @Test
    public void bindsEachItemAndNewDataAfterSetData() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        CommonRcvAdapter<String> adapter = new CommonRcvAdapter<String>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new TextItem();
            }
        };
        rv.setAdapter(adapter);
        assertEquals(0, shown(rv).size());

        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList("0.a", "1.b", "2.c"), shown(rv));
    }

    @Test
    public void wrapperPutsHeaderAndFooterAroundTheRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        rv.setLayoutManager(lm);
        CommonRcvAdapter<String> adapter = new CommonRcvAdapter<String>(new ArrayList<>(Arrays.asList("x"))) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new TextItem();
            }
        };
        RcvAdapterWrapper wrapper = new RcvAdapterWrapper(adapter, lm);
        TextView header = new TextView(activity);
        header.setText("H");
        TextView footer = new TextView(activity);
        footer.setText("F");
        wrapper.setHeaderView(header);
        wrapper.setFooterView(footer);
        rv.setAdapter(wrapper);
        assertEquals(Arrays.asList("H", "0.x", "F"), shown(rv));

        adapter.getData().add("y");
        adapter.notifyDataSetChanged();
        wrapper.removeFooterView();
        assertEquals(Arrays.asList("H", "0.x", "1.y"), shown(rv));
    }

    @Test
    public void pagerAdapterMakesOnePagePerItem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        CommonPagerAdapter<String> adapter = new CommonPagerAdapter<String>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new TextItem();
            }
        };
        pager.setAdapter(adapter);
        adapter.setData(new ArrayList<>(Arrays.asList("banner1", "banner2")));
        adapter.notifyDataSetChanged();
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 300);

        assertEquals(2, adapter.getCount());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        java.util.Collections.sort(texts);
        assertEquals(Arrays.asList("0.banner1", "1.banner2"), texts);
    }
}
