/*
 * Reads shop details, keyed by POI id, from a local SQLite file under the map root directory.
 * initialize must be called with a Context first, because the copy step needs it. When the file is
 * missing, the MilatroMapResource asset folder is copied into the root directory before the
 * database is opened. getShopByPoiId opens the database, maps the first matching ShopEntity row
 * onto a Shop, and closes both the cursor and the database.
 */
package cn.mm.hkairport.map.poisearch;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.mm.hkairport.map.entity.Shop;
import cn.mm.lib.http.UrlUtility;

import com.milatro.maps.FileManager;
import com.milatro.maps.utils.FileHelper;
import com.socks.library.KLog;

import java.io.File;

/**
 * <pre>
 * 	poi搜索数据库
 * </pre>
 */
public class PoiSearchUtility {
    /**
     * Static, so the single Context set by initialize serves every instance. It stays null until
     * initialize runs.
     */
    private static Context _context;
    private String dbName = "Shops";

    public static void initialize(Context context) {
        _context = context;
    }

    private String getPath() {
        String dir = FileManager.getRootDir();
        StringBuffer sb = new StringBuffer();
        sb.append(dir);
        sb.append("{0}.db");
        // dbName fills the {0} slot of the pattern that follows the root directory.
        dir = UrlUtility.format(sb.toString(), dbName);
        File file = new File(dir);
        // Only a missing file triggers the copy; an existing file is kept as it is.
        if (!file.exists()) {
            copyFile();
        }
        return dir;
    }

    private void copyFile() {
        String sourcePath = "MilatroMapResource";
        String targetPath = FileManager.getRootDir();
        KLog.i("copy shop.db to " + targetPath);
        // Copies the whole asset folder, and the database is expected to land at the path that
        // getPath built.
        FileHelper.copyFolderFromAsset(_context, sourcePath, targetPath);
    }

    public SQLiteDatabase openDatabase() {
        String path = getPath();
        File directory = new File(path);
        // The file can still be absent after a copy attempt. In that case null is returned, and
        // callers must check for it.
        if (directory.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(directory, null);
            return db;
        } else {
            return null;
        }
    }

    public Shop getShopByPoiId(String poiId) {
        Shop shop = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ShopEntity where poiId = ?");
        SQLiteDatabase db = openDatabase();
        if (null != db) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql.toString(), new String[]{poiId});
                // moveToFirst is false when nothing matches, which leaves shop null. When several
                // rows share the poiId, only the first is read.
                if (cursor != null && cursor.moveToFirst()) {
                    shop = new Shop();
                    shop.setName(cursor.getString(cursor.getColumnIndex("shopName")));
                    shop.setAdd(cursor.getString(cursor.getColumnIndex("add")));
                    shop.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                    shop.setShopHours(cursor.getString(cursor.getColumnIndex("shopHours")));
                    shop.setShopLogo(cursor.getString(cursor.getColumnIndex("shopLogo")));
                    shop.setImageId(cursor.getString(cursor.getColumnIndex("imageId")));
                    shop.setShopType(cursor.getString(cursor.getColumnIndex("shopType")));
                    shop.setCpc(cursor.getString(cursor.getColumnIndex("cpc")));
                }
            } catch (Exception e) {
                // A failure during the query or the column reads returns whatever shop holds at
                // that point, either null or a partly filled Shop. The finally block still closes
                // the cursor and the database.
                return shop;
            } finally {
                if (cursor != null)
                    cursor.close();

                // The database is opened for each lookup and closed here, so every call pays for a
                // fresh open.
                db.close();
            }
        }
        return shop;
    }
}
