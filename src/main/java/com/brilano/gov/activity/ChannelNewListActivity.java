/*
 * Shows an article list for one channel: it hides the title bar, sets up the shared global values,
 * then builds a ChannelNewListView from the Serializable "channel" extra and uses that view's
 * content as the screen.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.util.GlobalValue;
import com.elrevia.wenchang.model.Channel;
import com.elrevia.wenchang.view.ChannelNewListView;

/**
 * 显示文章列表
 * 
 * 
 */
public class ChannelNewListActivity extends Activity {
	ChannelNewListView mainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题

		GlobalValue.init(this);
		Intent intent=this.getIntent();
		mainView=new ChannelNewListView(this,(Channel)intent.getSerializableExtra("channel"));
		setContentView(mainView.getView());
	}

}
