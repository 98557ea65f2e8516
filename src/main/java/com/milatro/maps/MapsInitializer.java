/*
 * Prepares the map engine's environment and tells a listener where the map data lives. Builder
 * collects the building id, theme, language, listener and URLs, writing the building id and URLs
 * straight into the shared controllers. build then takes one of two routes. With an asset zip name
 * it uses or extracts the bundled data under rootPath/theme; otherwise it runs the online version
 * check and download. Both routes end in initEnvironment, which configures the engine and stores
 * the final folder as MapFileController's rootPath.
 */
package com.milatro.maps;

import android.text.TextUtils;

import cn.milatro.mapsdk.NPMapEnvironment;
import cn.milatro.mapsdk.NPMapLanguage;

import java.io.File;

/**
 * 对引擎地图初始化
 *
 */
public final class MapsInitializer {

    private static String mZipName;

    public interface OnMapInitListener {
        void onInitFinish(String path);
        void onInitFailure();
    }

    private static synchronized void localization(final Builder builder) {
        String zipName = builder.zipName;
        if (TextUtils.isEmpty(zipName) || !zipName.equals(mZipName)){
            // The theme is passed as the file id here, and the asset zip name becomes zipPath.
            MapFileController.getInstance().buildMapAssetsFile(builder.zipName,builder.theme);
            String rootPath = MapFileController.getInstance().getRootPath();
            // Example: rootPath "/d" and theme "T" give target "/d/T". An existing folder is used
            // as is; otherwise the asset zip is extracted first.
            final String targetPath = rootPath + File.separator + builder.theme;
            File file = new File(targetPath);
            if (file.exists()){
                initEnvironment(builder.language,targetPath);
                // If the folder is already extracted, this reports its path directly.
                builder.mInitListener.onInitFinish(targetPath);
            }else{
                MapVersionController.getInstance().loadAssetsMapsData(new MapVersionController.OnCheckMapVersionCallback() {
                    @Override
                    public void onSuccess(String fileId, String filePath) {
                        initEnvironment(builder.language,targetPath);
                        builder.mInitListener.onInitFinish(targetPath);
                    }
                    @Override
                    public void onError(String message) {
                        builder.mInitListener.onInitFailure();
                    }
                });
            }
        }
    }
    /**
     * Reports the file id, not a folder, to onInitFinish. The folder is the rootPath that the
     * lookup or download left in MapFileController.
     */
    private static synchronized void initialize(final Builder builder) {

        String buildingId = MapFileController.getInstance().getBuildingId();
        MapVersionController.getInstance().checkMapVersion(buildingId, new MapVersionController.OnCheckMapVersionCallback() {
            @Override
            public void onSuccess(String fileId, String filePath) {
                String rootPath = MapFileController.getInstance().getRootPath();
                initEnvironment(builder.language,rootPath);
                builder.mInitListener.onInitFinish(fileId);
            }

            @Override
            public void onError(String message) {
                builder.mInitListener.onInitFailure();
            }
        });

    }
    /**
     * The engine is initialised before its language and directory are set, and a null language
     * falls back to English.
     */
    private static void initEnvironment(NPMapLanguage language,String targetPath){
        NPMapEnvironment.initMapEnvironment();
        NPMapEnvironment.setMapLanguage(language != null ? language : NPMapLanguage.NPEnglish);
        NPMapEnvironment.setRootDirectoryForMapFiles(targetPath);
        MapFileController.getInstance().setRootPath(targetPath);
    }


    public static final class Builder {

        private MapFileController mController;
        private String theme;
        private NPMapLanguage language;
        private String zipName = "";
        private OnMapInitListener mInitListener;

        public Builder() {
            mController = MapFileController.getInstance();
        }

        /**
         * Takes effect at once on the shared MapFileController and creates its per-building
         * storage, so its place among the builder calls does not matter.
         */
        public Builder buildingId(String buildingId){
            mController.setBuildingId(buildingId);
            return this;
        }

        public Builder theme(String theme){
            this.theme = theme;
            return this;
        }

        public Builder language(NPMapLanguage language){
            this.language = language;
            return this;
        }

        public Builder listener(OnMapInitListener listener){
            this.mInitListener = listener;
            return this;
        }

        public Builder assetsZipName(String zipName){
            this.zipName = zipName;
            return this;
        }

        /**
         * Must run before the first build that takes the network route, because the version engine
         * keeps the URL it is created with.
         */
        public Builder url(String versionUrl,String downloadUrl){
            MapVersionController.getInstance().setMapsVersionCheckUrl(versionUrl);
            MapVersionController.getInstance().setMapsDownloadUrl(downloadUrl);
            return this;
        }

        /**
         * A missing building id fails here, before any asynchronous work. The listener must be
         * set, since both routes call it without a null check.
         */
        public void build(){
            if (TextUtils.isEmpty(mController.getBuildingId())){
                throw new IllegalArgumentException("BuildingId is Null");
            }
            if (!TextUtils.isEmpty(zipName)){
                localization(this);
            }else{
                initialize(this);
            }
        }
    }
}
