/*
 * Tests the topic screens: one topic's paged list, a pull to refresh that replaces everything
 * loaded with a changed first page, and the list of topics itself. Tests that change data edit the
 * site's answer for an index.json. They drive the list through Shown's helpers and restore the
 * answer in a finally block, so later tests see the usual data.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.pullToRefresh;
import static com.brilano.gov.activity.Shown.scrollToEnd;
import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrevia.util.GlobalValue;
import com.elrevia.wangning.model.ZhuanTi;
import com.elrevia.wenchang.model.NewPush;
import com.elrevia.wenchang.view.ZTListView;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ZtDataListActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
		// Initialises GlobalValue from the application before each test, ahead of any screen being
		// built.
		GlobalValue.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void listsTheTopicsPagesAndOpensARow() throws Exception {
		Intent intent = new Intent().putExtra("item", new ZhuanTi("cgnz/", "春耕农资专题"));
		final ZtDataListActivity a = Robolectric.buildActivity(ZtDataListActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listView);
		// Waits for both the rows' text and the image in child 1. The image loads after the text,
		// so checking the text alone could pass too early.
		until(() -> texts(list).endsWith("春耕农资供应充足|各地农资储备充足。|2015-01-05|化肥价格保持稳定|化肥市场价格平稳。|2015-01-04|"
				+ "农资打假专项行动|查处一批假劣农资案件。|2014-12-30|科学施肥技术指导|推广测土配方施肥。|2014-12-28|")
				&& ((ImageView) list.getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null);
		assertEquals("春耕农资专题|", texts(a.findViewById(R.id.titleText)));

		// Position 2 is the second data row, after the pull header at 0. Its id 1 is its index
		// among the data rows.
		list.performItemClick(list.getChildAt(2), 2, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowPushNewActivity.class.getName(), next.getComponent().getClassName());
		// rootURL is the topic's folder under app/zhuant, while the item's recurl stays relative
		// to it.
		assertEquals("http://www.portal-b.example/wcgov/app/zhuant/cgnz/", next.getStringExtra("rootURL"));
		NewPush item = (NewPush) next.getSerializableExtra("item");
		assertEquals("化肥价格保持稳定", item.getTitle());
		assertEquals("201501/t20150104_4002.json", item.getRecurl());
	}

	@Test
	public void aPullShowsTheChangedFirstPageOnly() throws Exception {
		SiteServer site = Shown.site();
		String first = "http://www.portal-b.example/wcgov/app/zhuant/cgnz/index.json";
		Intent intent = new Intent().putExtra("item", new ZhuanTi("cgnz/", "春耕农资专题"));
		final ZtDataListActivity a = Robolectric.buildActivity(ZtDataListActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Scrolls to the end first so every page has been loaded before the first page is changed.
		scrollToEnd(list);
		site.change(first, "{|pagecount|:0,|pageindex|:0,|list|:[{|id|:|4005|,|titleimg|:||,|posttime|:|2015-01-06|,"
				+ "|recurl|:|201501/t20150106_4005.json|,|title|:|春播良种到位|,|attachpic|:||,|doclink|:||,|docflag|:|0|,"
				+ "|attribute|:||,|content|:|良种供应到村。|}]}");
		try {
			pullToRefresh(list);
			scrollToEnd(list);
		} finally {
			site.change(first, null);
		}
		// The count of 3 is header, the single changed row and the footer. Rows from the other
		// pages, loaded before the pull, are gone.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("春播良种到位", ((NewPush) list.getAdapter().getItem(1)).getTitle());
	}

	@Test
	public void theTopicListShowsTheOneTopicOfAPullOnce() throws Exception {
		SiteServer site = Shown.site();
		String index = "http://www.portal.example/app/zhuant/index.json";
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Hosts a ZTListView in a bare Activity, since the topic list is a view rather than an
		// activity of its own.
		a.setContentView(new ZTListView(a, false).getView());
		final ListView list = (ListView) a.findViewById(R.id.listView);
		until(() -> list.getAdapter().getCount() == 3);
		site.change(index, "{|list|:[{|recurl|:|zlaq/|,|name|:|质量安全专题|}]}");
		try {
			pullToRefresh(list);
		} finally {
			site.change(index, null);
		}
		// With one topic in the new index the count drops from 3 to 2. Item 1 is the topic, so
		// position 0 is not a topic, and that topic appears only once.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("质量安全专题", ((ZhuanTi) list.getAdapter().getItem(1)).getName());
	}
}
