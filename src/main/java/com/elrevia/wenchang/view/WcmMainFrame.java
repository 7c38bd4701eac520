/*
 * Builds the app's main frame: a title bar with a shared refresh button, a bottom toolbar of
 * TabItemView tabs, and a main area showing the selected tab's content. The constructor only finds
 * the views, so loadTabChannel must be called to create the five tabs and show the first one. A
 * tab click unselects all tabs and puts the clicked tab's view in the main area, and the refresh
 * button refreshes the selected tab. Child views reach the refresh button through getRefreshButton
 * and change the title through setTitle and resetTitle.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.util.GlobalValue;
import com.elrevia.view.BaseView;

import java.util.ArrayList;

public class WcmMainFrame extends BaseView implements View.OnClickListener {
	
	/**
	 * Passed as the owner of each TabItemView.
	 */
	protected WcmMainFrame that;
 
	protected LinearLayout mainLayout;

	protected LinearLayout toolbarLayout;

	protected ArrayList<TabItemView> tabs;

	protected Button refreshButton;
 
	protected TextView wcmTitle;
	
	protected RelativeLayout titleLayout;
	
	public WcmMainFrame(Activity context) {
		super(context);
		
		that = this;
		
		view = LayoutInflater.from(context).inflate(
				R.layout.wcm_mainframe, null);

		titleLayout=(RelativeLayout)view.findViewById(R.id.titleLayout);
		wcmTitle=(TextView)view.findViewById(R.id.wcmTitle);
		refreshButton = (Button) view.findViewById(R.id.refrehButton);
 		mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
		toolbarLayout = (LinearLayout) view
				.findViewById(R.id.toolbarScrollVer);

		toolbarLayout.removeAllViews();
		tabs = new ArrayList<TabItemView>();
		// Hidden until a child view shows it.
		refreshButton.setVisibility(View.GONE);
		wcmTitle.setText(GlobalValue.appName);
		initEvent();
	}

	protected void initEvent() {
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Refreshes every tab whose isSelect is true. Before loadTabChannel runs, tabs is
				// empty and the click does nothing.
				for (int i = 0; i < tabs.size(); i++) {
					TabItemView tab = tabs.get(i);
					if (tab.isSelect()) {
						tab.refresh();
					}
				}
 			}

		});
	}

	@Override
	public void onClick(View arg0) {
 
	}

	class tabItemClick implements View.OnClickListener {

		@Override
		public void onClick(View target) {

			for (int i = 0; i < tabs.size(); i++) {
				TabItemView tab = tabs.get(i);
				tab.unSelect();
			}

			mainLayout.removeAllViews();
			// The tag holds the TabItemView set in loadTabChannel, so a view without that tag
			// would fail the cast.
			mainLayout.addView(((TabItemView) target.getTag()).select());
		}

	}
 
	public void loadTabChannel() { 
		// Each tab is built from an id, an icon name, a label, a url or key, and 0. Its view is
		// then added to the toolbar, tagged with the tab and given a click listener, and the order
		// of these blocks is the toolbar order.
		TabItemView tab = new TabItemView(that,"xwzx", "xwzx_icon", "新闻资讯","http://www.agency.example/xwzx/zwdt/",0);
		tabs.add(tab);
		View tabView = tab.getView();
		toolbarLayout.addView(tabView);
		tabView.setClickable(true);
		tabView.setTag(tab);
		tabView.setOnClickListener(new tabItemClick());	

		tab = new TabItemView(that,"tzgg", "tzgg_icon", "通知公告","http://www.agency.example/tzgg/gggs/",0);
		tabs.add(tab);
		tabView = tab.getView();
		toolbarLayout.addView(tabView);
		tabView.setClickable(true);
		tabView.setTag(tab);
		tabView.setOnClickListener(new tabItemClick());	
		
		tab = new TabItemView(that,"zxzx", "zxzx_icon", "在线咨询","http://www.agency.example/hdjl/zxzx/",0);
		tabs.add(tab);
		tabView = tab.getView();
		toolbarLayout.addView(tabView);
		tabView.setClickable(true);
		tabView.setTag(tab);
		tabView.setOnClickListener(new tabItemClick());	

		tab = new TabItemView(that,"xxgk", "xxgk_icon", "信息公开","xxgk",0);
		tabs.add(tab);
		tabView = tab.getView();
		toolbarLayout.addView(tabView);
		tabView.setClickable(true);
		tabView.setTag(tab);
		tabView.setOnClickListener(new tabItemClick());	

		tab = new TabItemView(that,"more", "tab_ic_more", "更多","more",0);
		tabs.add(tab);
		tabView = tab.getView();
		toolbarLayout.addView(tabView);
		tabView.setClickable(true);
		tabView.setTag(tab);
		tabView.setOnClickListener(new tabItemClick());
		
	

		mainLayout.removeAllViews();
		// The first tab added is selected at the start, and its select() supplies the content
		// view.
		mainLayout.addView(tabs.get(0).select());
	}
 
	public Button getRefreshButton() {
		return refreshButton;
	}
	public void setRefreshButton(Button refreshButton) {
		this.refreshButton = refreshButton;
	}
	
	public void resetTitle() {
		wcmTitle.setText(GlobalValue.appName);
	}
	public void setTitle(String title) {
		wcmTitle.setText(title);
	}
}
