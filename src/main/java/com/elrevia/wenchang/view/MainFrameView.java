/*
 * Builds the home screen: a grid header of six fixed shortcut icons above a list of document rows
 * scraped from two HTML pages in turn. The constructor runs init, initData and initEvent in that
 * order, because initData needs listView and initEvent needs headView and icons. Loading is
 * chained: parseMainData fetches the first page, and its finally block calls parseMainData2, which
 * ends by sending LOAD_ALL_SUCESS. Rows never reach the adapter from the network callback. Each
 * row is posted as a RELOAD_LIST message and added in processMessage, and the infetch flag stops
 * overlapping requests.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.brilano.gov.activity.ContentListActivity;
import com.brilano.gov.activity.MoreViewActivity;
import com.brilano.gov.activity.ShowContentActivity;
import com.brilano.gov.activity.ShowZwInfoActivity;
import com.brilano.gov.activity.ZwDataActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.util.ExitApplication;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.adapter.MainIconAdapter;
import com.elrevia.wangning.adapter.MainListAdapter;
import com.elrevia.wangning.model.MainIcon;
import com.elrevia.wangning.model.ZwInfo;
import com.elrevia.wangning.util.Command;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 主框View
 */
public class MainFrameView extends BaseView implements View.OnClickListener {

	private ListView listView;
	private MainListAdapter listAdapter;
	/**
	 * Shared by both page loads. parseMainData clears it in finally before calling parseMainData2,
	 * which would otherwise see it set and skip its request.
	 */
	private boolean infetch;
	/**
	 * Starts as this instance; setThisView replaces what getThisView returns.
	 */
	private MainFrameView thisView = this;
	private List<MainIcon> icons;
	private GridView headView;

	public MainFrameView(Activity context) {
		super(context);
		init();
		initData();
		initEvent();
	}
	
	/**
	 * 
	 * @param context
	 * @param inFrame true为在其它frameview中，false为在activity中
	 */
	public MainFrameView(Activity context,boolean inFrame) {
		super(context);
		init();
		initData();
		initEvent();
		// Inside another frame the image, toolbar and sub-group are hidden, which leaves the
		// header grid and the list.
		if(inFrame){
			inFrame();
		}
	}

	public void init() {
		view = LayoutInflater.from(context).inflate(R.layout.mainframe_layout,
				null);
		listView = (ListView) view.findViewById(R.id.listView);
	}
	
	public void inFrame(){
		view.findViewById(R.id.imageView1).setVisibility(View.GONE);
		view.findViewById(R.id.toolbarLayout).setVisibility(View.GONE);
		view.findViewById(R.id.subGroup).setVisibility(View.GONE);
	}

	// 初始化数据
	private void initData() {
		// The last constructor argument is the flag that the grid click handler reads: 1 opens a
		// single content page, 2 opens a content list, and 4 opens the data activity.
		icons = new ArrayList<MainIcon>();
		icons.add(new MainIcon("公开指南",
				"http://info.example/hi/HI0104/xxgkzn/", R.drawable.hi_gkzn, 1));
		icons.add(new MainIcon("目录简介",
				"http://info.example/hi/HI0104/xxgkmljj/", R.drawable.hi_mljj, 1));
		icons.add(new MainIcon("公开年报",
				"http://info.example/hi/HI0104/ndbg/", R.drawable.hi_gknb, 2));
		icons.add(new MainIcon("公开内容",
				"http://info.example/dzxxgk/index.html", R.drawable.hi_gknr, 4));
		icons.add(new MainIcon("规章制度",
				"http://info.example/hi/HI0104/nytxxgkgd/", R.drawable.hi_gzzd, 2));
		icons.add(new MainIcon("监督举报",
				"http://info.example/hi/HI0104/jdts/200911/t20091117_34966.html", R.drawable.hi_jdjb, 1));

		View head = LayoutInflater.from(context).inflate(
				R.layout.main_listview_head, null);
		headView = (GridView) head.findViewById(R.id.gridView);
		// The adapter starts empty and gets rows one at a time through RELOAD_LIST messages.
		listAdapter = new MainListAdapter(this, head, new ArrayList<ZwInfo>());
		listView.setAdapter(listAdapter);
		MainIconAdapter adapter = new MainIconAdapter(context, icons);
		headView.setAdapter(adapter);
		// 图标网格高度：两行图标加上下边距
		View listItem = adapter.getView(0, null, headView);
		// measure(0, 0) passes an UNSPECIFIED spec for both sides, so the first cell reports its
		// natural height.
		listItem.measure(0, 0);
		int totalHeight = 0;
		totalHeight += (listItem.getMeasuredHeight())*2;
		ViewGroup.LayoutParams params = headView.getLayoutParams();
		float scale = context.getResources().getDisplayMetrics().density;
		// The float product is truncated when added to the int. At density 1.5 this adds 30px, so
		// a 100px cell gives 200 + 30 = 230px.
		totalHeight += scale * 10 * 2;
		params.height = totalHeight;

		// Only the first page is requested here; the second page is requested from the first
		// page's finally block.
		parseMainData();
	}

	private void parseMainData() {
		Log.v("OA", "MainFrameView.parseMainData()");
		if (!infetch) {
			infetch = true;
			String url = "http://info.example/hi/HI0104/zzzxgklist.html";
			Ajax.getInst().get(url, new OnLoadDataListener() {
				@Override
				public void onError(String errorMessage) {
					// An error does not chain to parseMainData2, so the second page is loaded only
					// after the first page returns a response.
					if (errorMessage.indexOf("错误代码：404") != -1) {
						sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						makeToast(errorMessage);
						sendMessage(Command.LOAD_FAIL);
					}
					infetch = false;
				}

				@Override
				public void onDataReceiver(String dataContent) {
					try {
						// This class's processMessage has no branch for START_TO_ADD_ITEM, so only
						// super.processMessage receives it.
						sendMessage(Command.START_TO_ADD_ITEM);
						Document doc = Jsoup.parse(dataContent);
						Element documentContainer = doc
								.getElementById("documentContainer");
						// getElementById returns null if the container is missing. The exception
						// goes to the catch, which shows a toast and sends LOAD_FAIL.
						Elements trs = documentContainer
								.getElementsByTag("tr");
						for (int i = 0; i < trs.size(); i++) {
							Element tr = trs.get(i);
							Elements tds = tr.getElementsByTag("td");
							// Only rows with exactly five cells become list items; rows with any
							// other cell count are skipped.
							if (tds.size() == 5) {
								ZwInfo io = new ZwInfo();
								String xh = tds.get(0).text();
								// child(0) throws if the title cell has no child element. The loop
								// then stops and the catch runs, and rows already posted stay in
								// the list.
								Element link = tds.get(1).child(0);
								String url = link.attr("href");
								String bt = tds.get(1).text();
								String fwjg = tds.get(2).text();
								String fwzh = tds.get(3).text();
								String fwrq = tds.get(4).text();
								io.setWjbt(bt);
								io.setXh(xh);
								io.setFwjg(fwjg);
								io.setFwjh(fwzh);
								io.setFwrq(fwrq);

								// The href is appended to the page's directory without any change.
								io.setUrl("http://info.example/hi/HI0104/"
										+ url);

								io.setColumn("组配分类");

								// Each row goes through its own RELOAD_LIST message, so the adapter
								// is changed only in processMessage.
								Message msg = new Message();
								msg.what = Command.RELOAD_LIST;
								Bundle data = new Bundle();
								data.putSerializable("item",io);
								msg.setData(data);
								sendMessage(msg);
							}
						}
						sendMessage(Command.LOAD_OVER);
					} catch (Exception ex) {
						ex.printStackTrace();
						makeToast("数据加载异常");
						sendMessage(Command.LOAD_FAIL);
					} finally {
						// The finally runs after both success and exception, so the second page is
						// requested whether or not this one parsed.
						infetch = false;
						parseMainData2();
					}
				}
			});
		}
	}
	private void parseMainData2() {
		Log.v("OA", "MainFrameView.parseMainData()");
		if (!infetch) {
			infetch = true;
			String url = "http://info.example/hi/24880/list_1.htm";
			Ajax.getInst().get(url, new OnLoadDataListener() {
				@Override
				public void onError(String errorMessage) {
					if (errorMessage.indexOf("错误代码：404") != -1) {
						sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						makeToast(errorMessage);
						sendMessage(Command.LOAD_FAIL);
					}
					infetch = false;
				}

				@Override
				public void onDataReceiver(String dataContent) {
					try {
						sendMessage(Command.START_TO_ADD_ITEM);
						Document doc = Jsoup.parse(dataContent);
						Element documentContainer = doc
								.getElementById("documentContainer");
						Elements trs = documentContainer
								.getElementsByTag("tr");
						for (int i = 0; i < trs.size(); i++) {
							Element tr = trs.get(i);
							Elements tds = tr.getElementsByTag("td");
							if (tds.size() == 5) {
								ZwInfo io = new ZwInfo();
								String xh = tds.get(0).text();
								Element link = tds.get(1).child(0);
								String url = link.attr("href");
								String bt = tds.get(1).text();
								String fwjg = tds.get(2).text();
								String fwzh = tds.get(3).text();
								String fwrq = tds.get(4).text();
								io.setWjbt(bt);
								io.setXh(xh);
								io.setFwjg(fwjg);
								io.setFwjh(fwzh);
								io.setFwrq(fwrq);
								io.setUrl("http://info.example/hi/24880/"
										+ url);

								io.setColumn("组配分类");

								Message msg = new Message();
								msg.what = Command.RELOAD_LIST;
								Bundle data = new Bundle();
								data.putSerializable("item",io);
								msg.setData(data);
								sendMessage(msg);
							}
						}
						sendMessage(Command.LOAD_OVER);
					} catch (Exception ex) {
						ex.printStackTrace();
						makeToast("数据加载异常");
						// The finally block below still sends LOAD_ALL_SUCESS after this, so a
						// parse failure also marks the list complete.
						sendMessage(Command.LOAD_FAIL);
					} finally {
						infetch = false;
						// Both lists are in, so the footer ends the list.
						sendMessage(Command.LOAD_ALL_SUCESS);
					}
				}
			});
		}
	}

	public void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Only rows whose tag is a ZwInfo open the detail screen; rows with any other tag,
				// or none, do nothing.
				if (view.getTag() != null && view.getTag() instanceof ZwInfo) {
					Intent intent = new Intent();
					intent.setClass(context, ShowZwInfoActivity.class);
					intent.putExtra("item", (ZwInfo) view.getTag());
					context.startActivity(intent);
					// Each navigation registers the current activity with ExitApplication after
					// starting the next one, then plays the slide animation.
					ExitApplication.getInstance().addActivity(context);
					context.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}
			}
		});
		headView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int pos, long id) {
				// pos indexes icons directly, which holds because the grid adapter was built over
				// this same list in the same order. Flags 1 and 2 pass the icon's name and URL,
				// flag 4 passes no extras, and any other flag does nothing.
				MainIcon icon = icons.get(pos);
				if(icon.getFlag() == 4){
					Intent intent = new Intent();
					intent.setClass(context, ZwDataActivity.class);
					context.startActivity(intent);
					ExitApplication.getInstance().addActivity(context);
					context.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}else if(icon.getFlag() == 1){
					Intent intent = new Intent();
					intent.setClass(context, ShowContentActivity.class);
					intent.putExtra("title", icon.getName());
					intent.putExtra("url", icon.getUrl());
					context.startActivity(intent);
					ExitApplication.getInstance().addActivity(context);
					context.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}else if(icon.getFlag() == 2){
					Intent intent = new Intent();
					intent.setClass(context, ContentListActivity.class);
					intent.putExtra("title", icon.getName());
					intent.putExtra("url", icon.getUrl());
					context.startActivity(intent);
					ExitApplication.getInstance().addActivity(context);
					context.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);					
				}
			}
		});
		view.findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			Intent intent = new Intent();
			intent.setClass(context, MoreViewActivity.class);
			context.startActivity(intent);
			ExitApplication.getInstance().addActivity(context);
			context.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		// This is a separate if, so FETCH_MAIN_DATA reloads and then matches none of the branches
		// below.
		if (msg.what == Command.FETCH_MAIN_DATA) {
			parseMainData();
		}
		if (msg.what == Command.RELOAD_LIST) {
			ZwInfo vo = (ZwInfo) msg.getData().get("item");
			// Rows are appended, so a FETCH_MAIN_DATA reload adds to the rows already shown unless
			// CLEAR_ALL is handled first.
			listAdapter.addNews(vo);
		} else if (msg.what == Command.CLEAR_ALL) {
			listAdapter.clean();
		} else if (msg.what == Command.LOAD_OVER) {
			// LOAD_OVER and LOAD_FAIL also clear infetch when the handler runs them.
			infetch = false;
		} else if (msg.what == Command.LOAD_FAIL) {
			infetch = false;
		} else if (msg.what == Command.LOAD_ALL_SUCESS) {
			// Arrives after a 404 on either page and from parseMainData2's finally, including
			// after its own failure. It marks the adapter's list as complete and redraws it.
			listAdapter.setLoadOver(true);
			listAdapter.notifyDataSetChanged();
		}
	}

	public void addView(BaseView view) {
	}

	public MainFrameView getThisView() {
		return thisView;
	}

	public void setThisView(MainFrameView thisView) {
		this.thisView = thisView;
	}

}
