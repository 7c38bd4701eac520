/*
 * Opens the public information document screen and checks the page it builds from the fetched
 * document: an index table of labelled fields followed by the body. The second test swaps the
 * site's answer for a body holding a dollar sign before a digit and a backslash. These are
 * characters with meaning in Java regex replacement strings, and the test checks that both come
 * through literally. It restores the answer afterwards.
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

import com.elrevia.wangning.model.ZwInfo;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ShowZwInfoActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsIndexTableAndBody() throws Exception {
		ZwInfo item = new ZwInfo();
		item.setUrl("http://portal-d.example/hi/HI0104/24880/24883/201501/t20150105_3101.html");
		item.setWjbt("农业厅机构概况");
		item.setColumn("概况介绍");
		Activity a = Robolectric.buildActivity(ShowZwInfoActivity.class, new Intent().putExtra("item", item)).setup().get();
		// The title bar shows the column extra, not wjbt.
		assertEquals("概况介绍|", texts(a.findViewById(R.id.titleView)));
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		until(() -> web.getLastLoadDataWithBaseURL() != null);
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<tr><td>索引号</td><td>HI0104-2015-3101</td></tr>"));
		assertTrue(page, page.contains("<tr><td>发文日期</td><td>2015-01-05</td></tr>"));
		assertTrue(page, page.contains("<div><p>农业厅是主管全省农业的部门。</p></div>"));
	}

	@Test
	public void showsABodyWithDollarSignsAndBackslashes() throws Exception {
		String url = "http://portal-d.example/hi/HI0104/24880/24883/201501/t20150105_3101.html";
		SiteServer site = Shown.site();
		// The replacement keeps seven empty tables ahead of the div with id Zoom, and the
		// assertion looks only for that div's paragraph.
		site.change(url, "<table></table><table></table><table></table><table></table><table></table><table></table>"
				+ "<table></table><div id=\"Zoom\"><p>补贴$1每亩，见D:\\通知</p></div>");
		try {
			ZwInfo item = new ZwInfo();
			item.setUrl(url);
			item.setColumn("概况介绍");
			Activity a = Robolectric.buildActivity(ShowZwInfoActivity.class, new Intent().putExtra("item", item)).setup().get();
			ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
			until(() -> web.getLastLoadDataWithBaseURL() != null);
			String page = web.getLastLoadDataWithBaseURL().data;
			// In Java source "\\" is a single backslash, so the page must hold D:\通知 with one
			// backslash and the literal $1.
			assertTrue(page, page.contains("<div><p>补贴$1每亩，见D:\\通知</p></div>"));
		} finally {
			// Runs even when an assertion fails, so later tests fetch the usual document again.
			site.change(url, null);
		}
	}
}
