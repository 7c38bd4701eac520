/*
 * Opens the news document screen for a document under the site's tpyw folder, then reads back the
 * HTML its WebView was handed and the base URL it was loaded against. The show helper builds the
 * pushed item and waits on the main looper until a page has been loaded. On every call it also
 * checks the title bar and the base URL. The test then checks two shapes of body: one with a
 * heading and a picture link, and one without either.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.elrevia.wenchang.model.NewPush;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowWcmNewActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsDocumentAndWpage() throws Exception {
		String page = show("201501/t20150105_1001.xml", "http://www.agency.example/tpyw/W1001.png");
		assertTrue(page, page.contains("<h3>全省春耕备耕工作全面展开</h3>\n<p>2015-01-05 09:30 </p>\n"
				+ "<div><a href='http://www.agency.example/tpyw/W1001.png'><img src='http://www.agency.example/tpyw/W1001.png' width='100%' /></a>"
				+ "<p>各地组织农资供应和农机检修。全文略。</p></div>"));

		// With an empty image this document gives only the body div, with no picture link and no
		// h3 heading.
		page = show("201501/t20150103_1003.xml", "");
		assertTrue(page, page.contains("<div><p>专家在田间地头讲解种植技术。全文略。</p></div>"));
		assertFalse(page, page.contains("<h3>"));
	}

	private String show(String doc, String image) throws Exception {
		NewPush item = new NewPush();
		item.setTitleimg(image);
		item.setRecurl("http://www.agency.example/tpyw/" + doc);
		Intent intent = new Intent().putExtra("item", item).putExtra("channel", "图片要闻");
		Activity a = Robolectric.buildActivity(ShowWcmNewActivity.class, intent).setup().get();
		// The title bar shows the channel extra, not the document's own title.
		assertEquals("图片要闻|", texts(a.findViewById(R.id.wcmTitle)));
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		until(() -> web.getLastLoadDataWithBaseURL() != null);
		// The base URL is the recurl cut after its last slash, so
		// ".../tpyw/201501/t20150105_1001.xml" gives ".../tpyw/201501/". Relative links in the
		// body then resolve beside the document.
		assertEquals("http://www.agency.example/tpyw/201501/", web.getLastLoadDataWithBaseURL().baseUrl);
		return web.getLastLoadDataWithBaseURL().data;
	}
}
