/*
 * Shows a paged list of documents for one channel. Page 1 is read from documents.xml under url and
 * page n from documents_n.xml, and each d element becomes a NewPush row in a NewAdapter.
 * Pull-to-refresh resets to page 1, and a LOAD_NEXT_PAGE message advances pageno. Both go through
 * loadDocuments, where the inFetch flag allows only one request at a time. For type 7 an image
 * header sits above the list and takes the top items of page 1. Progress and refresh controls
 * belong to rootView and are switched only when it is a WcmMainFrame or a ChannelNewListView.
 */
package com.elrevia.wenchang.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.brilano.gov.activity.ShowWcmNewActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.util.Command;
import com.elrevia.wenchang.adapter.NewAdapter;
import com.elrevia.wenchang.model.NewPush;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WcmDocumentView extends BaseView {

	

	private String url;
	
	/**
	 * Channel name handed to the detail screen with each opened item.
	 */
	private String name;
	
	/**
	 * Type 7 turns on the image header and routes top items into it.
	 */
	private int type;


	/**
	 * True from the start of loadDocuments until onError or the finally block of onDataReceiver
	 * clears it.
	 */
	protected boolean inFetch;
	
	private BaseView rootView;

	protected PullRefreshListView listView; 

	/**
	 * Page to load, counting from 1.
	 */
	protected int pageno;

	/**
	 * Created anew for each page-1 load of a type-7 channel, and removed from the list headers on
	 * refresh.
	 */
	protected WCMImageHeadView imageHead;

	protected boolean startRefresh; 

	protected NewAdapter adapter ;

	 public WcmDocumentView(BaseView rootView,String name,int type,String url){
		super(rootView.getContext());
		
		this.rootView=rootView;
		
		view=LayoutInflater.from(context).inflate(R.layout.wcm_doc_view, null);
		 
		this.name=name;

		this.type=type;
		
		this.url=url;
		
		listView=(PullRefreshListView)view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.more_item_selector);
		pageno=1;
		// The adapter starts empty, and rows are added as pages arrive.
		adapter=new NewAdapter(context, new ArrayList<NewPush>(),this); 
		listView.setAdapter(adapter);
		
		 
		// Listeners are installed before the first load so a pull or click during it is handled.
		initEvent();
		
		loadDocuments() ;
	}
	protected void initEvent() {

		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				
				refresh();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View convertView, int position,
					long arg3) {
				NewPush vo=(NewPush)convertView.getTag();
				if (vo != null) {
					// A recurl containing ".xml" anywhere opens in the app with the item and
					// channel name. Any other value is parsed as a Uri and handed to ACTION_VIEW.
					if(vo.getRecurl()!=null && vo.getRecurl().lastIndexOf(".xml")!=-1){
						Intent intent = new Intent(context, ShowWcmNewActivity.class);
	
						// 传入的对象
						intent.putExtra("item", vo);
						intent.putExtra("channel", name);
						context.startActivity(intent);
					}else{
						Uri uri = Uri.parse(vo.getRecurl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(it);
					}
				}
			}

		});
		

	}
	 
	@Override
	public void refresh() {
		// A refresh asked for while a page loads is dropped, so that page's answer is not taken for
		// page 1.
		if(inFetch){
			// The pull animation is still ended, so the list is not left in its refreshing state.
			listView.onRefreshComplete();
			return;
		}
		pageno=1;
		
		// The constructor's first load always creates imageHead for type 7, so it is set here. The
		// old header is removed before loadDocuments adds a new one.
		if(type==7){
			listView.removeHeaderView(imageHead.getView());
		}
		
		// Clears the end-of-data mark so paging can start again.
		adapter.setLoadOver(false);
		loadDocuments();

	}

 
	/**
	 * 加载文档
	 */
	private void loadDocuments() {
		
		// Guards every path in: the constructor, refresh and processMessage all call this.
		if(inFetch){
			return ;
		}
		inFetch = true;

		if(rootView instanceof WcmMainFrame){
			((WcmMainFrame)rootView).getRefreshButton().setVisibility(View.GONE);
		}else if(rootView instanceof ChannelNewListView){
			((ChannelNewListView)rootView).getProgressBar().setVisibility(View.VISIBLE);		
			((ChannelNewListView)rootView).getRefreshButton().setVisibility(View.GONE);	
		}
		String action;
		// Example: pageno 3 gives url + "documents_3.xml".
		if(pageno==1){
			action= url + "documents.xml";
 
		}else{
			action= url + "documents_"+pageno+".xml";
			 
		}

		Log.v("WCM", action);

		// The header is added before the request so it is in place when the top items arrive.
		if(type==7 && pageno==1){
			imageHead=new WCMImageHeadView(context);
			listView.addHeaderView(imageHead.getView());
		}
		
		Ajax.getInst().get(action, new OnLoadDataListener() {
			
					@Override
					public void onError(String errorMessage) {
						if(rootView instanceof WcmMainFrame){
							((WcmMainFrame)rootView).getRefreshButton().setVisibility(View.VISIBLE);
						}else if(rootView instanceof ChannelNewListView){
							((ChannelNewListView)rootView).getProgressBar().setVisibility(View.GONE);		
							((ChannelNewListView)rootView).getRefreshButton().setVisibility(View.VISIBLE);	
						}
						inFetch = false;

						// A 404 error text means there are no more pages, so paging stops. Any
						// other failure on a next page steps pageno back, so that page is asked for
						// again.
						if (errorMessage.indexOf("错误代码：404") != -1) {
							adapter.setLoadOver(true);
						} else if (pageno > 1) {
							pageno--;
						}
						listView.onRefreshComplete();
						startRefresh = false;

					}

					@Override
					public void onDataReceiver(String dataContent) {

						try {
							// Every '&' is escaped so that bare ampersands don't break parsing.
							// Already escaped entities become literal text: "&amp;" turns into
							// "&amp;amp;", which reads back as "&amp;".
							dataContent = dataContent.replaceAll("&", "&amp;");
							DocumentBuilderFactory factory = DocumentBuilderFactory
									.newInstance();
							try {
								factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
							} catch (ParserConfigurationException ignored) {}
							DocumentBuilder builder = factory
									.newDocumentBuilder();
							Document doc = builder
									.parse(new ByteArrayInputStream(dataContent
											.getBytes("UTF-8")));

							Element rootElement = doc.getDocumentElement();

							NodeList items = rootElement
									.getElementsByTagName("d");

							// Only page 1 replaces the rows; later pages append to them.
							if (pageno == 1) {
								adapter.clean();
							}

							for (int i = 0; i < items.getLength(); i++) {
								Node item = items.item(i);

								NamedNodeMap att = item.getAttributes();

								NewPush vo = new NewPush();
								// The attributes id, rt, n, ab, au, ic and url must be present. A
								// missing one throws, and the catch below handles it.
								vo.setNewid(att.getNamedItem("id").getNodeValue());
								vo.setPosttime(att.getNamedItem("rt")
										.getNodeValue());
								vo.setTitle(att.getNamedItem("n")
										.getNodeValue());
								vo.setContent(att.getNamedItem("ab")
										.getNodeValue());
								vo.setComefrom(att.getNamedItem("au")
										.getNodeValue());
								
								vo.setTitleimg(att.getNamedItem("ic").getNodeValue());
								vo.setRecurl(att.getNamedItem("url").getNodeValue());
								
								int t=0;
								
								// top is optional. When it is absent or not a number, t stays 0,
								// and only the value 1 marks a top item.
								Node topNode = att.getNamedItem("top");
								if(topNode!=null){
									String tmp=topNode.getNodeValue();
 									try{
 									   t=Integer.parseInt(tmp);
 								    }catch(Exception exp){}
								}
 								vo.setTop(t==1);
								// On page 1 of a type-7 channel, top items go to the image header
								// instead of the list. On later pages they are added as ordinary
								// rows.
								if (type == 7 && vo.isTop() && imageHead!=null && pageno==1) {
									imageHead.addImage(vo) ;
								}else{
									adapter.addNews(vo);
								}
							}
							// An empty page is taken as the end of the data.
							if(items.getLength()==0){
								adapter.setLoadOver(true);
							}
							adapter.notifyDataSetChanged();

							// Only page 1 scrolls to the top and ends the pull animation; later
							// pages keep the scroll position.
							if (pageno == 1) {
								listView.setSelection(0);
								listView.onRefreshComplete();
								startRefresh = false;
							}
 							 
						} catch (Exception ex) {
							ex.printStackTrace();
							// When parsing fails on a body that looks like a not-found page or a
							// meta refresh, paging ends; any other failure is told to the user.
							if(dataContent.indexOf("网页不存")!=-1 || dataContent.indexOf("HTTP-EQUIV=\"Refresh\"")!=-1){
								adapter.setLoadOver(true);
							}else{
								makeToast("数据加载异常");
							}
							listView.onRefreshComplete();
							startRefresh = false;
						}finally{
							// Runs after both success and parse failure, restoring the controls
							// and releasing inFetch for the next request.
							if(rootView instanceof WcmMainFrame){
								((WcmMainFrame)rootView).getRefreshButton().setVisibility(View.VISIBLE);
							}else if(rootView instanceof ChannelNewListView){
								((ChannelNewListView)rootView).getProgressBar().setVisibility(View.GONE);		
								((ChannelNewListView)rootView).getRefreshButton().setVisibility(View.VISIBLE);	
							}
							inFetch = false;
						}
						
						
					}
				});
		
	}
	 
	
	@Override
	public void processMessage(Message msg){
		super.processMessage(msg);
		
		// Message LOAD_NEXT_PAGE asks for the next page. It is ignored while a fetch is running, so
		// pageno is not advanced twice.
		if(msg.what==Command.LOAD_NEXT_PAGE){
			 
 			// Example: pageno 2 becomes 3 and documents_3.xml is requested. If that fails with
 			// anything but a 404, onError sets pageno back to 2.
 			if(!inFetch){
 				pageno++;
				loadDocuments();
			}
		}
		
	}
	 
	
	
}
