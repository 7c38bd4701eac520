/*
 * Builds the leader-introduction screen: it inflates a pull-to-refresh list, fetches one HTML
 * page, uses jsoup selectors to read each leader's name, post, detail link and photo, and shows
 * the results through LeaderAdapter. The network callback never touches views. It only fills list
 * and posts Command codes, and processMessage then updates the list, the loading panel and the
 * no-data panel. Two flags keep loads apart: inFetch stops a second request while one is in
 * flight, and startRefresh keeps a pull gesture from starting another load until processMessage
 * ends the refresh.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilano.gov.activity.ShowLeaderActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.util.Command;
import com.elrevia.wenchang.adapter.LeaderAdapter;
import com.elrevia.wenchang.model.Leader;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 领导介绍列表
 */
public class LeaderView extends BaseView implements View.OnClickListener {

	private ProgressBar loadProgressBar;
	private TextView loadText;
	private TextView titleText;
	private LinearLayout infoLayout;
	private TextView infoText;
	private PullRefreshListView listView;
	private LinearLayout loadLayout;
	private TextView numText;
	private boolean inFetch;
	/**
	 * Starts empty rather than null, and onDataReceiver gives it a fresh list on every load.
	 */
	private List<Leader> list = new ArrayList<Leader>();
	private boolean startRefresh;

	public LeaderView(Activity context) {
		super(context);
		// init must run first, because initEvent and parseData use view, listView and infoLayout,
		// which it assigns.
		init();
		initEvent();
		parseData();
	}

	private void init() {
		view = LayoutInflater.from(context)
				.inflate(R.layout.zw_list_view, null);
		numText = (TextView) view.findViewById(R.id.numText);
		numText.setText("");
		titleText = (TextView) view.findViewById(R.id.titleText);
		listView = (PullRefreshListView) view.findViewById(R.id.listView);
		loadLayout = (LinearLayout) view.findViewById(R.id.loadLayout);
		loadProgressBar = (ProgressBar) view
				.findViewById(R.id.loadProgressBar);
		loadText = (TextView) view.findViewById(R.id.loadText);
		infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
		infoText = (TextView) view.findViewById(R.id.infoText);
		// Hidden until a failed load shows the no-data text, and hidden again when the next load
		// starts.
		infoLayout.setVisibility(View.GONE);

		titleText.setText("领导介绍");
	}

	private void initEvent() {
		view.findViewById(R.id.backButton).setOnClickListener(this);
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// startRefresh blocks a second pull while one is running. It is cleared only in
				// processMessage on LOAD_OVER, LOAD_FAIL or LOAD_ALL_SUCESS.
				if (!startRefresh) {
					parseData();
				}
				startRefresh = true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Only rows whose view carries a tag open the detail screen; the tag is cast to
				// Leader and passed as the "item" extra.
				if (view.getTag() != null) {
					Intent intent = new Intent();
					intent.setClass(context, ShowLeaderActivity.class);
					intent.putExtra("item", (Leader)view.getTag());
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 读取领导列表
	 */
	private void parseData() {
		String url = "http://info.example/hi/HI0104/jgjlld/ldjs/";
		Log.v("ZwListView", url);
		// inFetch is cleared in both callbacks, and in onDataReceiver it is cleared in finally, so
		// a parse exception still releases it.
		if (!inFetch) {
			inFetch = true;
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(url, new OnLoadDataListener() {
				@Override
				public void onError(String errorMessage) {
					inFetch = false;
					// A 404 message sends LOAD_ALL_SUCESS. Any other error shows a toast and sends
					// LOAD_FAIL.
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
						// Each load fills a new list, which LOAD_OVER shows in place of the old
						// one.
						list = new ArrayList<Leader>();
						Document doc = Jsoup.parse(dataContent);
						Elements tbs = doc.select("div table:eq(1) tbody tr td table:eq(1) tbody tr td table:eq(0) tr td");
						// 每位领导占五个单元格，取每组的第一个
						for(int i = 1;i < tbs.size();i++){
							// Because i starts at 1, the cells taken are indexes 1, 6, 11 and so
							// on; index 0 is never read.
							if(i%5 ==1){
								Element tb = tbs.get(i);
								String mz = tb.select("table tr:eq(0) td table tbody tr:eq(1) td").text();
								// first() returns null when there is no anchor. The resulting
								// exception ends the loop and takes the LOAD_FAIL path, which
								// leaves the leaders already shown.
								String link = tb.select("table tr:eq(0) td table tbody tr:eq(1) td a").first().attr("href");
								
								String zw = tb.select("table tr:eq(1) td").text();
								String face = tb.select("table tr:eq(0) td table tbody tr:eq(0) td a img").first().attr("src");
								
								Leader ld = new Leader();
								// The post cell's text also contains the name, so every occurrence
								// of mz is removed. replaceAll treats mz as a regular expression.
								zw = zw.replaceAll(mz, "");
								ld.setJob(zw);
								ld.setName(mz);
								if(link.indexOf("http://") == -1){
									link = link.substring(link.indexOf("/")+1);
									ld.setUrl("http://info.example/hi/HI0104/jgjlld/ldjs/"+link);
								}else {
									ld.setUrl(link);
								}
								
								// Unlike links, a relative photo path is appended to the base path
								// as it is, with no leading segment removed.
								if(face.indexOf("http://") == -1){
									ld.setFace("http://info.example/hi/HI0104/jgjlld/ldjs/"+face);
								}else{
									ld.setFace(face);
								}
								list.add(ld);
							}
						}
						// Sent even when no cell matched, which shows an empty list rather than
						// the no-data panel.
						sendMessage(Command.LOAD_OVER);
					} catch (Exception ex) {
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
	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			context.finish();
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		// LOAD_OVER rebuilds the adapter over list, while LOAD_FAIL shows the no-data panel. Both,
		// and LOAD_ALL_SUCESS for a 404, end the pull refresh.
		if (msg.what == Command.LOAD_OVER) {
			listView.onRefreshComplete();
			startRefresh = false;
			loadLayout.setVisibility(View.GONE);
			// A new adapter is needed on each load because list now points to a newly built
			// object.
			LeaderAdapter adapter = new LeaderAdapter(context, list);
			listView.setAdapter(adapter);
		} else if (msg.what == Command.LOAD_FAIL) {
			listView.onRefreshComplete();
			startRefresh = false;
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			infoText.setText("没有数据。");
		} else if (msg.what == Command.LOAD_ALL_SUCESS) {
			listView.onRefreshComplete();
			startRefresh = false;
			// A 404 ends the refresh without touching the adapter, so any leaders shown before
			// remain.
			loadLayout.setVisibility(View.GONE);
		}
	}

}
