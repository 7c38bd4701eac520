/*
 * Creates the two SQLite tables, wengchange_new_push and sys_config, that the DAO subclasses read
 * and write; each subclass passes the database name and version through the constructor.
 */
package com.elrevia.wangning.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQL failures are only logged, so onCreate returns normally and SQLiteOpenHelper still
		// records the database as created at this version.
		try {	
			Log.v("DATA", "onCreate...");
			// newid is the key every NewPushDAO query uses, but the schema does not make it
			// unique; saveNewPush checks for an existing row in code instead.
			db.execSQL("create table if not exists wengchange_new_push("
					+ "id integer primary key,"
					+ "newid varchar(32),"					
					+ "posttime varchar(32),"
					+ "recurl varchar(255),"
					+ "title varchar(255),"
					+ "titleimg varchar(255),"
					+ "attachpic varchar(4),"
					+ "doclink varchar(4),"
					+ "docflag varchar(4),"
					+ "attribute varchar(4),"
					+ "readed integer)");	
			
			db.execSQL("create table if not exists sys_config("
					+ "id integer primary key,"
					+ "topic varchar(200),"
					+ "itemkey varchar(200),"
					+ "itemvalue varchar(200),"
					+ "flag integer)");
			
			initData(db);
			
		} catch (Exception ex) {
			Log.e("DATA", ex.getMessage(), ex);
		}
	}
	
	private void initData(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
