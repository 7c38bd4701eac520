package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.seldevik.gov.activity.R;
import com.elrevia.wenchang.view.ShowContentView;

/**
 * 显示页
 * 
 * 
 */
public class ShowContentActivity extends Activity {

	ShowContentView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

		// Title and URL come from the "title" and "url" extras; a missing one reaches the view as
		// null.
		contentView = new ShowContentView(this, this.getIntent().getStringExtra(
				"title"), this.getIntent().getStringExtra("url"));

		setContentView(contentView.getView());
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow finish() directly, so on closing this screen slides out to the right instead
		// of using the default transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

	}

}
