/*
 * Stores search keywords with their last-used time and reads back the most recent ones. insert and
 * queryAll open a database from the helper into the shared database field and close it in finally.
 */
package cn.mm.kingee.search.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.mm.time.DateTimeUtility;
import cn.mm.utils.CloseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KingSearchHistoryDB {

	private KingSearchHistoryDatabaseHelper dbHelper;
	private SQLiteDatabase database;

	public KingSearchHistoryDB(Context context) {
		dbHelper = new KingSearchHistoryDatabaseHelper(context);
	}

	public long insert(String searchKey, Date date) {
		long insertRet = -1;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KingSearchDBConst.CONTENT, searchKey);
			values.put(KingSearchDBConst.TIME, date.getTime());
			// Update-then-insert keeps one row per keyword: searching the same text twice moves
			// its time forward instead of adding a row. The result is the count of updated rows,
			// the new row id, or -1 on failed insert.
			insertRet = database.update(KingSearchDBConst.TABLE_NAME, values,
					"content=?", new String[] { searchKey });
			if (insertRet <= 0) {
				insertRet = database.insert(KingSearchDBConst.TABLE_NAME, null,
						values);
			}
		} finally {
			CloseUtils.closeIOQuietly(database);
		}
		return insertRet;
	}

	public List<History> queryAll() {
		List<History> historyData = new ArrayList<History>();
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			String[] columns = { KingSearchDBConst.CONTENT,
					KingSearchDBConst.TIME };
			// Distinct rows sorted by TIME descending, limited to 11; older entries remain stored
			// but are not returned.
			cursor = database.query(true, KingSearchDBConst.TABLE_NAME,
					columns, null, null, null, null, KingSearchDBConst.TIME
							+ " DESC", Integer.toString(11));

			if (cursor != null && cursor.moveToFirst()) {
				do {
					History h = new History();
					String content = cursor.getString(0);
					// insert stored milliseconds; the value is read as text and passed to
					// DateTimeUtility for conversion.
					String time = cursor.getString(1);
					h.setContent(content);
					h.setTime(DateTimeUtility
							.covertMilliSecondsToDate(time));
					historyData.add(h);
				} while (cursor.moveToNext());
			}
		} finally {
			CloseUtils.closeIOQuietly(cursor);
			CloseUtils.closeIOQuietly(database);
		}
		return historyData;
	}

	public void clear() {
		database = dbHelper.getReadableDatabase();
		database.delete(KingSearchDBConst.TABLE_NAME, null, null);
		CloseUtils.closeIOQuietly(database);
	}

	public void close() {
		CloseUtils.closeIOQuietly(database);
	}
}
