/*
 * Holds helpers shared by the activity tests. Every wait goes through until, which alternates
 * draining the main looper with short sleeps so background fetches can finish and post their
 * answers. The list helpers build on until and on texts. texts flattens a view tree to its visible
 * text so an assertion can compare a single string.
 */
package com.brilano.gov.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import site.SiteServer;

/**
 * Points the JVM's HTTP proxy at the site stand-in, and runs the main looper until a screen shows
 * what a test waits for.
 */
public class Shown {
	/**
	 * Started on the first call and reused on every later call.
	 */
	private static SiteServer site;

	public interface Check {
		boolean ok() throws Exception;
	}

	public static SiteServer site() throws IOException {
		if (site == null) {
			site = SiteServer.start();
		}
		// Runs on every call, not only the first, so a test that went offline gets the site back
		// here.
		site.useAsProxy();
		return site;
	}

	public static void until(Check check) throws Exception {
		// Allows up to 1000 rounds with a 10 ms sleep each, so a check gets roughly ten seconds
		// before the test fails.
		for (int i = 0; i < 1000; i++) {
			// Idles before checking, so tasks that background threads posted since the last round
			// run on the main thread first.
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("not shown in time");
	}

	/**
	 * Keeps list scrolled to its end until its footer reads that the list is over.
	 */
	public static void scrollToEnd(final ListView list) throws Exception {
		until(() -> {
			// The selection is set again each round because every newly loaded page adds rows and
			// moves the end. The footer text shows only once no further page is coming.
			list.setSelection(list.getCount() - 1);
			return texts(list).contains("已经到了最后");
		});
	}

	/**
	 * Until site() is called again the site can't be reached, as when the network fails.
	 */
	public static void offline() {
		System.setProperty("http.proxyPort", "1");
	}

	/**
	 * Drags list down from its top far enough to ask for a refresh, and lets go.
	 */
	public static void pull(ListView list) {
		// Presses at y 10, drags to y 2000 and releases over 20 ms, a pull of 1990 pixels.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/**
	 * Asks the adapter rows for its next page through its footer at position end, and starts that
	 * fetch without taking its answer.
	 */
	public static void fetchNext(Adapter rows, int end, ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		rows.getView(end, null, list);
		// Uses runOneTask rather than idle so only the first queued task runs: the fetch starts,
		// but any answer posted later stays queued.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/**
	 * Scrolls list to its top, drags it down and lets it go, as a user pulls it to refresh, and
	 * waits until its header reads that the refresh is over.
	 */
	public static void pullToRefresh(final ListView list) throws Exception {
		// The header at 0 has no height until pulled, so it is laid out only with a gap above row 1.
		list.setSelectionFromTop(1, list.getDividerHeight() + 1);
		// Waits because the scroll takes effect only after layout passes run on the main looper.
		until(() -> list.getFirstVisiblePosition() == 0);
		pull(list);
		// Both checks on head work only if getView at 0 hands back the live header view, since
		// until polls this same object for its text to change.
		final View head = list.getAdapter().getView(0, null, list);
		assertTrue(texts(head).startsWith("正在刷新"));
		until(() -> texts(head).startsWith("下拉刷新"));
	}

	/**
	 * The texts of the shown TextViews under root, each followed by "|".
	 */
	public static String texts(View root) {
		// GONE and INVISIBLE both count as hidden, and so does everything under a hidden group.
		if (root.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (root instanceof TextView) {
			// Buttons and EditTexts are TextViews too. An empty text still adds "|", so a row with
			// an empty middle label reads "a||b|".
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
