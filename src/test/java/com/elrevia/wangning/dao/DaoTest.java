/*
 * Tests NewPushDAO and SysConfigDAO on the Robolectric application's database: a push is stored
 * once per newid, the read mark survives saving the push back, and saving a config key again
 * replaces only its value.
 */
package com.elrevia.wangning.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrevia.wangning.model.SysConfig;
import com.elrevia.wenchang.model.NewPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPushIsSavedOncePerNewid() {
		NewPushDAO dao = new NewPushDAO(app);
		assertFalse(dao.hasNewPush("7"));
		NewPush vo = new NewPush();
		vo.setNewid("7");
		vo.setTitle("第一次");
		dao.saveNewPush(vo);
		// The second save with the same newid must be ignored, so the first title stays.
		vo.setTitle("第二次");
		dao.saveNewPush(vo);
		assertTrue(dao.hasNewPush("7"));
		assertEquals("第一次", dao.loadNewPush("7").getTitle());
		// Counting rows straight from wcm.db proves no second row was inserted.
		assertEquals(1, app.openOrCreateDatabase("wcm.db", 0, null)
				.rawQuery("select id from wengchange_new_push where newid=?", new String[] { "7" }).getCount());
	}

	@Test
	public void aPushMarkedReadLoadsAsRead() {
		NewPushDAO dao = new NewPushDAO(app);
		NewPush vo = new NewPush();
		vo.setNewid("8");
		dao.saveNewPush(vo);
		dao.updateReaded("8");
		// Saving the loaded push back must keep readed at 1.
		dao.updateNewPush(dao.loadNewPush("8"));
		assertEquals(1, dao.loadNewPush("8").getReaded());
	}

	@Test
	public void savingAKeyAgainChangesOnlyItsValue() {
		SysConfigDAO dao = new SysConfigDAO(app);
		dao.saveSysConfig("服务器", "ROOT_CONTEXT", "http://a.example/", 1);
		// Topic and flag of this second save are expected to be dropped, and the list for -1 to
		// hold one entry.
		dao.saveSysConfig("其他", "ROOT_CONTEXT", "http://b.example/", 2);
		SysConfig vo = dao.loadSysConfig("ROOT_CONTEXT");
		assertEquals("http://b.example/", vo.itemvalue);
		assertEquals("服务器", vo.topic);
		assertEquals(1, vo.flag);
		assertEquals(1, dao.loadSysConfig(-1).size());
	}
}
