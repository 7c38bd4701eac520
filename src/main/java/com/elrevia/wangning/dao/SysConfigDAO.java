/*
 * Keeps key/value settings in sys_config, each row carrying a topic and an integer flag.
 * saveSysConfig(String, String, String, int) is the upsert entry point: it looks up the key, then
 * inserts a new row or rewrites the existing row's value through updateSysConfig. Reads return
 * whole rows by flag or key, or a single value that getBoolean and getInteger convert. Each method
 * opens the database and closes the helper when done.
 */
package com.elrevia.wangning.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elrevia.util.GlobalValue;
import com.elrevia.wangning.model.SysConfig;

import java.util.ArrayList;

public class SysConfigDAO extends DatabaseHelper {

	final String TAG = "WorkItemDAO";

	public SysConfigDAO(Context context) {
		super(context, GlobalValue.DB_NAME, null, GlobalValue.DB_VERSION);
	}
	
	public void updateSysConfig(SysConfig vo) {
		try {
			ContentValues v = new ContentValues();
			v.put("topic", vo.topic);
			v.put("itemkey", vo.itemkey);
			v.put("itemvalue", vo.itemvalue);
			v.put("flag", vo.flag);

			SQLiteDatabase db = this.getWritableDatabase();
			// Every row sharing this itemkey gets all four columns rewritten; id stays unchanged.
			db.update("sys_config", v, "itemkey=?", new String[] { vo.itemkey });

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			this.close();
		}
	}

	/**
	 * For an existing key only itemvalue changes; the stored topic and flag are kept. Example:
	 * ("a","k","1",2) then ("b","k","5",0) leaves topic a, flag 2, value 5.
	 */
	public void saveSysConfig(String topic, String itemkey, String itemvalue, int flag) {
		SysConfig vo = loadSysConfig(itemkey);
		if(vo==null) {
			vo = new SysConfig();
			vo.itemkey = itemkey;
			vo.itemvalue = itemvalue;
			vo.flag = flag;
			vo.topic = topic;
			saveSysConfig(vo);			
			
		}else {
			vo.itemvalue = itemvalue;
			updateSysConfig(vo);
		}
	}
	
	public void saveSysConfig(SysConfig vo) {
		try {
			ContentValues v = new ContentValues();
			v.put("topic", vo.topic);
			v.put("itemkey", vo.itemkey);
			v.put("itemvalue", vo.itemvalue);
			v.put("flag", vo.flag);

			SQLiteDatabase db = this.getWritableDatabase();
			db.insert("sys_config", "id", v);

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			this.close();
		}
	}

	/**
	 * flag -1 returns all rows, any other value only rows with that flag, ordered by id; on error
	 * the rows read so far are returned, never null.
	 */
	public ArrayList<SysConfig> loadSysConfig(int flag) {
		Cursor c = null;
		ArrayList<SysConfig> list = new ArrayList<SysConfig>();

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			if (flag!=-1) {
				c = db.query("sys_config", null, "flag=" + flag, null, null,
						null, "id");
			} else
				c = db.query("sys_config", null, null, null, null, null, "id");

			while (c.moveToNext()) {
				SysConfig vo = new SysConfig();
				vo.id = c.getInt(c.getColumnIndex("id"));
				vo.topic = c.getString(c.getColumnIndex("topic"));
				vo.itemkey = c.getString(c.getColumnIndex("itemkey"));
				vo.itemvalue = c.getString(c.getColumnIndex("itemvalue"));
				vo.flag = c.getInt(c.getColumnIndex("flag"));

				list.add(vo);
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (c != null)
				c.close();
			this.close();
		}

		return list;
	}

	public SysConfig loadSysConfig(String itemkey) {
		Cursor c = null;
		SysConfig vo = null;

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.query("sys_config", null, "itemkey=?",
					new String[] { itemkey }, null, null, "id");

			// Only the lowest-id row is read; null if none matches or the query fails.
			while (c.moveToNext()) {
				vo = new SysConfig();
				vo.id = c.getInt(c.getColumnIndex("id"));
				vo.topic = c.getString(c.getColumnIndex("topic"));
				vo.itemkey = c.getString(c.getColumnIndex("itemkey"));
				vo.itemvalue = c.getString(c.getColumnIndex("itemvalue"));
				vo.flag = c.getInt(c.getColumnIndex("flag"));

				break;
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (c != null)
				c.close();
			this.close();
		}

		return vo;
	}
	
	public String getValue(String itemkey) {
		Cursor c = null;
		// "" is returned when the key is absent or the query fails; a stored NULL comes back as
		// null.
		String value = "";

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.query("sys_config", new String[] { "itemvalue" }, "itemkey=?",
					new String[] { itemkey }, null, null, "id");

			while (c.moveToNext()) {
				value = c.getString(c.getColumnIndex("itemvalue"));
				break;
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (c != null)
				c.close();
			this.close();
		}

		return value;
	}
	
	public boolean getBoolean(String itemkey) {
		String value = getValue(itemkey);
		
		// Only a case-insensitive "true" counts; a missing key, "1" or "yes" give false.
		if(value!=null && value.equalsIgnoreCase("true")) return true;		
		return false;
	}
	
	public int getInteger(String itemkey) {
		String value = getValue(itemkey);
		// Blank or missing gives 0; other text reaches Integer.parseInt untrimmed, so "7" gives 7
		// but " 7" throws NumberFormatException.
		if(value!=null && value.trim().length()>0) return Integer.parseInt(value);
		return 0;	
	}
	
	public boolean exists(String itemkey) {
		Cursor c = null;
		boolean f = false;

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.query("sys_config", new String[] { "id" }, "itemkey=?",
					new String[] { itemkey }, null, null, "id");

			// Any row for the key is enough, so only id is fetched.
			while (c.moveToNext()) {
				f = true;
				break;
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (c != null)
				c.close();
			this.close();
		}

		return f;
	}

}
