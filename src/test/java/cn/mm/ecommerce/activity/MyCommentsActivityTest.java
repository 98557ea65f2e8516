package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mm.cn.ecommerce.R;

/** My comments: the logged-in user's own comments on goods. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsActivityTest extends ShopScreenTestBase {

    @Test
    public void showsTheUsersComments() throws Exception {
        logIn();
        MyCommentsActivity screen = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.comments_list_view);
        await("the comments", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("运动T恤", ((TextView) list.getChildAt(0).findViewById(R.id.tv_commodity_name)).getText().toString());
        assertEquals("面料透气", ((TextView) list.getChildAt(0).findViewById(R.id.content_view)).getText().toString());
    }
}
