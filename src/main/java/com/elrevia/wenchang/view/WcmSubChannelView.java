/*
 * Lists the sub-channels of one channel. The constructor stores the channel's name, id, url and
 * type, puts the name in the title and calls refresh. refresh empties the ChannelAdapter and loads
 * url plus "channels.xml", turning each "c" element into a Channel. Tapping a channel of type 5
 * opens WcmSubChannelActivity for another level; any other type opens ChannelNewListActivity.
 * While a request runs, the progress bar shows in place of the refresh button.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilano.gov.activity.ChannelNewListActivity;
import com.brilano.gov.activity.WcmSubChannelActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wenchang.adapter.ChannelAdapter;
import com.elrevia.wenchang.model.Channel;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WcmSubChannelView extends BaseView {
	protected RelativeLayout titleLayout;
	protected TextView wcmTitle ;
	protected ProgressBar progressBar ;
	protected Button refreshButton;
	private ListView moreChannelListView;
	private ChannelAdapter channelAdapter;
	protected String channel;
	protected String cid;
	protected String url;
	protected int type;
	public WcmSubChannelView(Activity context,String channel,String cid,String url,int type) {
		super(context);
		this.channel=channel;
		this.cid=cid;
		this.url=url;
		this.type=type;
		view = LayoutInflater.from(context).inflate(R.layout.wcm_sub_channel_view, null);
		titleLayout = (RelativeLayout)view.findViewById(R.id.titleLayout);
		wcmTitle = (TextView)view.findViewById(R.id.wcmTitle);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		refreshButton = (Button)view.findViewById(R.id.refrehButton);
		moreChannelListView = (ListView)view.findViewById(R.id.channelListView);
		// The title is the channel name passed to the constructor.
		wcmTitle.setText(channel);
		channelAdapter = new ChannelAdapter(context);
		moreChannelListView.setAdapter(channelAdapter);
		
		moreChannelListView.setSelector(R.drawable.more_item_selector);
		// Loading begins as soon as the view is built; initEvent then wires the back button, the
		// refresh button and the list.
		refresh();
		initEvent();
	}
	protected void initEvent(){
		view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		// 处理List事件
		moreChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The Channel is taken from the tapped row's tag, not looked up in the adapter by
				// position.
				Channel c = (Channel) view.getTag();
				Log.v("WCM", "name:" + c.getName() + ",type:" + c.getType());
				// For type 5, the name, id, url and type go as separate extras for another
				// sub-channel screen. Any other type passes the whole Channel as the extra
				// "channel".
				if (c.getType() == 5) {
					Intent intent = new Intent(context,WcmSubChannelActivity.class);
					intent.putExtra("name", c.getName());
					intent.putExtra("cid", c.getId());
					intent.putExtra("url", c.getUrl());
					intent.putExtra("type",c.getType());
					context.startActivity(intent);
				} else {
					Intent showIntent = new Intent(context,ChannelNewListActivity.class);
					showIntent.putExtra("channel", c);
					context.startActivity(showIntent);
				}
			}
		});
	}
	
	@Override
	public void refresh() {
		// Clearing and notifying before the load empties the visible list at once, so old channels
		// are not shown while the new request runs.
		channelAdapter.clean();
		channelAdapter.notifyDataSetChanged();
		loadTopChannel();
	}
	
	/**
	 * 加载栏目
	 */
	public void loadTopChannel() {
		// Hiding the refresh button during the request means a second load cannot be started from
		// it; both callbacks show it again.
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		Ajax.getInst().get(this.url+"channels.xml", new OnLoadDataListener() {
			
			@Override
			public void onError(String errorMessage) {
				makeToast("加载栏目失败");
				progressBar.setVisibility(View.GONE);
				refreshButton.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onDataReceiver(String dataContent) {
				try {
					DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
					// refuse DOCTYPE declarations so external entities are never resolved
					try {
						documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
					}
					DocumentBuilder documentBulider = documentBuilderFactory.newDocumentBuilder();
					Document xmlDoc = documentBulider.parse(new ByteArrayInputStream(dataContent.getBytes("UTF-8")));
					Element rootElement = xmlDoc.getDocumentElement();
					// Every "c" element at any depth below the root becomes a channel, in document
					// order.
					NodeList nodes = rootElement.getElementsByTagName("c");
					for (int i = 0; i < nodes.getLength(); i++) {
						Node item = nodes.item(i);
						NamedNodeMap att = item.getAttributes();
						// Each "c" element needs id, n, url, ic, lmt and t. A missing one throws,
						// skips the rest and tells the user, but channels added so far are still
						// shown because the finally block notifies the adapter.
						String id = att.getNamedItem("id").getNodeValue();
						String name = att.getNamedItem("n").getNodeValue();
						String url = att.getNamedItem("url").getNodeValue();
						String icon = att.getNamedItem("ic").getNodeValue();
						String lmt = att.getNamedItem("lmt").getNodeValue();
						// t stays 0 when the attribute is not an integer. For example, t="abc"
						// gives type 0, so tapping that channel opens ChannelNewListActivity.
						int t=0;
						String tmp=att.getNamedItem("t").getNodeValue();
						try{
							t=Integer.parseInt(tmp);
						}catch(Exception ex){}
						Channel c = new Channel();
						c.setId(id);
						c.setName(name);
						c.setUrl(url);
						c.setIcon(icon);
						c.setType(t);
						c.setLmt(lmt);
						channelAdapter.addItem(c);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					makeToast("加载栏目失败");
				} finally {
					// On success or failure the progress bar is hidden and the refresh button
					// returns, so the user can retry.
					progressBar.setVisibility(View.GONE);
					refreshButton.setVisibility(View.VISIBLE);
					channelAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
