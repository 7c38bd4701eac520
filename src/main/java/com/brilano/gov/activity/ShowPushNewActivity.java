/*
 * Shows one pushed news item, as opened from the main screen. A ShowMainView is built from the
 * Serializable "item" extra, cast to NewPush, and the "rootURL" string, and its view becomes the
 * screen.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.seldevik.gov.activity.R;
import com.elrevia.wenchang.model.NewPush;
import com.elrevia.wenchang.view.ShowMainView;

/**
 * 显示新闻
 */
public class ShowPushNewActivity extends Activity {

	private ShowMainView showMainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

		// Both extras are read once here; rootURL is null if the sender did not set it.
		showMainView = new ShowMainView(this, (NewPush) this.getIntent()
				.getSerializableExtra("item"),this.getIntent().getStringExtra("rootURL"));

		setContentView(showMainView.getView());

	
	}
	@Override
	public void finish() {
		super.finish();
		// Must follow finish() directly, so on closing this screen slides out to the right.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

	}


	

}
