/*
 * Opens a SQLite database named "DirectoryDB" at schema version 3, stored under the storage's
 * internal "Databases" path. onCreate builds five tables keyed by a text Id. Four of them hold a
 * JSON text column and an updated-time integer, while FrequentContacts holds a count, an updated
 * time and two spare text columns. onUpgrade only adds FrequentContacts and ExternalUsers when
 * they are missing and drops nothing, so existing rows survive an upgrade.
 */
package com.lorravio.login.directory;

import android.common.io.Storage;
import android.common.io.StorageUtility;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DirectoryDBHelper extends SQLiteOpenHelper {
    private static final String DatabaseName = "DirectoryDB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database the next
     * time it is opened.
     */
    private static final int DatabaseVersion = 3;

    public DirectoryDBHelper(Context context, Storage dbStorage) {
        // The name given to SQLiteOpenHelper is the storage's internal "Databases" directory
        // joined with DatabaseName.
        super(context, StorageUtility.combinePath(dbStorage.getInternalPath("Databases"), DatabaseName), null, DatabaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql;

        // IF NOT EXISTS turns each statement into a no-op when the table already exists. Because
        // Id is the primary key, each table holds at most one row per id.
        sql = "CREATE TABLE IF NOT EXISTS Users(" +
                "Id TEXT, " +
                "Json TEXT, " +
                "UpdatedTime INTEGER, " +
                "PRIMARY KEY (Id))";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS Organizations(" +
                "Id TEXT, " +
                "Json TEXT, " +
                "UpdatedTime INTEGER, " +
                "PRIMARY KEY (Id))";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS Groups(" +
                "Id TEXT, " +
                "Json TEXT, " +
                "UpdatedTime INTEGER, " +
                "PRIMARY KEY (Id))";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS FrequentContacts(" +
                "Id TEXT, " +
                "Count INTEGER, " +
                "UpdatedTime INTEGER," +
                "Col1 TEXT," +
                "Col2 TEXT, " +
                "PRIMARY KEY (Id))";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS ExternalUsers(" +
                "Id TEXT, " +
                "Json TEXT, " +
                "UpdatedTime INTEGER, " +
                "PRIMARY KEY (Id))";
        sqLiteDatabase.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only the two tables below are created during an upgrade. Tables that already exist keep
        // their columns and data, because nothing is dropped or altered.
        if (oldVersion != newVersion) {
            String sql;

            sql = "CREATE TABLE IF NOT EXISTS FrequentContacts(" +
                    "Id TEXT, " +
                    "Count INTEGER, " +
                    "UpdatedTime INTEGER," +
                    "Col1 TEXT," +
                    "Col2 TEXT, " +
                    "PRIMARY KEY (Id))";
            sqLiteDatabase.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS ExternalUsers(" +
                    "Id TEXT, " +
                    "Json TEXT, " +
                    "UpdatedTime INTEGER, " +
                    "PRIMARY KEY (Id))";
            sqLiteDatabase.execSQL(sql);
        }
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
