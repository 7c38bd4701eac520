/*
 * Opens a channel list and checks both kinds of row it opens. Row 1 starts this same activity
 * again, one level down, with that channel's name, cid and url and the parent's type carried over.
 * Row 2 starts the news list with a Channel object.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elrevia.wenchang.model.Channel;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WcmSubChannelActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void listsChannelsAndOpensThem() throws Exception {
		Intent intent = new Intent().putExtra("name", "政务新闻").putExtra("cid", "100")
				.putExtra("url", "http://www.agency.example/").putExtra("type", 5);
		WcmSubChannelActivity a = Robolectric.buildActivity(WcmSubChannelActivity.class, intent).setup().get();
		assertEquals("政务新闻|", texts(a.findViewById(R.id.wcmTitle)));
		ListView list = (ListView) a.findViewById(R.id.channelListView);
		// Waits until exactly these three rows are shown, since the list is filled from a fetch.
		until(() -> texts(list).equals("图片要闻|政务公开|工作动态|"));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent sub = shadowOf(a).getNextStartedActivity();
		assertEquals(WcmSubChannelActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("政务公开", sub.getStringExtra("name"));
		// The cid comes from the clicked row, 102, not from the parent's 100.
		assertEquals("102", sub.getStringExtra("cid"));
		assertEquals("http://www.agency.example/zwgk/", sub.getStringExtra("url"));
		assertEquals(5, sub.getIntExtra("type", 0));

		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(ChannelNewListActivity.class.getName(), news.getComponent().getClassName());
		Channel c = (Channel) news.getSerializableExtra("channel");
		// The three fields are joined into one string so a mismatch shows all of them at once.
		assertEquals("工作动态 http://www.agency.example/gzdt/ 0", c.getName() + " " + c.getUrl() + " " + c.getType());
	}
}
