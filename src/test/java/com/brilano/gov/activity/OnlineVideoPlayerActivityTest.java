/*
 * Checks the video player. The stream URL is handed to the VideoView after one second of main
 * looper time, full screen hides the title, and finish() while full screen only leaves full
 * screen. Reload stops and restarts the video, and a playback error offers a dialog whose positive
 * button sends the URL to an outside player. The listeners are called directly through
 * ShadowVideoView, with null arguments, to simulate prepare and error events.
 */
package com.brilano.gov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.seldevik.gov.activity.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoPlayerActivityTest {
	/**
	 * The same URL must reach the VideoView and the outside player intent.
	 */
	private static final String VIDEO = "http://www.portal-b.example/wcgov/app/video/video.mp4";

	@Test
	public void playsGoesFullScreenReloadsAndHandsOverOnError() throws Exception {
		Intent intent = new Intent().putExtra("mediaUrl", VIDEO).putExtra("videoTitle", "春耕生产现场直击");
		OnlineVideoPlayerActivity a = Robolectric.buildActivity(OnlineVideoPlayerActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.surface_view));
		// Nothing is set at setup; the URI appears only after the one-second idle below.
		assertNull(video.getVideoURIString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(VIDEO, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		a.findViewById(R.id.fullButton).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.titleLayout).getVisibility());
		assertTrue(fullScreen(a));
		// While full screen, finish() does not finish: the activity stays alive, the title comes
		// back and the full screen flag is cleared.
		a.finish();
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.titleLayout).getVisibility());
		assertFalse(fullScreen(a));

		// Simulates the player becoming ready, which must hide the progress bar.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());
		a.findViewById(R.id.reloadButton).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar1).getVisibility());
		// Reload moves the video from STOP to START and shows the progress bar again.
		assertEquals(ShadowVideoView.STOP, video.getPrevVideoState());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// onError returns true, so the error counts as handled. The dialog is then taken as the
		// latest one.
		assertTrue(video.getOnErrorListener().onError(null, 1, 0));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("内置播放", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs anything the button posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent other = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals(VIDEO, other.getDataString());
		assertEquals("video/*", other.getType());
	}

	/**
	 * Tests only the FLAG_FULLSCREEN bit of the window flags; all other flags are ignored.
	 */
	private static boolean fullScreen(OnlineVideoPlayerActivity a) {
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}
}
