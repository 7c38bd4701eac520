/*
 * Reads and writes wengchange_new_push rows as NewPush objects, keyed by newid. saveNewPush
 * inserts only unseen newids, updateNewPush rewrites a row found by newid, and updateReaded and
 * hasNewPush build on loadNewPush. Every method opens the database itself and closes the helper in
 * finally, so one method can call another and then reopen for its own work.
 */
package com.elrevia.wangning.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elrevia.util.GlobalValue;
import com.elrevia.wenchang.model.NewPush;

public class NewPushDAO extends DatabaseHelper {

	final String TAG = "NewPushDAO";

	public NewPushDAO(Context context) {
		super(context, GlobalValue.DB_NAME, null, GlobalValue.DB_VERSION);
	}
	
	/**
	 * If loadNewPush already returns a row for this newid, nothing is written.
	 */
	public void saveNewPush(NewPush vo) {
		NewPush tmp = loadNewPush(vo.getNewid());
		if(tmp!=null) return;
		
		try {
			ContentValues v = new ContentValues();
			v.put("newid", vo.getNewid());
			v.put("posttime", vo.getPosttime());
			v.put("recurl", vo.getRecurl());
			v.put("title", vo.getTitle());
			v.put("titleimg", vo.getTitleimg());
			v.put("attachpic", vo.getAttachpic());
			v.put("doclink", vo.getDoclink());
			v.put("docflag", vo.getDocflag());
			v.put("attribute", vo.getAttribute());
			v.put("readed", vo.getReaded());

			SQLiteDatabase db = this.getWritableDatabase();
			// id is not put, so SQLite assigns it as the row id.
			db.insert("wengchange_new_push", "id", v);

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			this.close();
		}
	}

	public void updateNewPush(NewPush vo) {
		try {
			ContentValues v = new ContentValues();
			v.put("newid", vo.getNewid());
			v.put("posttime", vo.getPosttime());
			v.put("recurl", vo.getRecurl());
			v.put("title", vo.getTitle());
			v.put("titleimg", vo.getTitleimg());
			v.put("attachpic", vo.getAttachpic());
			v.put("doclink", vo.getDoclink());
			v.put("docflag", vo.getDocflag());
			v.put("attribute", vo.getAttribute());
			v.put("readed", vo.getReaded());

			SQLiteDatabase db = this.getWritableDatabase();
			// Every row with this newid has all ten columns replaced, newid included; a newid with
			// no row changes nothing and raises no error.
			db.update("wengchange_new_push", v, "newid=?", new String[] { vo.getNewid() });

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			this.close();
		}
	}

	/**
	 * Loads the row, sets readed to 1 and writes the whole row back; an unknown id is ignored.
	 */
	public void updateReaded(String id) {
		NewPush vo = loadNewPush(id);
		if(vo!=null) {
			vo.setReaded(1);
			updateNewPush(vo);			
		}
	}
	
	public  boolean hasNewPush(String newid) {
		NewPush vo = loadNewPush(newid);
		// False when no row matches or the query failed, since loadNewPush then yields null.
		return vo!=null && vo.getId()>0;
	}
	
	public NewPush loadNewPush(String newid) {
		Cursor c = null;
		NewPush vo = null;

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.query("wengchange_new_push", null, "newid=?",
					new String[] { newid }, null, null, "id");
			// Only the first row in id order is read; with no match vo stays null.
			while (c.moveToNext()) {
				vo = new NewPush();
				vo.setId(c.getInt(c.getColumnIndex("id")));
				vo.setNewid(c.getString(c.getColumnIndex("newid")));
				vo.setPosttime(c.getString(c.getColumnIndex("posttime")));
				vo.setRecurl(c.getString(c.getColumnIndex("recurl")));
				vo.setTitle(c.getString(c.getColumnIndex("title")));
				vo.setTitleimg(c.getString(c.getColumnIndex("titleimg")));
				vo.setAttachpic(c.getString(c.getColumnIndex("attachpic")));
				vo.setDoclink(c.getString(c.getColumnIndex("doclink")));
				vo.setDocflag(c.getString(c.getColumnIndex("docflag")));
				vo.setAttribute(c.getString(c.getColumnIndex("attribute")));
				vo.setReaded(c.getInt(c.getColumnIndex("readed")));

				break;
			}
			
			return vo;
			
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);			
		} finally {
			if (c != null)
				c.close();
			// Closing the helper here is why callers such as saveNewPush reopen the database for
			// their own write.
			this.close();
		}
		
		return vo;
	}

	public void removeNewPush() {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// A null where clause deletes every row in the table.
			db.delete("wengchange_new_push", null, null);

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			this.close();
		}
	}
			
}
