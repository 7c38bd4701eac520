/*
 * Shows one ZwInfo through ShowZwContent, in a window without a title bar; the ZwInfo arrives as
 * the serializable "item" extra.
 */
package com.brilano.gov.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.elrevia.wangning.model.ZwInfo;
import com.elrevia.wenchang.view.ShowZwContent;

/**
 * 政务公开文件
 */
public class ShowZwInfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题
		// If "item" is missing, getSerializableExtra gives null and that null is passed on; if it
		// holds another type, the cast throws ClassCastException.
		ShowZwContent contentView = new ShowZwContent(this, (ZwInfo) this.getIntent().getSerializableExtra("item"));
		setContentView(contentView.getView());
	}

}
