/*
 * Creates the search history table on first open; any version change drops it and recreates it
 * empty, discarding stored history.
 */
package cn.mm.kingee.search.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KingSearchHistoryDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * _id is an integer primary key so SQLite assigns row ids; content holds the keyword and time
	 * the millisecond timestamp.
	 */
	private static final String DATABASE_CREATE = "create table IF NOT EXISTS "
			+ KingSearchDBConst.TABLE_NAME
			+ " ( "
			+ KingSearchDBConst._ID
			+ " integer primary key, "
			+ KingSearchDBConst.CONTENT
			+ " text not null, "
			+ KingSearchDBConst.TIME + " integer);";

	public KingSearchHistoryDatabaseHelper(Context context) {
		// The file name is DATABASE_NAME with ".db" appended.
		super(context, KingSearchDBConst.DATABASE_NAME+".db", null, KingSearchDBConst.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + KingSearchDBConst.TABLE_NAME);
		onCreate(db);
	}
}
