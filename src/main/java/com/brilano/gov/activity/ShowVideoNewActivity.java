/*
 * Shows a video news item. It builds a ShowVideoNewView from the NewPush in the "item" extra and
 * the "rootURL" string, then uses its view as the screen, keeping the default closing transition.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wenchang.model.NewPush;
import com.elrevia.wenchang.view.ShowVideoNewView;

/**
 * 显示页
 */
public class ShowVideoNewActivity extends Activity {

	private ShowVideoNewView showMainView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

		showMainView = new ShowVideoNewView(this, (NewPush) this.getIntent()
				.getSerializableExtra("item"),this.getIntent().getStringExtra("rootURL"));

		setContentView(showMainView.getView());

	
	}


	

}
