/*
 * Checks that the reply screen shows a fixed title and renders the item's title as the heading
 * above the fetched reply. An item without a title must give an empty heading.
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
public class ShowNYTZXZXActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsTheReply() throws Exception {
		HashMap<String, String> item = new HashMap<String, String>();
		// The heading in the page comes from this title, not from the fetched reply.
		item.put("title", "咨询水稻良种申领办法");
		item.put("url", "http://www.portal-a.example/hdjl/zxzx/201501/t20150105_2601.html");
		Activity a = Robolectric.buildActivity(ShowNYTZXZXActivity.class, new Intent().putExtra("item", item)).setup().get();
		// The screen title is fixed whatever the item holds.
		assertEquals("在线咨询|", texts(a.findViewById(R.id.titleView)));
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		until(() -> web.getLastLoadDataWithBaseURL() != null);
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h3>咨询水稻良种申领办法</h3>\n<div>您好：请向所在乡镇农业服务中心申领。</div>"));
	}

	@Test
	public void showsTheReplyOfAnItemWithoutTitle() throws Exception {
		// No title is put in the map, so the heading must be empty rather than text such as
		// "null".
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("url", "http://www.portal-a.example/hdjl/zxzx/201501/t20150105_2601.html");
		Activity a = Robolectric.buildActivity(ShowNYTZXZXActivity.class, new Intent().putExtra("item", item)).setup().get();
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		until(() -> web.getLastLoadDataWithBaseURL() != null);
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h3></h3>\n<div>您好：请向所在乡镇农业服务中心申领。</div>"));
	}
}
