/*
 * Behaves like NYTViewAdapter for paging and uses another row layout.
 */
package com.elrevia.wangning.adapter;

import android.app.Activity;

import com.seldevik.gov.activity.R;
import com.elrevia.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * NYTViewAdapter whose rows also show the unit (dw).
 */
public class NYTzxzxAdapter extends NYTViewAdapter {

	public NYTzxzxAdapter(Activity context, ArrayList<HashMap<String, String>> list, BaseView parentView) {
		super(context, list, parentView);
		// Set after super returns. Rows are inflated later, in getView, so every row uses this
		// layout.
		itemLayout = R.layout.nty_zxzx_view_listitem;
	}
}
