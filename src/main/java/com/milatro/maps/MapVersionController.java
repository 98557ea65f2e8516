/*
 * Decides which map file a building should use and makes sure its data is on disk. checkMapVersion
 * asks a version server through a lazily created HttpEngine, then compares the cached and server
 * file ids. It either reports an existing non-empty folder or starts a FileLoader download, and
 * results reach the callback stored in mOnCheckMapVersionCallback. Every path lookup here rewrites
 * MapFileController's rootPath and zipPath. loadAssetsMapsData instead extracts a bundled zip on a
 * background thread.
 */
package com.milatro.maps;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.mm.lib.Global;
import cn.mm.lib.ObjectUtils;
import cn.mm.lib.http.HttpEngine;
import cn.mm.lib.http.HttpEngineCallback;
import cn.mm.lib.http.HttpInvokeItem;
import cn.mm.lib.http.config.HttpFactory;

import com.milatro.maps.datamodel.MapVersionData;
import com.milatro.maps.datamodel.MapVersionInfo;
import com.milatro.maps.invokeitem.GetMapVersionItem;
import com.milatro.maps.utils.FileLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 地图版本控制
 *
 */

public class MapVersionController {

    private static final String DEFAULT_USER_CODE = "USERCODE0001";
    public static final String SKEY = "YOUR_SKEY";

    private static volatile MapVersionController Instance = null;

    private static String mVersionUrl;
    private static HttpEngine mapCheckHttpEngine;

    /**
     * Replaced on each checkMapVersion call, so results of an earlier pending check go to the most
     * recent callback.
     */
    private OnCheckMapVersionCallback mOnCheckMapVersionCallback;

    private String mapDownloadUrl;

    /**
     * Holds the last file id read from the engine's cached response. It starts empty, so with no
     * cache the server id alone decides.
     */
    private String mLocFileId = "";
    private String fileId = "";

    private MapVersionController() {

    }

    public static MapVersionController getInstance() {
        if (Instance == null) {
            synchronized (MapVersionController.class) {
                if (Instance == null) {
                    Instance = new MapVersionController();
                }
            }
        }

        return Instance;
    }

    public void setMapsVersionCheckUrl(String url) {
        mVersionUrl = url;
    }

    public void setMapsDownloadUrl(String downloadUrl) {
        mapDownloadUrl = downloadUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * The engine may answer twice. A cached result (b true) only records mLocFileId, and the later
     * server result (b false) triggers the callback with both ids. On failure the callback still
     * gets the cached id and an empty server id, so downloadMapDataIfNeed can fall back to local
     * data.
     */
    public void requestMapNewestVersion(final String buildId, final MapsVersionCallback callback) {
        final GetMapVersionItem versionItem = new GetMapVersionItem(buildId);
        getMapCheckHttpEngine().invokeAsync(versionItem, 0, new HttpEngineCallback() {
            @Override
            public void handleSuccess(HttpInvokeItem httpInvokeItem, boolean b) {

                if (b) {// 是否是加载缓存中的地图版本信息
                    MapVersionData locData = (MapVersionData) versionItem.getResultObject();
                    mLocFileId = getFileId(locData);

                } else {
                    MapVersionData serverData = (MapVersionData) versionItem.getResultObject();
                    String serverFileId = getFileId(serverData);
                    callback.onSuccess(mLocFileId, serverFileId);
                }
            }

            @Override
            public void handleFailure(HttpInvokeItem httpInvokeItem, boolean b) {
                callback.onSuccess(mLocFileId, "");
            }
        });
    }

    /**
     * Reads only the first list entry. A null object, empty list, null entry or empty id all give
     * "", and a found id is also stored in fileId.
     */
    private String getFileId(MapVersionData data) {
        if (data != null) {
            ArrayList<MapVersionInfo> infos = data.getData();
            if (ObjectUtils.isNotEmpty(infos)) {
                MapVersionInfo info = infos.get(0);
                if (info != null) {
                    String fileId = info.getFileId();
                    if (!TextUtils.isEmpty(fileId)) {
                        setFileId(fileId);
                        return fileId;
                    }
                }
            }
        }
        return "";
    }

    /**
     * doInBackground runs the extraction off the main thread, and onPostExecute calls back on it.
     * An IOException becomes onError with an empty message. Expects buildMapAssetsFile to have set
     * the paths.
     */
    public void loadAssetsMapsData(final OnCheckMapVersionCallback callback){
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isFinish = false;
                try {
                    MapFileController.getInstance().unAssetsZip();
                    isFinish = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    isFinish = false;
                }
                return isFinish;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean){
                    callback.onSuccess("HKIA-Map",MapFileController.getInstance().getRootPath());
                }else{
                    callback.onError("");
                }
            }
        }.execute();
    }

    public void checkMapVersion(String buildingId, OnCheckMapVersionCallback mCheckMapVersionCallback) {
        mOnCheckMapVersionCallback = mCheckMapVersionCallback;
        requestMapNewestVersion(buildingId, new MapsVersionCallback() {
            @Override
            public void onSuccess(String locFileId, String fileId) {
                downloadMapDataIfNeed(locFileId, fileId);
            }
        });
    }

    /**
     * With no server id, a cached id whose folder has files reports that folder; otherwise the
     * cached id is downloaded, and if neither id exists onError is called. Equal ids behave like
     * the cached case. Differing ids, such as cached "A" and server "B", download "B".
     */
    private void downloadMapDataIfNeed(String locFileId, String remoteFileId) {
        if (TextUtils.isEmpty(remoteFileId)) {
            if (!TextUtils.isEmpty(locFileId)) {
                if (isBuildingStorageExists(locFileId)) {
                    mOnCheckMapVersionCallback.onSuccess(locFileId, getFilePath(locFileId));
                } else {
                    downloadMapData(locFileId);
                }
            } else {
                mOnCheckMapVersionCallback.onError("Maps file id is NUll");
            }
        } else {
            if (locFileId.equals(remoteFileId)) {
                if (isBuildingStorageExists(locFileId)) {
                    mOnCheckMapVersionCallback.onSuccess(locFileId, getFilePath(locFileId));
                } else {
                    downloadMapData(locFileId);
                }
            } else {
                downloadMapData(remoteFileId);
            }
        }
    }

    /**
     * Rebuilds MapFileController paths for the id as a side effect, so each call changes the
     * shared rootPath and zipPath.
     */
    private String getFilePath(String locFileId) {
        MapFileController.getInstance().buildMapFile(locFileId);
        return MapFileController.getInstance().getRootPath();
    }

    private boolean isBuildingStorageExists(String locFileId) {
        String filePath = getFilePath(locFileId);
        return isDirectoryNotEmpty(filePath);
    }

    /**
     * listFiles returns null for a missing path or a non-directory, so both count as empty, as
     * does a folder with no entries.
     */
    private boolean isDirectoryNotEmpty(String filePath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        return files != null && files.length > 0;
    }

    /**
     * Points MapFileController at the id's folder before the download starts. The listener
     * forwards the loader's file name and path unchanged.
     */
    private void downloadMapData(String fileId) {
        MapFileController.getInstance().buildMapFile(fileId);
        new FileLoader(mapDownloadUrl, fileId, new FileLoader.DownloadListener() {
            @Override
            public void onComplete(String filename, String path) {
                mOnCheckMapVersionCallback.onSuccess(filename, path);
            }

            @Override
            public void onFailure(String error) {
                mOnCheckMapVersionCallback.onError(error);
            }
        });
    }

    /**
     * The engine is created once, under a lock on HttpFactory.class, with whatever mVersionUrl
     * holds at that moment. Later URL changes do not reach it.
     */
    private static HttpEngine getMapCheckHttpEngine() {
        if (mapCheckHttpEngine == null) {
            synchronized (HttpFactory.class) {
                if (mapCheckHttpEngine == null) {
                    mapCheckHttpEngine = new HttpEngine(Global.getContext(), mVersionUrl);
                }
            }
        }
        return mapCheckHttpEngine;
    }

    public interface OnCheckMapVersionCallback {
        void onSuccess(String fileId, String filePath);

        void onError(String message);
    }

    public interface MapsVersionCallback {
        void onSuccess(String locFileId, String fileId);
    }
}
