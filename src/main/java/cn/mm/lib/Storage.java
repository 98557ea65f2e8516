/*
 * Pairs an internal and an external directory root under one relative layout, creating both
 * directories on construction. initialize sets the static root paths and the app-wide Storage.
 * createUserStorage and createSubStorage derive further pairs from those roots, and two static
 * slots hold the current corporation and user storages set by callers. initialize must run first,
 * because createUserStorage reads the static roots and getAppStorage returns null until then, or
 * when no storage is available.
 */
package cn.mm.lib;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Storage {
    private String _internalStorageRoot;
    private String _externalStorageRoot;
    private static String _internalRootPath;
    private static String _externalRootPath;
    private static Storage _appStorage;
    private static Storage _currentCorporationStorage;
    private static Storage _currentUserStorage;

    private Storage(String internalStorageRoot, String externalStorageRoot){
        _internalStorageRoot = internalStorageRoot;
        File internalDir = new File(_internalStorageRoot);
        if(!internalDir.exists()){
            internalDir.mkdirs();
        }
        _externalStorageRoot = externalStorageRoot;
        File externalDir = new File(_externalStorageRoot);
        if(!externalDir.exists()){
            externalDir.mkdirs();
        }
    }

    /**
     * Appends the same relative path to both roots, so the child keeps the internal/external
     * pairing and its constructor creates the child directories.
     */
    public Storage createSubStorage(String relativePath){
        return new Storage(
                StorageUtility.combinePath(_internalStorageRoot, relativePath),
                StorageUtility.combinePath(_externalStorageRoot, relativePath));
    }

    public String getInternalPath(String relativePath){
        return StorageUtility.combinePath(_internalStorageRoot, relativePath);
    }

    /**
     * Unlike getInternalPath, the build methods also create the directory; for example,
     * getInternalTempPath creates and returns the internal root plus Temp/.
     */
    public String getInternalTempPath() {
        return buildInternalPath("Temp/");
    }

    public String getExternalTempPath() {
        return buildExternalPath("Temp/");
    }


    public String buildInternalPath(String relativePath){
        String filePath = getInternalPath(relativePath);
        File dir = new File(filePath);
        if(!dir.exists() || !dir.isDirectory()){
            dir.mkdirs();
        }
        return filePath;
    }

    public String buildExternalPath(String relativePath){
        String filePath = getExternalPath(relativePath);
        File dir = new File(filePath);
        if(!dir.exists() || !dir.isDirectory()){
            dir.mkdirs();
        }
        return filePath;
    }

    public static boolean initialize(Context context, String appNameOnExternalStorage){
        return initialize(context, appNameOnExternalStorage, true);
    }

    public static boolean initialize(Context context, String appNameOnExternalStorage, boolean unmountable){
        boolean storageAvailable = true;
        // The internal root is the app's private files directory.
        _internalRootPath = context.getApplicationContext().getFilesDir().getAbsolutePath();

        File extStore = Environment.getExternalStorageDirectory();

        // When the external storage directory is missing and unmountable is true, an ExtStorage
        // folder inside internal storage is used instead. When unmountable is false, the method
        // returns false and leaves the app storage unset.
        if(extStore.exists()){
            _externalRootPath = extStore.getAbsolutePath();
            storageAvailable = true;
        }
        else{
            // Without external storage, fall back to a folder in internal storage if allowed
            if(unmountable) {
                _externalRootPath = StorageUtility.combinePath(_internalRootPath, "ExtStorage");
            }
            else{
                storageAvailable = false;
            }
        }

        if(storageAvailable){
            // The app storage nests appNameOnExternalStorage under both roots, for example
            // files/MyApp internally and the same name under the external root.
            _appStorage = new Storage(
                    StorageUtility.combinePath(_internalRootPath, appNameOnExternalStorage),
                    StorageUtility.combinePath(_externalRootPath, appNameOnExternalStorage));
        }

        return storageAvailable;
    }

    public static Storage getAppStorage(){
        return _appStorage;
    }

    public static Storage getCurrentCorporationStorage(){
        return _currentCorporationStorage;
    }

    public static void setCurrentCorporationStorage(Storage corporationStorage){
        _currentCorporationStorage = corporationStorage;
    }

    public static Storage getCurrentUserStorage(){
        return _currentUserStorage;
    }

    public static void setCurrentUserStorage(Storage userStorage){
        _currentUserStorage = userStorage;
    }

    public static Storage createUserStorage(String userId) {
        // User folders go under Usr/<id> beneath the static roots, not beneath the app storage
        // folder. Two ids give separate folders, and a null id throws.
        String userIdString =  "Usr/" + userId.toString();
        return new Storage(
                StorageUtility.combinePath(_internalRootPath, userIdString),
                StorageUtility.combinePath(_externalRootPath, userIdString));
    }

    public String getExternalPath(String relativePath){
        return StorageUtility.combinePath(_externalStorageRoot, relativePath);
    }
}
