/*
 * Shows the settings screen without a title bar. GlobalValue is initialised with this activity
 * before WcmSettingView is built, and that view becomes the content.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.util.GlobalValue;
import com.elrevia.wenchang.view.WcmSettingView;

public class WcmSettingActivity extends Activity {
	WcmSettingView mainView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GlobalValue.init(this);
		mainView=new WcmSettingView(this);
		setContentView(mainView.getView());
	}
}
