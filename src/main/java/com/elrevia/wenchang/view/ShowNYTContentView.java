/*
 * Shows one article page in a WebView, taking its address from the map's "url" entry. init builds
 * the layout and starts fetchData. The Ajax callback uses jsoup to pull a title and a body out of
 * the returned HTML, then reports LOAD_OVER or LOAD_FAIL through sendMessage. processMessage
 * reacts either by showing the retry text or by calling buildWebView, which fills the show_content
 * template and loads it relative to the page's folder.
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

public class ShowNYTContentView extends BaseView implements View.OnClickListener{
	private String title;
	private TextView infoText;
	private LinearLayout loadingLayout;
	private WebView webView;
	private String url;
	private String docTitle;
	private String content;
	/**
	 * Chooses the parsing rule: true reads the first h3 and the first element of class TRS_Editor,
	 * false reads the title tag and the element with id TRS_AUTOADD.
	 */
	private boolean tag;
	
	public ShowNYTContentView(Activity context,HashMap<String, String> map,String title,boolean tag) {
		super(context);
		this.title=title;
		// url is both the address fetched and the base for resolving relative links in the cleaned
		// body.
		this.url=map.get("url");
		this.tag=tag;
		init();
	}
	
	
	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.show_urlcontent_view,null);
		TextView titleView = (TextView) view.findViewById(R.id.titleView);
		titleView.setText(title);
		
		 // The three views are looked up before fetchData runs, so processMessage finds them set
		 // when a result message arrives.
		 webView =(WebView) view.findViewById(R.id.webView);
		 loadingLayout =(LinearLayout) view.findViewById(R.id.loadingLayout);
		 infoText =(TextView) view.findViewById(R.id.textView);
		 
		 WebSettings webSettings = webView.getSettings();
		 webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 webSettings.setJavaScriptEnabled(true);
		 webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
		 webView.setWebChromeClient(new WebChromeClient());
		 // A plain WebViewClient keeps tapped links loading inside this WebView instead of handing
		 // them to a browser app.
		 webView.setWebViewClient(new WebViewClient());
		 webSettings.setUseWideViewPort(true);
		 // Downloads are not handled here: the URL goes to an ACTION_VIEW intent so another app
		 // can open it, and startActivity throws if no app accepts it.
		 webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.v("OA","donwloadurl:"+url);
				Uri uri = Uri.parse(url);  
                 Intent intent = new Intent(  
                         Intent.ACTION_VIEW, uri);  
                ShowNYTContentView.this.context.startActivity(intent); 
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
				ShowNYTContentView.this.sendMessage(Command.LOAD_FAIL);
				ShowNYTContentView.this.makeToast(errorInfo);
			}
			@Override
			public void onDataReceiver(String data) {
				//获取成功
				try{
					// If the expected element is missing, first() or getElementById returns null
					// and the next text() or html() throws; the catch turns that into a toast and
					// message LOAD_FAIL.
					Element doc=Jsoup.parse(data);
					if(tag){
						Element titleEl=doc.getElementsByTag("h3").first();
						docTitle=titleEl.text();
						Element contentEl=doc.getElementsByClass("TRS_Editor").first();
						content=contentEl.html();
					}else{
						Element titleEl=doc.getElementsByTag("title").first();
						docTitle=titleEl.text();
						Element contentEl=doc.getElementById("TRS_AUTOADD");
						content=contentEl.html();
					}	
			    	ShowNYTContentView.this.sendMessage(Command.LOAD_OVER);
			    	
				}catch(Exception e){
					e.printStackTrace();
					ShowNYTContentView.this.makeToast("数据加载异常");
					ShowNYTContentView.this.sendMessage(Command.LOAD_FAIL);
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
				// The title goes in as escaped text and the body through jsoup's relaxed
				// whitelist, which drops tags and attributes outside that list and resolves
				// relative links against url; each replace swaps every occurrence of its marker.
				html=html.replace("trs_title", escapeText(docTitle));
				html=html.replace("trs_content", cleanHtml(content, url));
				// The base keeps everything up to the last slash, e.g. "a/b/page.htm" gives
				// "a/b/"; with no slash lastIndexOf returns -1 and the base becomes empty.
				String baseURL=url.substring(0, url.lastIndexOf("/")+1);
				webView.loadDataWithBaseURL(baseURL,html,"text/html","UTF-8",null);
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	

	private static String cleanHtml(String html, String baseUri) {
		return html == null ? null : Jsoup.clean(html, baseUri, Whitelist.relaxed());
	}

	private static String escapeText(String text) {
		// The text is set on a throwaway span and read back as HTML, so "a<b&c" becomes
		// "a&lt;b&amp;c".
		return text == null ? null : new Element(Tag.valueOf("span"), "").text(text).html();
	}

	/**
	 * Reads the stream one byte at a time and decodes the collected bytes with the platform
	 * default charset, closing the stream after the last byte.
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
