/*
 * Names the history database, its table, schema version and the column names shared by the helper
 * and the query code.
 */
package cn.mm.kingee.search.database;

public interface KingSearchDBConst {

	public static final String DATABASE_NAME = "king_search_history_db";

	public static final String TABLE_NAME = "king_search_history_table";

	public static final int DATABASE_VERSION = 1;

	public static final String _ID = "_id";

	public static final String CONTENT = "content";

	public static final String TIME = "time";
}
