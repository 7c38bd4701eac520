/*
 * Checks the WCM address setting. It starts out showing the root address, refuses an empty one,
 * and refuses one ending in zwgk/ after a round trip to the site. It saves a good one that
 * GlobalValue.init then reads back from stored config. Because the test changes both the in-memory
 * value and the stored one, the After method puts both back.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elrevia.util.GlobalValue;
import com.elrevia.wangning.dao.SysConfigDAO;
import com.seldevik.gov.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WcmSettingActivityTest {
	private static final String ROOT = "http://www.agency.example/";

	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@After
	public void reset() {
		// Restores the global and stores an empty ROOT_CONTEXT, so the next test does not start
		// from the address this one saved.
		GlobalValue.ROOT_CONTEXT = ROOT;
		new SysConfigDAO(RuntimeEnvironment.getApplication()).saveSysConfig("ROOT_CONTEXT", "ROOT_CONTEXT", "", 1);
	}

	@Test
	public void checksAndSavesTheAddress() throws Exception {
		WcmSettingActivity a = Robolectric.buildActivity(WcmSettingActivity.class).setup().get();
		EditText server = (EditText) a.findViewById(R.id.wcmServer);
		View save = a.findViewById(R.id.saveButton);
		assertEquals(ROOT, server.getText().toString());
		server.setText("");
		save.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("WCM地址不能为空", ShadowToast.getTextOfLatestToast());

		server.setText(ROOT + "zwgk/");
		save.performClick();
		// The address is checked asynchronously, so the test waits for the toast instead of idling
		// once.
		until(() -> "您配置的WCM地址不正确，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));

		server.setText(ROOT);
		save.performClick();
		until(() -> "保存成功，请退出应用重新启动".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ROOT, new SysConfigDAO(a).getValue("ROOT_CONTEXT"));
		// Overwriting the global before init proves that init takes the address from stored config
		// and not from memory.
		GlobalValue.ROOT_CONTEXT = "http://other.example/";
		GlobalValue.init(a);
		assertEquals(ROOT, GlobalValue.ROOT_CONTEXT);
	}
}
