/*
 * Checks the public service column screen: its twelve rows, and what each kind of row starts. A
 * row can start this same screen for sub columns, the leader screen with no extras, a content
 * screen with a title and url, or the info list with a ZwColumn. The rows and click helpers work
 * through the adapter, so every row counts whether or not it is on screen.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elrevia.wangning.model.ZwColumn;
import com.seldevik.gov.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZwDataActivityTest {
	@Test
	public void showsTheColumnsAndOpensEachKind() throws Exception {
		ZwDataActivity a = Robolectric.buildActivity(ZwDataActivity.class).setup().get();
		assertEquals("政务服务|", texts(a.findViewById(R.id.zwTitleText)));
		assertEquals("领导介绍|单位职能|概况介绍|法规公文|计划规划|总结公报|人事信息|国民经济|政府采购|财政信息|市场监督|应急管理|", rows(a));

		// Row 9 is 财政信息. Building a second screen from the Intent it started shows those extras
		// are enough to list its own three sub rows.
		Intent finance = click(a, 9);
		assertEquals(ZwDataActivity.class.getName(), finance.getComponent().getClassName());
		ZwDataActivity sub = Robolectric.buildActivity(ZwDataActivity.class, finance).setup().get();
		assertEquals("财政信息|", texts(sub.findViewById(R.id.zwTitleText)));
		assertEquals("财政预决算|专项经费|三公经费|", rows(sub));

		Intent leaders = click(a, 0);
		assertEquals(LeaderActivity.class.getName(), leaders.getComponent().getClassName());
		// The leader screen gets no extras at all.
		assertNull(leaders.getExtras());
		Intent duty = click(a, 1);
		assertEquals(ShowContentActivity.class.getName(), duty.getComponent().getClassName());
		assertEquals("单位职能", duty.getStringExtra("title"));
		assertEquals("http://portal-d.example/hi/HI0104/jgjlld/dwzn/", duty.getStringExtra("url"));
		Intent info = click(a, 2);
		assertEquals(ZwInfoListActivity.class.getName(), info.getComponent().getClassName());
		ZwColumn column = (ZwColumn) info.getSerializableExtra("item");
		assertEquals("概况介绍", column.getTopic());
		assertEquals("http://portal-d.example/hi/HI0104/24880/24883/", column.getDataurl());
	}

	/**
	 * Builds each row through the adapter's getView instead of reading the list's children, so
	 * rows below the visible area are included.
	 */
	private static String rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listView);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return s.toString();
	}

	private static Intent click(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Passes the position as the id as well, matching what the list's click handler is handed.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(a).getNextStartedActivity();
	}
}
