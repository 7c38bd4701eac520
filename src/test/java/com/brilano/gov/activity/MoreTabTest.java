/*
 * Opens the fifth toolbar entry of the main frame. It checks that cache cleaning asks first and
 * then empties the online directory with a toast. It also checks that the about and search buttons
 * open their screens and that exit asks with a dialog of its own. Dialogs are taken from
 * ShadowAlertDialog.getLatestDialog right after each click.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import com.elrevia.util.GlobalValue;
import com.seldevik.gov.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 更多, WcmMoreView in the main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	@Test
	public void cleansTheCacheAndOpensAboutAndSearchAndAsksBeforeExit() throws Exception {
		Shown.site();
		WcmMainActivity a = Robolectric.buildActivity(WcmMainActivity.class).setup().get();
		// list() returns null while the directory is missing, hence the null check before the
		// length. Waiting for two entries gives the clean step something to remove.
		until(() -> GlobalValue.getOnlineDir().list() != null && GlobalValue.getOnlineDir().list().length == 2);
		((ViewGroup) a.findViewById(R.id.toolbarScrollVer)).getChildAt(4).performClick();

		a.findViewById(R.id.cleanCacheButton).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要清空缓存吗?", shadowOf(ask).getMessage().toString());
		// Still two entries while the question is open, so nothing is deleted before the user
		// confirms.
		assertEquals(2, GlobalValue.getOnlineDir().list().length);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the confirm posted to the main looper before the directory and the toast
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, GlobalValue.getOnlineDir().list().length);
		assertEquals("清空缓存成功", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.aboutButton).performClick();
		assertEquals(WcmAboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.searchButton).performClick();
		assertEquals(WcmSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.exitButton).performClick();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The exit click must create a new dialog, not reuse the cache question, and that dialog
		// must be showing.
		assertTrue(exit != ask && exit.isShowing());
		assertEquals("确定要退出吗?", shadowOf(exit).getMessage().toString());
	}
}
