/*
 * Shows the search screen without a title bar. GlobalValue is initialised with this activity
 * before WcmSearchView is built, and that view becomes the content.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.util.GlobalValue;
import com.elrevia.wenchang.view.WcmSearchView;

public class WcmSearchActivity extends Activity {
	WcmSearchView mainView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GlobalValue.init(this);
		mainView=new WcmSearchView(this);
		setContentView(mainView.getView());
	}
}
