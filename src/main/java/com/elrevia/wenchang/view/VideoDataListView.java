/*
 * A paged list of video items read as JSON from dataUrl, where page 0 is "index.json" and page n
 * is "index_n.json". Each response is parsed in the download callback, and every item is handed to
 * processMessage as a RELOAD_LIST message, which adds it to the adapter. Status messages then end
 * the pull-to-refresh and show or hide the loading and "no data" panels. A pull resets to page 0,
 * and LOAD_NEXT_PAGE moves to the next page while pages remain. The inFetch flag keeps more than
 * one request from running at a time.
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

import com.brilano.gov.activity.ShowVideoNewActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.util.Command;
import com.elrevia.wenchang.adapter.VideoNewAdapter;
import com.elrevia.wenchang.model.NewPush;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDataListView extends BaseView implements View.OnClickListener {
	private LinearLayout loadLayout;
	private ProgressBar loadProgressBar;
	private TextView loadText;
	private PullRefreshListView listView;
	private VideoNewAdapter adapter;
	private LinearLayout infoLayout;
	private TextView infoText;
	/**
	 * True from the start of a request until its callback finishes; fetchData and LOAD_NEXT_PAGE
	 * do nothing while it is set.
	 */
	private boolean inFetch;
	/**
	 * Index of the page last requested; 0 selects "index.json".
	 */
	private int pageno;
	private String dataUrl;
	/**
	 * Set by a pull and cleared by LOAD_OVER or LOAD_FAIL.
	 */
	private boolean startRefresh;
	/**
	 * Both are copied from the last parsed response; pagecount limits LOAD_NEXT_PAGE.
	 */
	private int pagecount,pageindex;
	public VideoDataListView(Activity context,String dataUrl) {
		super(context);
		this.dataUrl=dataUrl;
		// init already starts the first request, so the refresh and click listeners are attached
		// just after it goes out.
		init();
		initEvent();
	}
	
	
	public void init(){
		view=LayoutInflater.from(context).inflate(R.layout.n_list_view, null);
		
		listView=(PullRefreshListView) view.findViewById(R.id.listView);
		loadLayout=(LinearLayout) view.findViewById(R.id.loadLayout);
		loadProgressBar=(ProgressBar) view.findViewById(R.id.loadProgressBar);
		loadText=(TextView) view.findViewById(R.id.loadText);
		infoLayout=(LinearLayout) view.findViewById(R.id.infoLayout);
		infoText=(TextView) view.findViewById(R.id.infoText);
		infoLayout.setVisibility(View.GONE);
		
		adapter=new VideoNewAdapter(context, new ArrayList<NewPush>(),this);
		listView.setAdapter(adapter);
		
		fetchData();
	}
	
	public void initEvent(){
		
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A second pull is ignored until message LOAD_OVER or LOAD_FAIL clears
				// startRefresh.
				if(!startRefresh){
					// Starts again from the first page with an empty adapter that is no longer
					// marked as fully loaded.
					pageno=0;
					adapter.setLoadOver(false);
					adapter.clean();
					fetchData();
				}
				startRefresh=true;
			}
		});
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Rows without a tag are ignored.
				if(view.getTag()!=null){
					NewPush vo=(NewPush) view.getTag();
					Intent showIntent=new Intent(context,ShowVideoNewActivity.class);
					showIntent.putExtra("item", vo);
					showIntent.putExtra("rootURL", dataUrl);
					
					context.startActivity(showIntent);
				}
			}
        });
        
	}
	
	private void playMedia(NewPush vo){
		
	}


	@Override
	public void onClick(View v) {
	}
	
	private void fetchData(){
		if(!inFetch){
			inFetch=true;
			String url;
			// For example, pageno 2 gives dataUrl plus "index_2.json".
			if(pageno==0){
				url=dataUrl+"index.json";
			}else{
				url=dataUrl+"index_"+pageno+".json";
			}
			Log.v("DataListView", url);
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(url, new OnLoadDataListener(){
				@Override
				public void onError(String errorMessage) {
					inFetch=false;
					// A 404 in the error text is taken as the end of the pages rather than a
					// failure, so no toast is shown.
					if(errorMessage.indexOf("错误代码：404")!=-1){
						sendMessage(Command.LOAD_ALL_SUCESS);
					}else{
						makeToast(errorMessage);
						sendMessage(Command.LOAD_FAIL);
					}
				}

				@Override
				public void onDataReceiver(String dataContent) {
					try {
						// Every double quote becomes a single quote, then every '|' becomes a
						// double quote, so {|title|:|a "b"|} becomes {"title":"a 'b'"} before
						// parsing.
						String s=dataContent.replaceAll("\"", "'").replaceAll("\\|","\"");
						JSONObject json=new JSONObject(s);
						JSONArray jsons=json.getJSONArray("list");
						// A missing pagecount or pageindex throws and ends in LOAD_FAIL.
						pagecount=json.getInt("pagecount");
						pageindex=json.getInt("pageindex");
						// An empty list shows the "no data" panel on page index 0, and ends the
						// list on a later page.
						if(jsons!=null && jsons.length()>0){
							for(int i=0;i<jsons.length();i++){
								JSONObject obj=jsons.getJSONObject(i);
								// Entries whose id is missing or null are skipped without a
								// message.
								if(!obj.isNull("id")){
									NewPush vo=new NewPush();
									String img=obj.getString("titleimg");
									// A non-empty path is prefixed with dataUrl, e.g. "a.jpg"
									// becomes dataUrl plus "a.jpg"; an empty one leaves the field
									// unset.
									if(!"".equals(img))
										vo.setTitleimg(dataUrl+img);
									img=obj.getString("file");
									if(!"".equals(img))
										vo.setThumburl(dataUrl+img);
									vo.setNewid(obj.getString("id"));
									vo.setPosttime(obj.getString("posttime"));
									vo.setRecurl(obj.getString("recurl"));
									vo.setTitle(obj.getString("title"));
									vo.setContent(obj.getString("content"));
									
									// Each item reaches the adapter through processMessage as
									// message RELOAD_LIST rather than being added here.
									Message msg=new Message();
									msg.what=Command.RELOAD_LIST;
									Bundle bundle=new Bundle();
									bundle.putSerializable("item", vo);
									msg.setData(bundle);
									sendMessage(msg);
								}
							}
							// Sent after every item message of this page.
							sendMessage(Command.LOAD_OVER);
						}else{
							if(pageindex==0)
								sendMessage(Command.LOAD_FAIL);
							else
								sendMessage(Command.LOAD_ALL_SUCESS);
						}
					} catch (Exception e) {
						e.printStackTrace();
						makeToast("数据加载异常");
						sendMessage(Command.LOAD_FAIL);
					}finally{
						// Cleared in finally so that a parse error does not block later requests.
						inFetch=false;
					}
				}
				
			});
		}
	}
	/**
	 * The base class handles the message first; then the branches below update the adapter and
	 * panels.
	 */
	public void processMessage(Message msg){
		super.processMessage(msg);
		if(msg.what==Command.RELOAD_LIST){
			NewPush vo=(NewPush) msg.getData().get("item");
			adapter.addNews(vo);
		}else if(msg.what==Command.CLEAR_ALL){
			adapter.clean();
		}else if(msg.what==Command.LOAD_OVER){
			listView.onRefreshComplete();
			startRefresh=false;
			loadLayout.setVisibility(View.GONE);
		}else if(msg.what==Command.LOAD_FAIL){
			listView.onRefreshComplete();
			startRefresh=false;
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			infoText.setText("没有数据。");
		}else if(msg.what==Command.LOAD_ALL_SUCESS){
			// Marks the list as complete without changing pageno.
			adapter.setLoadOver(true);
			adapter.notifyDataSetChanged();
		}else if(msg.what==Command.LOAD_NEXT_PAGE){
			if(!inFetch){
				// Requests the next page while pageno is below the pagecount of the last response;
				// otherwise marks the adapter as fully loaded.
				if(pageno<pagecount){
					pageno++;
					fetchData();
				}else{
					adapter.setLoadOver(true);
				}
			}
		}
	}
}
