/*
 * Plays a video from the site through the player screen and toggles full screen. The test moves
 * the main looper's clock forward in steps to pin down when the player gets its path. It then
 * reads the file back through that path and compares it byte for byte with the copy under
 * stubs/site. This shows the player is fed from a local host address that serves the remote file's
 * content.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.elrevia.net.Ajax;
import com.seldevik.gov.activity.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerAtivityTest {
	@Before
	public void site() throws Exception {
		Shown.site();
	}

	@Test
	public void playsThroughTheLocalProxyAndTogglesFullScreen() throws Exception {
		Intent intent = new Intent().putExtra("mediaUrl", "http://www.portal-b.example/wcgov/app/video/video.mp4");
		VideoPlayerAtivity a = Robolectric.buildActivity(VideoPlayerAtivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.surface_view));
		// After four seconds of looper time no path is set, and one more second sets it, so the
		// player sets its path after the fourth second and by the fifth.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(video.getVideoPath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The path points at the local host, not at the mediaUrl extra.
		assertTrue(video.getVideoPath(), video.getVideoPath().startsWith("http://127.0.0.1:"));
		HttpURLConnection local = (HttpURLConnection) new URL(video.getVideoPath()).openConnection();
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/site/www.portal-b.example/wcgov/app/video/video.mp4")),
				Ajax.readAll(local.getInputStream()));

		View full = a.findViewById(R.id.fullButton);
		// The first click relabels the button, hides the title bar and sets the full screen window
		// flag. The second click reverses all three.
		full.performClick();
		assertEquals("退出|", texts(full));
		assertEquals(View.GONE, a.findViewById(R.id.titleLayout).getVisibility());
		assertTrue(fullScreen(a));
		full.performClick();
		assertEquals("全屏|", texts(full));
		assertEquals(View.VISIBLE, a.findViewById(R.id.titleLayout).getVisibility());
		assertFalse(fullScreen(a));
	}

	private static boolean fullScreen(VideoPlayerAtivity a) {
		// Reads only the FLAG_FULLSCREEN bit of the window's attribute flags, ignoring every other
		// flag.
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}
}
