/*
 * Copies bundled map database files out of the app's assets into a local directory, then reads
 * point-of-interest rows from the SQLite file chosen by MapFileController's current city and
 * building. initialize must store a Context first, because initMapDb and copyFileFromAssets read
 * the static _context. The query methods get a connection from openDatabase, which yields null
 * when no file id is set or the file is absent. They turn each returned row into a PoiItem and
 * close the cursor and database once reading ends normally. Results come back as lists, a
 * floor-indexed map or a single item, with an empty collection or null when no database is
 * available.
 */
package com.milatro.maps.manager.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.mm.lib.http.UrlUtility;
import cn.milatro.mapsdk.NPMapEnvironment;

import com.milatro.maps.FileManager;
import com.milatro.maps.MapFileController;
import com.milatro.maps.entity.PoiItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SQLiteUtility {

    /**
     * Shared by all instances and by the static helpers. It stays null until initialize runs, so
     * initMapDb or copyFileFromAssets called before that fail on the null reference.
     */
    private static Context _context;

    SQLiteDatabase database;

    /**
     * Stores the given Context for later asset access; calling it again replaces the stored one.
     */
    public static void initialize(Context context) {
        _context = context;
    }

    /**
     * Returns true only when the external storage state is exactly MEDIA_MOUNTED; a read-only
     * mount or any other state gives false.
     */
    public boolean isInsertSDCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies every name ending in .db plus the exact name AOI.json, and skips all other entries.
     * An IOException while listing is printed and ends the scan, so nothing is copied in that
     * case.
     */
    public static void initMapDb() {
        try {
            // AssetManager.list returns bare names without the folder prefix, which is why
            // copyFileFromAssets rebuilds the MapFiles path itself.
            String files[] = _context.getAssets().list("MapFiles");
            for (int i = 0; i < files.length; i++) {
                // The suffix match is case-sensitive, so a name ending in .DB is not copied.
                if (files[i].endsWith(".db")) {
                    copyFileFromAssets(files[i]);
                } else if (files[i].equals("AOI.json")) {
                    copyFileFromAssets(files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Copies one asset from MapFiles to the local asset directory unless a file of that name
     * already exists there. An existing copy is therefore never overwritten, even if the bundled
     * asset changes.
     */
    public static void copyFileFromAssets(String dbName) {
        // The target path is built by plain string concatenation, so getAssestDir must end with a
        // separator for the file to land inside that directory.
        File file = new File(FileManager.getAssestDir() + dbName);

        if (!file.exists()) {
            File dir = new File(FileManager.getAssestDir());
            // mkdir creates only the last path component and also returns false when the directory
            // already exists, so the failure log can appear on a normal second copy.
            if (dir.mkdir()) {
                Log.i("poi", "创建成功");
            } else {
                Log.i("poi", "创建失败");
            }
            try {
                AssetManager am = _context.getAssets();
                // Asset names are looked up under the same MapFiles folder that initMapDb lists.
                String poiPattern = "MapFiles/{0}";
                String assertPath = UrlUtility.format(poiPattern, dbName);
                InputStream is = am.open(assertPath);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count;
                // Copies in chunks of up to 1024 bytes until read reports end of stream. For
                // example, a 2500-byte asset is typically written as 1024, 1024 and 452 bytes.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written file so that the exists check lets a later call retry
                // the copy instead of keeping a truncated database.
                file.delete();
            }
        }

    }

    /**
     * Opens the POI database for the current city and building. It returns null when
     * MapFileController has no file id or no file exists at getPoiPath. Because existence is
     * checked first, openOrCreateDatabase opens an existing file here rather than creating an
     * empty one. The caller owns the returned handle and must close it.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase mDb = null;
        if (!TextUtils.isEmpty(MapFileController.getInstance().getFileId())) {
            String file = MapFileController.getInstance().getPoiPath(MapFileController.getInstance().getCityId(), MapFileController.getInstance().getBuildingId());
            File dbFile = new File(file);
            if (dbFile.exists()) {
                mDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            }
        }
        return mDb;
    }

    /**
     * Reads every row of the POI table. A missing database gives an empty list, and so does an
     * empty table, since moveToFirst then returns false.
     */
    public ArrayList<PoiItem> getPoiData() {
        ArrayList<PoiItem> mPoiData = new ArrayList<PoiItem>();
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            mPoiData = new ArrayList<PoiItem>();
        } else {
            String sql = "select * from POI";
            // This reader has no try block, so an exception from the query or from reading a
            // column propagates to the caller.
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    PoiItem poiItem = new PoiItem();
                    // getColumnIndex returns -1 for a column the result lacks, so all thirteen
                    // mapped columns must be present; a missing one makes the getter fail.
                    poiItem.setName_chs(cursor.getString(cursor.getColumnIndex("NAME")));
                    poiItem.setName_tc(cursor.getString(cursor.getColumnIndex("NAME_TC")));
                    poiItem.setName_en(cursor.getString(cursor.getColumnIndex("NAME_EN")));
                    poiItem.setLabel_x(cursor.getDouble(cursor.getColumnIndex("LABEL_X")));
                    poiItem.setLabel_y(cursor.getDouble(cursor.getColumnIndex("LABEL_Y")));
                    poiItem.setFloor_name(cursor.getString(cursor.getColumnIndex("FLOOR_NAME")));
                    // FLOOR_INDEX is read as an int; the grouping methods below use this value as
                    // their map key.
                    poiItem.setFloor_index(cursor.getInt(cursor.getColumnIndex("FLOOR_INDEX")));
                    poiItem.setFloor_id(cursor.getString(cursor.getColumnIndex("FLOOR_ID")));
                    poiItem.setPoi_id(cursor.getString(cursor.getColumnIndex("POI_ID")));
                    poiItem.setGeo_id(cursor.getString(cursor.getColumnIndex("GEO_ID")));
                    poiItem.setBuilding_id(cursor.getString(cursor.getColumnIndex("BUILDING_ID")));
                    poiItem.setCategory_id(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                    poiItem.setLayer(cursor.getString(cursor.getColumnIndex("LAYER")));
                    if (poiItem != null) {
                        mPoiData.add(poiItem);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return mPoiData;
    }

    /**
     * Runs caller-supplied SQL with no bound arguments, so the statement must return all thirteen
     * mapped columns, for example select * from POI with a WHERE clause. Any exception while
     * querying or reading is swallowed. The caller then gets the items collected before it,
     * possibly none, and the finally block still closes the cursor and database.
     */
    public ArrayList<PoiItem> getPoiData(String sqlStr) {
        ArrayList<PoiItem> mPoiData = new ArrayList<PoiItem>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        if (db == null) {
            mPoiData = new ArrayList<PoiItem>();
        } else {
            try {
                cursor = db.rawQuery(sqlStr, null);
                if(cursor!=null && cursor.moveToFirst()){
                    do {
                        PoiItem poiItem = new PoiItem();
                        poiItem.setName_chs(cursor.getString(cursor.getColumnIndex("NAME")));
                        poiItem.setName_tc(cursor.getString(cursor.getColumnIndex("NAME_TC")));
                        poiItem.setName_en(cursor.getString(cursor.getColumnIndex("NAME_EN")));
                        poiItem.setLabel_x(cursor.getDouble(cursor.getColumnIndex("LABEL_X")));
                        poiItem.setLabel_y(cursor.getDouble(cursor.getColumnIndex("LABEL_Y")));
                        poiItem.setFloor_name(cursor.getString(cursor.getColumnIndex("FLOOR_NAME")));
                        poiItem.setFloor_index(cursor.getInt(cursor.getColumnIndex("FLOOR_INDEX")));
                        poiItem.setFloor_id(cursor.getString(cursor.getColumnIndex("FLOOR_ID")));
                        poiItem.setPoi_id(cursor.getString(cursor.getColumnIndex("POI_ID")));
                        poiItem.setGeo_id(cursor.getString(cursor.getColumnIndex("GEO_ID")));
                        poiItem.setBuilding_id(cursor.getString(cursor.getColumnIndex("BUILDING_ID")));
                        poiItem.setCategory_id(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                        poiItem.setLayer(cursor.getString(cursor.getColumnIndex("LAYER")));
                        if (poiItem != null) {
                            mPoiData.add(poiItem);
                        }
                    } while (cursor.moveToNext());
                }
            }catch (Exception ex){
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }

        return mPoiData;
    }

    /**
     * Runs caller-supplied SQL and groups the rows by FLOOR_INDEX, not by FLOOR_NAME. For example,
     * rows with indexes 1, 1 and 2 yield key 1 holding two items in cursor order and key 2 holding
     * one. HashMap gives no key order, so callers that need floors in sequence must sort the keys.
     * Exceptions are swallowed as in getPoiData, which can leave a partly filled map.
     */
    public HashMap<Integer, ArrayList<PoiItem>> getPoiDataByFloorName(String sqlStr) {
        HashMap<Integer, ArrayList<PoiItem>> floormap = new HashMap<Integer, ArrayList<PoiItem>>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        if (db != null) {
            try {
                cursor = db.rawQuery(sqlStr, null);
                if(cursor!=null && cursor.moveToFirst()){
                    do {
                        PoiItem poiItem = new PoiItem();
                        poiItem.setName_chs(cursor.getString(cursor.getColumnIndex("NAME")));
                        poiItem.setName_tc(cursor.getString(cursor.getColumnIndex("NAME_TC")));
                        poiItem.setName_en(cursor.getString(cursor.getColumnIndex("NAME_EN")));
                        poiItem.setLabel_x(cursor.getDouble(cursor.getColumnIndex("LABEL_X")));
                        poiItem.setLabel_y(cursor.getDouble(cursor.getColumnIndex("LABEL_Y")));
                        poiItem.setFloor_name(cursor.getString(cursor.getColumnIndex("FLOOR_NAME")));
                        poiItem.setFloor_index(cursor.getInt(cursor.getColumnIndex("FLOOR_INDEX")));
                        poiItem.setFloor_id(cursor.getString(cursor.getColumnIndex("FLOOR_ID")));
                        poiItem.setPoi_id(cursor.getString(cursor.getColumnIndex("POI_ID")));
                        poiItem.setGeo_id(cursor.getString(cursor.getColumnIndex("GEO_ID")));
                        poiItem.setBuilding_id(cursor.getString(cursor.getColumnIndex("BUILDING_ID")));
                        poiItem.setCategory_id(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                        poiItem.setLayer(cursor.getString(cursor.getColumnIndex("LAYER")));
                        String floorName = cursor.getString(cursor.getColumnIndex("FLOOR_NAME"));
                        int floorColum =  poiItem.getFloor_index();
                        // The first row of a floor creates its list, and later rows with the same
                        // index append to it, which keeps query order within each floor.
                        if (floormap.containsKey(floorColum)) {
                            ArrayList<PoiItem> poiList = floormap.get(floorColum);
                            poiList.add(poiItem);
                        } else {
                            ArrayList<PoiItem> poiList = new ArrayList<PoiItem>();
                            poiList.add(poiItem);
                            floormap.put(floorColum, poiList);
                        }
                    } while (cursor.moveToNext());
                }
            }catch (Exception ex){
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }

        }
        return floormap;
    }

    /**
     * Same grouping as the one-argument form, except that the ? placeholders in sqlStr are bound
     * from arg in order, keeping the values out of the SQL text.
     */
    public HashMap<Integer, ArrayList<PoiItem>> getPoiDataByFloorName(String sqlStr, String[] arg) {
        HashMap<Integer, ArrayList<PoiItem>> floormap = new HashMap<Integer, ArrayList<PoiItem>>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        if (db != null) {
            try{
                cursor = db.rawQuery(sqlStr, arg);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        PoiItem poiItem = new PoiItem();
                        poiItem.setName_chs(cursor.getString(cursor.getColumnIndex("NAME")));
                        poiItem.setName_tc(cursor.getString(cursor.getColumnIndex("NAME_TC")));
                        poiItem.setName_en(cursor.getString(cursor.getColumnIndex("NAME_EN")));
                        poiItem.setLabel_x(cursor.getDouble(cursor.getColumnIndex("LABEL_X")));
                        poiItem.setLabel_y(cursor.getDouble(cursor.getColumnIndex("LABEL_Y")));
                        poiItem.setFloor_name(cursor.getString(cursor.getColumnIndex("FLOOR_NAME")));
                        poiItem.setFloor_index(cursor.getInt(cursor.getColumnIndex("FLOOR_INDEX")));
                        poiItem.setFloor_id(cursor.getString(cursor.getColumnIndex("FLOOR_ID")));
                        poiItem.setPoi_id(cursor.getString(cursor.getColumnIndex("POI_ID")));
                        poiItem.setGeo_id(cursor.getString(cursor.getColumnIndex("GEO_ID")));
                        poiItem.setBuilding_id(cursor.getString(cursor.getColumnIndex("BUILDING_ID")));
                        poiItem.setCategory_id(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                        poiItem.setLayer(cursor.getString(cursor.getColumnIndex("LAYER")));
                        String floorName = cursor.getString(cursor.getColumnIndex("FLOOR_NAME"));
                        int floorColum =  poiItem.getFloor_index();
                        if (floormap.containsKey(floorColum)) {
                            ArrayList<PoiItem> poiList = floormap.get(floorColum);
                            poiList.add(poiItem);
                        } else {
                            ArrayList<PoiItem> poiList = new ArrayList<PoiItem>();
                            poiList.add(poiItem);
                            floormap.put(floorColum, poiList);
                        }
                    } while (cursor.moveToNext());
                }
            }catch (Exception ex){
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
                db.close();
            }


        }
        return floormap;
    }
    /**
     * List variant with bound arguments, used by getPoiDataByPoiItem and getPoiDataByPoiItemName.
     * Results follow cursor order. An empty list comes back when the database is missing, nothing
     * matches, or an exception is swallowed before the first row.
     */
    public ArrayList<PoiItem> getPoiData(String sqlStr, String[] args) {
        ArrayList<PoiItem> mPoiData = new ArrayList<PoiItem>();
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            mPoiData = new ArrayList<PoiItem>();
        } else {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sqlStr, args);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        PoiItem poiItem = new PoiItem();
                        poiItem.setName_chs(cursor.getString(cursor.getColumnIndex("NAME")));
                        poiItem.setName_tc(cursor.getString(cursor.getColumnIndex("NAME_TC")));
                        poiItem.setName_en(cursor.getString(cursor.getColumnIndex("NAME_EN")));
                        poiItem.setLabel_x(cursor.getDouble(cursor.getColumnIndex("LABEL_X")));
                        poiItem.setLabel_y(cursor.getDouble(cursor.getColumnIndex("LABEL_Y")));
                        poiItem.setFloor_name(cursor.getString(cursor.getColumnIndex("FLOOR_NAME")));
                        poiItem.setFloor_index(cursor.getInt(cursor.getColumnIndex("FLOOR_INDEX")));
                        poiItem.setFloor_id(cursor.getString(cursor.getColumnIndex("FLOOR_ID")));
                        poiItem.setPoi_id(cursor.getString(cursor.getColumnIndex("POI_ID")));
                        poiItem.setGeo_id(cursor.getString(cursor.getColumnIndex("GEO_ID")));
                        poiItem.setBuilding_id(cursor.getString(cursor.getColumnIndex("BUILDING_ID")));
                        poiItem.setCategory_id(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                        poiItem.setLayer(cursor.getString(cursor.getColumnIndex("LAYER")));
                        if (poiItem != null) {
                            mPoiData.add(poiItem);
                        }
                    } while (cursor.moveToNext());
                }

            }catch (Exception ex){

            }finally {
                if(cursor!=null){
                    cursor.close();
                }
                db.close();
            }
        }

        return mPoiData;
    }

    /**
     * Returns one PoiItem for the query, or null when there is no database, no row, or an
     * exception before the first row. Each row overwrites the previous item, so with several
     * matches the last row in cursor order is returned; two rows sharing a POI_ID give the second.
     */
    private PoiItem getPoiDataFromDb(String sqlStr, String[] args) {
        PoiItem poiItem = null;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sqlStr, args);
                if (cursor !=null && cursor.moveToFirst()) {
                    do {
                        poiItem = new PoiItem();
                        poiItem.setName_chs(cursor.getString(cursor.getColumnIndex("NAME")));
                        poiItem.setName_tc(cursor.getString(cursor.getColumnIndex("NAME_TC")));
                        poiItem.setName_en(cursor.getString(cursor.getColumnIndex("NAME_EN")));
                        poiItem.setLabel_x(cursor.getDouble(cursor.getColumnIndex("LABEL_X")));
                        poiItem.setLabel_y(cursor.getDouble(cursor.getColumnIndex("LABEL_Y")));
                        poiItem.setFloor_name(cursor.getString(cursor.getColumnIndex("FLOOR_NAME")));
                        poiItem.setFloor_index(cursor.getInt(cursor.getColumnIndex("FLOOR_INDEX")));
                        poiItem.setFloor_id(cursor.getString(cursor.getColumnIndex("FLOOR_ID")));
                        poiItem.setPoi_id(cursor.getString(cursor.getColumnIndex("POI_ID")));
                        poiItem.setGeo_id(cursor.getString(cursor.getColumnIndex("GEO_ID")));
                        poiItem.setBuilding_id(cursor.getString(cursor.getColumnIndex("BUILDING_ID")));
                        poiItem.setCategory_id(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                        poiItem.setLayer(cursor.getString(cursor.getColumnIndex("LAYER")));
                    } while (cursor.moveToNext());
                }
            }catch (Exception ex){

            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }

        return poiItem;
    }

    /**
     * Finds rows on the item's floor whose name in the current language's column equals the item's
     * name. The column name from NPMapEnvironment is concatenated into the SQL because a column
     * cannot be a bound parameter, while the name and floor are bound. A floor index of 3 is
     * passed as the string 3.
     */
    public ArrayList<PoiItem> getPoiDataByPoiItem(PoiItem poiItem) {
        StringBuilder version = new StringBuilder();
        version.append("select * from POI where ");
        version.append(NPMapEnvironment.getNameFieldForLanguage() + " =? and FLOOR_INDEX = ?");
        ArrayList<PoiItem> dbpoiList = getPoiData(version.toString(), new String[] { poiItem.getNameByLanguage(), poiItem.getFloor_index() + "" });
        return dbpoiList;
    }

    /**
     * Same lookup without the floor filter, so a name present on several floors returns one item
     * per matching row.
     */
    public ArrayList<PoiItem> getPoiDataByPoiItemName(String poiItemName) {
        StringBuilder version = new StringBuilder();
        version.append("select * from POI where ");
        version.append(NPMapEnvironment.getNameFieldForLanguage() + "=?");
        ArrayList<PoiItem> dbpoiList = getPoiData(version.toString(), new String[] { poiItemName });
        return dbpoiList;
    }

    /**
     * A null or empty id returns null without opening the database. Otherwise the single-row
     * reader returns the last row with that POI_ID.
     */
    public PoiItem getPoiDataByPoiId(String poiId) {
        PoiItem poiItem = null;
        if (!TextUtils.isEmpty(poiId)) {
            StringBuilder version = new StringBuilder();
            version.append("select * from POI where POI_ID =?");
            poiItem = getPoiDataFromDb(version.toString(), new String[] { poiId });
        }
        return poiItem;
    }

    /**
     * Returns the last POI row whose CATEGORY_ID contains categoryiD as a whole number, including
     * its COLOR, which no other reader here sets. It returns null when the database is missing or
     * nothing matches.
     */
    public PoiItem getColorIdByCategoryId(int categoryiD) {
        PoiItem poiItem = null;
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return null;
        }
        // The id matches only as a whole number inside CATEGORY_ID, so 12 does not match "112".
        String sql = "select * from POI where (' ' || CATEGORY_ID || ' ') GLOB ?";
        // Padding CATEGORY_ID with a space on each side gives every number a non-digit neighbour,
        // so the pattern can also match at the start or end. For 12, '12' becomes ' 12 ' and
        // matches *[^0-9]12[^0-9]*. '5,12' becomes ' 5,12 ', with a comma before 12 and a space
        // after it. GLOB is case-sensitive and uses * and [ ] instead of LIKE's % and _.
        Cursor cursor = db.rawQuery(sql, new String[]{"*[^0-9]" + categoryiD + "[^0-9]*"});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                poiItem = new PoiItem();
                poiItem.setName_chs(cursor.getString(cursor.getColumnIndex("NAME")));
                poiItem.setName_tc(cursor.getString(cursor.getColumnIndex("NAME_TC")));
                poiItem.setName_en(cursor.getString(cursor.getColumnIndex("NAME_EN")));
                poiItem.setLabel_x(cursor.getDouble(cursor.getColumnIndex("LABEL_X")));
                poiItem.setLabel_y(cursor.getDouble(cursor.getColumnIndex("LABEL_Y")));
                poiItem.setFloor_name(cursor.getString(cursor.getColumnIndex("FLOOR_NAME")));
                poiItem.setFloor_index(cursor.getInt(cursor.getColumnIndex("FLOOR_INDEX")));
                poiItem.setFloor_id(cursor.getString(cursor.getColumnIndex("FLOOR_ID")));
                poiItem.setPoi_id(cursor.getString(cursor.getColumnIndex("POI_ID")));
                poiItem.setGeo_id(cursor.getString(cursor.getColumnIndex("GEO_ID")));
                poiItem.setBuilding_id(cursor.getString(cursor.getColumnIndex("BUILDING_ID")));
                poiItem.setCategory_id(cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                poiItem.setLayer(cursor.getString(cursor.getColumnIndex("LAYER")));
                // COLOR is read only here, so this method needs that column in the table even
                // though the other readers ignore it.
                poiItem.setColor(cursor.getInt(cursor.getColumnIndex("COLOR")));
            } while (cursor.moveToNext());
        }
        if(cursor != null){
            cursor.close();
        }
        // Closing happens after the loop, and an exception thrown inside the loop propagates to
        // the caller.
        db.close();

        return poiItem;
    }
}
