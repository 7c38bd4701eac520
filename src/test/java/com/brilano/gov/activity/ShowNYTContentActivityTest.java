/*
 * Checks that the news detail screen titles itself with the "topic" extra and shows the heading
 * and body from the fetched page. The "tag" extra tells a site column (true) from a national one
 * (false); both kinds of page must come out in the same heading-and-body form.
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

import java.util.HashMap;

import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowNYTContentActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsTitleAndBodyByTag() throws Exception {
		String page = show("政务动态", "http://www.news-portal.example/xwzx/zwdt/201501/t20150105_2101.html", true);
		assertTrue(page, page.contains("<h3>农业厅部署今年重点工作</h3>\n<div><p>会议明确今年农业农村重点工作。</p></div>"));
		// Same check for a national article, with tag false.
		page = show("全国联播", "http://www.agri.cn/qgxxlb/201501/t20150105_2501.htm", false);
		assertTrue(page, page.contains("<h3>各地加快推进农业结构调整</h3>\n<div><p>各地因地制宜调整种植结构。</p></div>"));
	}

	/**
	 * The item map holds only the URL, so the heading must come from the fetched page, not from
	 * the item.
	 */
	private String show(String topic, String url, boolean tag) throws Exception {
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("url", url);
		Intent intent = new Intent().putExtra("item", item).putExtra("topic", topic).putExtra("tag", tag);
		Activity a = Robolectric.buildActivity(ShowNYTContentActivity.class, intent).setup().get();
		assertEquals(topic + "|", texts(a.findViewById(R.id.titleView)));
		return page(a);
	}

	/**
	 * Returns the data of the last loadDataWithBaseURL call, after waiting for the first one.
	 */
	private static String page(Activity a) throws Exception {
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		until(() -> web.getLastLoadDataWithBaseURL() != null);
		return web.getLastLoadDataWithBaseURL().data;
	}
}
