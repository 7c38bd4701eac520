/*
 * Checks the splash screen. It stores the load page image and a push record, then starts the main
 * frame and finishes itself exactly at three seconds, but opens nothing if back is pressed first.
 * Time moves only through idleFor on the main looper, so the delays are checked to the
 * millisecond.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrevia.util.GlobalValue;
import com.elrevia.wangning.dao.NewPushDAO;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
	@Test
	public void storesTheLoadPageThenOpensTheMainFrameAfterThreeSeconds() throws Exception {
		Shown.site();
		LoadActivity a = Robolectric.buildActivity(LoadActivity.class).setup().get();
		final File image = new File(GlobalValue.baseDir + "/loading.png");
		// File.length() is 0 both for a missing file and for an empty one, so the wait covers "not
		// created yet" and "not written yet".
		until(() -> image.length() > 0);
		NewPushDAO dao = new NewPushDAO(a);
		assertTrue(dao.hasNewPush("20150105"));
		assertEquals("http://portal.example/app/loadpage/load.png", dao.loadNewPush("20150105").getTitleimg());

		// Together, 2900 ms and 100 ms bracket the delay: nothing has started at 2900 ms, and the
		// main frame has started at 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(WcmMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void backOnTheSplashOpensNoMainFrame() throws Exception {
		Shown.site();
		LoadActivity a = Robolectric.buildActivity(LoadActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Back is pressed at 1000 ms. The next 3000 ms run to 4000 ms, well past the usual start
		// time, and still nothing starts.
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
