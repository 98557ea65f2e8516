package cn.mm.once;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncSharedPreferenceLoaderTest {

    @Test
    public void getWaitsForTheNamedPreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("once", Context.MODE_PRIVATE).edit().putInt("seen", 3).commit();

        AsyncSharedPreferenceLoader loader = new AsyncSharedPreferenceLoader(context, "once");

        assertEquals(3, loader.get().getInt("seen", 0));
        assertEquals(0, new AsyncSharedPreferenceLoader(context, "other").get().getInt("seen", 0));
    }
}
