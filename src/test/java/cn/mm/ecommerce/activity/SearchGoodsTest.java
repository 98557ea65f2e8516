package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.ecommerce.datamodel.CommodityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mm.cn.ecommerce.R;

/** Searching goods by a key word from the search box, by the keyboard's search key or Enter. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest extends ShopScreenTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void theSearchKeyOrEnterInTheSearchBoxListsTheGoodsNamedByTheKeyWord() throws Exception {
        SearchGoodsActivity screen = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        EditText box = (EditText) screen.findViewById(R.id.et_search_goods_content);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.search_recycle_view);

        box.setText("咖啡");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        await("the results", () -> list.getAdapter().getItemCount() > 0);
        CommonRcvAdapter<CommodityInfo> adapter = (CommonRcvAdapter<CommodityInfo>) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals(101, adapter.getData().get(0).getId());

        box.setText("马克杯");
        box.onCreateInputConnection(new EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's key
        await("the new results", () -> adapter.getData().get(0).getId() == 102);
        assertEquals(1, adapter.getItemCount());
    }
}
