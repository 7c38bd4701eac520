/*
 * Shows the file list of one ZwColumn in a ZwListView, with no title bar; the ZwColumn comes from
 * the serializable "item" extra.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wangning.model.ZwColumn;
import com.elrevia.wenchang.view.ZwListView;

/**
 * 政务公开栏目文件列表
 */
public class ZwInfoListActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题
		// If "item" is absent, getSerializableExtra returns null and ZwListView receives that
		// null.
		ZwListView contentView = new ZwListView(this, (ZwColumn) this.getIntent().getSerializableExtra("item"));
		setContentView(contentView.getView());
	}

}
