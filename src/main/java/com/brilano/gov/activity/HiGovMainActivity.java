/*
 * Hosts the main frame screen and forwards pushed news. When it is launched, or an existing
 * instance gets a new intent, with a Serializable "item" extra, it opens ShowPushNewActivity and
 * passes that item and the "rootURL" extra on. On creation it also checks for an app update when
 * the network check passes, and registers itself with ExitApplication. On destroy it clears
 * GlobalValue.inApp and sends a broadcast, so other parts can react to the main screen closing.
 */
package com.brilano.gov.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Window;

import com.elrevia.update.UpdateManager;
import com.elrevia.util.ExitApplication;
import com.elrevia.util.GlobalValue;
import com.elrevia.wenchang.model.NewPush;
import com.elrevia.wenchang.view.MainFrameView;

@SuppressLint({ "HandlerLeak", "NewApi" })
@TargetApi(9)
public class HiGovMainActivity extends Activity {
	private int exitCount;
	MainFrameView mainFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题
		mainFrame = new MainFrameView(this);
		setContentView(mainFrame.getView());
		// Above API 9 the thread policy is replaced with one that permits everything, so disk or
		// network work on the main thread is not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			 StrictMode.setThreadPolicy(policy);
		}

		NewPush newPush = (NewPush) this.getIntent().getSerializableExtra("item");
		if (newPush != null) {
			String rootURL = this.getIntent().getStringExtra("rootURL");
			Intent newintent = new Intent(this, ShowPushNewActivity.class);
			newintent.putExtra("rootURL", rootURL);
			newintent.putExtra("item", newPush);
			startActivity(newintent);
			
		}
		if (GlobalValue.checkNetworkStateWJB(this)) {
			UpdateManager updateManager = new UpdateManager(this);
			updateManager.checkUpdate();
		}
		ExitApplication.getInstance().addActivity(HiGovMainActivity.this);

	}

	// Runs when the activity already exists and receives another intent. This intent is not stored
	// with setIntent, so onStart, onResume and onRestart keep logging the launching intent's
	// rootURL.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getStringExtra("rootURL") != null) {
			Log.v("OA", intent.getStringExtra("rootURL"));
		}
		NewPush newPush = (NewPush) intent.getSerializableExtra("item");
		if (newPush != null) {
			String rootURL = intent.getStringExtra("rootURL");
			Intent newintent = new Intent(this, ShowPushNewActivity.class);
			newintent.putExtra("rootURL", rootURL);
			newintent.putExtra("item", newPush);
			startActivity(newintent);
			// Unlike onCreate, this path also closes the main screen after starting the news
			// screen.
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (this.getIntent().getStringExtra("rootURL") != null) {
			Log.v("OA", this.getIntent().getStringExtra("rootURL"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.getIntent().getStringExtra("rootURL") != null) {
			Log.v("OA", this.getIntent().getStringExtra("rootURL"));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.getIntent().getStringExtra("rootURL") != null) {
			Log.v("OA", this.getIntent().getStringExtra("rootURL"));
		}
	}

	// Code 110 runs init and initEvent on the main thread; sendMessage lets other classes post to
	// this handler.
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 110) {
				init();
				initEvent();
			}

		}
	};

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	private void initEvent() {
	}

	private void init() {
	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalValue.inApp=false;
		// The broadcast carries no extras, so its action string is the only signal receivers get.
		Intent intent=new Intent("WenChangeNewActivity.onDestroy");
		this.sendBroadcast(intent);

	}

}
