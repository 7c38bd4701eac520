package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldevik.gov.activity.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 在线咨询, the ZXZXChannelView tab of the main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTabTest {
	@Test
	public void listsQuestionsPagesAndOpensThem() throws Exception {
		Shown.site();
		WcmMainActivity a = Robolectric.buildActivity(WcmMainActivity.class).setup().get();
		((ViewGroup) a.findViewById(R.id.toolbarScrollVer)).getChildAt(2).performClick();
		final ListView list = (ListView) a.findViewById(R.id.mainLayout).findViewById(R.id.listView);
		until(() -> list.getAdapter().getCount() == 1 + 4 + 1);
		assertEquals("咨询农民专业合作社注册", ((HashMap<?, ?>) list.getAdapter().getItem(4)).get("title"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("咨询水稻良种申领办法|种植业管理处|2015-01-05|", texts(row));

		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowNYTZXZXActivity.class.getName(), open.getComponent().getClassName());
		HashMap<?, ?> item = (HashMap<?, ?>) open.getSerializableExtra("item");
		assertEquals("咨询水稻良种申领办法", item.get("title"));
		assertEquals("http://www.portal-a.example/hdjl/zxzx/201501/t20150105_2601.html", item.get("url"));

		a.findViewById(R.id.tv_write).performClick();
		Intent write = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, write.getAction());
		assertEquals("http://www.portal-a.example/hdjl/zxzx/", write.getDataString());
	}
}
