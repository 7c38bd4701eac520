/*
 * Checks the video news screen: the cover image from titleimg, the page filled from the fetched
 * record, and a cover tap that opens the player with thumburl and title. A second test feeds the
 * video list a changed index with one entry and checks where that entry lands.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrevia.wenchang.model.NewPush;
import com.elrevia.wenchang.view.VideoDataListView;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoNewActivityTest {
	/**
	 * Shared by the item URLs and the rootURL extra, so recurl and index.json both resolve under
	 * it.
	 */
	private static final String ROOT = "http://www.portal-b.example/wcgov/app/video/";

	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsCoverAndPageAndPlays() throws Exception {
		NewPush item = new NewPush();
		item.setTitleimg(ROOT + "cover.png");
		item.setThumburl(ROOT + "video.mp4");
		item.setRecurl("201501/t20150105_5001.json");
		item.setTitle("春耕生产现场直击");
		item.setContent("记者走进春耕一线。");
		Intent intent = new Intent().putExtra("item", item).putExtra("rootURL", ROOT);
		ShowVideoNewActivity a = Robolectric.buildActivity(ShowVideoNewActivity.class, intent).setup().get();
		ImageView cover = (ImageView) a.findViewById(R.id.titleImage);
		// Requires a bitmap exactly 64 pixels wide, so a placeholder drawable cannot satisfy the
		// wait.
		until(() -> cover.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 64);
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		until(() -> web.getLastLoadDataWithBaseURL().data.contains("<h3>"));
		// The body adds text beyond the item's own content, so it must come from the fetched
		// record.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h3>春耕生产现场直击</h3>\n<p>2015-01-05 农业厅</p>\n"
				+ "<div><p>记者走进春耕一线。全文。</p></div>"));

		// The tap passes thumburl as "mediaUrl" and the item title as "videoTitle".
		cover.performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(OnlineVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(ROOT + "video.mp4", play.getStringExtra("mediaUrl"));
		assertEquals("春耕生产现场直击", play.getStringExtra("videoTitle"));
	}

	@Test
	public void theVideoListShowsTheOneVideoOfAPage() throws Exception {
		SiteServer site = Shown.site();
		// Replaces the index body with a one-entry page; null in finally restores it for other
		// tests.
		site.change(ROOT + "index.json", "{|pagecount|:0,|pageindex|:0,|list|:[{|id|:|5001|,|titleimg|:||,|file|:||,"
				+ "|posttime|:|2015-01-05|,|recurl|:|201501/t20150105_5001.json|,|title|:|春耕生产现场直击|,|content|:||}]}");
		try {
			// A bare Activity hosts a VideoDataListView built directly on ROOT, so no other screen
			// takes part.
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			a.setContentView(new VideoDataListView(a, ROOT).getView());
			final ListView list = (ListView) a.findViewById(R.id.listView);
			// Three entries: the one video at position 1 between entries at 0 and 2.
			until(() -> list.getAdapter().getCount() == 3);
			assertEquals("春耕生产现场直击", ((NewPush) list.getAdapter().getItem(1)).getTitle());
		} finally {
			site.change(ROOT + "index.json", null);
		}
	}
}
