/*
 * Checks that the leader screen titles itself with the leader's name and loads that leader's page
 * body into its WebView. The Leader travels as a Serializable "item" extra.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.elrevia.wenchang.model.Leader;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowLeaderActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsTheLeadersPage() throws Exception {
		// Only the name and URL are set; the face stays unset.
		Leader leader = new Leader();
		leader.setName("张明");
		leader.setUrl("http://info.example/hi/HI0104/jgjlld/ldjs/201501/t20150105_3201.html");
		Activity a = Robolectric.buildActivity(ShowLeaderActivity.class, new Intent().putExtra("item", leader)).setup().get();
		// The title comes straight from the extra and is checked before the page has loaded.
		assertEquals("张明|", texts(a.findViewById(R.id.titleView)));
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		// Loading finishes after setup, so the test waits for the first loadDataWithBaseURL call.
		until(() -> web.getLastLoadDataWithBaseURL() != null);
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<div><p>张明，厅长，主持全面工作。</p></div>"));
	}
}
