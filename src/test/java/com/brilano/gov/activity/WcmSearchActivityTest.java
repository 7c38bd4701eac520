/*
 * Drives the search screen. An empty keyword is refused with a toast. A real keyword fills the
 * list with two hits and a footer. Clicking a hit opens the news document screen with that hit's
 * item, while clicking the footer opens nothing.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elrevia.util.FunUtil;
import com.elrevia.util.GlobalValue;
import com.elrevia.wenchang.model.NewPush;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WcmSearchActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void searchesAndOpensAResult() throws Exception {
		WcmSearchActivity a = Robolectric.buildActivity(WcmSearchActivity.class).setup().get();
		View search = a.findViewById(R.id.searchButton);
		search.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Idles because the toast is shown through the main looper.
		assertEquals("检索内容不能为空", ShadowToast.getTextOfLatestToast());

		// The search runs only once GlobalValue.CS holds a search url, which arrives
		// asynchronously after the screen starts.
		until(() -> !FunUtil.isEmpty(GlobalValue.CS.getSearchurl()));
		((EditText) a.findViewById(R.id.keywordText)).setText("安全");
		search.performClick();
		ListView list = (ListView) a.findViewById(R.id.listView);
		until(() -> list.getAdapter().getCount() > 0);
		// The count of 3 is two hits plus the footer row at position 2.
		assertEquals(3, list.getAdapter().getCount());
		// The empty middle TextView in a row shows up as "||" in texts.
		assertEquals("渔业安全生产检查通报||2014-12-30 11:00|", texts(list.getAdapter().getView(0, null, list)));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("农产品质量安全抽检结果公布||2014-12-29 16:30|", texts(row));

		// Position 1 is the second hit. The channel extra comes out as 政务新闻 whatever the hit.
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWcmNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.agency.example/tpyw/201412/t20141229_1006.xml", ((NewPush) next.getSerializableExtra("item")).getRecurl());
		assertEquals("政务新闻", next.getStringExtra("channel"));

		// The footer row opens nothing.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
