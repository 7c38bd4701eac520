/*
 * Checks ContentListActivity on two site pages. The first is a three-link list, checked for its
 * count, its title and opening a link in ShowContentActivity. The second is pulled once with no
 * index page and again after one is served.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.pullToRefresh;
import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ContentListActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void listsTheMenuLinksAndOpensOne() throws Exception {
		Intent intent = new Intent().putExtra("title", "公开年报").putExtra("url", "http://info.example/hi/HI0104/ndbg/");
		final ContentListActivity a = Robolectric.buildActivity(ContentListActivity.class, intent).setup().get();
		// The count text reads (3/3) once all three links are in.
		until(() -> texts(a.findViewById(R.id.numText)).equals("(3/3)|"));
		ListView list = (ListView) a.findViewById(R.id.listView);
		assertEquals("公开年报|", texts(a.findViewById(R.id.titleText)));
		// Text before the first title is skipped; the reports are listed newest first.
		assertEquals("2014年政府信息公开工作年度报告|2013年政府信息公开工作年度报告|2012年政府信息公开工作年度报告|",
				texts(list).substring(texts(list).indexOf("2014")));

		// The clicked row opens ShowContentActivity with the list's title and that link's absolute
		// URL.
		list.performItemClick(list.getChildAt(2), 2, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("公开年报", next.getStringExtra("title"));
		assertEquals("http://info.example/hi/HI0104/ndbg/201401/t20140110_2802.html", next.getStringExtra("url"));
	}

	@Test
	public void aPullThatFindsNoPageEndsAndTheNextPullLoads() throws Exception {
		SiteServer site = Shown.site();
		String page = "http://info.example/hi/HI0104/xwfbh/";
		Intent intent = new Intent().putExtra("title", "新闻发布会").putExtra("url", page);
		final ContentListActivity a = Robolectric.buildActivity(ContentListActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView);
		// With no index page, the pull ends and the load layout shows no text.
		pullToRefresh(list);
		assertEquals("", texts(a.findViewById(R.id.loadLayout)));

		// An index with a single menu link is served for the second pull.
		site.change(page + "index.html", "<table class=\"menu\"><tr><td><a href=\"201501/t20150106_2804.html\">"
				+ "新闻发布会实录</a></td></tr></table>");
		try {
			pullToRefresh(list);
		} finally {
			// null restores the original page for the other tests.
			site.change(page + "index.html", null);
		}
		assertEquals("(1/1)|", texts(a.findViewById(R.id.numText)));
		assertEquals("新闻发布会实录|", texts(list).substring(texts(list).indexOf("新闻")));
	}
}
