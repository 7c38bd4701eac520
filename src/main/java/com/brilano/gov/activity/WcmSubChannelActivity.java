/*
 * Builds a WcmSubChannelView from the string extras "name", "cid" and "url" and the int extra
 * "type", then shows it with no title bar.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wenchang.view.WcmSubChannelView;

/**
 * 子栏目列表
 */
public class WcmSubChannelActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题
		// getExtras returns null when the intent has no extras, and the next line would then
		// throw; a missing "type" reads as 0.
		Bundle extras = this.getIntent().getExtras();
		WcmSubChannelView mainView = new WcmSubChannelView(this, extras.getString("name"), extras.getString("cid"),
				extras.getString("url"), extras.getInt("type"));
		setContentView(mainView.getView());
	}

}
