package cn.mm.ecommerce.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.activity.ShoppingCartActivity;
import cn.mm.ecommerce.login.LoginActivity;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The shop index: the cart asks a logged-out user to log in first, then opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopIndexActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theCartAsksForLoginFirstThenOpens() throws Exception {
        ShopIndexActivity a = Robolectric.buildActivity(ShopIndexActivity.class).setup().get();
        a.findViewById(R.id.home_shopping_cart).performClick();

        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
