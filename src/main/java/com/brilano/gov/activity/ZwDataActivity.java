/*
 * Builds a column list view from the ZwColumn in the "item" extra, using its topic and children.
 * When the extra is absent, it falls back to the topic "政务服务" and a null list.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.seldevik.gov.activity.R;
import com.elrevia.wangning.model.ZwColumn;
import com.elrevia.wenchang.view.ZwDataListView;

import java.util.List;

public class ZwDataActivity extends Activity {
	ZwDataListView contentView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		item = (ZwColumn)getIntent().getSerializableExtra("item");
		String topic = "政务服务";
		List<ZwColumn> list = null;
		if(item != null){
			topic = item.getTopic();
			list = item.getChilds();
		}
		contentView=new ZwDataListView(this,topic,list);
		setContentView(contentView.getView());
	}
	private ZwColumn item;
	
	@Override
	public void finish() {
		super.finish();
        // Called after super.finish so that closing uses push_left_in and push_right_out instead
        // of the default transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
