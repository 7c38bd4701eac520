/*
 * Opens a Leader's page, with the leader's name as the title and the leader's URL as the page.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;

import com.elrevia.wenchang.model.Leader;

/**
 * A leader's page under the leader's name.
 */
public class ShowLeaderView extends ShowContentView {

	public ShowLeaderView(Activity context, Leader leader) {
		super(context, leader.getName(), leader.getUrl());
	}
}
