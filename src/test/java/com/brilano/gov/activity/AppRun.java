/*
 * Drives LoadActivity and then WcmMainActivity under Robolectric against the site from
 * Shown.site(), then draws the decor view into a PNG.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.seldevik.gov.activity.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do, in its host: the splash, then the main frame with the first tab
 * loaded from the site stand-in. Prints what is shown and writes target/screen.png.
 * Run with: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	@Test
	public void run() throws Exception {
		Shown.site();
		Activity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// Advancing the main looper three seconds lets the splash's pending work run, so by then
		// it has started its next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The main frame is built from the splash's own intent, so it gets whatever extras the app
		// put there.
		Activity main = Robolectric.buildActivity(WcmMainActivity.class, next).setup().get();
		// Waits until the main layout's text includes the list's end marker, that is, until the
		// tab's list shows its last row.
		Shown.until(() -> texts(main.findViewById(R.id.mainLayout)).contains("已经到最后"));
		System.out.println("title: " + texts(main.findViewById(R.id.wcmTitle)));
		System.out.println("tabs: " + texts(main.findViewById(R.id.toolbarScrollVer)));
		System.out.println("shown: " + texts(main.findViewById(R.id.mainLayout)));

		View root = main.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480x800 to match the bitmap, and
		// native graphics mode makes the drawing real pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/screen.png");
	}
}
