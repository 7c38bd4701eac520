/*
 * Checks the leader list screen. Rows show names, duties and face images, a tap opens the detail
 * screen with the chosen Leader as an extra, and a pull refresh leaves each leader listed once.
 * Both tests share the @Before step, which prepares the site and GlobalValue before any activity
 * is built.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.pullToRefresh;
import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrevia.util.GlobalValue;
import com.elrevia.wenchang.model.Leader;
import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaderActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
		// Runs with the Robolectric application before each activity is built, so that state is
		// ready when setup() runs.
		GlobalValue.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void listsTheLeadersWithFacesAndOpensOne() throws Exception {
		final LeaderActivity a = Robolectric.buildActivity(LeaderActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listView);
		// Children 1 and 2 are the leader rows; child 0 is not a leader. The wait also needs both
		// face images drawn, because they arrive after the text.
		until(() -> list.getChildCount() == 3 && face(list, 1) && face(list, 2));
		assertEquals("领导介绍|", texts(a.findViewById(R.id.titleText)));
		assertEquals("张明| 厅长，主持全面工作|", texts(list.getChildAt(1)));
		assertEquals("李华| 副厅长，分管种植业|", texts(list.getChildAt(2)));

		// The item at position 2 is passed with id 1, and the intent must carry the second leader
		// with its page and face URLs.
		list.performItemClick(list.getChildAt(2), 2, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowLeaderActivity.class.getName(), next.getComponent().getClassName());
		Leader leader = (Leader) next.getSerializableExtra("item");
		assertEquals("李华", leader.getName());
		assertEquals("http://info.example/hi/HI0104/jgjlld/ldjs/201501/t20150105_3202.html", leader.getUrl());
		assertEquals("http://info.example/hi/HI0104/jgjlld/ldjs/W3202.png", leader.getFace());
	}

	@Test
	public void aPullShowsEachLeaderOnce() throws Exception {
		final LeaderActivity a = Robolectric.buildActivity(LeaderActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listView);
		until(() -> list.getAdapter() != null);
		pullToRefresh(list);
		// After the pull the adapter still holds 3 entries, the same as before, so a refresh
		// replaces the leaders rather than appending a second copy.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("李华", ((Leader) list.getAdapter().getItem(2)).getName());
	}

	/**
	 * True once the row's faceImage view holds any drawable. A row without that view would throw
	 * NullPointerException instead of returning false.
	 */
	private static boolean face(ListView list, int row) {
		return ((ImageView) list.getChildAt(row).findViewById(R.id.faceImage)).getDrawable() != null;
	}
}
