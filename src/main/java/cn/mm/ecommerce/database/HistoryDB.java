/*
 * Saves search history strings with their times and reads back the newest ones. Each call opens
 * the database through HistoryDatabaseHelper and hands it to CloseUtils in a finally block. Saving
 * a string that is already stored refreshes its time instead of adding a row, and queryAll turns
 * the rows into CommodityInfo objects.
 */
package cn.mm.ecommerce.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.CloseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryDB {
	/**
	 * Holds the handle from the latest insert or queryAll call; close() passes that same handle
	 * on.
	 */
	private SQLiteDatabase database;
	private HistoryDatabaseHelper dbHelper;

	public HistoryDB(Context contextactivity) {
		dbHelper = new HistoryDatabaseHelper(contextactivity);
	}

	/**
	 * 添加历史纪录
	 */
	public long insert(String content, Date date) {
		long index=-1;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			initialValues.put(DBConst.CONTENT, content);
			// date must not be null, since getTime is called on it.
			initialValues.put(DBConst.TIME, date.getTime());
			// update returns how many rows matched, so a result of 0 falls through to insert,
			// which returns the new row id or -1 on failure.
			index = database.update(DBConst.DATABASE_NAME, initialValues, DBConst.CONTENT + "=?", new String[] { content });
			if (index <= 0) {
				index = database.insert(DBConst.DATABASE_NAME, null, initialValues);
			}
		} finally {
			CloseUtils.closeIOQuietly(database);
		}
		return index;
	}

	/**
	 * 获取历史纪录
	 */
	public List<CommodityInfo> queryAll() {
		List<CommodityInfo> names = new ArrayList<CommodityInfo>();
		Cursor cursor=null;
		try {
			database = dbHelper.getReadableDatabase();
			String[] columns = { DBConst.CONTENT, DBConst.TIME };

			// Returns distinct rows, newest time first, at most 11 of them.
			cursor = database.query(true, DBConst.DATABASE_NAME, columns, null, null, null, null, DBConst.TIME + " DESC", Integer.toString(11));
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CommodityInfo name = new CommodityInfo();
					String content = cursor.getString(0);
					String time = cursor.getString(1);
					name.setName(content);
					name.setId(-111);
					name.setStartTime(DateTimeUtility.covertMilliSecondsToDate(time));
					names.add(name);
				} while (cursor.moveToNext());
			}
		} finally {
			CloseUtils.closeIOQuietly(cursor);
			CloseUtils.closeIOQuietly(database);
		}

		return names;
	}

	public void close() {
		CloseUtils.closeIOQuietly(database);
	}
}
