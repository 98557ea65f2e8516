/*
 * Stores one map file id per building id in a single SQLite table, seeded with two rows when the
 * database is first created. updateOrInsert and getFileIdByBuidingId each open the database, run
 * one statement and close it again. Both hold the static dbSync lock, so calls from any helper
 * instance run one at a time. Errors inside either call are swallowed, leaving a write undone or a
 * read at its default.
 */
package com.milatro.maps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MapVersionDBHelper extends SQLiteOpenHelper {
    //数据库名
    public static final String DATABASE_NAME = "map.db";
    public static Object dbSync=new Object();
    String tableName = "mapversion";
    String buidingIdColums = "buidingId";
    String fileIdColums = "fileId";
    //数据库版本号
    private static final int VERSON = 1;

    /**
     * @param context   上下文对象
     * @param name      数据库名称（未使用，固定为 DATABASE_NAME）
     * @param factory
     * @param version   当前数据库的版本，值必须是整数并且是递增的状态
     */
    public MapVersionDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        //必须通过super调用父类当中的构造函数
        super(context, DATABASE_NAME, factory, version);
    }

    /**
     * Also ignores the given name; every constructor chain ends at DATABASE_NAME.
     */
    public MapVersionDBHelper(Context context, String name, int version){
        this(context, DATABASE_NAME, null, version);
    }

    /**
     * Uses schema version 1, so onCreate runs only when map.db does not exist yet, and onUpgrade
     * runs only once VERSON is raised.
     */
    public MapVersionDBHelper(Context context) {
        this(context, DATABASE_NAME, VERSON);
    }

    /**
     * The inserts here leave the id column unset, so rows are matched only by buidingId.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建数据库操作
        db.execSQL("CREATE TABLE mapversion(id int, buidingId TEXT,fileId TEXT);");
        db.execSQL("INSERT INTO  mapversion(buidingId,fileId) VALUES ('99907700001','FILE00000000000');");
        db.execSQL("INSERT INTO  mapversion(buidingId,fileId) VALUES ('99907700003','');");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int version, int oldVersion) {
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    public void updateOrInsert(Context context,String buidingId,String fileID){
        synchronized (dbSync) {
            ContentValues values = new ContentValues();
            values.put(buidingIdColums, buidingId);
            values.put(fileIdColums, fileID);
            SQLiteDatabase db = getWritableDatabase();
            try {
                // The update returns the number of changed rows. Zero means no row has this
                // building id, so the same values are inserted instead. If a building id appeared
                // twice, all its rows would be updated.
                int cc = db.update(tableName,
                        values,
                        buidingIdColums + "=?",
                        new String[]{buidingId});
                if (cc <= 0) {
                    db.insert(tableName, null, values);
                }
            } catch (Exception e) {

            } finally {
                if (null != db) {
                    db.close();
                }
            }
        }
    }


    public String getFileIdByBuidingId(Context context,String buidingId){
        synchronized (dbSync) {
            String info="";//默认获取第一条地图文件ID
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try{
                // Only the first matching row is read; with no match, info stays "".
                cursor = db.query(tableName,null,buidingIdColums + "=?",new String[]{buidingId}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    info = cursor.getString(cursor.getColumnIndex(fileIdColums));
                }


            } catch (Exception e) {

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            }
            return info;
        }
    }
}
