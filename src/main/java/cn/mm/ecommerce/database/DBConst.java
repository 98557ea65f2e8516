/*
 * Names shared by the history database code; DATABASE_NAME serves as both the table name and the
 * file-name stem.
 */
package cn.mm.ecommerce.database;

public interface DBConst {
	String DATABASE_NAME="search_history";
	int DATABASE_VERSION=1;
	String CONTENT="content";
	String TIME="time";
	String _ID="_id";
	
}
