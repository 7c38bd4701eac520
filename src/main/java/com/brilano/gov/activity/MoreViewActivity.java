/*
 * Fills the screen with a new WcmMoreView's view, after asking for a window with no title bar;
 * that request has to come before setContentView.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wenchang.view.WcmMoreView;

/**
 * 更多
 */
public class MoreViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题
		setContentView(new WcmMoreView(this).getView());
	}

}
