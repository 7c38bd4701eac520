/*
 * Shows a content page built by ShowNYTContentView from three intent extras: a string map under
 * "item", a "topic" string and a boolean "tag". Closing the page plays a slide-out transition.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.seldevik.gov.activity.R;
import com.elrevia.wenchang.view.ShowNYTContentView;

import java.util.HashMap;

/**
 * 显示页
 *
 */
public class ShowNYTContentActivity extends Activity {

	ShowNYTContentView contentView;
@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

	// The "item" extra must be present, because its "url" entry is read and printed straight away.
	HashMap<String, String> map=(HashMap)this.getIntent().getSerializableExtra("item");
	System.out.println("%%%%%%%%%%"+map.get("url"));
	String topic=this.getIntent().getStringExtra("topic");
	// A missing "tag" extra counts as true.
	boolean tag=this.getIntent().getBooleanExtra("tag", true);
		contentView = new ShowNYTContentView(this, map, topic,tag);

		setContentView(contentView.getView());
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		

	}

}
