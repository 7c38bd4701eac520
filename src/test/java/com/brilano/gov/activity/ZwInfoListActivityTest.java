/*
 * Opens the info list for one column and waits until it has paged to its end. Then it clicks a row
 * and checks that the document screen gets that row's ZwInfo.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elrevia.wangning.model.ZwColumn;
import com.elrevia.wangning.model.ZwInfo;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZwInfoListActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void pagesTheColumnUntilItEndsAndOpensADocument() throws Exception {
		ZwColumn column = new ZwColumn("概况介绍", "http://portal-d.example/hi/HI0104/24880/24883/");
		final ZwInfoListActivity a = Robolectric.buildActivity(ZwInfoListActivity.class,
				new Intent().putExtra("item", column)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listView);
		// The footer text "已经到了最后" appears only once the last page is in, so one endsWith covers
		// the rows from every page in order.
		until(() -> texts(list).endsWith("农业厅机构概况|人事处|2015-01-05|农业厅内设机构职责|人事处|2015-01-04|"
				+ "直属单位简介|人事处|2014-12-30|农业厅联系方式|办公室|2014-12-29|已经到了最后|"));
		assertEquals("概况介绍|", texts(a.findViewById(R.id.titleText)));

		// Child 3 at position 3 with id 2 is the third data row, after the header at 0.
		list.performItemClick(list.getChildAt(3), 3, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowZwInfoActivity.class.getName(), next.getComponent().getClassName());
		ZwInfo doc = (ZwInfo) next.getSerializableExtra("item");
		assertEquals("直属单位简介", doc.getWjbt());
		assertEquals("http://portal-d.example/hi/HI0104/24880/24883/201412/t20141230_3103.html", doc.getUrl());
	}
}
