package cn.mm.hkairport;

import cn.mm.hkairport.map.poisearch.PoiSearchUtility;
import cn.mm.lib.ConnectivityUtility;
import cn.mm.lib.GImageLoader;
import cn.mm.lib.Global;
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
        HttpFactory.config(this.getAppContext());
        ConnectivityUtility.initialize(this.getAppContext());
        SQLiteUtility.initialize(this.getAppContext());
        KLog.init(true);
        // Image loader is configured with a fixed service base address.
        GImageLoader.config(this.getAppContext(), "http://203.0.113.9:18088/BOSS/services");
        PoiSearchUtility.initialize(this.getAppContext());
    }
}
