/*
 * Checks that GlobalValue.init takes ROOT_CONTEXT from the saved system config and sets the app
 * name and version; the static fields it changes are restored afterwards, so later tests see their
 * earlier values.
 */
package com.elrevia.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elrevia.wangning.dao.SysConfigDAO;
import com.elrevia.wenchang.model.ClientParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalValueTest {
	@Test
	public void initTakesTheSavedRootContext() {
		Application app = RuntimeEnvironment.getApplication();
		String root = GlobalValue.ROOT_CONTEXT;
		ClientParam cs = GlobalValue.CS;
		try {
			// The key must be in the database before init runs, since the test expects init to
			// read it from there.
			new SysConfigDAO(app).saveSysConfig("ROOT_CONTEXT", "ROOT_CONTEXT", "http://wcm.example/site/", 1);
			GlobalValue.init(app);
			assertEquals("http://wcm.example/site/", GlobalValue.ROOT_CONTEXT);
			assertEquals("政务新闻", GlobalValue.appName);
			assertEquals("1.0", GlobalValue.APP_VERSION);
		} finally {
			GlobalValue.ROOT_CONTEXT = root;
			GlobalValue.CS = cs;
		}
	}
}
