package cn.mm.hkairport;

import android.os.Handler;
import android.os.Looper;

import cn.mm.hkairport.map.poisearch.PoiSearchUtility;
import cn.mm.lib.ConnectivityUtility;
import cn.mm.lib.GImageLoader;
import cn.mm.lib.Global;
import cn.mm.lib.Heart;
import cn.mm.lib.http.Urls;
import cn.mm.lib.http.config.HttpFactory;

import com.milatro.maps.manager.db.SQLiteUtility;
import com.socks.library.KLog;

import milatro.core.BaseApplication;

public class MapApplication extends BaseApplication {
    static {
        // Loads the native location engine once, when the class is first loaded, before any code
        // that needs it can run.
        System.loadLibrary("BLELocationEngine");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Global context is set first so the helpers configured below can rely on it.
        Global.setContext(this.getAppContext());
        // Screen metrics and the app storage (map data files go under it) for the cn.mm.lib helpers.
        Heart.initialize(this.getAppContext(), "HKAirportB");
        HttpFactory.config(this.getAppContext());
        ConnectivityUtility.initialize(this.getAppContext());
        SQLiteUtility.initialize(this.getAppContext());
        KLog.init(true);
        // Image loader is configured with the service base address (its host replaced by mm.host when set).
        GImageLoader.config(this.getAppContext(), Urls.local("http://203.0.113.9:18088/BOSS/services"));
        PoiSearchUtility.initialize(this.getAppContext());
    }

    /**
     * Posts the runnable to the main thread's queue after the delay (ms), from any thread.
     */
    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
