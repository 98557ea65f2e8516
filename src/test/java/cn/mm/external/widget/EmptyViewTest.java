package cn.mm.external.widget;

import static org.junit.Assert.assertEquals;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.widget.emptyview.TEmptyView;
import cn.mm.external.widget.emptyview.TViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewTest {

    @Test
    public void emptyViewStandsInForAnEmptyListUntilRowsArrive() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        parent.addView(rv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(parent);
        CommonRcvAdapter<String> adapter = new CommonRcvAdapter<String>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new AdapterItem<String>() {
                    @Override
                    public int getLayoutResId() {
                        return android.R.layout.simple_list_item_1;
                    }

                    @Override
                    public void bindViews(View root) {
                    }

                    @Override
                    public void setViews() {
                    }

                    @Override
                    public void handleData(String model, int position) {
                    }
                };
            }
        };
        rv.setAdapter(adapter);

        TViewUtil.EmptyViewBuilder defaults = TViewUtil.EmptyViewBuilder.getInstance(activity).setShowButton(false);
        TEmptyView.init(defaults);
        TEmptyView emptyView = TViewUtil.EmptyViewBuilder.getInstance(activity).setEmptyText("暂无内容").bindView(rv);
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("暂无内容", emptyView.getTextView().getText().toString());

        adapter.setData(new ArrayList<>(Arrays.asList("a")));
        adapter.notifyDataSetChanged();
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());
    }
}
