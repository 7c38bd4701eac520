/*
 * Builds the screen for one channel. It inflates channel_doc_list, shows the channel name as the
 * title, and embeds a WcmDocumentView built from the channel's name, type and URL inside
 * mainLayout. The back button finishes the hosting activity, and the refresh button asks the
 * embedded document view to reload. The progress bar and refresh button are exposed through
 * getters.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.view.BaseView;
import com.elrevia.wenchang.model.Channel;

public class ChannelNewListView extends BaseView {
	protected ProgressBar progressBar;
	protected Button refreshButton;
	
	private Channel channel;
	
	protected LinearLayout mainLayout;
	
	private WcmDocumentView docView;
	
	protected RelativeLayout titleLayout;
	protected TextView wcmTitle;
	
	public ChannelNewListView(Activity context, Channel channel) {
		super(context);
		this.channel = channel;
		
		view = LayoutInflater.from(context).inflate(R.layout.channel_doc_list, null);
		
		titleLayout = (RelativeLayout)view.findViewById(R.id.titleLayout);
		wcmTitle = (TextView)view.findViewById(R.id.wcmTitle);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		refreshButton = (Button)view.findViewById(R.id.refrehButton);
		
		mainLayout = (LinearLayout)view.findViewById(R.id.mainLayout);
		wcmTitle.setText(channel.getName());
		// The document view receives this object as its owner. Every widget above is bound before
		// it is created.
		docView = new WcmDocumentView(this,channel.getName(),channel.getType(), channel.getUrl());
		mainLayout.addView(docView.getView());
		initEvent();
	}
	/**
	 * Must run after refreshButton is bound, or setting its listener would hit a null field.
	 */
	protected void initEvent() {
		view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ChannelNewListView.this.context.finish();
			}
			
		});
		
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				docView.refresh();
			}
		});
		
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public Button getRefreshButton() {
		return refreshButton;
	}

	/**
	 * Only replaces the field. The click listener set in initEvent stays on the button originally
	 * inflated from the layout.
	 */
	public void setRefreshButton(Button refreshButton) {
		this.refreshButton = refreshButton;
	}
}
