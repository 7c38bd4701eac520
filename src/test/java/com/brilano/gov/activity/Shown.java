package com.brilano.gov.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import site.SiteServer;

/**
 * Points the JVM's HTTP proxy at the site stand-in, and runs the main looper until a screen shows
 * what a test waits for.
 */
public class Shown {
	private static SiteServer site;

	public interface Check {
		boolean ok() throws Exception;
	}

	public static void site() throws IOException {
		if (site == null) {
			site = SiteServer.start();
		}
		site.useAsProxy();
	}

	public static void until(Check check) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("not shown in time");
	}

	/**
	 * The texts of the shown TextViews under root, each followed by "|".
	 */
	public static String texts(View root) {
		if (root.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (root instanceof TextView) {
			return ((TextView) root).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
