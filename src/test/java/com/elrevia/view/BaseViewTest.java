/*
 * Checks that BaseView.makeToast posts its toast to the main looper instead of showing it at once.
 */
package com.elrevia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {
	@Test
	public void makeToastShowsTheTextThroughTheHandler() {
		BaseView view = new BaseView(Robolectric.buildActivity(Activity.class).setup().get());
		view.makeToast("清空缓存成功");
		// No toast yet: the text appears only once the looper runs the posted work.
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("清空缓存成功", ShadowToast.getTextOfLatestToast());
	}
}
