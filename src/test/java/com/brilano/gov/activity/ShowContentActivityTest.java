/*
 * Checks that the content screen shows the intent's title and loads the fetched page body into its
 * WebView. For a missing page it must show a retry message instead.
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

import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowContentActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsPageOrSaysItFailed() throws Exception {
		Activity a = show("http://portal-d.example/hi/HI0104/jgjlld/dwzn/");
		assertEquals("单位职能|", texts(a.findViewById(R.id.titleView)));
		String page = page(a);
		// The page must hold the heading and the body on consecutive lines; the page itself is the
		// failure message.
		assertTrue(page, page.contains("<h3>农业厅单位职能</h3>\n<div><p>负责全省农业和农村经济发展工作。</p></div>"));

		Activity missing = show("http://portal-d.example/hi/HI0104/jgjlld/none/");
		// The load fails only later, so the test waits for the message.
		until(() -> texts(missing.findViewById(R.id.textView)).equals("数据加载异常，请重试.|"));
	}

	/**
	 * Both calls use the same title; only the URL differs.
	 */
	private static Activity show(String url) {
		Intent intent = new Intent().putExtra("title", "单位职能").putExtra("url", url);
		return Robolectric.buildActivity(ShowContentActivity.class, intent).setup().get();
	}

	/**
	 * Waits until loadDataWithBaseURL has been called at least once and returns the data of the
	 * last call.
	 */
	private static String page(Activity a) throws Exception {
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		until(() -> web.getLastLoadDataWithBaseURL() != null);
		return web.getLastLoadDataWithBaseURL().data;
	}
}
