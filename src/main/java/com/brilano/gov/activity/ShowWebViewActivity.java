/*
 * Shows a web page through ShowWebView, given the "title" and "url" string extras, and slides out
 * to the right when closed.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.seldevik.gov.activity.R;
import com.elrevia.wenchang.view.ShowWebView;

/**
 * 显示页
 */
public class ShowWebViewActivity extends Activity {

	private ShowWebView showMainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

		showMainView = new ShowWebView(this, this.getIntent()
				.getStringExtra("title"),this.getIntent().getStringExtra("url"));

		setContentView(showMainView.getView());

	
	}

    public void finish()
    {
        super.finish();
        // Called straight after super.finish(), so this exit animation replaces the default one
        // when the screen closes.
        overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
    }
	

}
