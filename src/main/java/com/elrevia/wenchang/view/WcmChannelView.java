/*
 * Loads channels.xml from the given base url, turns each c element into a TopButtonView tab, and
 * shows the selected tab's view in the main area. The first three tabs go into the tab bar. When
 * there are more, a "more" tab is added after them, and the remaining channels are listed in a
 * ListView that is built when message 11 arrives. topTabs holds every tab of the latest load, with
 * the "more" tab last, and both the tab click handler and the "more" list read from it. The parent
 * frame's refresh button is hidden while a load runs and shown again when the load ends or fails.
 */
package com.elrevia.wenchang.view;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brilano.gov.activity.ChannelNewListActivity;
import com.brilano.gov.activity.WcmSubChannelActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wenchang.adapter.ChannelAdapter;
import com.elrevia.wenchang.model.Channel;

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

public class WcmChannelView extends BaseView {

	/**
	 * Supplies the context for the super constructor and the shared refresh button.
	 */
	protected WcmMainFrame parentView;

	/**
	 * Passed as the owner of each TopButtonView, because inside the anonymous load listener "this"
	 * refers to the listener.
	 */
	private WcmChannelView that;


	protected LinearLayout mainLayout;

	protected String url;
	protected String cid;
	
 
	protected boolean inFetch;

	protected int type;
	
	protected String channel;

	protected ArrayList<TopButtonView> topTabs;
	
	protected Button refreshButton;
 
	/**
	 * Holds the visible tab buttons, while mainLayout holds the content of whichever tab is
	 * selected.
	 */
	private LinearLayout channelLayout;
	
	/**
	 * Null means the "more" list must be built again from topTabs. Each channel load resets it to
	 * null.
	 */
	private ListView moreChannelListView;

	public WcmChannelView(WcmMainFrame parentView,String cid, String channel,int type,String url) {
		super(parentView.getContext());

		this.parentView = parentView;
		that = this;
		this.url=url;
		this.type=type;
		this.channel=channel;
		this.cid=cid;
		// The frame's button is shared, so this view hides and shows the same button the frame
		// uses for refreshing.
		refreshButton=parentView.getRefreshButton();
		view = LayoutInflater.from(context).inflate(R.layout.wcm_new_view, null);


		channelLayout = (LinearLayout) view.findViewById(R.id.channelLayout);

		mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);

		channelLayout.setVisibility(View.VISIBLE);

		// The first load starts as soon as the view is built, and its result arrives later through
		// the listener.
		refresh() ; 
	}

	@Override
	public void refresh() {
		channelLayout.removeAllViews();
		loadTopChannel() ;
	}

	/**
	 * Loads the channel list and builds the top tabs; only the first three are shown, the rest go under "more".
	 */
	public void loadTopChannel() {
		
		// Hidden so no second load can be started. onError or the finally block shows it again.
		refreshButton.setVisibility(View.GONE);
		
		// channels.xml is appended directly to url, so url must already end where the file name
		// belongs.
		Ajax.getInst().get(url+"channels.xml",
				new OnLoadDataListener() {

			@Override
			public void onError(String errorMessage) {
				makeToast("加载栏目失败");
				refreshButton.setVisibility(View.VISIBLE);
			}

					@Override
					public void onDataReceiver(String dataContent) {
						try {

					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					try {
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException ignored) {}
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(new ByteArrayInputStream(
							dataContent.getBytes("UTF-8")));

					Element rootElement = doc.getDocumentElement();
					NodeList items = rootElement.getElementsByTagName("c");

					// topTabs is reused across reloads. It is cleared so that tabs from an earlier
					// load don't pile up, and the "more" list is built anew from the new tabs.
					if (topTabs == null) {
						topTabs = new ArrayList<TopButtonView>();
					} else {
						topTabs.clear();
					}
					moreChannelListView = null;
					channelLayout.removeAllViews();

					for (int i = 0; i < items.getLength(); i++) {
						Node item = items.item(i);

						NamedNodeMap att = item.getAttributes();

						// The attributes id, n, url and t must be present. A missing one throws,
						// the outer catch ends the loop and tells the user, and the tabs built so
						// far stay.
						String id = att.getNamedItem("id").getNodeValue();
						String name = att.getNamedItem("n").getNodeValue();
						String url = att.getNamedItem("url").getNodeValue();
						// t stays 0 when the t attribute is not a number.
						int t=0;
						String nodeValue = att.getNamedItem("t").getNodeValue();
						try{
							t=Integer.parseInt(nodeValue);
						}catch(Exception exp){}
						
						TopButtonView bn = new TopButtonView(that, id, name,
								url,t);

						// Example: with five channels, tabs 0 to 2 go into the bar, and tabs 3 and
						// 4 exist only in topTabs and are reached through the "more" list.
						if (i < 3) {
							channelLayout.addView(bn);
						}

						topTabs.add(bn);
						bn.setOnClickListener(new topItemClick());
					}

					// The "more" tab is created only when there are at least four channels. It is
					// always the last entry of topTabs, which buildMoreTopChannel relies on when
					// it skips the final entry.
					if (topTabs.size() > 3) {
						TopButtonView bn = new TopButtonView(that, "more",
								"更多", "more", -10);
						bn.setOnClickListener(new topItemClick());
						channelLayout.addView(bn);
						topTabs.add(bn);
					}

					mainLayout.removeAllViews();
					// With no channels, get(0) throws. The catch leaves the main area empty and
					// tells the user.
					mainLayout.addView(topTabs.get(0).select());
				} catch (Exception e) {
					e.printStackTrace();
					makeToast("加载栏目失败");
				}finally{
					refreshButton.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}
	
	class topItemClick implements View.OnClickListener {

		@Override
		public void onClick(View target) {

			// Every tab is unselected first so only the clicked one stays selected. select() on
			// the clicked tab returns its content view, and if that is null the main area stays
			// empty.
			for (int i = 0; i < topTabs.size(); i++) {
				TopButtonView tab = topTabs.get(i);
				tab.unSelect();
			}

			mainLayout.removeAllViews();
			View v=((TopButtonView) target).select();
			if(v!=null){
				mainLayout.addView(v);
			}
		}

	}

	public WcmMainFrame getRootView() {
		return parentView;
	}


	public void setParentView(WcmMainFrame parentView) {
		this.parentView = parentView;
	}
 
	
	@Override
	public void processMessage(Message msg){
		super.processMessage(msg);
		
		// Message 11 shows the list of channels that did not fit in the tab bar.
		if(msg.what==11){
			buildMoreTopChannel();
		}
	}
	
	private void buildMoreTopChannel() {
		
		// The list is built on the first request after each channel load, from the topTabs of that
		// load.
		if(moreChannelListView==null){
			moreChannelListView =new ListView(context);
			moreChannelListView.setSelector(R.drawable.more_item_selector);
			ChannelAdapter channelAdapter = new ChannelAdapter(context);
			moreChannelListView.setAdapter(channelAdapter);
			if(topTabs!=null){
				// Starts at index 3, the first channel left out of the bar, and stops before the
				// last entry, the "more" tab. Example: five channels make topTabs size 6, so i
				// runs 3 and 4. With three or fewer tabs the loop does not run.
				for (int i = 3; i < topTabs.size()-1; i++) {
					TopButtonView bn=topTabs.get(i);
					
					// Only name, url and type are taken from the tab; the other fields are set to
					// empty strings.
					Channel c=new Channel();
					c.setId("");
					c.setName(bn.getText().toString());
					c.setUrl(bn.getUrl());
					c.setIcon("");
					c.setType(bn.getType());
					c.setLmt("");
					
					channelAdapter.addItem(c);
				}
				
				channelAdapter.notifyDataSetChanged();
			}
			
			moreChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View convertView, int position,
						long arg3) {
					// The row's tag is cast to Channel, so the adapter's rows must carry one.
					Channel c = (Channel) convertView.getTag();
					Log.v("WCM","name:"+c.getName()+",type:"+c.getType());
					// Type 5 opens the sub-channel screen with name, id, url and type as separate
					// extras. Every other type passes the whole Channel, which putExtra accepts
					// only as a Serializable or Parcelable.
					if (c.getType() == 5) {// 有子目录
						Intent intent = new Intent(context,
								WcmSubChannelActivity.class);

						intent.putExtra("name", c.getName());
						intent.putExtra("cid", c.getId());
						intent.putExtra("url", c.getUrl());
						intent.putExtra("type", c.getType());

						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								ChannelNewListActivity.class);

						intent.putExtra("channel", c);

						context.startActivity(intent);

					}
				}

			});
		}
		// The list is shown again without being rebuilt until the next channel load resets it.
		mainLayout.removeAllViews();
		mainLayout.addView(moreChannelListView);
	}
	
	
}
