/*
 * Drives the main screen through its title, its five-tab bar, the update prompt it raises on
 * start, a switch to the fourth tab, and the confirm dialog that stands between finish() and
 * actually finishing. Dialogs are read through ShadowAlertDialog.getLatestDialog, so each check
 * must follow the action that raised the dialog it expects.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static com.brilano.gov.activity.Shown.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.seldevik.gov.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WcmMainActivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void showsTitleAndTabsAndAsksBeforeExit() throws Exception {
		final WcmMainActivity a = Robolectric.buildActivity(WcmMainActivity.class).setup().get();
		assertEquals("政务新闻|", texts(a.findViewById(R.id.wcmTitle)));
		LinearLayout bar = (LinearLayout) a.findViewById(R.id.toolbarScrollVer);
		assertEquals("新闻资讯|通知公告|在线咨询|信息公开|更多|", texts(bar));

		// The update prompt appears asynchronously, so the test waits for it, then declines it
		// with the negative button.
		until(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(update).getMessage().toString().contains("农业政务"));
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Child 3 is the fourth tab. Selecting it changes the title, swaps the two tabs'
		// background drawables and hides the refresh button, while its content arrives later.
		bar.getChildAt(3).performClick();
		assertEquals("信息公开专栏|", texts(a.findViewById(R.id.wcmTitle)));
		until(() -> texts(a.findViewById(R.id.mainLayout)).contains("公开指南|"));
		assertEquals(R.drawable.tab_selected, shadowOf(bar.getChildAt(3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tab_unselected, shadowOf(bar.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, a.findViewById(R.id.refrehButton).getVisibility());

		a.finish();
		// finish() here does not end the activity at once; it raises the exit dialog instead.
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要退出吗?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles so any work posted by the button runs before checking. The negative answer leaves
		// the activity running, and the positive one further down ends it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		a.finish();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
