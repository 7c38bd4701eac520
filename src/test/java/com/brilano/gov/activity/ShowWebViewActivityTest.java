/*
 * Checks that the plain web screen puts the title extra in its title bar and loads the url extra
 * into its WebView unchanged.
 */
package com.brilano.gov.activity;

import static com.brilano.gov.activity.Shown.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.seldevik.gov.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowWebViewActivityTest {
	@Test
	public void loadsTheUrl() {
		String url = "http://info.example/hi/HI0104/xxgkzn/";
		Intent intent = new Intent().putExtra("title", "公开指南").putExtra("url", url);
		Activity a = Robolectric.buildActivity(ShowWebViewActivity.class, intent).setup().get();
		assertEquals("公开指南|", texts(a.findViewById(R.id.titleView)));
		// The shadow records loadUrl calls in getLastLoadedUrl, so this passes only when the url
		// is loaded directly rather than passed in as data.
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
