/*
 * Builds the main activity, switches to the fourth toolbar entry and waits for its list to fill.
 * It then checks the icon grid labels, the document titles and the hidden toolbar. Finally it
 * checks the screens that icon and row taps open. Every tap is read back through the activity's
 * next started intent, so each click is paired with its own getNextStartedActivity call before the
 * next click.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.elrevia.wangning.model.ZwInfo;
import com.seldevik.gov.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 信息公开, MainFrameView in the main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
	@Test
	public void showsIconsAndBothListsAndOpensTheirScreens() throws Exception {
		// Called before the activity is built, so any loading that setup() starts already goes to
		// the same site as the later requests.
		Shown.site();
		WcmMainActivity a = Robolectric.buildActivity(WcmMainActivity.class).setup().get();
		((ViewGroup) a.findViewById(R.id.toolbarScrollVer)).getChildAt(3).performClick();
		View main = a.findViewById(R.id.mainLayout);
		final ListView list = (ListView) main.findViewById(R.id.listView);
		// Loading finishes after setup returns, hence the wait. The expected size is one entry
		// before the four documents and one after, which is why the loop below reads only
		// positions 1 to 4.
		until(() -> list.getAdapter().getCount() == 1 + 4 + 1);
		GridView icons = (GridView) main.findViewById(R.id.gridView);
		assertEquals("公开指南|目录简介|公开年报|公开内容|规章制度|监督举报|", texts(icons));
		assertEquals(View.GONE, main.findViewById(R.id.toolbarLayout).getVisibility());
		String rows = "";
		for (int i = 1; i < 5; i++) {
			rows += ((ZwInfo) list.getAdapter().getItem(i)).getWjbt() + "|";
		}
		assertEquals("关于加强农产品质量监管的意见|农业厅2015年工作要点|关于印发农业执法规范的通知|农业统计调查制度|", rows);
		Shown.scrollToEnd(list);

		// Each entry holds the grid position, the expected target class and the expected "url"
		// extra. A null there means the screen gets no "url" extra, since getStringExtra returns
		// null for a missing key.
		String[][] opens = { { "0", ShowContentActivity.class.getName(), "http://info.example/hi/HI0104/xxgkzn/" },
				{ "2", ContentListActivity.class.getName(), "http://info.example/hi/HI0104/ndbg/" },
				{ "3", ZwDataActivity.class.getName(), null } };
		for (String[] o : opens) {
			int pos = Integer.parseInt(o[0]);
			// The grid position is passed as both the position and the id.
			icons.performItemClick(icons.getChildAt(pos), pos, pos);
			Intent open = shadowOf(a).getNextStartedActivity();
			assertEquals(o[1], open.getComponent().getClassName());
			assertEquals(o[2], open.getStringExtra("url"));
		}

		// getView(2, null, list) builds a fresh row rather than taking a visible child, so the tap
		// works even though the list was scrolled to its end. Position 2 is the second document,
		// which matches the title checked below.
		View row = list.getAdapter().getView(2, null, list);
		list.performItemClick(row, 2, 2);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowZwInfoActivity.class.getName(), open.getComponent().getClassName());
		ZwInfo item = (ZwInfo) open.getSerializableExtra("item");
		assertEquals("农业厅2015年工作要点", item.getWjbt());
		assertEquals("http://info.example/hi/HI0104/zcfg/201501/t20150104_2702.html", item.getUrl());
	}
}
