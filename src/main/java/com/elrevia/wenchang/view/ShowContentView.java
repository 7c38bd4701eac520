/*
 * Shows one page given only by its URL: the URL goes into a one-entry map under "url" and is
 * passed, with the title, to ShowNYTContentView.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;

import java.util.HashMap;

/**
 * The page at url, read as ShowNYTContentView reads it (h3 title and TRS_Editor body).
 */
public class ShowContentView extends ShowNYTContentView {

	public ShowContentView(Activity context, String title, String url) {
		super(context, urlMap(url), title, true);
	}

	private static HashMap<String, String> urlMap(String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		return map;
	}
}
