/*
 * Shows one leader's details: after hiding the title bar, it builds a ShowLeaderView from the
 * Serializable "item" extra, cast to Leader, and uses its view as the screen.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wenchang.model.Leader;
import com.elrevia.wenchang.view.ShowLeaderView;

/**
 * 显示页
 * 
 * 
 */
public class ShowLeaderActivity extends Activity {

	private ShowLeaderView showMainView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

		showMainView = new ShowLeaderView(this, (Leader) this.getIntent()
				.getSerializableExtra("item"));

		setContentView(showMainView.getView());

	
	}

	

}
