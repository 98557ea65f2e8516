/*
 * Reads nullable cursor columns with fixed fallbacks and builds CREATE TABLE statements as string
 * fragments. A caller concatenates createTableHeader, then one column fragment per column, each
 * ending in ", ". It must finish with a fragment built with close set, which ends in ");" so that
 * the statement is complete.
 */
package cn.mm.hkairport.map.db;

import android.database.Cursor;

import java.text.MessageFormat;

public class DBUtils {

	/**
	 * A SQL NULL reads as false; otherwise only a stored 1 is true, so 2 or -1 also read as false.
	 */
	public static Boolean optBoolean(Cursor cursor, int idx) {
		return !cursor.isNull(idx)?cursor.getInt(idx)==1:false; 
	}
	
	public static String optString(Cursor cursor, int idx) {
		return !cursor.isNull(idx)?cursor.getString(idx):""; 
	}
	
	/**
	 * NULL reads as -1, the same value as a stored -1, so a caller cannot tell them apart;
	 * optDouble and optLong use the same -1 fallback.
	 */
	public static int optInteger(Cursor cursor, int idx) {
		return !cursor.isNull(idx)?cursor.getInt(idx):-1; 
	}
	
	public static double optDouble(Cursor cursor, int idx) {
		return !cursor.isNull(idx)?cursor.getDouble(idx):-1; 
	}
	
	public static Long optLong(Cursor cursor, int idx) {
		return !cursor.isNull(idx)?cursor.getLong(idx):-1L; 
	}
	
	/**
	 * For ("searchCache", true) this yields CREATE TABLE IF NOT EXISTS "searchCache" (, with the
	 * table name in double quotes.
	 */
	public static String createTableHeader(String tableName, boolean hasNotExist) {
		String str = "CREATE TABLE {0}\"{1}\" (";
		return MessageFormat.format(str, (hasNotExist?"IF NOT EXISTS ":""), tableName);
	}
	
	public static String appendPrimaryID(String colName) {
		String str = "\"{0}\" INTEGER PRIMARY KEY, ";
		return MessageFormat.format(str, colName);
	}
	
	public static String appendPrimaryText(String colName) {
		String str = "\"{0}\" TEXT PRIMARY KEY, ";
		return MessageFormat.format(str, colName);
	}
	
	public static String appendTextColumn(String colName) {
		return appendTextColumn(colName, false);
	}
	
	public static String appendTextColumnAndClose(String colName) {
		return appendTextColumn(colName, true);
	}
	
	public static String appendTextColumn(String colName, boolean close) {
		return appendTextColumn(colName, true, close);
	}
	
	/**
	 * allowNull true adds nothing after the type, and false adds NOT NULL. For ("name_en", true,
	 * false) the result is "name_en" TEXT, and with close true the trailing comma becomes );.
	 */
	public static String appendTextColumn(String colName, boolean allowNull, boolean close) {
		String value = (allowNull?"":" NOT NULL ");
		String str = "\"{0}\" TEXT{1}";
		return MessageFormat.format(str, colName, value) + (close ? ");" : ", ");
	}
	
	public static String appendIntegerColumn(String colName) {
		return appendIntegerColumn(colName, true, false);
	}
	
	public static String appendIntegerColumnAndClose(String colName) {
		return appendIntegerColumn(colName, true, true);
	}
	
	public static String appendIntegerColumn(String colName, boolean allowNull, boolean close) {
		String value = (allowNull?"":" NOT NULL ");
		String str = "\"{0}\" INTEGER{1}";
		return MessageFormat.format(str, colName, value) + (close ? ");" : ", ");
	}
	
	public static String appendDoubleColumn(String colName) {
		return appendIntegerColumn(colName, true, false);
	}
	
	public static String appendDoubleColumn(String colName, boolean allowNull, boolean close) {
		String value = (allowNull?"":" NOT NULL ");
		String str = "\"{0}\" DOUBLE{1}";
		return MessageFormat.format(str, colName, value) + (close ? ");" : ", ");
	}
	
	public static String appendBooleanColumn(String colName) {
		return appendBooleanColumn(colName, true, false);
	}
	
	public static String appendBooleanColumn(String colName, boolean allowNull, boolean close) {
		String value = (allowNull?"":" NOT NULL ");
		String str = "\"{0}\" BOOLEAN{1}";
		return MessageFormat.format(str, colName, value) + (close ? ");" : ", ");
	}
	
}
