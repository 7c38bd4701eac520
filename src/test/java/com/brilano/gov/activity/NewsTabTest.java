/*
 * Tests the channel tabs of the main frame: the picture strip, paging until the site answers 404,
 * and recovery from network errors and from pulls or taps during a load. It also covers the
 * national column's fixed end and outside link, the notice tab, the refresh button and the error
 * display of a bare NYTChannelView. Every test starts from start(), after the default column has
 * loaded to its end marker. Rows are found by their joined texts, and taps are read back through
 * the next started intent.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elrevia.wangning.adapter.NYTViewAdapter;
import com.elrevia.wangning.model.ZwColumn;
import com.elrevia.wenchang.view.NYTChannelView;
import com.elrevia.wenchang.view.WcmMainFrame;
import com.seldevik.gov.activity.R;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

/**
 * 新闻资讯 and 通知公告, the NYTChannelView tabs of the main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
	/**
	 * Set fresh by start() for every test; main is the mainLayout view that all text checks read.
	 */
	private WcmMainActivity a;
	private View main;

	@Before
	public void start() throws Exception {
		Shown.site();
		a = Robolectric.buildActivity(WcmMainActivity.class).setup().get();
		main = a.findViewById(R.id.mainLayout);
		// Waits for the end marker so each test begins after the default column's first load has
		// finished.
		until(() -> texts(main).contains("已经到最后"));
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Matches a visible child whose joined texts start with the title plus the separator, so a
	 * title that is only a prefix of another row does not match. The adapter position passed is
	 * the first visible position plus the child index, with id 0. Only on-screen children are
	 * searched; a row that is not there raises AssertionError.
	 */
	private Intent tapRow(String title) {
		ListView list = (ListView) main.findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).startsWith(title + "|")) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return shadowOf(a).getNextStartedActivity();
			}
		}
		throw new AssertionError(title + " not in the list");
	}

	@Test
	public void picturesShowOnceAndOpenTheirArticle() throws Exception {
		ViewGroup pictures = (ViewGroup) main.findViewById(R.id.ll_aadview);
		click(R.id.channel1Button);
		// Right after the switch the strip is empty. Once loaded it must show its two pictures
		// once, not repeated from the load in start().
		assertEquals("", texts(pictures));
		until(() -> texts(main).contains("已经到最后"));
		assertEquals("春季农产品展销会开幕|田间学校培训新型农民|已经到最后|", texts(pictures));
		// getCreatedFromResId is -1 for a drawable not made from a resource id, so this waits
		// until the first picture has something other than a resource drawable.
		until(() -> shadowOf(((android.widget.ImageView) pictures.getChildAt(0).findViewById(R.id.newsImage))
				.getDrawable()).getCreatedFromResId() == -1);
		pictures.getChildAt(0).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowNYTContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://www.news-portal.example/tpxw/201501/t20150105_2001.html",
				((HashMap<?, ?>) open.getSerializableExtra("item")).get("url"));
		assertEquals("图片新闻", open.getStringExtra("topic"));
		// The site's own columns send true; the national column sends false, as checked in a later
		// test.
		assertTrue(open.getBooleanExtra("tag", false));
	}

	@Test
	public void listPagesUntilTheSiteAnswers404() throws Exception {
		click(R.id.channel2Button);
		final ListView list = (ListView) main.findViewById(R.id.listView);
		Shown.scrollToEnd(list);
		// Six rows across all pages plus two more list entries, once paging has stopped at the
		// 404.
		assertEquals(6 + 2, list.getCount());
		Intent open = tapRow("冬春农田水利建设动员");
		assertEquals("http://www.news-portal.example/xwzx/zwdt/201412/t20141224_2106.html",
				((HashMap<?, ?>) open.getSerializableExtra("item")).get("url"));
		assertEquals("政务动态", open.getStringExtra("topic"));
		assertTrue(open.getBooleanExtra("tag", false));
	}

	@Test
	public void networkErrorsPullsAndTapsKeepThePagesInOrder() throws Exception {
		click(R.id.channel2Button);
		final ListView list = (ListView) main.findViewById(R.id.listView);
		// The wrapped adapter excludes the list's header entries. Its positions are the ones
		// fetchNext and getView use below, and its last position is the trailing entry.
		final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Hidden, the list asks for no page by itself: the test asks.
		list.setVisibility(View.GONE);
		// Two rows plus the trailing entry at position 2.
		until(() -> rows.getCount() == 3);

		// index_1.html fails on the network, so the next request asks for it again.
		Shown.offline();
		try {
			// Asks for the page after position 2 while offline. Shown.site() in finally restores
			// the site even if the wait fails, so later steps and tests are not left offline.
			Shown.fetchNext(rows, 2, list);
			until(() -> texts(main).contains("没有数据。"));
		} finally {
			Shown.site();
		}
		// Building view 2 again asks for the same page once more. Count 5 is four rows plus the
		// trailing entry, and the first row of the recovered page sits at position 2.
		rows.getView(2, null, list);
		until(() -> rows.getCount() == 5);
		assertEquals("冬季农业生产现场会召开", ((HashMap<?, ?>) rows.getItem(2)).get("title"));

		// A pull while index_2.html loads does not take that page for index.html.
		Shown.fetchNext(rows, 4, list);
		Shown.pull(list);
		until(() -> rows.getCount() == 7);
		assertEquals("农业厅部署今年重点工作", ((HashMap<?, ?>) rows.getItem(0)).get("title"));

		// A tap on another column while the site answers 404 to the next page leaves this column.
		Shown.fetchNext(rows, 6, list);
		// Switching columns while the next page answers 404 must still end this column's adapter
		// with the end text at position 6, and keep its earlier rows, such as position 4.
		click(R.id.channel3Button);
		until(() -> texts(rows.getView(6, null, list)).equals("已经到了最后|"));
		assertEquals("农机购置补贴政策宣讲", ((HashMap<?, ?>) rows.getItem(4)).get("title"));
	}

	@Test
	public void nationalColumnListsItsRowsAndOpensTheSiteForMore() throws Exception {
		click(R.id.channel4Button);
		// 全国联播 has no further pages: its footer ends the list without asking the site.
		until(() -> texts(main).contains("点击查看更多全国信息联播") && texts(main).contains("已经到了最后"));
		Intent more = tapRow("点击查看更多全国信息联播");
		// The "more" row opens an outside viewer with ACTION_VIEW instead of an in-app screen.
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("http://www.moa.gov.cn/fwllm/qgxxlb/qg/", more.getDataString());
		Intent open = tapRow("[01-05]各地加快推进农业结构调整");
		assertEquals("http://www.agri.cn/qgxxlb/201501/t20150105_2501.htm",
				((HashMap<?, ?>) open.getSerializableExtra("item")).get("url"));
		// The default is true, so reading false proves the extra was set to false.
		assertFalse(open.getBooleanExtra("tag", true));

		String national = "http://www.agri.cn/qgxxlb/index.html";
		SiteServer site = Shown.site();
		// Replaces the national index body with a single dated row. Passing null in finally
		// restores it, so other tests see the usual page.
		site.change(national, "<table><tr><td><FONT>[01-06]</FONT><a href=\"qgxxlb/201501/t20150106_2503.htm\">"
				+ "春季农资市场平稳</a></td></tr></table>");
		try {
			Shown.pullToRefresh((ListView) main.findViewById(R.id.listView));
		} finally {
			site.change(national, null);
		}
		// texts(main) is the failure message, so a failed check prints what the screen shows.
		assertTrue(texts(main), texts(main).contains("[01-06]春季农资市场平稳|"));
	}

	@Test
	public void noticeTabListsBothColumns() throws Exception {
		((ViewGroup) a.findViewById(R.id.toolbarScrollVer)).getChildAt(1).performClick();
		until(() -> texts(main).contains("农业技术推广奖评审结果公示"));
		// The joined text begins with the two column buttons followed by the first column's first
		// row.
		assertTrue(texts(main).startsWith("公告公示|行政通知|关于公布农业龙头企业名单的公告|"));
		click(R.id.channel2Button);
		until(() -> texts(main).contains("关于开展安全生产大检查的通知"));
		// After the switch the first column's rows are gone, so the list is replaced rather than
		// extended.
		assertFalse(texts(main).contains("农业项目招标公告"));
	}

	@Test
	public void refreshButtonReloadsTheShownColumn() throws Exception {
		click(R.id.channel3Button);
		final ListView list = (ListView) main.findViewById(R.id.listView);
		until(() -> texts(list).contains("已经到了最后"));
		((NYTViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).clean();
		click(R.id.refrehButton);
		until(() -> texts(list).contains("西部市县推广节水灌溉"));
	}

	@Test
	public void listErrorsShowNoDataButA404EndsThePaging() throws Exception {
		// Built directly on a new WcmMainFrame with three columns: a missing path, a local address
		// on port 1, and a page the list parser does not match.
		NYTChannelView view = new NYTChannelView(new WcmMainFrame(a), "test", Arrays.asList(
				new ZwColumn("无此栏目", "http://www.news-portal.example/none/"),
				new ZwColumn("连接失败", "http://127.0.0.1:1/"),
				new ZwColumn("格式不符", "http://www.news-portal.example/tpxw/")));
		final View info = view.getView().findViewById(R.id.infoLayout);
		// Twenty rounds of 10 ms, each idling the main looper, give the first column's load time
		// to finish. until would not help here, because the expected state, info hidden, already
		// holds at the start.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// The first column's 404 shows neither the info layout nor a toast.
		assertEquals(View.GONE, info.getVisibility());
		assertNull(ShadowToast.getLatestToast());

		view.getView().findViewById(R.id.channel2Button).performClick();
		until(() -> info.getVisibility() == View.VISIBLE && texts(info).equals("没有数据。|"));
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

		// Clears earlier toasts so the wait below can only match a toast from the third column.
		ShadowToast.reset();
		view.getView().findViewById(R.id.channel3Button).performClick();
		until(() -> "数据加载异常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有数据。|", texts(info));
	}
}
