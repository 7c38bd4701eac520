/*
 * Shows the leader screen: it hides the title bar and uses the view of a LeaderView as the
 * content; that view is built from this activity alone, with no intent extras.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wenchang.view.LeaderView;

/**
 * 领导
 * 
 * 
 */
public class LeaderActivity extends Activity {

	LeaderView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

		contentView = new LeaderView(this);

		setContentView(contentView.getView());
	}

}
