/*
 * Shows a topic's data list. The ZhuanTi from the "item" extra goes to ZtDataListView with false
 * as its third argument, and that view becomes the content.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wangning.model.ZhuanTi;
import com.elrevia.wenchang.view.ZtDataListView;

public class ZtDataListActivity extends Activity {
	ZtDataListView contentView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing extra yields null, which is passed on without a check.
		ZhuanTi item = (ZhuanTi)getIntent().getSerializableExtra("item");
		contentView=new ZtDataListView(this,item,false);
		setContentView(contentView.getView());
	}
}
