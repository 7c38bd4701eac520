/*
 * Shows a ContentListView built from the intent's "title" and "url" string extras, in a window
 * with no title bar.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wenchang.view.ContentListView;

/**
 * 链接列表
 */
public class ContentListActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView below, because a window feature cannot be
		// requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题
		ContentListView contentView = new ContentListView(this, this.getIntent().getStringExtra("title"),
				this.getIntent().getStringExtra("url"), 0);
		setContentView(contentView.getView());
	}

}
