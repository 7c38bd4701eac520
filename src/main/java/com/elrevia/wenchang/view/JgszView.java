/*
 * Declares the same list-screen fields as LeaderView, but the constructor only passes the activity
 * to BaseView. It inflates no layout, assigns none of these fields and starts no load.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrevia.view.BaseView;
import com.elrevia.wenchang.model.Leader;

import java.util.List;

/**
 * 管理机构首长列表View
 */
public class JgszView extends BaseView {

	private ProgressBar loadProgressBar;
	private TextView loadText;
	private TextView titleText;
	private LinearLayout infoLayout;
	private TextView infoText;
	private PullRefreshListView listView;
	private LinearLayout loadLayout;
	private TextView numText;
	private boolean inFetch;
	private List<Leader> list;
	private boolean startRefresh;

	public JgszView(Activity context) {
		super(context);

	}

}
