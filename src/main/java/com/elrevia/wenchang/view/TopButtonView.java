/*
 * A channel strip button that, when selected, highlights itself and returns the content view for
 * its channel, chosen by type. Type -10 only forwards the channel's url, type, id and title to the
 * parent as message 11 and returns null. Type 5 builds a list of sub-channels once, downloaded
 * from url plus "channels.xml". Every other type builds a WcmDocumentView once. Both views are
 * kept in fields and reused on later selections, and unSelect restores the plain look.
 */
package com.elrevia.wenchang.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brilano.gov.activity.ChannelNewListActivity;
import com.brilano.gov.activity.WcmSubChannelActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wenchang.adapter.ChannelAdapter;
import com.elrevia.wenchang.model.Channel;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TopButtonView  extends Button{
	private String url;
	private int type;
	/**
	 * Created on the first select of a type other than -10 or 5 and reused afterwards; setDocView
	 * can replace it from outside.
	 */
	private WcmDocumentView docView;
	/**
	 * Built once, on the first select of a type 5 button; later selects return the same list
	 * without downloading again.
	 */
	private ListView moreChannelListView;
	private WcmChannelView parentView;
	/**
	 * Sent to the parent under the key "cid" when type is -10.
	 */
	private String id;
	public TopButtonView(WcmChannelView parentView,String id,String title,String url,int type){
		super(parentView.getContext());
		this.id=id;
		this.parentView=parentView;
		this.setPadding(0,0, 0, 0);
		this.type=type;
		this.setBackgroundDrawable(null);
		this.url=url;
		this.setText(title);
		this.setTextAppearance(getContext(),android.R.style.TextAppearance_Medium);
		// Posted because the layout params exist only after a parent has added the button; the
		// null check covers a button that is still unattached. The cast expects LinearLayout
		// params.
		this.post(new Runnable(){
			@Override
			public void run() {
				LinearLayout.LayoutParams pm=(LinearLayout.LayoutParams) getLayoutParams();
				if(pm!=null){
					pm.leftMargin=15;
					setLayoutParams(pm);
				}
			}
		});
	}
	
	public View select() {
		this.setBackgroundResource(R.drawable.slidebar);
		this.setTextColor(Color.WHITE);
		View view=null;
		// This branch leaves view null, so the caller gets no content view for type -10.
		if(this.type==-10){
			Message msg=new Message ();
			Bundle  data=new Bundle();
			data.putString("url", this.url);
			data.putInt("type", this.type);
			data.putString("cid", this.id);
			data.putString("name", this.getText().toString());
			msg.what=11;
			msg.setData(data);
			parentView.sendMessage(msg);
		}else if(this.type==5){
			if(moreChannelListView==null){
				loadContentChannel();
			}
			view=moreChannelListView;
		}else{
			if(docView==null){
				docView=new WcmDocumentView(parentView.getRootView(),this.getText().toString(),this.type,this.url);
			}
			view=docView.getView();
		}
		return view;
	}

	/**
	 * Undoes only the look that select sets; the cached list or document view is kept.
	 */
	public void unSelect() {
		this.setBackgroundDrawable(null);
		this.setTextColor(Color.BLACK);
	}
	
	public String getUrl() {
		return url;
	}
	
	public int getType() {
		return type;
	}

	public WcmDocumentView getDocView() {
		return docView;
	}

	public void setDocView(WcmDocumentView docView) {
		this.docView = docView;
	}
	
	/**
	 * Builds the list and its adapter first, then starts the download; rows are added into the
	 * adapter as the response is parsed, and the list shows them on the final
	 * notifyDataSetChanged.
	 */
	private void loadContentChannel() {
		moreChannelListView = new ListView(this.getContext());
		moreChannelListView.setSelector(R.drawable.more_item_selector);
		final ChannelAdapter channelAdapter=new ChannelAdapter(parentView.getContext());
		moreChannelListView.setAdapter(channelAdapter);
		moreChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int arg2, long arg3) {
				// Relies on each row view carrying its Channel as its tag.
				Channel c = (Channel) view.getTag();
				// Sub-channel rows (type 5) pass the channel as separate extras; every other row
				// passes the whole Channel object.
				if(c.getType()==5){
					Intent intent=new Intent(getContext(),WcmSubChannelActivity.class);
					intent.putExtra("name", c.getName());
					intent.putExtra("cid",c.getId());
					intent.putExtra("url", c.getUrl());
					intent.putExtra("type", c.getType());
					getContext().startActivity(intent);
				}else{
					Intent intent=new Intent(getContext(),ChannelNewListActivity.class);
					intent.putExtra("channel",c);
					getContext().startActivity(intent);
				}
				
			}	
		});
		// The root view's refresh button is hidden while the download runs; onError and the
		// finally block below show it again.
		parentView.getRootView().getRefreshButton().setVisibility(View.GONE);
		// The url is used as a prefix, so a url of "news/" requests "news/channels.xml".
		Ajax.getInst().get(url+"channels.xml", new OnLoadDataListener(){
			@Override
			public void onError(String errorMessage) {
				parentView.makeToast("加载栏目失败");
				parentView.getRootView().getRefreshButton().setVisibility(View.VISIBLE);
			}

			@Override
			public void onDataReceiver(String dataContent) {
				try {
					DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
					// keep external entities out of the downloaded document
					try{
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					}catch(Exception fe){
						factory.setExpandEntityReferences(false);
					}
					DocumentBuilder builder=factory.newDocumentBuilder();
					// The response text is encoded as UTF-8 bytes before parsing.
					Document doc=builder.parse(new ByteArrayInputStream(dataContent.getBytes("UTF-8")));
					Element rootElement=doc.getDocumentElement();
					// Matches "c" elements at any depth under the root, in document order.
					NodeList	items = rootElement.getElementsByTagName("c");
					for (int i=0;i<items.getLength();i++){
					   Node item = items.item(i);
					   NamedNodeMap att=item.getAttributes();
					   
					   // Every "c" element must carry id, n, url, ic, lmt and t. If one is
					   // missing, the exception ends the loop and tells the user, and channels
					   // added before it are kept.
					   String id=att.getNamedItem("id").getNodeValue();
					   String name=att.getNamedItem("n").getNodeValue();
					   String url=att.getNamedItem("url").getNodeValue();
					   String icon=att.getNamedItem("ic").getNodeValue();
					   String lmt=att.getNamedItem("lmt").getNodeValue();
					   String tmp=att.getNamedItem("t").getNodeValue();
					   
					   // A non-numeric t leaves type 0, so the item opens the news list
					   // rather than a sub-channel list.
					   int t=0;
					   try{
						   t=Integer.parseInt(tmp);
					   }catch(Exception ee){
						   
					   }
					   Channel c=new Channel();
					   c.setId(id);
					   c.setName(name);
					   c.setUrl(url);
					   c.setIcon(icon);
					   c.setType(t);
					   c.setLmt(lmt);
					   channelAdapter.addItem(c);
					}
				} catch (Exception e) {
					e.printStackTrace();
					parentView.makeToast("加载栏目失败");
				}finally{
					parentView.getRootView().getRefreshButton().setVisibility(View.VISIBLE);
					channelAdapter.notifyDataSetChanged();
				}
			}
			
		});
	}
}
