/*
 * Checks ChannelNewListActivity on a picture channel against the Shown site: its rows, the picture
 * pager, paging to the end row, item clicks and refresh. It also checks that network errors, pulls
 * and an unreadable page leave the list in order. texts joins the shown texts with "|", and until
 * waits while the app works.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elrevia.wenchang.adapter.NewAdapter;
import com.elrevia.wenchang.model.Channel;
import com.elrevia.wenchang.model.NewPush;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelNewListActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void pagesShowsTopPicturesAndOpensDocuments() throws Exception {
		Channel c = new Channel();
		c.setName("图片要闻");
		c.setUrl("http://www.agency.example/tpyw/");
		c.setType(7);
		ChannelNewListActivity a = Robolectric.buildActivity(ChannelNewListActivity.class, new Intent().putExtra("channel", c)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView);
		// The list wraps its adapter with two header views, so row n of rows is list position n +
		// 2.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		ViewPager pager = (ViewPager) a.findViewById(R.id.imageViewpager);
		// Three rows means two documents plus the trailing row that asks for more.
		until(() -> rows.getCount() == 3 && pager.getAdapter() != null);
		assertEquals("农业科技下乡活动走进乡村|专家在田间地头讲解种植技术。|2015-01-03 15:20|", texts(rows.getView(0, null, list)));
		assertEquals("冬季瓜菜生产技术要点|冬季瓜菜防寒防病要点。|2015-01-02 08:45|", texts(rows.getView(1, null, list)));
		assertEquals(2, pager.getAdapter().getCount());
		// There is one page marker for each picture in the pager.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.pagePart)).getChildCount());
		assertEquals("全省春耕备耕工作全面展开|", texts((View) pager.getParent().getParent()));

		// Building the last row's view asks for the next page.
		rows.getView(2, null, list);
		until(() -> rows.getCount() == 5);
		assertEquals("渔业安全生产检查通报|", texts(rows.getView(2, null, list).findViewById(R.id.titleText)));
		assertEquals("农产品质量安全抽检结果公布|", texts(rows.getView(3, null, list).findViewById(R.id.titleText)));
		rows.getView(4, null, list);
		until(() -> ((NewAdapter) rows).isLoadOver());
		// Once the channel has no more pages, the trailing row shows the end text.
		assertEquals("已经到了最后|", texts(rows.getView(4, null, list)));

		// Position 2 is row 0 because of the two headers; this row opens ShowWcmNewActivity with
		// the item and the channel name.
		list.performItemClick(rows.getView(0, null, list), 2, 0);
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWcmNewActivity.class.getName(), show.getComponent().getClassName());
		assertEquals("1003", ((NewPush) show.getSerializableExtra("item")).getNewid());
		assertEquals("图片要闻", show.getStringExtra("channel"));
		// Row 1 instead opens its link in a browser through ACTION_VIEW.
		list.performItemClick(rows.getView(1, null, list), 3, 1);
		Intent browse = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.agency.example/tpyw/201501/t20150102_1004.html", browse.getDataString());

		a.findViewById(R.id.refrehButton).performClick();
		until(() -> rows.getCount() == 3);
		// Refreshing back to page 1 doesn't add the picture header again.
		assertEquals(2, list.getHeaderViewsCount());
	}

	@Test
	public void networkErrorsPullsAndBadPagesKeepThePagesInOrder() throws Exception {
		Channel c = new Channel();
		c.setName("图片要闻");
		c.setUrl("http://www.agency.example/tpyw/");
		c.setType(7);
		// As on a phone, the window is in touch mode, so the list's top is its pull header.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ChannelNewListActivity a = Robolectric.buildActivity(ChannelNewListActivity.class, new Intent().putExtra("channel", c)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView);
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The refresh button becomes visible when a load fails.
		View refresh = a.findViewById(R.id.refrehButton);
		// Hidden, the list asks for no page by itself: the test asks.
		list.setVisibility(View.GONE);
		until(() -> rows.getCount() == 3);

		// Page 2 fails on the network, so the next request asks for page 2 again.
		Shown.offline();
		try {
			Shown.fetchNext(rows, 2, list);
			until(() -> refresh.getVisibility() == View.VISIBLE);
		} finally {
			Shown.site();
		}
		rows.getView(2, null, list);
		until(() -> rows.getCount() == 5);
		assertEquals("渔业安全生产检查通报|", texts(rows.getView(2, null, list).findViewById(R.id.titleText)));

		// A pull while page 3 loads leaves the list and its picture header as they are.
		Shown.fetchNext(rows, 4, list);
		Shown.pull(list);
		until(() -> ((NewAdapter) rows).isLoadOver());
		assertEquals(5, rows.getCount());
		assertEquals(2, list.getHeaderViewsCount());

		// A page 1 that can't be read is told, and the next pull loads it again.
		SiteServer site = Shown.site();
		String first = "http://www.agency.example/tpyw/documents.xml";
		// Page 1 is replaced by a list whose only entry has just an id and a name, so loading it
		// fails with the parse-error toast.
		site.change(first, "<ds><d id=\"1009\" n=\"缺少日期\"/></ds>");
		try {
			Shown.pull(list);
			until(() -> "数据加载异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Passing null restores the site's normal page for the pull that follows.
			site.change(first, null);
		}
		// With the page restored, one pull loads the two documents and the trailing row again.
		Shown.pull(list);
		until(() -> rows.getCount() == 3);
	}
}
