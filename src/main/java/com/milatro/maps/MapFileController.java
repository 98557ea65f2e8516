/*
 * Keeps the building, city and map file ids in one process-wide instance, along with the folder
 * and zip paths that the map loaders read. setBuildingId must come first, since it creates the
 * per-building storage from which buildMapFile and buildMapAssetsFile derive rootPath. Those two
 * calls set zipPath and rootPath, and unZip or unAssetsZip then extracts the zip into rootPath.
 * Other classes may overwrite rootPath afterwards through setRootPath.
 */
package com.milatro.maps;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import cn.mm.lib.Global;
import cn.mm.lib.Storage;
import cn.mm.lib.http.UrlUtility;

import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.utils.ZipUtil;

import java.io.IOException;

/**
 * 地图文件，路径控制
 */

public class MapFileController {

    private static final String MAP_PARAM = "maps";
    private static volatile MapFileController Instance = null;
    private String mBuildingId = "";
    private String mCityId = "";
    private String mFileId = "";

    private String rootPath = ""; //地图数据根目录
    private String zipPath = ""; //当前地图文件路径
    private String mapDataPath = "";

    private Storage mapStorage;
    private PlaceInfoItem mPlaceInfoItem;

    private MapFileController() {
    }

    /**
     * Uses double-checked locking on the class; because the field is volatile, threads that skip
     * the lock still see the instance built inside it.
     */
    public static MapFileController getInstance() {
        if (Instance == null) {
            synchronized (MapFileController.class) {
                if (Instance == null) {
                    Instance = new MapFileController();
                }
            }
        }
        return Instance;
    }

    public void setCityId(String cityId) {
        this.mCityId = cityId;
    }

    public String getCityId() {
        return this.mCityId;
    }

    public void setPlaceInfoItem(PlaceInfoItem placeInfoItem) {
        this.mPlaceInfoItem = placeInfoItem;
    }

    public PlaceInfoItem getPlaceInfoItem() {
        return this.mPlaceInfoItem;
    }

    public String getBuildingId() {
        return mBuildingId;
    }

    public void setBuildingId(String buildingId) {
        this.mBuildingId = buildingId;
        // Replaces any earlier sub-storage, so paths built afterwards land under the new building.
        mapStorage = Storage.getAppStorage().createSubStorage(buildingId);
    }

    public String getFileId() {
        return mFileId;
    }

    /**
     * Example: rootPath "/r", cityId "C" and buildingId "B" give the pattern "/r/C/B/{0}_POI.db",
     * and buildingId is passed to fill the {0} placeholder. The result depends on the rootPath
     * left by an earlier build call.
     */
    public String getPoiPath(String cityId, String buildingId) {
        StringBuffer poiPath = new StringBuffer();
        poiPath.append(rootPath);
        poiPath.append("/");
        poiPath.append(cityId);
        poiPath.append("/");
        poiPath.append(buildingId);
        poiPath.append("/");
        poiPath.append("{0}_POI.db");
        String pattern = poiPath.toString();
        String path = UrlUtility.format(pattern, buildingId);
        return path;
    }

    /**
     * Throws on an empty id or if setBuildingId has not run yet. For id "F" the zip is expected at
     * rootPath + "/F.zip", inside the external folder for that id.
     */
    public void buildMapFile(String fileID){
        if (TextUtils.isEmpty(fileID) || mapStorage==null){
            throw new AndroidRuntimeException("File Id is NULL or MapStorage is NULL");
        }
        mFileId = fileID;
        rootPath = mapStorage.buildExternalPath(fileID);
        zipPath = rootPath + "/" + fileID + ".zip";
    }

    /**
     * Unlike buildMapFile, this does no checks and reads mapStorage directly, so setBuildingId
     * must already have run. zipPath here is a bare asset name plus ".zip", not a file path.
     */
    public void buildMapAssetsFile(String assetsName, String fileId){
        mFileId = fileId;
        rootPath = mapStorage.buildInternalPath("");
        zipPath = assetsName + ".zip";
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * The empty-path checks throw unchecked exceptions that are not caught here; an IOException
     * from unzipping is printed and passed on, so the caller can report failure.
     */
    public void unZip() throws IOException {
        try {
            if (TextUtils.isEmpty(zipPath)){
                throw new AndroidRuntimeException("ZipPath is NULL ");
            }
            if (TextUtils.isEmpty(rootPath)){
                throw new AndroidRuntimeException("RootPath is NULL");
            }
            ZipUtil.unzip(zipPath,rootPath);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * As in unZip, IOException propagates so the caller can report failure.
     */
    public void unAssetsZip() throws IOException {
        if (TextUtils.isEmpty(zipPath)){
            throw new AndroidRuntimeException("ZipPath is NULL ");
        }
        if (TextUtils.isEmpty(rootPath)){
            throw new AndroidRuntimeException("RootPath is NULL");
        }
        ZipUtil.unAssetsZip(Global.getContext(),zipPath,rootPath,true);
    }
}
