/*
 * Shows a list of government-affairs columns and sends a tap on any column to the screen that
 * suits it. When built with a null list, the view fills a fixed top-level menu; otherwise it shows
 * the list it was given. Columns with children open another column screen, and the others are
 * routed by their flag to a list, article, leader, web or content screen. The back button finishes
 * the host activity.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brilano.gov.activity.LeaderActivity;
import com.brilano.gov.activity.ShowContentActivity;
import com.brilano.gov.activity.ShowPushNewActivity;
import com.brilano.gov.activity.ShowWebViewActivity;
import com.brilano.gov.activity.ZwDataActivity;
import com.brilano.gov.activity.ZwInfoListActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.util.ExitApplication;
import com.elrevia.view.BaseView;
import com.elrevia.wangning.adapter.ZwAdapter;
import com.elrevia.wenchang.model.NewPush;
import com.elrevia.wangning.model.ZwColumn;

import java.util.ArrayList;
import java.util.List;

public class ZwDataListView extends BaseView {

	private String topic;
	private List<ZwColumn> list;
	private ZwAdapter adapter;
	
	
	/**
	 * True only when the constructor built the fixed top-level menu itself.
	 */
	private boolean isTop;
	private TextView zwTitleText;
	private Button backButton;
	private ListView listView;
	
	/**
	 * initColumn must run before init(), because init hands list to the adapter; a null list means
	 * the fixed menu is used.
	 */
	public ZwDataListView(Activity context, String topic, List<ZwColumn> list) {
		super(context);
		this.topic = topic;
		if(list == null){
			isTop = true;
			initColumn();
		}else{
			this.list = list;
			isTop = false;
		}
		init();
		initEvent();
	}

	private void init(){
		view = LayoutInflater.from(context).inflate(R.layout.zw_view, null);
		
		zwTitleText = (TextView) view.findViewById(R.id.zwTitleText);
		zwTitleText.setText(topic);
		backButton = (Button) view.findViewById(R.id.backButton);
		
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.more_item_selector);
		adapter = new ZwAdapter(context, list);
		listView.setAdapter(adapter);
	}
	
	
	private void initEvent(){
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view.getTag() != null) {
					ZwColumn zw = (ZwColumn) view.getTag();
					// Children are checked before the flag, so a column that has child columns
					// always opens a nested ZwDataActivity, whatever its flag. A flag that matches
					// none of the branches below does nothing.
					if (zw.hasChild()) {
						Intent intent = new Intent();
						intent.setClass(context, ZwDataActivity.class);
						intent.putExtra("item", zw);
						context.startActivity(intent);
						// Each branch plays the same slide-in transition right after starting its
						// activity.
						context.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
					} else if(zw.getFlag() == 0){
						Intent intent = new Intent();
						intent.setClass(context, ZwInfoListActivity.class);
						intent.putExtra("item", zw);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
					} else if(zw.getFlag() == 1){
						// 机构设置
						NewPush item = new NewPush();
						// The article is built by hand from a fixed recurl and title, and its base
						// comes from the rootURL extra, so no data from the tapped column is used.
						item.setRecurl("201311/t20131108_1105143.json");
						item.setTitle("机构设置");
						Intent showIntent = new Intent(context, ShowPushNewActivity.class);
						showIntent.putExtra("rootURL", "http://portal-c.example/app/zhengwu/");
						showIntent.putExtra("item", item);
						context.startActivity(showIntent);
						context.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						
					} else if (zw.getFlag() == 2) {
						// 政府领导
						Intent intent = new Intent();
						// The intent carries no extras, so this column's URL is not passed on.
						intent.setClass(context, LeaderActivity.class);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						
					} else if (zw.getFlag() == 3) {
						
						Intent intent = new Intent();
						intent.setClass(context, ShowWebViewActivity.class);
						// The column's topic and data URL are passed as the page title and
						// address.
						intent.putExtra("title", zw.getTopic());
						intent.putExtra("url", zw.getDataurl());
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
					} else if (zw.getFlag() == 4) {
						
						Intent intent = new Intent();
						intent.setClass(context, ShowContentActivity.class);
						intent.putExtra("title", zw.getTopic());
						intent.putExtra("url", zw.getDataurl());
						context.startActivity(intent);
						// This is the only branch that registers the current activity with
						// ExitApplication.
						ExitApplication.getInstance().addActivity(context);
						context.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
					}
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				context.finish();
			}
		});
	}


	/**
	 * Entries built with two arguments take whatever flag the two-argument ZwColumn constructor
	 * sets. The leader entry uses flag 2 and the unit-functions entry uses flag 4, which send them
	 * to LeaderActivity and ShowContentActivity.
	 */
	private void initColumn() {
		
		list = new ArrayList<ZwColumn>();
		list.add(new ZwColumn("领导介绍",
				"http://portal-d.example/hi/HI0104/jgjlld/ldjs/",2));
		list.add(new ZwColumn("单位职能",
				"http://portal-d.example/hi/HI0104/jgjlld/dwzn/",4));
		list.add(new ZwColumn("概况介绍",
				"http://portal-d.example/hi/HI0104/24880/24883/"));
		list.add(new ZwColumn("法规公文",
				"http://portal-d.example/hi/HI0104/24880/24886/"));
		list.add(new ZwColumn("计划规划",
				"http://portal-d.example/hi/HI0104/24880/24884/"));
		list.add(new ZwColumn("总结公报",
				"http://portal-d.example/hi/HI0104/24880/24885/"));
		list.add(new ZwColumn("人事信息",
				"http://portal-d.example/hi/HI0104/24880/24891/"));
		list.add(new ZwColumn("国民经济",
				"http://portal-d.example/hi/HI0104/24880/24888/"));
		list.add(new ZwColumn("政府采购",
				"http://portal-d.example/hi/HI0104/24880/24890/"));
		ZwColumn finance = new ZwColumn("财政信息",
				"http://portal-d.example/dzxxgk/24880/25181/");
		// Child columns are attached with addClild; the click handler checks hasChild before any
		// flag.
		finance.addClild("财政预决算",
				"http://portal-d.example/hi/HI0104/24880/25181/25182/");
		finance.addClild("专项经费",
				"http://portal-d.example/hi/HI0104/24880/25181/25183/");
		finance.addClild("三公经费",
				"http://portal-d.example/hi/HI0104/24880/25181/25184/");
		list.add(finance);

		ZwColumn market = new ZwColumn("市场监督",
				"http://portal-d.example/dzxxgk/24880/24892/");
		market.addClild("产品质量",
				"http://portal-d.example/hi/HI0104/24880/24892/25156/");
		market.addClild("其他",
				"http://portal-d.example/hi/HI0104/24880/24892/24948/");
		list.add(market);

		list.add(new ZwColumn("应急管理",
				"http://portal-d.example/hi/HI0104/24880/25109/"));

	}

	
}
