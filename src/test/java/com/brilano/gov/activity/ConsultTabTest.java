/*
 * Opens WcmMainActivity on its third tab against the Shown site and checks the question list. It
 * covers the rows and paging, item and write clicks, network errors during paging, and refreshes
 * made during or after paging.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.scrollToEnd;
import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.seldevik.gov.activity.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import site.SiteServer;

/**
 * 在线咨询, the ZXZXChannelView tab of the main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTabTest {
	private WcmMainActivity a;
	private ListView list;

	/**
	 * Child 2 of the tab bar is the consult tab, and the list is looked up inside mainLayout,
	 * where the tab's view is placed.
	 */
	private void open() throws Exception {
		a = Robolectric.buildActivity(WcmMainActivity.class).setup().get();
		((ViewGroup) a.findViewById(R.id.toolbarScrollVer)).getChildAt(2).performClick();
		list = (ListView) a.findViewById(R.id.mainLayout).findViewById(R.id.listView);
	}

	/**
	 * Skips position 0 and the last position, the header and the trailing row, and reads each
	 * row's title from its HashMap item.
	 */
	private String titles() {
		String titles = "";
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			titles += ((HashMap<?, ?>) list.getAdapter().getItem(i)).get("title") + "|";
		}
		return titles;
	}

	@Test
	public void listsQuestionsPagesAndOpensThem() throws Exception {
		Shown.site();
		open();
		// More than one position means the first page has arrived.
		until(() -> list.getAdapter().getCount() > 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("咨询水稻良种申领办法|种植业管理处|2015-01-05|", texts(row));
		// Scrolling to the end pages through all three pages of two questions each.
		scrollToEnd(list);
		assertEquals("咨询水稻良种申领办法|咨询生猪养殖场备案手续|咨询渔船更新改造政策|咨询农民专业合作社注册|"
				+ "咨询农机报废补贴标准|咨询新型职业农民认定|", titles());

		// Position 1 is the first question; clicking it opens ShowNYTZXZXActivity with that row's
		// map.
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowNYTZXZXActivity.class.getName(), open.getComponent().getClassName());
		HashMap<?, ?> item = (HashMap<?, ?>) open.getSerializableExtra("item");
		assertEquals("咨询水稻良种申领办法", item.get("title"));
		assertEquals("http://www.portal-a.example/hdjl/zxzx/201501/t20150105_2601.html", item.get("url"));

		// The write button opens the column's page in a browser.
		a.findViewById(R.id.tv_write).performClick();
		Intent write = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, write.getAction());
		assertEquals("http://www.portal-a.example/hdjl/zxzx/", write.getDataString());
	}

	@Test
	public void networkErrorsAndRefreshesKeepThePagesInOrder() throws Exception {
		Shown.site();
		open();
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Hidden, the list asks for no page by itself: the test asks.
		list.setVisibility(View.GONE);
		// Two questions plus the trailing row.
		until(() -> rows.getCount() == 3);
		// liebiao_1.html fails on the network, so the next request asks for it again.
		Shown.offline();
		try {
			Shown.fetchNext(rows, 2, list);
			// A failed page shows the "没有数据。" text in the tab.
			until(() -> texts(a.findViewById(R.id.mainLayout)).contains("没有数据。"));
		} finally {
			Shown.site();
		}
		rows.getView(2, null, list);
		until(() -> rows.getCount() == 5);
		// A refresh while liebiao_2.html loads does not take that page for the first.
		Shown.fetchNext(rows, 4, list);
		a.findViewById(R.id.refrehButton).performClick();
		list.setVisibility(View.VISIBLE);
		// Every title appearing once and in page order shows that no page was placed twice or
		// skipped.
		scrollToEnd(list);
		assertEquals("咨询水稻良种申领办法|咨询生猪养殖场备案手续|咨询渔船更新改造政策|咨询农民专业合作社注册|"
				+ "咨询农机报废补贴标准|咨询新型职业农民认定|", titles());
	}

	@Test
	public void refreshAfterPagingShowsTheChangedFirstPageOnce() throws Exception {
		SiteServer site = Shown.site();
		String first = "http://www.portal-a.example/hdjl/zxzx/liebiao.html";
		open();
		scrollToEnd(list);
		// Page 1 now holds a single, newer question.
		site.change(first, "<div class=\"hudong_ri\"><ul><li><span>2015-01-06</span><i>植保站</i>"
				+ "<a href=\"201501/t20150106_2607.html\">咨询农药经营许可</a></li></ul></div>");
		try {
			a.findViewById(R.id.refrehButton).performClick();
			scrollToEnd(list);
		} finally {
			site.change(first, null);
		}
		// The refreshed page 1 replaces the first two questions with its one, and pages 2 and 3
		// follow unchanged: five titles, none repeated.
		assertEquals("咨询农药经营许可|咨询渔船更新改造政策|咨询农民专业合作社注册|"
				+ "咨询农机报废补贴标准|咨询新型职业农民认定|", titles());
	}
}
