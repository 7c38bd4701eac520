/*
 * Shows one news item from a channel: a ShowWcmMainView is built from the NewPush in the "item"
 * extra and the "channel" string, and its view becomes the screen.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wenchang.model.NewPush;
import com.elrevia.wenchang.view.ShowWcmMainView;

/**
 * 显示页
 */
public class ShowWcmNewActivity extends Activity {

	private ShowWcmMainView showMainView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题
		// Here "channel" is read as a plain string, not as a serialized Channel object.
		String channel= this.getIntent().getStringExtra("channel");
		
		
		showMainView = new ShowWcmMainView(this, (NewPush) this.getIntent()
				.getSerializableExtra("item"),channel);

		setContentView(showMainView.getView());

	
	}

}
