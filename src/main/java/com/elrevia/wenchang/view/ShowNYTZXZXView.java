/*
 * Shows one news page in a WebView, taking both the address and the heading from the caller's map
 * rather than from the fetched page. init builds the layout and starts fetchData. The Ajax
 * callback keeps the inner HTML of the page's last dd element and reports LOAD_OVER or LOAD_FAIL
 * through sendMessage. processMessage then shows the retry text, or hides the loading layout and
 * calls buildWebView, which fills the show_content template and loads it relative to the page's
 * folder.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.util.Command;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Whitelist;

public class ShowNYTZXZXView extends BaseView implements View.OnClickListener{
	/**
	 * Kept so that fetchData can read the "title" entry once the page arrives.
	 */
	private HashMap<String, String> map;
	private String title;
	private TextView infoText;
	private LinearLayout loadingLayout;
	private WebView webView;
	private String url;
	private String docTitle;
	private String content;
	
	public ShowNYTZXZXView(Activity context,HashMap<String, String> map,String title) {
		super(context);
		this.title=title;
		// url comes from the map; its "title" entry is read in fetchData. url is also the base
		// for relative links in the result.
		this.url=map.get("url");
		this.map=map;
		init();
	}
	
	
	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.show_urlcontent_view,null);
		TextView titleView = (TextView) view.findViewById(R.id.titleView);
		titleView.setText(title);
		
		 webView =(WebView) view.findViewById(R.id.webView);
		 loadingLayout =(LinearLayout) view.findViewById(R.id.loadingLayout);
		 // Assigned before fetchData so processMessage finds them when a result message arrives.
		 infoText =(TextView) view.findViewById(R.id.textView);
		 
		 WebSettings webSettings = webView.getSettings();
		 webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 webSettings.setJavaScriptEnabled(true);
		 webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   
		 webView.setWebChromeClient(new WebChromeClient());
		 // A plain WebViewClient keeps tapped links loading inside this WebView.
		 webView.setWebViewClient(new WebViewClient());
		 webSettings.setUseWideViewPort(true);
		 // Download links are handed to whatever app accepts an ACTION_VIEW intent for the URL,
		 // and startActivity throws if none does.
		 webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.v("OA","donwloadurl:"+url);
				Uri uri = Uri.parse(url);  
                 Intent intent = new Intent(  
                         Intent.ACTION_VIEW, uri);  
                ShowNYTZXZXView.this.context.startActivity(intent); 
			}
		});

		fetchData();
		
		View backView = view.findViewById(R.id.backButton);
		backView.setOnClickListener(this);
	}
	
	public  void fetchData(){//加载最新
		
		Ajax.getInst().get(url,new OnLoadDataListener() {
			@Override
			public void onError(String errorInfo) {
				//加载出错
				ShowNYTZXZXView.this.sendMessage(Command.LOAD_FAIL);
				ShowNYTZXZXView.this.makeToast(errorInfo);
			}
			@Override
			public void onDataReceiver(String data) {
				//获取成功
				try{
					Element doc=Jsoup.parse(data);
					// The page title is ignored. If the map has no "title", the page shows no
					// title.
					docTitle=map.get("title");
					// If the page has no dd, last() returns null and html() throws; the catch
					// turns that into a toast and message LOAD_FAIL.
					Element contentEl=doc.getElementsByTag("dd").last();
					content=contentEl.html();
			    	ShowNYTZXZXView.this.sendMessage(Command.LOAD_OVER);
			    	
				}catch(Exception e){
					e.printStackTrace();
					ShowNYTZXZXView.this.makeToast("数据加载异常");
					ShowNYTZXZXView.this.sendMessage(Command.LOAD_FAIL);
				}
			}
		});
	}
	
	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		// LOAD_FAIL only shows the retry text and leaves the loading layout visible; LOAD_OVER
		// hides it and renders the page.
		if(msg.what==Command.LOAD_FAIL){
			infoText.setText("数据加载异常，请重试.");
		}else if(msg.what==Command.LOAD_OVER){
			loadingLayout.setVisibility(View.GONE);
			buildWebView();
		}
	}
	

	private void buildWebView() {
		try{
			InputStream is=context.getResources().openRawResource(R.raw.show_content);
			String html =inputStream2String(is);
			if(!"".equals(html)){
				// Each replace swaps every occurrence of its marker. The title goes in as escaped
				// text, and the body goes through jsoup's relaxed whitelist, which removes
				// anything outside that list and resolves relative links against url.
				html=html.replace("trs_title", escapeText(docTitle));
				html=html.replace("trs_content", cleanHtml(content, url));
				String baseURL=url;
				// Cutting after the last slash gives the folder, e.g. "news/2/item.htm" becomes
				// "news/2/"; a url without a slash yields an empty base.
				baseURL=baseURL.substring(0, baseURL.lastIndexOf("/")+1);
				webView.loadDataWithBaseURL(baseURL,html,"text/html","UTF-8",null);
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Returns null for null input; otherwise jsoup rebuilds the fragment, keeping only the relaxed
	 * whitelist's tags and attributes.
	 */
	private static String cleanHtml(String html, String baseUri) {
		return html == null ? null : Jsoup.clean(html, baseUri, Whitelist.relaxed());
	}

	/**
	 * Unlike cleanHtml, this maps null to an empty string, so a missing title still lets the
	 * template replace succeed.
	 */
	private static String escapeText(String text) {
		// For example, "a<b&c" becomes "a&lt;b&amp;c".
		return text == null ? "" : new Element(Tag.valueOf("span"), "").text(text).html();
	}

	/**
	 * Collects the stream byte by byte and decodes it with the platform default charset, closing
	 * the stream after the last byte.
	 */
	private String inputStream2String(InputStream is) throws IOException {
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        int i = -1;
	        while ((i = is.read()) != -1) {
	            bytes.write(i);
	        }
	        is.close();
	        return bytes.toString();
	    }
	   


	@Override
	public void onClick(View v) {
		// The back button finishes the hosting activity.
		if(v.getId()==R.id.backButton){
			context.finish();
		}
	}
	
}
