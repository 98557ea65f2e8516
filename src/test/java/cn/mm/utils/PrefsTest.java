package cn.mm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void valuesWrittenAreReadBackThroughAnyContext() {
        Context app = RuntimeEnvironment.getApplication();
        Prefs.with(app).write("user_code", "U100");
        Prefs.with(app).writeBoolean("first_install", false);
        Prefs.with(app).writeInt("loginType", 2);

        Prefs prefs = Prefs.with(app.getApplicationContext());
        assertEquals("U100", prefs.read("user_code"));
        assertFalse(prefs.readBoolean("first_install", true));
        assertEquals(2, prefs.readInt("loginType"));

        // unset keys give the defaults; writing null removes a value
        assertEquals("", prefs.read("ticket"));
        assertEquals("king", prefs.read("ticket", "king"));
        assertTrue(prefs.readBoolean("isKing88", true));
        prefs.write("user_code", null);
        assertEquals("", Prefs.with(app).read("user_code"));
    }
}
