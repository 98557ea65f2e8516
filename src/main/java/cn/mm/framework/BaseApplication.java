/*
 * Application class running MapApplication's start-up, with three scan hooks whose bodies here do
 * nothing.
 */
package cn.mm.framework;

import cn.mm.hkairport.MapApplication;

public class BaseApplication extends MapApplication{


    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void startLocationScan(Object gate) {}
    public void stopBleScan() {}
    public void startDoorScan() {}

}
