/*
 * Caches point-of-interest records in a local SQLite table, one row per poi_id, each stamped with
 * a time string the caller supplies, and lists them newest first. The schema is built once by
 * createDb from DBUtils fragments. Every public data method locks the static dbSync, opens the
 * database through the helper and closes it before leaving the lock. Because of this, each call
 * reopens the file and no connection is held between calls.
 */
package cn.mm.hkairport.map.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milatro.maps.entity.PoiItem;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SearchCacheDbHelper extends SQLiteOpenHelper {

	private static final int VERSON = 1;
	public static final String DATABASE_NAME = "searchCache.db";
	/**
	 * Static, so the lock is shared by every instance of this helper in the process, not just this
	 * one.
	 */
	public static Object dbSync = new Object();
	String tableName = "searchCache";
	private String nameChsColumn = "name_chs";
	private String nameTcColumn = "name_tc";
	private String nameEnColumn = "name_en";
	private String xCloum = "label_x";
	private String yCloum = "label_y";
	private String floorIndexCloum = "floor_index";
	private String floorNameCloum = "floor_name";
	private String poiIdCloum = "poi_id";
	private String floorIdCloum = "floor_id";
	private String geoIdCloum = "geo_id";
	private String buildingIdCloum = "building_id";
	private String categoryIdCloum = "category_id";
	private String layerCloum = "layer";
	private String typeCloum = "type";
	private String timeCloum = "time";
	   
	/**
	 * The name argument is not used; the file is always DATABASE_NAME.
	 */
	public SearchCacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int verson) {
		super(context, DATABASE_NAME, factory, verson);
	}

	public SearchCacheDbHelper(Context context, String name, int verson) {
	    this(context, DATABASE_NAME, null, verson);
    }
	
	public SearchCacheDbHelper(Context context) {
		this(context, DATABASE_NAME, VERSON);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createDb(db);
	}
	
	/**
	 * The resulting statement has no primary key or unique constraint, so only updateOrInsert
	 * keeps a single row per poi_id. Because of IF NOT EXISTS, a second call against an existing
	 * table does nothing.
	 */
	private void createDb(SQLiteDatabase db){
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(DBUtils.createTableHeader(tableName, true));
		stringBuffer.append(DBUtils.appendTextColumn(poiIdCloum));
		stringBuffer.append(DBUtils.appendTextColumn(geoIdCloum));
		stringBuffer.append(DBUtils.appendTextColumn(nameChsColumn));
		stringBuffer.append(DBUtils.appendTextColumn(nameEnColumn));
		stringBuffer.append(DBUtils.appendTextColumn(nameTcColumn));
		stringBuffer.append(DBUtils.appendDoubleColumn(xCloum));
		stringBuffer.append(DBUtils.appendDoubleColumn(yCloum));
		stringBuffer.append(DBUtils.appendIntegerColumn(floorIndexCloum));
		stringBuffer.append(DBUtils.appendTextColumn(floorNameCloum));
		stringBuffer.append(DBUtils.appendTextColumn(floorIdCloum));
		stringBuffer.append(DBUtils.appendTextColumn(buildingIdCloum));
		stringBuffer.append(DBUtils.appendTextColumn(categoryIdCloum));
		stringBuffer.append(DBUtils.appendTextColumn(layerCloum));
		stringBuffer.append(DBUtils.appendTextColumn(typeCloum));
		// Only the last column uses the closing variant, which ends the statement with ); instead
		// of a comma.
		stringBuffer.append(DBUtils.appendTextColumnAndClose(timeCloum));
		db.execSQL(stringBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

    @Override
    public SQLiteDatabase getReadableDatabase() {
	    return super.getReadableDatabase();
    }

	@Override
	public SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	/**
	 * Writes every PoiItem field, plus currendtime as the row's time.
	 */
	public void updateOrInsert(PoiItem poiItem,String currendtime) {
		synchronized (dbSync) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(poiIdCloum, poiItem.getPoi_id());
			contentValues.put(geoIdCloum, poiItem.getGeo_id());
			contentValues.put(nameChsColumn, poiItem.getName_chs());
			contentValues.put(nameEnColumn, poiItem.getName_en());
			contentValues.put(nameTcColumn, poiItem.getName_tc());
			contentValues.put(xCloum, poiItem.getLabel_x());
			contentValues.put(yCloum, poiItem.getLabel_y());
			contentValues.put(floorIndexCloum, poiItem.getFloor_index());
			contentValues.put(floorNameCloum, poiItem.getFloor_name());
			contentValues.put(floorIdCloum, poiItem.getFloor_id());
			contentValues.put(buildingIdCloum, poiItem.getBuilding_id());
			contentValues.put(categoryIdCloum, poiItem.getCategory_id());
			contentValues.put(layerCloum, poiItem.getLayer());
			contentValues.put(typeCloum, poiItem.getType());
			contentValues.put(timeCloum, currendtime);

			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			try {
				// Tries first to overwrite rows with the same poi_id; count is the number of rows
				// changed.
				int count = sqLiteDatabase.update(tableName, contentValues, poiIdCloum + "=?", new String[]{poiItem.getPoi_id()});
				// No match means this poi is new, so it is inserted. Repeated calls for the same
				// poi_id therefore refresh one row and its time rather than adding more rows.
				if (count <= 0) {
					sqLiteDatabase.insert(tableName,null,contentValues);
				}
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				// Because the database is closed here, the next call reopens the file through
				// getWritableDatabase.
				if (sqLiteDatabase != null) {
					sqLiteDatabase.close();
				}
			}
		}
	}

	/**
	 * Returns cached rows whose building id equals buildingId, newest first. A count of -1 returns
	 * every match, and any other value caps the list at 10, so a count of 3 still gives up to 10
	 * items.
	 */
	public ArrayList<PoiItem> filterAllCacheResultByBuildingId(String buildingId, int count){
		ArrayList<PoiItem> allBuildingIdCacheResult = new ArrayList<PoiItem>();
		// The time column is TEXT, so rows are ordered by comparing the time strings as text.
		String sqlStr = MessageFormat.format("SELECT * FROM {0} ORDER BY {1} DESC", tableName, timeCloum);
		synchronized (dbSync) {
			SQLiteDatabase sqLiteDatabase = getReadableDatabase();
			Cursor cursor = sqLiteDatabase.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				PoiItem poiItem = generatePoiItem(cursor);
				// buildingId must not be null, and rows with a null building id never match.
				if(buildingId.equals(poiItem.getBuilding_id())) {
					allBuildingIdCacheResult.add(poiItem);
				}
				// Checked after each row, so the scan stops as soon as the tenth match is added
				// and later rows are never read.
				if(count != -1 && allBuildingIdCacheResult.size() == 10){
					break;
				}
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
			sqLiteDatabase.close();
			return allBuildingIdCacheResult;
		}
	}

	/**
	 * Looks columns up by name, so it does not depend on the column order set in createDb. It
	 * reads the cursor's current row and does not move the cursor.
	 */
	private PoiItem generatePoiItem(Cursor cursor) {
		PoiItem poiItem = new PoiItem();
		poiItem.setPoi_id(cursor.getString(cursor.getColumnIndex(poiIdCloum)));
		poiItem.setGeo_id(cursor.getString(cursor.getColumnIndex(geoIdCloum)));
		poiItem.setName_chs(cursor.getString(cursor.getColumnIndex(nameChsColumn)));
		poiItem.setName_en(cursor.getString(cursor.getColumnIndex(nameEnColumn)));
		poiItem.setName_tc(cursor.getString(cursor.getColumnIndex(nameTcColumn)));
		poiItem.setLabel_x(cursor.getDouble(cursor.getColumnIndex(xCloum)));
		poiItem.setLabel_y(cursor.getDouble(cursor.getColumnIndex(yCloum)));
		poiItem.setFloor_index(cursor.getInt(cursor.getColumnIndex(floorIndexCloum)));
		poiItem.setFloor_name(cursor.getString(cursor.getColumnIndex(floorNameCloum)));
		poiItem.setFloor_id(cursor.getString(cursor.getColumnIndex(floorIdCloum)));
		poiItem.setBuilding_id(cursor.getString(cursor.getColumnIndex(buildingIdCloum)));
		poiItem.setCategory_id(cursor.getString(cursor.getColumnIndex(categoryIdCloum)));
		poiItem.setLayer(cursor.getString(cursor.getColumnIndex(layerCloum)));
		poiItem.setType(cursor.getString(cursor.getColumnIndex(typeCloum)));
		poiItem.setTime(cursor.getString(cursor.getColumnIndex(timeCloum)));
		return poiItem;
	}

	/**
	 * The same scan as filterAllCacheResultByBuildingId without the building filter: a count of -1
	 * returns all rows, and any other value stops at the 10 newest.
	 */
	public ArrayList<PoiItem> getAllCacheResult(int count){
		ArrayList<PoiItem> allCacheResult = new ArrayList<PoiItem>();
		String sqlStr = MessageFormat.format("SELECT * FROM {0} ORDER BY {1} DESC", tableName, timeCloum);
		synchronized (dbSync) {
			SQLiteDatabase sqLiteDatabase = getReadableDatabase();
			Cursor cursor = sqLiteDatabase.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				PoiItem poiItem = generatePoiItem(cursor);
				allCacheResult.add(poiItem);
				if(count != -1 && allCacheResult.size() == 10){
					break;
				}
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
			sqLiteDatabase.close();
			return allCacheResult;
		}
	}

	/**
	 * Takes the dbSync lock, like the other methods. DELETE keeps the table, so createDb
	 * afterwards does nothing because of IF NOT EXISTS.
	 */
	public void cleanData(){
		synchronized (dbSync) {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			// With no WHERE clause, every cached row is removed.
			String sql = "DELETE FROM "+ tableName;
			sqLiteDatabase.execSQL(sql);
			createDb(sqLiteDatabase);
			sqLiteDatabase.close();
		}
	}
}
