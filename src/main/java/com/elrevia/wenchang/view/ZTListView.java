/*
 * Shows a pull-to-refresh list of ZhuanTi topics loaded from one fixed JSON address, with an
 * optional image header. fetchData runs the request and only posts Command messages.
 * processMessage applies those messages to the adapter and the refresh state, and in the shown
 * code it is the only place the adapter's contents change. inFetch blocks overlapping requests,
 * while startRefresh blocks repeated pulls until a load-ending message is handled. Tapping a
 * tagged row opens ZtDataListActivity with that topic.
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

import com.brilano.gov.activity.ZtDataListActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.adapter.ZhuanTiAdapter;
import com.elrevia.wangning.model.ZhuanTi;
import com.elrevia.wangning.util.Command;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Topic list: fetches a JSON index and hands each entry to the UI as message RELOAD_LIST. Message
 * LOAD_OVER marks the end of a load and LOAD_FAIL marks a failure.
 */
public class ZTListView extends BaseView implements View.OnClickListener {

	private PullRefreshListView listView;
	private ZhuanTiAdapter adapter;
	
	/**
	 * startRefresh is true from a pull until a message that ends the load is processed.
	 */
	private boolean startRefresh;
	private TextView loadText;
	private ProgressBar loadProgressBar;
	private LinearLayout loadLayout;
	private LinearLayout infoLayout;
	private TextView infoText;

	/**
	 * inFetch is true from the start of a request until either callback runs.
	 */
	private boolean inFetch;
	private boolean hasHeaderImage;	//是否有头部图片滚动

	private int pagecount;

	public ZTListView(Activity context,boolean hasHeaderImage) {
		super(context);
		this.hasHeaderImage=hasHeaderImage;
		
		// init inflates the layout and starts the first fetch itself, so the initial load does not
		// go through the pull listener.
		init();
		initEvent();
	}

	public void init() {
		view = LayoutInflater.from(context).inflate(R.layout.n_list_view,
				null);
		listView = (PullRefreshListView) view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.more_item_selector);
		loadLayout=(LinearLayout)view.findViewById(R.id.loadLayout);
		loadProgressBar=(ProgressBar)view.findViewById(R.id.loadProgressBar);
		loadText=(TextView)view.findViewById(R.id.loadText);
		infoLayout=(LinearLayout)view.findViewById(R.id.infoLayout);
		infoText=(TextView)view.findViewById(R.id.infoText);
		infoLayout.setVisibility(View.GONE);
		
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		if(hasHeaderImage){
			WCMImageHeadView headerView=new WCMImageHeadView(context);
			listView.addHeaderView(headerView.getView());
		}
		adapter = new ZhuanTiAdapter(context, new ArrayList<ZhuanTi>());
		listView.setAdapter(adapter);
		fetchData();
	}

	public void initEvent() {
		//下拉刷新
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// startRefresh stays true until message LOAD_OVER, LOAD_FAIL or
						// LOAD_ALL_SUCESS is processed, so repeated pulls during a load start no
						// new fetch.
						if (!startRefresh) {
							fetchData();
						}
						startRefresh = true;
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Rows without a tag, such as the header, are ignored.
				if(view.getTag()!=null){
					Intent showIntent = new Intent(context,ZtDataListActivity.class);
					showIntent.putExtra("item", (ZhuanTi)view.getTag());
					context.startActivity(showIntent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	private void fetchData() {
		// A call made while a request is outstanding returns at once; both callbacks clear
		// inFetch.
		if (inFetch){
			return;
		}
		inFetch = true;
		String url = "http://www.portal.example/app/zhuant/index.json";
		Log.v("ZTListView",url);
		infoLayout.setVisibility(View.GONE);
		Ajax.getInst().get(url, new OnLoadDataListener() {
			@Override
			public void onError(String errorMessage) {
				inFetch = false;
				// A 404 gets no toast and only sends LOAD_ALL_SUCESS.
				if(errorMessage.indexOf("错误代码：404")!=-1)
					sendMessage(Command.LOAD_ALL_SUCESS);
				else{
					makeToast(errorMessage);
					sendMessage(Command.LOAD_FAIL);
				}
			}

			@Override
			public void onDataReceiver(String dataContent) {
				try {
					// The old topics are cleared before the new ones are added.
					sendMessage(Command.CLEAR_ALL);
					// The reply uses "|" as its quote character. Existing double quotes first
					// become single quotes, then pipes become double quotes. For example,
					// {|list|:[{|recurl|:|x|,|name|:|say "hi"|}]} parses with the name say 'hi'.
					dataContent=dataContent.replaceAll("\"", "'");
					dataContent=dataContent.replaceAll("\\|", "\"");
					
					JSONObject json=new JSONObject(dataContent);
					// If "list" is missing or is not an array, getJSONArray throws, and the catch
					// below sends LOAD_FAIL.
					JSONArray jsons = json.getJSONArray("list");
					if(jsons!=null && jsons.length()>0){
						for(int i=0;i<jsons.length();i++){
							JSONObject obj=jsons.getJSONObject(i);
							// Entries whose recurl is absent or JSON null are skipped. An entry
							// without "name" throws, but the topics already sent stay in the list.
							if(!obj.isNull("recurl")){
								String code=obj.getString("recurl");
								String name=obj.getString("name");
								ZhuanTi vo=new ZhuanTi(code,name);
								Message msg = new Message();
								msg.what = Command.RELOAD_LIST;
								Bundle data=new Bundle();
								data.putSerializable("item", vo);
								msg.setData(data);
								sendMessage(msg);
							}
						}
						// LOAD_OVER is sent even when every entry was skipped, which leaves an
						// empty list with no info text.
						sendMessage(Command.LOAD_OVER);
					}else{
						// An empty array shows the "no data" text through LOAD_FAIL.
						sendMessage(Command.LOAD_FAIL);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					makeToast("数据加载异常");
					sendMessage(Command.LOAD_FAIL);
				} finally {
					// inFetch is cleared after the messages are posted, whatever the outcome.
					inFetch = false;
				}
			}
		});

	}

	@Override
	public void processMessage(Message msg) {
		// BaseView's handling runs before the message codes specific to this view.
		super.processMessage(msg);
		if (msg.what ==Command.RELOAD_LIST){
			ZhuanTi vo=(ZhuanTi)msg.getData().get("item");
			adapter.addNews(vo);
		} else if (msg.what ==Command.CLEAR_ALL) {
			adapter.clean();
		}else if (msg.what ==Command.LOAD_OVER) {
			// LOAD_OVER, LOAD_FAIL and LOAD_ALL_SUCESS end the pull-to-refresh state and clear
			// startRefresh, so the next pull triggers a fetch.
			listView.onRefreshComplete();
			startRefresh = false;
			// Nothing in this class makes loadLayout visible again.
			loadLayout.setVisibility(View.GONE);
		} else if (msg.what ==Command.LOAD_FAIL) {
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
		}
	}
}
