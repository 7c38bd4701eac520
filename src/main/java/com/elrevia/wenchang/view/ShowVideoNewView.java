/*
 * Shows a video news item. init displays the item's existing content right away, loads the title
 * image if one is set, and starts fetchData against rootURL plus the item's recurl. The fetched
 * text is turned into JSON, and its comefrom, posttime and content are written back into the
 * NewPush item before LOAD_OVER or LOAD_FAIL goes out through sendMessage. processMessage hides
 * the progress bar and, on success, buildWebView renders the page again from the raw show
 * template. Tapping the title image opens OnlineVideoPlayerActivity with the item's thumburl as
 * the media address.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brilano.gov.activity.OnlineVideoPlayerActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.AsyncImageView;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.view.OnLoadImageListener;
import com.elrevia.wangning.util.Command;
import com.elrevia.wenchang.model.NewPush;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Whitelist;

public class ShowVideoNewView extends BaseView implements View.OnClickListener{
	/**
	 * Shared with the fetch callback, which overwrites its comefrom, posttime and content, and
	 * with buildWebView, which reads them back.
	 */
	private NewPush item;
	private String rootURL;
	private WebView webview;
	private ImageView titleImage;
	private ProgressBar progressBar;
	
	public ShowVideoNewView(Activity context,NewPush item,String rootURL) {
		super(context);
		this.item=item;
		this.rootURL=rootURL;
		init();
	}
	
	
	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.show_video_view,null);
		titleImage=(ImageView) view.findViewById(R.id.titleImage);
		webview=(WebView) view.findViewById(R.id.webView);
		progressBar=(ProgressBar) view.findViewById(R.id.progressBar1);
		// The image is fetched only for a non-blank titleimg; otherwise titleImage keeps what the
		// layout gives it, but it still opens the player when tapped.
		if(item.getTitleimg()!=null&&item.getTitleimg().trim().length()>0){
			AsyncImageView asyImage = new AsyncImageView(context);
			asyImage.setInSampleSize(0);//设置不需要缩放
			asyImage.setUseCache(false);//设置该控件的图片不需要缓存
			asyImage.loadImage(item.getTitleimg(), new OnLoadImageListener() {
				@Override
				public void onLoadImage(AsyncImageView view, Bitmap bm,String imageUrl) {
					titleImage.setImageBitmap(bm);//返回的数据在主程序中显示
				}
			});
		}
		 WebSettings webSettings = webview.getSettings();
		 webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 webSettings.setJavaScriptEnabled(true);
		 webview.setWebChromeClient(new WebChromeClient());
		 webSettings.setUseWideViewPort(true);
		 // The base is the folder of the item's address, e.g. rootURL "r/" and recurl "v/3/a.htm"
		 // give "r/v/3/", so relative links and images in the content resolve next to it.
		 String baseURL=rootURL+item.getRecurl();
			
		 baseURL=baseURL.substring(0, baseURL.lastIndexOf("/")+1);
		 Log.v("OA","baseURL:"+baseURL);
		 webview.setWebViewClient(new WebViewClient(){
				@Override      
		        public void onPageFinished(WebView view, String url) {      
		            super.onPageFinished(view, url);      
		        }    
				/**
				 * 点击网页链接事件
				 */
				@Override 
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{
					// Returning true cancels every link tap inside the WebView, so the page cannot
					// navigate away.
					return true;
				}
			});
		 // This first render shows the content the item already carries, without the template;
		 // buildWebView replaces it after a successful fetch.
		 webview.loadDataWithBaseURL(baseURL,cleanHtml(item.getContent(), baseURL),"text/html","UTF-8",null);
      
		View backView = view.findViewById(R.id.backButton);
		backView.setOnClickListener(this);
		titleImage.setOnClickListener(this);
		fetchData();
	}
	public  void fetchData(){//加载最新
		Log.v("OA",rootURL+item.getRecurl());
		Ajax.getInst().get(rootURL+item.getRecurl(),new OnLoadDataListener() {
			@Override
			public void onError(String errorInfo) {
				//加载出错
				ShowVideoNewView.this.sendMessage(Command.LOAD_FAIL);
				ShowVideoNewView.this.makeToast(errorInfo);
			}
			@Override
			public void onDataReceiver(String data) {
				//获取成功
				try{
					//双引号换成单引号，再把|换成双引号
		    		String str=data.replaceAll("\"", "'");
		    		// For example {|a|:|<i class="c">|} becomes {"a":"<i class='c'>"}; a | inside
		    		// the text would also turn into a quote and can break parsing.
		    		str=str.replaceAll("\\|", "\"");

					JSONObject json=new JSONObject(str);
					if(json!=null){
						// getString throws on a missing key. Fields set before that key stay
						// changed, and message LOAD_FAIL follows.
						item.setComefrom(json.getString("comefrom"));
						item.setPosttime(json.getString("posttime"));
						item.setContent(json.getString("content"));
					}
					
			    	ShowVideoNewView.this.sendMessage(Command.LOAD_OVER);
			    	
				}catch(Exception e){
					e.printStackTrace();
					ShowVideoNewView.this.makeToast("数据加载异常");
					ShowVideoNewView.this.sendMessage(Command.LOAD_FAIL);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.backButton){
			context.finish();
		}
		else if(v.equals(titleImage)){
			Intent showIntent = new Intent(context, OnlineVideoPlayerActivity.class);
			 // The player gets thumburl under mediaUrl and the item title under videoTitle.
			 showIntent.putExtra("mediaUrl",item.getThumburl());
			 showIntent.putExtra("videoTitle", item.getTitle());
			 context.startActivity(showIntent);
		}
		
	}
	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		// Both messages hide the progress bar, but only LOAD_OVER rebuilds the page. On error, the
		// first render stays.
		if(msg.what==Command.LOAD_FAIL){
			progressBar.setVisibility(View.GONE);
		}else if(msg.what==Command.LOAD_OVER){
			progressBar.setVisibility(View.GONE);
			buildWebView();
		}
	}
	
	 private static String cleanHtml(String html, String baseUri) {
	        return html == null ? null : Jsoup.clean(html, baseUri, Whitelist.relaxed());
	    }

	 /**
	  * Returns null for null input. buildWebView therefore checks comefrom itself, while a null
	  * title or posttime makes replace throw and the catch keeps the earlier render.
	  */
	 private static String escapeText(String text) {
	        return text == null ? null : new Element(Tag.valueOf("span"), "").text(text).html();
	    }

	 /**
	  * Reads byte by byte and decodes with the platform default charset, closing the stream once
	  * the end is reached.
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
	    private void buildWebView(){
	    	try{
	    		InputStream is=context.getResources().openRawResource(R.raw.show);
	    		String html =inputStream2String(is);
	    		if(!"".equals(html)){
	    			html=html.replace("trs_title", escapeText(item.getTitle()));
	    			html=html.replace("trs_posttime", escapeText(item.getPosttime()));
	    			if(item.getComefrom()==null)
	    				html=html.replace("trs_comefrom", "");
	    			else
		    			html=html.replace("trs_comefrom", escapeText(item.getComefrom()));
	    			String content="";
	    			// The content is cleaned against the full item address, while the WebView base
	    			// below is only its folder.
	    			content+=cleanHtml(item.getContent(), rootURL+item.getRecurl());
	    			html=html.replace("trs_content", content);
	    			String baseURL=rootURL+item.getRecurl();
	    			baseURL=baseURL.substring(0, baseURL.lastIndexOf("/")+1);
	    			Log.v("OA","baseURL:"+baseURL);
	    			webview.loadDataWithBaseURL(baseURL,html,"text/html","UTF-8",null);
	    		}
	    		
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    }
}
