/*
 * An about screen that shows the app version from GlobalValue.APP_VERSION; its back button
 * finishes the hosting activity.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.util.GlobalValue;
import com.elrevia.view.BaseView;

public class WcmAboutView extends BaseView {

	public WcmAboutView(Activity context) {
		super(context);
		view = LayoutInflater.from(context).inflate(
				R.layout.wcm_about_view, null);
		setText(R.id.versionText, "当前版本：" + GlobalValue.APP_VERSION);
		view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getContext().finish();
			}
		});
	}

	private void setText(int id, String t) {
		getTextView(id).setText(t);
	}

	/**
	 * Looks up by id in the inflated layout, so the id must belong to wcm_about_view.
	 */
	private TextView getTextView(int id) {
		return (TextView) view.findViewById(id);
	}

}
