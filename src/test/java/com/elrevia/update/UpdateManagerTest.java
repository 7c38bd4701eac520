/*
 * Checks that UpdateManager shows no dialog when the served version is 1 and shows one naming 2.0
 * when it is 2, and that the dialog's positive button starts a VIEW intent for the APK link. Each
 * check serves the update XML from LocalServer and points the JVM's HTTP proxy at it, so the
 * request to the fixed host lands there.
 */
package com.elrevia.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elrevia.net.LocalServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The version file's host is fixed in the code, so a loopback server stands in as the JVM's proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	private Activity activity;

	/**
	 * Returns the latest dialog, or null when the check showed none, because ShadowAlertDialog is
	 * reset first.
	 */
	private AlertDialog check(int version) throws Exception {
		String xml = "<update><version>" + version + "</version><name>2.0</name><url>http://www.agency.example/app.apk</url></update>";
		HttpServer server = LocalServer.serve(200, "text/xml", xml.getBytes("UTF-8"));
		// The previous proxy settings are kept for the finally block; when none were set, the
		// loopback ones stay in place after the check.
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try {
			ShadowAlertDialog.reset();
			activity = Robolectric.buildActivity(Activity.class).setup().get();
			new UpdateManager(activity).checkUpdate();
			// Gives the check about one second, 100 sleeps of 10 ms, and after each sleep runs
			// whatever was posted to the main looper.
			for (int i = 0; i < 100; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return (AlertDialog) ShadowAlertDialog.getLatestDialog();
		} finally {
			server.stop(0);
			if (host != null) {
				System.setProperty("http.proxyHost", host);
				System.setProperty("http.proxyPort", port);
			}
		}
	}

	@Test
	public void offersANewerVersionOnly() throws Exception {
		assertNull(check(1));
		AlertDialog dialog = check(2);
		assertNotNull(dialog);
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("2.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.agency.example/app.apk", intent.getDataString());
	}
}
