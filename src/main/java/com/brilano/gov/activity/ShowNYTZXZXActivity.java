/*
 * Shows a page built by ShowNYTZXZXView from the string map in the "item" extra, with a fixed
 * title rather than one from the intent. Closing it slides out to the right.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.seldevik.gov.activity.R;
import com.elrevia.wenchang.view.ShowNYTZXZXView;

import java.util.HashMap;

/**
 * 显示页
 *
 */
public class ShowNYTZXZXActivity extends Activity {

	ShowNYTZXZXView contentView;
@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

	HashMap<String, String> map=(HashMap)this.getIntent().getSerializableExtra("item");
	
		contentView = new ShowNYTZXZXView(this, map, "在线咨询");

		setContentView(contentView.getView());
	}

	@Override
	public void finish() {
		super.finish();
		// Comes directly after super.finish(), so these animations replace the default closing
		// transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	
	}

}
