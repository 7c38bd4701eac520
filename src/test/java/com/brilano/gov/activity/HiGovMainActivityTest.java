/*
 * Checks that HiGovMainActivity, started with a pushed item, forwards it at once to
 * ShowPushNewActivity. The test then checks its menu, latest documents, picture and More button,
 * and that More opens MoreViewActivity.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elrevia.wenchang.model.NewPush;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiGovMainActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsThePageOpensThePushedItemAndMore() throws Exception {
		NewPush push = new NewPush();
		push.setRecurl("201311/t20131108_1105143.json");
		Intent intent = new Intent().putExtra("item", push).putExtra("rootURL", "http://portal-c.example/app/zhengwu/");
		final HiGovMainActivity a = Robolectric.buildActivity(HiGovMainActivity.class, intent).setup().get();
		// The forward happens during setup, so the first started activity is the push screen,
		// carrying the same recurl and rootURL.
		Intent pushed = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowPushNewActivity.class.getName(), pushed.getComponent().getClassName());
		assertEquals("201311/t20131108_1105143.json", ((NewPush) pushed.getSerializableExtra("item")).getRecurl());
		assertEquals("http://portal-c.example/app/zhengwu/", pushed.getStringExtra("rootURL"));

		final ListView list = (ListView) a.findViewById(R.id.listView);
		// Of the six positions, 1 to 4 hold the four documents checked below.
		until(() -> list.getAdapter().getCount() == 6);
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i < 5; i++) {
			rows.append(texts(list.getAdapter().getView(i, null, list)));
		}
		assertEquals("关于加强农产品质量监管的意见|办公室|2015-01-05|农业厅2015年工作要点|办公室|2015-01-04|"
				+ "关于印发农业执法规范的通知|法规处|2015-01-03|农业统计调查制度|计财处|2014-12-30|", rows.toString());
		String page = texts(a.findViewById(android.R.id.content));
		// Everything before the first document title is the menu text.
		assertEquals("信息公开|公开指南|目录简介|公开年报|公开内容|规章制度|监督举报|", page.substring(0, page.indexOf("关于")));
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageView1).getVisibility());
		assertEquals("更多|", texts(a.findViewById(R.id.toolbarLayout)));

		a.findViewById(R.id.button1).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(MoreViewActivity.class.getName(), more.getComponent().getClassName());
		// MoreViewActivity is built from the captured intent so its options can be checked.
		MoreViewActivity m = Robolectric.buildActivity(MoreViewActivity.class, more).setup().get();
		assertEquals("搜索|清空缓存|关于|退出|", texts(m.findViewById(android.R.id.content)));
	}
}
