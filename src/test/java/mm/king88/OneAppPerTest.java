package mm.king88;

import android.os.Looper;

import cn.mm.external.utils.NotificationCenter;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Map;

import org.altbeacon.beacon.BeaconManager;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new ApplicationLoader for each test in one class loader; a device makes one
 * a process. What the last test's app and screens left in the process is dropped before each app is
 * made: Picasso's instance (HttpEngine.init sets it, and it may be set once), the observers of the
 * NotificationCenter (the last app and its screens) and the beacon library's manager (bound to the
 * last app).
 */
public class OneAppPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return; // the first app of this class loader: nothing set yet (Picasso needs the looper)
        }
        try {
            set(Picasso.class, "singleton", null);
            set(BeaconManager.class, "client", null);
            Field observers = NotificationCenter.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            ((Map<?, ?>) observers.get(NotificationCenter.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
