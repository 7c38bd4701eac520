/*
 * Shows a keyword search screen. The search button sends the typed keyword to the search address
 * held in GlobalValue.CS through Ajax. The XML reply is parsed into NewPush rows in a NewAdapter,
 * and tapping a row opens ShowWcmNewActivity with that item. The listener callbacks hide the
 * progress bar again on both success and error, and the back button finishes the host activity.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brilano.gov.activity.ShowWcmNewActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.util.FunUtil;
import com.elrevia.util.GlobalValue;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wenchang.adapter.NewAdapter;
import com.elrevia.wenchang.model.NewPush;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WcmSearchView extends BaseView {
	private ListView listView;
	private EditText keywordText;
	private ProgressBar progressBar;
	private NewAdapter adapter;
	
	public WcmSearchView(Activity context){
		super(context);
		// The inflated layout goes into the inherited view field, which every findViewById call
		// below reads from.
		view=LayoutInflater.from(context).inflate(R.layout.wcm_search, null);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		keywordText=(EditText)view.findViewById(R.id.keywordText);
		listView=(ListView)view.findViewById(R.id.listView);
		listView.setSelector(R.drawable.more_item_selector);
		// The progress bar starts hidden; searchFromWcm shows it only once a request is actually
		// about to be sent.
		progressBar.setVisibility(View.GONE);
		
		// The adapter starts with an empty list and is filled only by search replies.
		adapter = new NewAdapter(context, new ArrayList<NewPush>(),this);
		listView.setAdapter(adapter);
		view.findViewById(R.id.searchButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchFromWcm();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The NewPush is read from the clicked row view's tag, not looked up by
						// position. The footer row has none and opens nothing.
						NewPush vo = (NewPush) view.getTag();
						if (vo == null) {
							return;
						}
						Intent intent = new Intent(getContext(),
								ShowWcmNewActivity.class);
						intent.putExtra("item", vo);
						// The channel extra is always GlobalValue.appName, not anything taken from
						// the result row.
						intent.putExtra("channel",GlobalValue.appName);
						getContext().startActivity(intent);
					}

				});
		view.findViewById(R.id.backButton).setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						getContext().finish();
					}
					
				});
	}
	
	/**
	 * 开始检索
	 */
	protected void searchFromWcm() {
		// The keyboard is hidden before validation, so it closes even when the keyword is
		// rejected.
		this.hideInput();
		
		String keyword=this.keywordText.getText().toString();
		// Only a zero-length keyword is rejected; a keyword of spaces passes and is sent encoded.
		if(keyword.length()==0){
			this.makeToast("检索内容不能为空");
			return;
		}
		String searchAction = GlobalValue.CS.getSearchurl();
		// With no search address configured, the user gets a toast and loadParamFromRemote is
		// started against ROOT_CONTEXT. The method then returns without a request, so the user
		// must search again afterwards.
		if (FunUtil.isEmpty(searchAction)) {
			makeToast("暂时不能提供检索服务");
			GlobalValue.CS.loadParamFromRemote(GlobalValue.ROOT_CONTEXT);
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		// Old results are removed before the request, so a failed search leaves the list empty
		// rather than showing stale rows.
		adapter.clean();
		adapter.setLoadOver(true);
		try {
			// Form-encodes the keyword so it fits in the SearchValue query parameter; for example
			// "a b&c" becomes "a+b%26c".
			keyword=URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		Ajax.getInst().get(GlobalValue.CS.getSearchurl() +"?SearchValue="+keyword, new OnLoadDataListener() {

			@Override
			public void onError(String errorMessage) {
				makeToast("暂时不能提供检索服务");
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onDataReceiver(String dataContent) {
				try {
					DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
							.newInstance();
					// refuse DOCTYPE declarations so external entities are never resolved
					try {
						documentBuilderFactory.setFeature(
								"http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
					}
					DocumentBuilder documentBulider = documentBuilderFactory
							.newDocumentBuilder();
					Document xmlDoc = documentBulider
							.parse(new ByteArrayInputStream(dataContent
									.getBytes("UTF-8")));
					Element rootElement = xmlDoc.getDocumentElement();
					// getElementsByTagName searches all descendants, so "d" elements at any depth
					// below the root become rows, in document order.
					NodeList nodes = rootElement.getElementsByTagName("d");
					for (int i = 0; i < nodes.getLength(); i++) {
						Node item = nodes.item(i);
						NamedNodeMap att = item.getAttributes();
						NewPush vo = new NewPush();
						// Every "d" element needs id, rt, n and url. A missing one throws, which
						// ends the loop in the outer catch and tells the user; rows added before it
						// stay in the adapter.
						vo.setNewid(att.getNamedItem("id").getNodeValue());
						vo.setPosttime(att.getNamedItem("rt").getNodeValue());
						vo.setTitle(att.getNamedItem("n").getNodeValue());
						vo.setRecurl(att.getNamedItem("url").getNodeValue());
						adapter.addNews(vo);
					}
					// The list is refreshed once after every row is added, then scrolled back to
					// the first row.
					adapter.notifyDataSetChanged();
					listView.setSelection(0);
				} catch (Exception ex) {
					ex.printStackTrace();
					makeToast("数据加载异常");
				}finally{
					// The progress bar is hidden whether parsing succeeded or threw.
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}
}
