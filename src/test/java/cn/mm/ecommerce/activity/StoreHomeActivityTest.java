package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mm.cn.ecommerce.R;

/** A store's home page: its goods and the categories they are in. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeActivityTest extends ShopScreenTestBase {

    @Test
    public void storeHomeListsTheStoresGoodsAndTheirCategories() throws Exception {
        Intent intent = new Intent(app, StoreHomeActivity.class).putExtra("storeId", 2);
        StoreHomeActivity screen = Robolectric.buildActivity(StoreHomeActivity.class, intent).setup().get();
        final RecyclerView goods = (RecyclerView) screen.findViewById(R.id.store_commodity_rv);
        final RecyclerView categories = (RecyclerView) screen.findViewById(R.id.store_category_rv);

        await("the goods", () -> goods.getAdapter().getItemCount() > 0);
        await("the categories", () -> categories.getAdapter().getItemCount() > 0);
        assertEquals(1, goods.getAdapter().getItemCount());   // store 2 sells the T-shirt only
        assertEquals(1, categories.getAdapter().getItemCount()); // in 运动户外
    }
}
