/*
 * Shows a paged list of items scraped from HTML pages under one base URL. parseData fetches one
 * page through Ajax, parses it with Jsoup and posts each item as its own RELOAD_LIST message;
 * processMessage adds those items to the adapter and updates the loading and info views. A
 * pull-to-refresh restarts at page 0, and a LOAD_NEXT_PAGE message moves on to the next page. The
 * inFetch flag keeps at most one request running, and startRefresh stops repeated pulls from
 * resetting paging while a load is in progress.
 */
package com.elrevia.wenchang.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilano.gov.activity.ShowNYTZXZXActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.adapter.NYTzxzxAdapter;
import com.elrevia.wangning.util.Command;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZXZXChannelView extends BaseView {
	private NYTzxzxAdapter adapter;
	/**
	 * Zero-based index of the last page requested; parseData turns it into a file name under
	 * onclickURL.
	 */
	private int pageno;
	/**
	 * Counts items parsed since the last refresh; refresh resets it to 0.
	 */
	private int loadNum;
	private TextView tvwrite;
	private PullRefreshListView listView;
	private boolean startRefresh;
	private boolean inFetch;
	/**
	 * Base URL with three uses: the write button opens it, page URLs are built under it, and each
	 * item's relative href is appended to it.
	 */
	private String onclickURL = "http://www.portal-a.example/hdjl/zxzx/";
	protected WcmMainFrame parentView;
	private LinearLayout loadLayout;

	private LinearLayout infoLayout;
	private TextView infoText;

	/**
	 * The first request is started here: parseData(true) runs with pageno still 0, so the list
	 * begins loading as soon as the view is built.
	 */
	public ZXZXChannelView(WcmMainFrame parentView, String id) {
		super(parentView.getContext() );
		this.parentView = parentView;
		view = LayoutInflater.from(context).inflate(R.layout.zxzx_chn_view,
				null);

		tvwrite = (TextView)view.findViewById(R.id.tv_write);
		listView = (PullRefreshListView) view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.more_item_selector);
		adapter = new NYTzxzxAdapter(context, new ArrayList<HashMap<String, String>>(), this);

		listView.setAdapter(adapter);

		loadLayout = (LinearLayout) view.findViewById(R.id.loadLayout);
		infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
		infoText = (TextView) view.findViewById(R.id.infoText);
		infoLayout.setVisibility(View.GONE);
		initEvent();
		parseData(true);
	}

	public  WcmMainFrame getRootView() {
		return parentView;
	}

	public  void setParentView(WcmMainFrame parentView) {
		this.parentView = parentView;
	}

	private void initEvent() {
		tvwrite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the base URL to whatever app handles ACTION_VIEW, so the page opens
				// outside this view.
				Uri uri = Uri.parse(onclickURL);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});
		
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {

			public void onRefresh() {
				refresh();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows without a tag are ignored; the cast expects the adapter to tag each row
				// with its item map.
				if (view.getTag() != null) {
					Intent intent = new Intent();
					intent.setClass(context, ShowNYTZXZXActivity.class);

					intent.putExtra("item", (HashMap<String, String>)view.getTag());
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void refresh() {
		// startRefresh stays set until the LOAD_OVER, LOAD_FAIL or LOAD_ALL_SUCESS handler clears
		// it, so repeated pull gestures while a load runs do not reset paging again. Nor does a
		// refresh made while a page loads, as that page's answer would be taken for the first page.
		if (!startRefresh && !inFetch) {
			pageno = 0;
			adapter.clean();
			adapter.setLoadOver(false);
			loadNum = 0;
			parseData(true);
		}
		startRefresh = true;
	}

	/**
	 * Example: pageno 0 gives onclickURL + "liebiao.html", and pageno 2 gives onclickURL +
	 * "liebiao_2.html". If a fetch is already running, the call does nothing and pageno keeps
	 * whatever value the caller set.
	 */
	private void parseData(final boolean isfirst) {
		String url = "";
		if (pageno == 0) {
			url = onclickURL + "liebiao.html";
		} else {
			url = onclickURL + "liebiao_" + pageno + ".html";
		}
		Log.v("nyttttt", url);
		if (!inFetch) {
			inFetch = true;
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(url, new OnLoadDataListener() {
				public void onError(String errorMessage) {
					inFetch = false;
					// A 404 for a page is taken as the end of the list. It marks the adapter
					// load-over instead of showing the error. Another failure on a next page steps
					// pageno back, so that page is asked for again.
					if (errorMessage.indexOf("错误代码：404") != -1) {
						sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						if (!isfirst) {
							pageno--;
						}
						makeToast(errorMessage);
						sendMessage(Command.LOAD_FAIL);
					}
				}

				public void onDataReceiver(String content) {
					try {
						// Sent before parsing, so that processMessage clears the adapter when this
						// is page 0 and the new first page replaces the old list.
						sendMessage(Command.START_TO_ADD_ITEM);
						Document doc = Jsoup.parse(content);
						Elements nodes = doc.getElementsByClass("hudong_ri");
						// get(0) throws when the page has no "hudong_ri" element; the catch below
						// reports this as LOAD_FAIL.
						Elements trs = nodes.get(0).getElementsByTag("li");
						for (int i = 0; i < trs.size(); i++) {
							Element tr = trs.get(i);
							String riqi = tr.getElementsByTag("span").text();
							String danw = tr.getElementsByTag("i").text();
							String title = tr.getElementsByTag("a").text();
							String url = tr.getElementsByTag("a").attr("href");
							// Jsoup returns an empty string for missing link text, so rows without
							// a title are skipped. A href such as "a.html" becomes onclickURL +
							// "a.html".
							if (title != null && !title.equals("")) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("title", title);
								map.put("riqi", riqi);
								map.put("dw", danw);
								map.put("url", onclickURL + url);
								loadNum = loadNum + 1;
								// Each item travels in its own message, as a Serializable map in a
								// Bundle, so processMessage adds rows one at a time and in page
								// order.
								Message msg = new Message();
								msg.what = Command.RELOAD_LIST;
								Bundle data = new Bundle();
								data.putSerializable("item", map);
								msg.setData(data);
								sendMessage(msg);
							}

						}
						sendMessage(Command.LOAD_OVER);
					}

					catch (Exception ex) {
						ex.printStackTrace();
						makeToast("数据加载异常");
						sendMessage(Command.LOAD_FAIL);
					} finally {
						// Runs after success and after an exception alike, so a later refresh or
						// LOAD_NEXT_PAGE can start a new request.
						inFetch = false;
					}
				}
			});
		}
	}

	@Override
	public void processMessage(Message msg) {
		// The base class handles the message first; the branches below only add this view's list
		// and status handling.
		super.processMessage(msg);
		if (msg.what == Command.RELOAD_LIST) {
			HashMap<String, String> vo = (HashMap<String, String>) msg.getData().get("item");
			adapter.addNews(vo);
		} else if (msg.what == Command.CLEAR_ALL) {
			adapter.clean();
		} else if (msg.what == Command.LOAD_OVER) {
			// A finished page ends any pull-to-refresh indicator and clears startRefresh, so the
			// next pull can reset paging.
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
			// The adapter is marked finished and redrawn so it shows that no further pages exist.
			adapter.setLoadOver(true);
			adapter.notifyDataSetChanged();
		}

		else if (msg.what == Command.LOAD_NEXT_PAGE) {
			// The next page is requested only when idle; a request made while a fetch runs is
			// dropped.
			if (!inFetch) {
				pageno++;
				parseData(false);
			}
		} else if (msg.what == Command.FETCH_TOTALNUM_SUCESS) {
			// nothing to do
		} else if (msg.what == Command.START_TO_ADD_ITEM) {
			// a fresh first page replaces the current list
			if (pageno == 0) {
				adapter.clean();
			}
		}
	}
}
