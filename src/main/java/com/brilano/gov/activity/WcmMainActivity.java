/*
 * Hosts the main frame. onCreate initialises GlobalValue, shows WcmMainFrame and loads its tab
 * channels, then checks for an update only when the network check passes. finish is replaced by a
 * confirmation dialog, so the activity really closes only through superFinish.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.update.UpdateManager;
import com.elrevia.util.GlobalValue;
import com.elrevia.wenchang.view.WcmMainFrame;

public class WcmMainActivity extends Activity {
	WcmMainFrame mainView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GlobalValue.init(this);
		mainView=new WcmMainFrame(this);
		setContentView(mainView.getView());
		mainView.loadTabChannel();
		checkLastVersion();
	}
	
	@Override
	public void finish() {
		new AlertDialog.Builder(WcmMainActivity.this)
		.setMessage("确定要退出吗?")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					superFinish();
			}
		})
		.setNegativeButton("否", null).show();
	}
	public void superFinish(){
		super.finish();
	}
	
	public void checkLastVersion(){
		if(GlobalValue.checkNetworkStateWJB(this)){
			//检查最新版本.
			UpdateManager manager = new UpdateManager(this);
			manager.checkUpdate(); 
		}
	}
}
