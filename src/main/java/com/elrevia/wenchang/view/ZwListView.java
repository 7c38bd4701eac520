/*
 * Lists the documents of one 政务公开 column page by page, fetching each list page with Ajax and
 * scraping its table rows with Jsoup. The parseData callback posts messages: START_TO_ADD_ITEM,
 * one RELOAD_LIST per row, then LOAD_OVER, LOAD_FAIL or LOAD_ALL_SUCESS. processMessage applies
 * these to the adapter and to the load and info layouts. A pull restarts from page 1, and a
 * LOAD_NEXT_PAGE message moves to the next page.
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
import android.widget.TextView;

import com.brilano.gov.activity.ShowZwInfoActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.model.ZwColumn;
import com.elrevia.wangning.model.ZwInfo;
import com.elrevia.wangning.util.Command;
import com.elrevia.wenchang.adapter.ZwInfoAdapter;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 政务公开栏目文件列表: page n is the column's "list_n.htm", from 1.
 */
public class ZwListView extends BaseView implements View.OnClickListener {

	private ZwColumn column;
	private ZwInfoAdapter adapter;
	private PullRefreshListView listView;
	private LinearLayout loadLayout;
	private LinearLayout infoLayout;
	private TextView infoText;
	/**
	 * True from the start of a request until its callback ends; while it is set, parseData and
	 * LOAD_NEXT_PAGE start nothing.
	 */
	private boolean inFetch;
	/**
	 * Set by a pull and cleared on LOAD_OVER or LOAD_FAIL, so further pulls made before the list
	 * settles start no new load.
	 */
	private boolean startRefresh;
	private int pageno = 1;

	public ZwListView(Activity context, ZwColumn column) {
		super(context);
		this.column = column;
		init();
		initEvent();
		parseData();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.zw_list_view, null);
		((TextView) view.findViewById(R.id.numText)).setText("");
		((TextView) view.findViewById(R.id.titleText)).setText(column.getTopic());
		listView = (PullRefreshListView) view.findViewById(R.id.listView);
		loadLayout = (LinearLayout) view.findViewById(R.id.loadLayout);
		infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
		infoText = (TextView) view.findViewById(R.id.infoText);
		infoLayout.setVisibility(View.GONE);
		adapter = new ZwInfoAdapter(context, new ArrayList<ZwInfo>(), this);
		listView.setAdapter(adapter);
	}

	private void initEvent() {
		view.findViewById(R.id.backButton).setOnClickListener(this);
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!startRefresh) {
					pageno = 1;
					// Clearing the adapter's load-over flag lets paging resume after an earlier
					// 404 had marked the end.
					adapter.setLoadOver(false);
					parseData();
				}
				startRefresh = true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view.getTag() instanceof ZwInfo) {
					Intent intent = new Intent(context, ShowZwInfoActivity.class);
					intent.putExtra("item", (ZwInfo) view.getTag());
					context.startActivity(intent);
				}
			}
		});
	}

	private void parseData() {
		// The data URL is joined without a separator: base/ with pageno 3 gives base/list_3.htm.
		final String url = column.getDataurl() + "list_" + pageno + ".htm";
		Log.v("ZwListView", url);
		if (!inFetch) {
			inFetch = true;
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(url, new OnLoadDataListener() {
				@Override
				public void onError(String errorMessage) {
					inFetch = false;
					// A 404 is taken as the end of the list: the adapter is marked load-over and
					// no error is shown.
					if (errorMessage.indexOf("错误代码：404") != -1) {
						sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						makeToast(errorMessage);
						sendMessage(Command.LOAD_FAIL);
					}
				}

				@Override
				public void onDataReceiver(String dataContent) {
					try {
						// Only page 1 clears the adapter first; later pages append to the rows
						// already shown.
						if (pageno == 1) {
							sendMessage(Command.START_TO_ADD_ITEM);
						}
						Document doc = Jsoup.parse(dataContent, url);
						// A page without an element whose id is documentContainer throws here and
						// ends in the LOAD_FAIL branch.
						Elements trs = doc.getElementById("documentContainer").getElementsByTag("tr");
						for (int i = 0; i < trs.size(); i++) {
							Elements tds = trs.get(i).getElementsByTag("td");
							// Only rows of exactly five cells become items, filling xh, url and
							// wjbt, fwjg, fwjh and fwrq in cell order; any other row is skipped.
							if (tds.size() == 5) {
								ZwInfo io = new ZwInfo();
								io.setXh(tds.get(0).text());
								// abs:href resolves the link against the URL given to Jsoup.parse,
								// so relative links become full URLs.
								io.setUrl(tds.get(1).child(0).attr("abs:href"));
								io.setWjbt(tds.get(1).text());
								io.setFwjg(tds.get(2).text());
								io.setFwjh(tds.get(3).text());
								io.setFwrq(tds.get(4).text());
								io.setColumn(column.getTopic());
								Message msg = new Message();
								msg.what = Command.RELOAD_LIST;
								Bundle data = new Bundle();
								data.putSerializable("item", io);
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
						// Clearing the flag in finally means a parse failure doesn't block later
						// loads.
						inFetch = false;
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			context.finish();
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg.what == Command.RELOAD_LIST) {
			// Each row arrives in its own message, so the adapter grows row by row in page order.
			adapter.addNews((ZwInfo) msg.getData().get("item"));
		} else if (msg.what == Command.START_TO_ADD_ITEM) {
			adapter.clean();
		} else if (msg.what == Command.LOAD_OVER || msg.what == Command.LOAD_FAIL) {
			listView.onRefreshComplete();
			startRefresh = false;
			loadLayout.setVisibility(View.GONE);
			if (msg.what == Command.LOAD_FAIL) {
				infoLayout.setVisibility(View.VISIBLE);
				infoText.setText("没有数据。");
			}
		} else if (msg.what == Command.LOAD_ALL_SUCESS) {
			adapter.setLoadOver(true);
		} else if (msg.what == Command.LOAD_NEXT_PAGE) {
			// The message is ignored while a fetch is in flight, so pageno advances only when a
			// request actually starts.
			if (!inFetch) {
				pageno++;
				parseData();
			}
		}
	}
}
