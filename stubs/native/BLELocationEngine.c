/* Stand-in for the indoor-location engine's native library (libBLELocationEngine.so) that
 * cn.mm.hkairport.MapApplication loads with System.loadLibrary. It is empty: no Java method
 * of this build is native, so loading it is all that the app needs under Robolectric. */
