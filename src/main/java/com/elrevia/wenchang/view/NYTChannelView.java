/*
 * Shows up to four news columns, one per button, each described by a column record with a topic
 * and a base URL. A tap or a pull-to-refresh fetches the column's HTML page through Ajax and
 * parses it with Jsoup. Each parsed item is posted as its own RELOAD_LIST message, and
 * processMessage adds it to the list adapter or, in the picture column, as a row inside a
 * LinearLayout. The fetch callbacks, message handling and button taps share inFetch, pageno and
 * the mode flags picNewsTag and qglbTag. Paging walks numbered pages on LOAD_NEXT_PAGE until the
 * server answers 404.
 */
package com.elrevia.wenchang.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilano.gov.activity.ShowNYTContentActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.adapter.AsyncBitmapLoader;
import com.elrevia.wangning.adapter.NYTViewAdapter;
import com.elrevia.wangning.model.ZwColumn;
import com.elrevia.wangning.util.Command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * As a plain click listener it reacts only to backButton, which calls finish on the context; the
 * column buttons use mybuttonOnclick instead.
 */
public class NYTChannelView extends BaseView implements View.OnClickListener {
	/*************************************** 控件部分 ****************/
	// 列表组件
	private PullRefreshListView listView;
	/**
	 * Backs listView in text mode; processMessage empties it when the first page of new data
	 * arrives.
	 */
	private NYTViewAdapter adapter;
	private LinearLayout loadLayout;
	private TextView infoText;
	private LinearLayout infoLayout;
	/**
	 * Holds the picture-news rows and the end footer; it replaces listView while picNewsTag is
	 * true.
	 */
	private LinearLayout llaadview;
	//栏目数据集合
	private List<ZwColumn> list;
	//栏目按钮
	private Button channel1Button,channel2Button,channel3Button,channel4Button;
	/**
	 * Button order matches the order of the column records, so an index here equals the index into
	 * list and chooseIndex.
	 */
	private List<Button> bList;
	private AsyncBitmapLoader asyncBitmapLoader;// 异步加载图片

	/*************************************** 变量部分 ****************/
	private int loadNum;// 加载新闻数目
	/**
	 * True while a request is outstanding. New fetches, button taps, pull refreshes and next-page
	 * requests are all dropped while it is set.
	 */
	private boolean inFetch;
	private boolean picNewsTag = false;// 图片新闻栏目tag
	private boolean qglbTag = false;// 全国联播栏目tag，true表示切换到当前栏目，false其他栏目。
	/**
	 * 0 selects index.html; n selects index_n.html.
	 */
	private int pageno;
	private boolean startRefresh;// 是否拉动屏幕刷新
	private int chooseIndex;//当前选择的栏目
	/**
	 * Used as a prefix for relative links, so it is expected to end with "/".
	 */
	private String onclickURL = "";//当前路径

	// 初始化方法
	public NYTChannelView(WcmMainFrame parent,String channelid,List<ZwColumn> list) {
		super(parent.getContext());		
		this.parentView = parent;
		this.list = list;
		view = LayoutInflater.from(context).inflate(R.layout.nty_chn_view, null);
		llaadview = (LinearLayout)view.findViewById(R.id.ll_aadview);
		asyncBitmapLoader = new AsyncBitmapLoader();
		// 实例化控件
		listView = (PullRefreshListView) view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.more_item_selector);
		loadLayout = (LinearLayout) view.findViewById(R.id.loadLayout);
		infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
		infoText = (TextView) view.findViewById(R.id.infoText);
		infoLayout.setVisibility(View.GONE);

		// 初始化适配器
		adapter = new NYTViewAdapter(context, new ArrayList<HashMap<String, String>>(), this);
		listView.setAdapter(adapter);	
		
		//栏目选择按钮
		bList = new ArrayList<Button>();
		channel1Button = (Button)view.findViewById(R.id.channel1Button);
		channel2Button = (Button)view.findViewById(R.id.channel2Button);
		channel3Button = (Button)view.findViewById(R.id.channel3Button);
		channel4Button = (Button)view.findViewById(R.id.channel4Button);
		mybuttonOnclick mOnclick = new mybuttonOnclick();
		channel1Button.setOnClickListener(mOnclick);
		channel2Button.setOnClickListener(mOnclick);
		channel3Button.setOnClickListener(mOnclick);
		channel4Button.setOnClickListener(mOnclick);
		
		bList.add(channel1Button);
		bList.add(channel2Button);
		bList.add(channel3Button);
		bList.add(channel4Button);
		setButton();
		// Starts on the first column, so list must hold at least one record or list.get(0) throws.
		onclickURL = list.get(0).getDataurl();
		changeButton(0);
		chooseIndex = 0;
		initEvent();
		// The first column alone can be the picture column, and that is decided only by its topic
		// text.
		if(list.get(0).getTopic().equals("图片新闻")){
			setVisibledBYView(false);
			parseIMGData(true);
		}else{
			setVisibledBYView(true);
			parseData(true);	
		}
	}

	/**
	 * true selects list mode and clears both flags. false selects picture mode, sets both flags,
	 * and empties the adapter and any earlier picture rows.
	 */
	private void setVisibledBYView(boolean tag){
		if(tag){
			qglbTag = false;
			picNewsTag = false;
			//设置组件显示
			llaadview.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			qglbTag = true;
			picNewsTag = true;
			adapter.clean();
			llaadview.removeAllViews();
			//设置组件显示
			llaadview.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	/**
	 * Labels one button per record and hides the rest; with two records, buttons 3 and 4 are
	 * hidden.
	 */
	private void setButton(){
		for(int i = 0; i < list.size();i++){
			bList.get(i).setText(list.get(i).getTopic());
			bList.get(i).setVisibility(View.VISIBLE);
		}
		
		for(int i = list.size(); i < bList.size();i++){
			bList.get(i).setVisibility(View.GONE);
		}
	}
 
	@Override
	public void refresh() {
		// Replays a tap on the current column's button, so a refresh gets the same reset and
		// reload, and is dropped in the same way while a fetch runs.
		bList.get(chooseIndex).performClick();
	}

	public WcmMainFrame getRootView() {
		return parentView;
	}

	public void setParentView(WcmMainFrame parentView) {
		this.parentView = parentView;
	}
	protected WcmMainFrame parentView;

	// 改变当前按钮样式
	void changeButton(int idx) {
		// Highlights idx with white text and the slidebar background, and returns every other
		// button to black text with no background.
		for(int i = 0;i < bList.size();i++){
			if(i == idx){
				bList.get(i).setTextColor(Color.WHITE);
				bList.get(i).setBackgroundResource(R.drawable.slidebar);
			}else{
				bList.get(i).setTextColor(Color.BLACK);
				bList.get(i).setBackgroundDrawable(null);
			}
		}
	}

	// 设置事件
	private void initEvent() {
		// 设置下拉刷新监听
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// startRefresh blocks repeated pulls until LOAD_OVER, LOAD_FAIL or LOAD_ALL_SUCESS
				// clears it. Paging state is reset so the reload starts again from index.html, or
				// from the 全国联播 list in that column. A pull made while a page loads resets nothing,
				// as that page's answer would be taken for index.html.
				if (!startRefresh && !inFetch) {
					pageno = 0;
					adapter.setLoadOver(false);
					loadNum = 0;
					if (qglbTag) {
						parseQGLBData(true);
					} else {
						parseData(true);// 重新加载
					}
				}
				// Set even when the guard skipped the reload, so it is cleared by whichever load
				// finishes next.
				startRefresh = true;
			}
		});

		// 设置列表点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows carrying no tag are ignored; the tag is the item map that was added to the
				// adapter.
				if (view.getTag() != null) {
					@SuppressWarnings("unchecked")
					HashMap<String, String> map = (HashMap<String, String>) view.getTag();
					// In the fourth column, the "more" entry built by parseQGLBData is recognised
					// by its title and opens the browser instead of the content screen.
					if(chooseIndex == 3&&map.get("title").equals("点击查看更多全国信息联播")){//全国联播
						 Uri myBlogUri = Uri.parse("http://www.moa.gov.cn/fwllm/qgxxlb/qg/");
						 Intent view1 = new Intent(Intent.ACTION_VIEW, myBlogUri); 
						 context.startActivity(view1);
					}else {
						Intent intent = new Intent();
						intent.setClass(context,ShowNYTContentActivity.class);
						intent.putExtra("item", map);
						intent.putExtra("topic", list.get(chooseIndex).getTopic());
						// The content screen gets tag false for the fourth column and true for
						// every other column.
						if(chooseIndex == 3){
							intent.putExtra("tag", false);
						}else{
							intent.putExtra("tag", true);
						}
						context.startActivity(intent);
					}
				}
			}
		});
	}

	// 解析数据
	private void parseData(final boolean isfirst) {
		// With a base of ".../news/", pageno 0 gives ".../news/index.html" and pageno 2 gives
		// ".../news/index_2.html".
		String strURL = "";
		if(pageno == 0){
			strURL = onclickURL+"index.html";
		}else{
			strURL = onclickURL+"index_"+pageno+".html";
		}
		Log.v("nyttttt",strURL);

		// A call made while another fetch is running is dropped silently and sends no message.
		if (!inFetch) {
			inFetch = true;
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(strURL, new OnLoadDataListener() {
				public void onError(String error) {
					inFetch = false;
					// A 404 on a numbered page means the channel has no more pages, so the list is
					// marked load-over rather than shown as an error. Another failure on a next
					// page steps pageno back, so that page is asked for again.
					if (error.indexOf("错误代码：404") != -1) {
						sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						if (!isfirst) {
							pageno--;
						}
						makeToast(error);
						sendMessage(Command.LOAD_FAIL);
					}
				}

				public void onDataReceiver(String content) {
					try {
						// Queued before any item, so the first-page clear in processMessage runs
						// before the new rows are added.
						sendMessage(Command.START_TO_ADD_ITEM);
						Document doc;
						doc = Jsoup.parse(content);
						// get(0) throws when the page has no "news_ri" element. The catch turns
						// that into the LOAD_FAIL "no data" state.
						Elements trs = doc.getElementsByClass("news_ri").get(0).getElementsByTag("li");
						for (int i = 0; i < trs.size(); i++) {
							Element tr = trs.get(i);
							String riqi =tr.getElementsByTag("span").text();
							String title = tr.getElementsByTag("a").text();
							String url =tr.getElementsByTag("a").attr("href");
							HashMap<String, String> m = new HashMap<String, String>();
							m.put("title", title);
							m.put("riqi", riqi);
							// The href is appended to the column URL as it stands; only the
							// picture column resolves dot prefixes through getTureURL.
							m.put("url", onclickURL+url);
							// Counts the items added since the last pull refresh, which sets it
							// back to 0.
							loadNum++;
							Message mg = new Message();
							mg.what = Command.RELOAD_LIST;
							Bundle b = new Bundle();
							b.putSerializable("item", m);
							mg.setData(b);
							sendMessage(mg);
						}
						sendMessage(Command.LOAD_OVER);
					} catch (Exception e) {
						e.printStackTrace();
						makeToast("数据加载异常");
						sendMessage(Command.LOAD_FAIL);
					} finally {
						// Runs after the messages are queued and also after an exception, so the
						// next fetch is never blocked.
						inFetch = false;
					}
				}
			});
		}
	}
	// 解析数据
	private void parseQGLBData(final boolean isfirst) {
		// Uses a fixed address that ignores onclickURL and pageno, so this column always loads one
		// page.
		String strURL = "http://www.agri.cn/qgxxlb/?SiteID_=2&PageSize=5&CellID=53251&generate=true";
		Log.v("nyttttt",strURL);

		if (!inFetch) {
			inFetch = true;
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(strURL, new OnLoadDataListener() {
				public void onError(String error) {
					inFetch = false;
					if (error.indexOf("错误代码：404") != -1) {
						sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						makeToast(error);
						sendMessage(Command.LOAD_FAIL);
					}
				}

				public void onDataReceiver(String content) {
					try {
						sendMessage(Command.START_TO_ADD_ITEM);
						Document doc;
						doc = Jsoup.parse(content);
						// Every table row becomes an item; a row with no FONT or link gives empty
						// text.
						Elements trs = doc.getElementsByTag("tr");
						for (int i = 0; i < trs.size(); i++) {
							Element tr = trs.get(i);
							String riqi =tr.getElementsByTag("FONT").text();
							// The title is the FONT text followed by the link text.
							String title = riqi+tr.getElementsByTag("a").text();
							String url =tr.getElementsByTag("a").attr("href");
							// The row whose FONT text is this phrase becomes the "more" entry that
							// onItemClick matches by its new title.
							if(riqi.equals("更多全国信息联播")){
								url = "http://www.moa.gov.cn/fwllm/qgxxlb/qg/";
								title = "点击查看更多全国信息联播";
							}else{
								// Any other href is prefixed with the site root.
								url = "http://www.agri.cn/" + url;
							}
							HashMap<String, String> m = new HashMap<String, String>();
							m.put("title", title);
							m.put("riqi", "");
							m.put("url", url);
							loadNum++;
							Message mg = new Message();
							mg.what = Command.RELOAD_LIST;
							Bundle b = new Bundle();
							b.putSerializable("item", m);
							mg.setData(b);
							sendMessage(mg);
						}
						sendMessage(Command.LOAD_OVER);
					} catch (Exception e) {
						e.printStackTrace();
						makeToast("数据加载异常");
						sendMessage(Command.LOAD_FAIL);
					} finally {
						inFetch = false;
					}
				}
			});
		}
	}
	// 解析图片数据
	private void parseIMGData(final boolean isfirst) {
		// Always index.html; the picture column never pages, because its qglbTag makes
		// LOAD_NEXT_PAGE answer LOAD_ALL_SUCESS.
		String strURL = onclickURL+"index.html";
		Log.v("nyttttt",strURL);

		if (!inFetch) {
			inFetch = true;
			infoLayout.setVisibility(View.GONE);
			Ajax.getInst().get(strURL, new OnLoadDataListener() {
				public void onError(String error) {
					inFetch = false;
					if (error.indexOf("错误代码：404") != -1) {
						sendMessage(Command.LOAD_ALL_SUCESS);
					} else {
						makeToast(error);
						sendMessage(Command.LOAD_FAIL);
					}
				}

				public void onDataReceiver(String content) {
					try {
						sendMessage(Command.START_TO_ADD_ITEM);
						Document doc;
						doc = Jsoup.parse(content);
						// get(0) throws when no "shipingc" element exists, and the catch turns
						// that into LOAD_FAIL.
						Elements trs = doc.getElementsByClass("shipingc").get(0).getElementsByTag("li");
						for (int i = 0; i < trs.size(); i++) {
							Element tr = trs.get(i);
							String title =tr.getElementsByTag("span").text();
							String url =tr.getElementsByTag("a").attr("href");
							String imgurl = tr.getElementsByTag("img").attr("src");
							// Entries with an empty link or image are skipped, and this also keeps
							// getTureURL from reading the first character of an empty string.
							if(url!=null&&!url.equals("")&&imgurl!=null&&!imgurl.equals("")){
								HashMap<String, String> m = new HashMap<String, String>();
								m.put("title", title);
								m.put("imgURL", getTureURL(onclickURL, imgurl));
								m.put("url", getTureURL(onclickURL, url));
								loadNum++;
								Message mg = new Message();
								mg.what = Command.RELOAD_LIST;
								Bundle b = new Bundle();
								b.putSerializable("item", m);
								mg.setData(b);
								sendMessage(mg);
							}
						}
						// Hidden here as well as in the LOAD_OVER handler.
						loadLayout.setVisibility(View.GONE);
						sendMessage(Command.LOAD_OVER);
					} catch (Exception e) {
						e.printStackTrace();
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
		int id = v.getId();
		if (id == R.id.backButton) {
			this.context.finish();
		}
	}

	@Override
	public void processMessage(Message msg) {
		// The base class sees every message first; the branches below handle only this view's
		// commands.
		super.processMessage(msg);
		if (msg.what == Command.RELOAD_LIST) {// 列表新闻
				@SuppressWarnings("unchecked")
				HashMap<String, String> vo = (HashMap<String, String>) msg.getData().get("item");
				// Each item arrives as its own RELOAD_LIST message and goes to the view that
				// matches the current mode.
				if (picNewsTag) {// 图片新闻
					addLinearLayoutView(vo);
				}  else {
					adapter.addNews(vo);
				} 
		} else if (msg.what == Command.CLEAR_ALL) {
			adapter.clean();
		} else if (msg.what == Command.LOAD_OVER) {// 加载完成
			// Ends the pull animation and lets the next pull start a reload.
			listView.onRefreshComplete();
			startRefresh = false;
			loadLayout.setVisibility(View.GONE);
			// In picture mode an "end" footer with no spinner is appended after the last picture
			// row.
			if (picNewsTag) {// 图片新闻
				View view = LayoutInflater.from(context).inflate(R.layout.foot_load_item, null);
				((TextView) view.findViewById(R.id.textView1)).setText("已经到最后");
				((ProgressBar) view.findViewById(R.id.progressBar1)).setVisibility(View.GONE);
				llaadview.addView(view);
			}
		} else if (msg.what == Command.LOAD_FAIL) {// 加载出错
			// Any failure, including a page that will not parse, shows the "no data" text.
			listView.onRefreshComplete();
			startRefresh = false;
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			infoText.setText("没有数据。");
		} else if (msg.what == Command.LOAD_ALL_SUCESS) {// 没有更多数据
			listView.onRefreshComplete();
			startRefresh = false;
			// Marks the adapter as fully loaded and redraws it, so the list has no more pages to
			// request.
			adapter.setLoadOver(true);
			adapter.notifyDataSetChanged();
		} else if (msg.what == Command.LOAD_NEXT_PAGE) {// 加载下一页
			// Paging goes on only when no fetch is running and the channel is not in qglb mode. The
			// picture channel also sets qglbTag, so it never pages, and answers LOAD_ALL_SUCESS so
			// the footer stops asking. A request made while a fetch runs is dropped.
			if (!inFetch&&!qglbTag){
				pageno++;
				parseData(false);
			}else if(qglbTag){
				sendMessage(Command.LOAD_ALL_SUCESS);
			}
		} else if (msg.what == Command.FETCH_TOTALNUM_SUCESS) {
				
		}else if (msg.what == Command.START_TO_ADD_ITEM) {// 收到新数据，首页时清空列表
			// Only the first page clears the list. START_TO_ADD_ITEM is queued before any
			// RELOAD_LIST item message, so the old entries are gone before the new ones arrive.
			if (pageno == 0) {
				adapter.clean();
			}
		} 
	}
	

	
	// 添加图片新闻
	private void addLinearLayoutView(final HashMap<String, String> vo) {
		// Each picture item gets its own inflated row inside llaadview rather than a row in the
		// adapter.
		View view = LayoutInflater.from(context).inflate(R.layout.nty_chn_view_listitem_img, null);
		TextView titleText = (TextView) view.findViewById(R.id.titleText);
		titleText.setText(vo.get("title"));// 标题

		ImageView imageView = (ImageView) view.findViewById(R.id.newsImage);

		// 加载网络图片
		Bitmap bitmap = asyncBitmapLoader.loadBitmap(context, imageView,
				vo.get("imgURL"), new AsyncBitmapLoader.ImageCallBack() {
					public void imageLoad(ImageView imageView,
							Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
		});

		if (bitmap == null) {
			imageView.setImageResource(R.drawable.icon);
		} else {
			imageView.setImageBitmap(bitmap);
		}

		// 设置点击事件
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ShowNYTContentActivity.class);
				intent.putExtra("item", vo);
				intent.putExtra("topic", list.get(chooseIndex).getTopic());
				// Picture rows pass tag false when the third column is selected, while list rows
				// pass false for the fourth.
				if(chooseIndex == 2){
					intent.putExtra("tag", false);
				}else{
					intent.putExtra("tag", true);
				}
				context.startActivity(intent);
	
			}
		});

		// 把View放入LinearLayout里面
		llaadview.addView(view);
	}
	
	/*
	 * 将以"."开头的相对路径拼接到栏目路径上，得到完整URL
	 */
	private String getTureURL(String baseurl,String url){
		// Resolves leading dots against the column URL with its last character removed. Base
		// ".../a/b/" and "./x.jpg": one dot, no trim, giving ".../a/b/x.jpg". With "../x.jpg", the
		// second dot trims "/b", giving ".../a/x.jpg".
		baseurl = baseurl.substring(0,baseurl.length()-1);
		boolean tag = false;
		char first = url.charAt(0);
		// The first dot only drops itself; each later dot also removes one path segment from
		// baseurl.
		while(first=='.'){
			if(tag){
				int j = baseurl.lastIndexOf("/");
				baseurl = baseurl.substring(0,j);
			}
			tag = true;
			url = url.substring(1,url.length());
			first = url.charAt(0);	
		}
		return baseurl+url;
	}
	
	/**
	 * Switches the selected column: it resets paging, restyles the buttons, picks the view mode,
	 * clears old items and starts the first fetch.
	 */
	class mybuttonOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A tap while a page loads is dropped, as that page's answer would land in the new
			// column.
			if (inFetch) {
				return;
			}
			// A column always starts from its first page.
			pageno = 0;
			switch(v.getId()){
			case R.id.channel1Button:
				// Shown here, then hidden again by the fetch once it starts.
				infoLayout.setVisibility(View.VISIBLE);
				chooseIndex = 0;
				onclickURL = list.get(0).getDataurl();
				changeButton(0);
				adapter.clean();
				// Sets the refresh and item-click listeners again on every column switch.
				initEvent();
				if(list.get(0).getTopic().equals("图片新闻")){
					setVisibledBYView(false);
					parseIMGData(true);
				}else{
					setVisibledBYView(true);
					parseData(true);	
				}
				break;
			case R.id.channel2Button:
				infoLayout.setVisibility(View.VISIBLE);
				chooseIndex = 1;
				onclickURL = list.get(1).getDataurl();
				// The second and third columns are always shown in list mode.
				setVisibledBYView(true);
				changeButton(1);
				adapter.clean();
				initEvent();
				parseData(true);	
				break;
			case R.id.channel3Button:
				infoLayout.setVisibility(View.VISIBLE);
				chooseIndex = 2;
				onclickURL = list.get(2).getDataurl();
				setVisibledBYView(true);
				changeButton(2);
				adapter.clean();
				initEvent();
				parseData(true);	
				break;
			case R.id.channel4Button:
				infoLayout.setVisibility(View.VISIBLE);
				chooseIndex = 3;
				onclickURL = list.get(3).getDataurl();
				setVisibledBYView(true);
				changeButton(3);
				// The fourth slot loads data only when its topic is "全国联播". For any other topic,
				// the click selects the column and shows the list view but starts no load.
				if(list.get(3).getTopic().equals("全国联播")){
					// Set after setVisibledBYView cleared it. From here pull refresh reloads the
					// fixed list, and LOAD_NEXT_PAGE answers LOAD_ALL_SUCESS; picNewsTag stays
					// false, so items still go to the adapter.
					qglbTag = true;
					adapter.clean();
					parseQGLBData(true);
				}
				break;
			}
		}
	}

}
