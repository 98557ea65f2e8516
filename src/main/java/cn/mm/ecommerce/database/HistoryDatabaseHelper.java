/*
 * Creates the history table on first open. When DATABASE_VERSION rises above the stored version,
 * onUpgrade drops the table and creates it again, which discards all saved history.
 */
package cn.mm.ecommerce.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDatabaseHelper extends SQLiteOpenHelper {

    // Database creation sql statement
	private static final String DATABASE_CREATE = "create table IF NOT EXISTS " + DBConst.DATABASE_NAME +
            " ( " + DBConst._ID + " integer primary key, " + DBConst.CONTENT + " text not null, "+DBConst.TIME+" integer"+");";

    public HistoryDatabaseHelper(Context context) {
    	super(context, DBConst.DATABASE_NAME+".db", null, DBConst.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    	// IF NOT EXISTS keeps this from failing when the table is already there; _id is an integer
    	// primary key that SQLite fills in on insert.
    	database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+DBConst.DATABASE_NAME);
        onCreate(db);
    }

}
