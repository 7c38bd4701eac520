/*
 * Checks that the about screen shows its version line and that its back button finishes the
 * activity.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WcmAboutActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsVersionAndGoesBack() {
		WcmAboutActivity a = Robolectric.buildActivity(WcmAboutActivity.class).setup().get();
		assertEquals("当前版本：1.0|", texts(a.findViewById(R.id.versionText)));
		a.findViewById(R.id.backButton).performClick();
		// isFinishing turns true once finish() has been called, so this shows the back button ends
		// the screen.
		assertTrue(a.isFinishing());
	}
}
