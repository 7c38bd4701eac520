/*
 * Shows the paged news list of one special topic, loaded as JSON from a URL built from the topic's
 * code. fetchData requests index.json or index_n.json, rewrites the feed's quoting and parses its
 * list, pagecount and pageindex. It then posts each NewPush as a RELOAD_LIST message, which
 * processMessage adds to the adapter while also updating the loading and info views. A
 * pull-to-refresh restarts at page 0, and LOAD_NEXT_PAGE advances only while pageno is below the
 * last reported pagecount. Tapping a row opens the item in ShowPushNewActivity, and the back
 * button finishes the host activity.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilano.gov.activity.ShowPushNewActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wenchang.adapter.NewAdapter;
import com.elrevia.wenchang.model.NewPush;
import com.elrevia.wangning.model.ZhuanTi;
import com.elrevia.wangning.util.Command;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZtDataListView extends BaseView implements View.OnClickListener {
	private ZhuanTi item;
	private NewAdapter adapter;
	private PullRefreshListView listView;
	private boolean startRefresh;
	private String dataUrl;
	private int pageno;
	private LinearLayout loadLayout;
	private ProgressBar loadProgressBar;
	private TextView loadText, titleText;
	private LinearLayout infoLayout;
	private TextView infoText;
	private boolean inFetch;
	/**
	 * Copied from the last parsed response. pagecount limits LOAD_NEXT_PAGE, and because it starts
	 * at 0, a next-page request made before any response only marks the adapter finished.
	 */
	private int pagecount = 0, pageindex = 0;

	private boolean hasHeaderImage;

	/**
	 * hasHeaderImage must be set before init() because init reads it. No separator is added to
	 * dataUrl: a code of "abc/" gives page URLs like ".../zhuant/abc/index.json".
	 */
	public ZtDataListView(Activity context, ZhuanTi item, boolean hasHeaderImage) {
		super(context);
		this.item = item;
		this.dataUrl = "http://www.portal-b.example/wcgov/app/zhuant/" + item.getCode();
		this.hasHeaderImage =  hasHeaderImage;
		init();
		initEvent();
	}

	/**
	 * The header view is added and the adapter is set before fetchData runs, so the first response
	 * has an adapter to fill.
	 */
	public void init() {
		view = LayoutInflater.from(context).inflate(R.layout.zhuan_ti_view,null);
		titleText = (TextView)view.findViewById(R.id.titleText);
		listView = (PullRefreshListView) view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.more_item_selector);
		loadLayout = (LinearLayout) view.findViewById(R.id.loadLayout);
		loadProgressBar = (ProgressBar) view.findViewById(R.id.loadProgressBar);
		loadText = (TextView) view.findViewById(R.id.loadText);
		infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
		infoText = (TextView) view.findViewById(R.id.infoText);
		infoLayout.setVisibility(View.GONE);

		if (hasHeaderImage) {
			WCMImageHeadView headerView = new WCMImageHeadView(context);
			listView.addHeaderView(headerView.getView());
		}
		titleText.setText(item.getName());
		adapter = new NewAdapter(context, new ArrayList<NewPush>(),this);
		listView.setAdapter(adapter);
		fetchData();
	}

	public void initEvent() {
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// A pull made while a page is loading resets nothing; that load ends the refresh.
				if (!startRefresh && !inFetch) {
					// The adapter is not cleared here. Old rows stay visible until the page-0
					// response arrives and sends CLEAR_ALL.
					pageno = 0;
					adapter.setLoadOver(false);
					fetchData();
				}
				startRefresh = true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view.getTag() != null) {
					Intent showIntent = new Intent(context,ShowPushNewActivity.class);
					// The detail activity receives the topic's base URL together with the tapped
					// NewPush.
					showIntent.putExtra("rootURL", dataUrl);
					showIntent.putExtra("item", (NewPush) view.getTag());
					context.startActivity(showIntent);
				}
			}
		});

		view.findViewById(R.id.backButton).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			// context is the Activity passed to the constructor, so back closes the whole host
			// screen.
			context.finish();
		}
	}

	private void fetchData() {
		if (!inFetch) {
			inFetch = true;
			String url;
			// Example: pageno 0 gives dataUrl + "index.json", and pageno 3 gives dataUrl +
			// "index_3.json".
			if (pageno == 0) {
				url = dataUrl + "index.json";
			} else {
				url = dataUrl + "index_" + pageno + ".json";
			}
			Log.v("DataListView", url);
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(url, new OnLoadDataListener() {
				public void onError(String errorMessage) {
					inFetch = false;
					if (errorMessage.indexOf("错误代码：404") != -1) {
						sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						// a later page that failed is asked for again on the next load
						if (pageno > 0) {
							pageno--;
						}
						makeToast(errorMessage);
						sendMessage(Command.LOAD_FAIL);
					}
				}

				public void onDataReceiver(String content) {
					try {
						// the first page replaces the list
						if (pageno == 0) {
							sendMessage(Command.CLEAR_ALL);
						}
						// the feed quotes with '|', so swap it in for real double quotes
						content = content.replaceAll("\"", "'").replaceAll("\\|", "\"");
						// Real double quotes become single quotes first, so quotes inside text
						// cannot end a JSON string early. After that, {|list|:[...]} reads as
						// {"list":[...]}. If the content cannot be parsed, the catch reports
						// LOAD_FAIL.
						JSONObject json = new JSONObject(content);
						JSONArray jsons  = json.getJSONArray("list");
						// getInt throws if pagecount or pageindex is missing, so the whole page
						// ends as LOAD_FAIL.
						pagecount = json.getInt("pagecount");
						pageindex = json.getInt("pageindex");
						// An empty list is no data when the server reports pageindex 0, and the
						// end of the list on a later page.
						if (jsons != null && jsons.length() > 0) {
							for (int i = 0; i < jsons.length(); i++) {
								JSONObject obj = jsons.getJSONObject(i);
								// isNull is true for a missing id and for a JSON null; such
								// entries are skipped. Any other missing field makes getString
								// throw and fails the whole page.
								if (!obj.isNull("id")) {
									NewPush vo = new NewPush();
									String img = obj.getString("titleimg");
									// An empty titleimg leaves the image unset; any other value is
									// treated as a path under dataUrl.
									if (!"".equals(img)){
										vo.setTitleimg(dataUrl + img);
									}
									vo.setNewid(obj.getString("id"));
									vo.setPosttime(obj.getString("posttime"));
									vo.setRecurl(obj.getString("recurl"));
									vo.setTitle(obj.getString("title"));
									vo.setAttachpic(obj.getString("attachpic"));
									vo.setDoclink(obj.getString("doclink"));
									vo.setDocflag(obj.getString("docflag"));
									vo.setAttribute(obj.getString("attribute"));
									vo.setContent(obj.getString("content"));
									
									Message msg = new Message();
									msg.what = Command.RELOAD_LIST;
									Bundle data = new Bundle();
									data.putSerializable("item", vo);
									msg.setData(data);
									sendMessage(msg);
								}
							}
							// Sent after all of the page's RELOAD_LIST messages, so the refresh
							// indicator stops after the rows are queued.
							sendMessage(Command.LOAD_OVER);
						} else {
							
							if (pageindex == 0){
								sendMessage(Command.LOAD_FAIL);
							} else {
								sendMessage(Command.LOAD_ALL_SUCESS);
							}
						}
					}

					catch (Exception ex) {
						ex.printStackTrace();
						makeToast("数据加载异常");
						sendMessage(Command.LOAD_FAIL);
					} finally {
						inFetch = false;
					}
				}
			});
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg.what == Command.RELOAD_LIST) {
			NewPush vo = (NewPush) msg.getData().get("item");
			adapter.addNews(vo);
		} else if (msg.what == Command.CLEAR_ALL) {
			adapter.clean();
		} else if (msg.what == Command.LOAD_OVER) {
			listView.onRefreshComplete();
			startRefresh = false;
			loadLayout.setVisibility(View.GONE);
		} else if (msg.what == Command.LOAD_FAIL) {
			listView.onRefreshComplete();
			startRefresh = false;
			
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			infoText.setText("没有数据。");
		} else if (msg.what == Command.LOAD_ALL_SUCESS) {
			listView.onRefreshComplete();
			startRefresh = false;
			loadLayout.setVisibility(View.GONE);
			adapter.setLoadOver(true);
			adapter.notifyDataSetChanged();
		} 

		else if (msg.what == Command.LOAD_NEXT_PAGE) {
			if (!inFetch) {
				// Example: with pagecount 3, next-page messages fetch pages 1, 2 and 3, and the
				// next one after that only marks the adapter finished, with no request.
				if( pageno < pagecount){
					pageno++;
					fetchData();
				}else{
					adapter.setLoadOver(true);
				}
				
			} 
		} 
	}
}
