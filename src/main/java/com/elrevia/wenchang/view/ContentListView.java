/*
 * Shows a pull-to-refresh list of links scraped from the HTML page at url. The constructor binds
 * the views, wires the listeners, then starts the first load with the parser chosen by flag. Each
 * parser fetches the page through Ajax and, from its callback, posts Command messages with
 * sendMessage. processMessage applies them: it clears the adapter on START_TO_ADD_ITEM, adds one
 * item per RELOAD_LIST, and ends the refresh on LOAD_OVER, LOAD_FAIL or LOAD_ALL_SUCESS. inFetch
 * and startRefresh keep loads from overlapping.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilano.gov.activity.ShowContentActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.adapter.UrlContentAdapter;
import com.elrevia.wangning.model.UrlContent;
import com.elrevia.wangning.util.Command;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContentListView extends BaseView implements View.OnClickListener {
	
	private UrlContentAdapter adapter;
	
	private LinearLayout loadLayout;
	private TextView loadText;
	private ProgressBar loadProgressBar;
	
	private LinearLayout infoLayout;
	private TextView infoText;
	
	private TextView titleText;
	private TextView numText;

	private PullRefreshListView listView;
	
	private int flag; //0-默认列表(parseData)，1-parseJGSZ



	/**
	 * Number of items posted in the current load. A pull-refresh resets it to 0 before reloading,
	 * and the parsers add one per link.
	 */
	private int loadNum;
	/**
	 * String copy of loadNum taken when parsing finishes, so the counter reads as loaded over
	 * total, for example (5/5).
	 */
	private String totalNum;
	/**
	 * True while a request is outstanding, and while it is set the parsers start nothing. It is
	 * cleared in onError and in the finally of onDataReceiver.
	 */
	private boolean inFetch;
	
	private String url;
	
	private String title;
	/**
	 * True from a pull-refresh until message LOAD_OVER, LOAD_FAIL or LOAD_ALL_SUCESS arrives.
	 * Further pulls in that window start no load.
	 */
	private boolean startRefresh;
	
	public ContentListView(Activity context, String title, String url, int flag){
		super(context);
		this.title = title;
		this.url = url;
		this.flag = flag;
		init();
		initEvent();
		// Flag values other than 0 and 1 start no initial load; a later pull then uses parseData.
		if(flag==0){
			parseData(true);
		}else if(flag==1){
			parseJGSZ(true);
		}
	}
	
	private void init() {
		view = LayoutInflater.from(this.context).inflate(R.layout.urlcontent_list_view, null);
		numText = (TextView)view.findViewById(R.id.numText);
		numText.setText("");
		titleText = (TextView)view.findViewById(R.id.titleText);
		listView = (PullRefreshListView)view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.more_item_selector);
		loadLayout = (LinearLayout)view.findViewById(R.id.loadLayout);
		loadProgressBar = (ProgressBar)view.findViewById(R.id.loadProgressBar);
		loadText = (TextView)view.findViewById(R.id.loadText);
		
		infoLayout = (LinearLayout)view.findViewById(R.id.infoLayout);
		infoText = (TextView)view.findViewById(R.id.infoText);
		infoLayout.setVisibility(View.GONE);
		titleText.setText(title);
		
		adapter = new UrlContentAdapter(context, new ArrayList<UrlContent>());
		listView.setAdapter(adapter);
	}
	private void initEvent(){
		view.findViewById(R.id.backButton).setOnClickListener(this);
		
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull during a load is ignored. The counters are reset so the new load counts
				// from zero.
				if(!startRefresh){
					loadNum = 0;
					totalNum = "";
					if(flag==1){
						parseJGSZ(true);
					}else{
						parseData(true);
					}
				}
				startRefresh = true;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The item comes from the row view's tag, not the adapter position, so a row
				// without a UrlContent tag does nothing. The detail screen gets this list's title,
				// not the item's text.
				UrlContent vo = (UrlContent) view.getTag();
				if (vo != null) {
					Intent intent = new Intent();
					intent.setClass(context, ShowContentActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("url", vo.getUrl());
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}
			}
		});
	}
	private void parseJGSZ(boolean isfirst){
		if (!inFetch) {
			// Set before the request, so a second call made before the reply returns at once.
			inFetch = true;
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(url, new OnLoadDataListener() {

				@Override
				public void onError(String errorMessage) {
					inFetch = false;
					// A 404 ends the load with no toast and no "no data" text.
					if (errorMessage.indexOf("错误代码：404") != -1) {
						ContentListView.this.sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						ContentListView.this.makeToast(errorMessage);
						ContentListView.this.sendMessage(Command.LOAD_FAIL);
					}
				}

				@Override
				public void onDataReceiver(String dataContent) {
					try {
						// Sent before any item so processMessage clears the adapter, which makes
						// each reply replace the list rather than extend it.
						ContentListView.this.sendMessage(Command.START_TO_ADD_ITEM);
						Document doc = Jsoup.parse(dataContent);
						// jsoup's :eq(2) picks a table at zero-based index 2 among its siblings,
						// and the first such match is used. If none exists, first() is null and
						// the exception lands in the catch as a load failure. getElementsByTag
						// collects every tr below it, nested ones included.
						Elements trs = doc.select("div table tbody tr td table:eq(2)")
								.first().getElementsByTag("tr");
						for (int i = 0; i < trs.size(); i++) {
							Elements tds = trs.get(i).getElementsByTag("td");
							Element a = tds.get(0).getElementsByTag("a").first();
							// The href is appended to url as plain text. For example, with url
							// ending in a slash and href doc1.htm, the item opens url followed by
							// doc1.htm.
							UrlContent vo = new UrlContent(a.text(), url+ a.attr("href"));
							loadNum++;
							Message msg = new Message();
							msg.what = Command.RELOAD_LIST;
							Bundle b = new Bundle();
							b.putSerializable("item", vo);
							msg.setData(b);
							ContentListView.this.sendMessage(msg);
							// Rows with exactly two cells contribute a second link, and rows with
							// more cells give only the first. For example, three rows, two of them
							// with two cells, post 3 + 2 = 5 items.
							if (tds.size() == 2) {
								a = tds.get(1).getElementsByTag("a").first();
								vo = new UrlContent(a.text(), url + a.attr("href"));
								loadNum++;
								msg = new Message();
								msg.what = Command.RELOAD_LIST;
								b = new Bundle();
								b.putSerializable("item", vo);
								msg.setData(b);
								ContentListView.this.sendMessage(msg);
							}
						}
						totalNum = loadNum+"";
						ContentListView.this.sendMessage(Command.LOAD_OVER);
					} catch (Exception ex) {
						ex.printStackTrace();
						ContentListView.this.makeToast("数据加载异常");
						ContentListView.this.sendMessage(Command.LOAD_FAIL);
					} finally {
						inFetch = false;
					}
				}
			});
		}
	}
	private void parseData(boolean isfirst){
		if (!inFetch) {
			inFetch = true;
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(url, new OnLoadDataListener() {

				@Override
				public void onError(String errorMessage) {
					inFetch = false;
					// The 404 case is found by a substring of the error text, so it depends on the
					// exact wording the request layer puts in the message.
					if (errorMessage.indexOf("错误代码：404") != -1) {
						ContentListView.this.sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						ContentListView.this.makeToast(errorMessage);
						ContentListView.this.sendMessage(Command.LOAD_FAIL);
					}
				}

				@Override
				public void onDataReceiver(String dataContent) {
					try {
						ContentListView.this.sendMessage(Command.START_TO_ADD_ITEM);
						Document doc = Jsoup.parse(dataContent);
						// Takes the first element with class menu; if the page has none, first()
						// is null and the load fails through the catch. Rows are then read the
						// same way as in parseJGSZ.
						Elements trs = doc.getElementsByClass("menu")
								.first().getElementsByTag("tr");
						for (int i = 0; i < trs.size(); i++) {
							Elements tds = trs.get(i).getElementsByTag("td");
							Element a = tds.get(0).getElementsByTag("a").first();
							UrlContent vo = new UrlContent(a.text(), url+ a.attr("href"));
							loadNum++;
							Message msg = new Message();
							msg.what = Command.RELOAD_LIST;
							Bundle b = new Bundle();
							b.putSerializable("item", vo);
							msg.setData(b);
							ContentListView.this.sendMessage(msg);
							if (tds.size() == 2) {
								a = tds.get(1).getElementsByTag("a").first();
								vo = new UrlContent(a.text(), url + a.attr("href"));
								loadNum++;
								msg = new Message();
								msg.what = Command.RELOAD_LIST;
								b = new Bundle();
								b.putSerializable("item", vo);
								msg.setData(b);
								ContentListView.this.sendMessage(msg);
							}
						}
						totalNum = loadNum+"";
						ContentListView.this.sendMessage(Command.LOAD_OVER);
					} catch (Exception ex) {
						ex.printStackTrace();
						ContentListView.this.makeToast("数据加载异常");
						ContentListView.this.sendMessage(Command.LOAD_FAIL);
					} finally {
						inFetch = false;
					}
				}
			});
		}
	}
	@Override
	public void processMessage(Message msg) {
		// The superclass runs first, then the branches below update the list and the status views.
		super.processMessage(msg);
		if (msg.what == Command.RELOAD_LIST) {
			UrlContent vo = (UrlContent) msg.getData().get("item");
			adapter.addNews(vo);
		} else if (msg.what == Command.CLEAR_ALL) {
			adapter.clean();
		} else if (msg.what == Command.LOAD_OVER) {
			listView.onRefreshComplete();
			startRefresh = false;
			loadLayout.setVisibility(View.GONE);
			numText.setText("("+loadNum+"/"+totalNum+")");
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
			adapter.notifyDataSetChanged();
		} else if (msg.what == Command.FETCH_TOTALNUM_SUCESS) {
			numText.setText("("+loadNum+"/"+totalNum+")");
		} else if (msg.what == Command.START_TO_ADD_ITEM) {
			adapter.clean();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			context.finish();
		}
	}

}
