/*
 * Shows a NewPush item through ShowVideoNewView, but filters its clicks first.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.view.View;

import com.seldevik.gov.activity.R;
import com.elrevia.wenchang.model.NewPush;

/**
 * A pushed news item, shown as ShowVideoNewView shows a video item; the cover of an item without
 * a video opens nothing.
 */
public class ShowMainView extends ShowVideoNewView {
	private NewPush item;

	public ShowMainView(Activity context, NewPush item, String rootURL) {
		super(context, item, rootURL);
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The back button always reaches the parent; any other click does so only when the item
		// has a thumbnail URL, so a null thumburl leaves the cover inert.
		if (v.getId() == R.id.backButton || item.getThumburl() != null) {
			super.onClick(v);
		}
	}
}
