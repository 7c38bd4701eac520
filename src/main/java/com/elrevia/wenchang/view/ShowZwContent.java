/*
 * Shows a government information record. init configures the WebView and starts a download of the
 * record page. The reply is scraped with Jsoup into the ZwInfo item, and the callback sends a
 * Command code. processMessage handles that code: it either shows an error text, or hides the
 * loading layout and renders the show_zw template. Links open inside the WebView, while downloads
 * go to an outside app.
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
import com.elrevia.wangning.model.ZwInfo;
import com.elrevia.wangning.util.Command;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class ShowZwContent extends BaseView implements View.OnClickListener{

	//WebView
	private WebView webView;
	
	private ZwInfo item;
	
	private LinearLayout loadingLayout;
	
	private TextView infoText;
	
	public ShowZwContent(Activity context, ZwInfo item) {
		super(context);
		this.item = item;
		init();
	}
	
	private void init() {
		this.view = LayoutInflater.from(context).inflate(R.layout.show_news_view, null);
		TextView titleView = (TextView) view.findViewById(R.id.titleView);
		titleView.setText(item.getColumn());
		webView = (WebView) view.findViewById(R.id.webView);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
		infoText = (TextView) view.findViewById(R.id.textView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps followed links inside this WebView, unlike ShowWcmMainView,
		// which sends them out.
		webView.setWebViewClient(new WebViewClient());
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setDownloadListener( new DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {	
				Log.v("OA", "donwloadurl:" + url);
				Uri uri = Uri.parse(url);  
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);											
			} 	
		});
		fetchData();
		view.findViewById(R.id.backButton).setOnClickListener(this);
	}
	
	public void fetchData() {
		// Both outcomes are reported through sendMessage with the codes processMessage switches
		// on, so screen changes happen there rather than in this callback.
		Ajax.getInst().get(item.getUrl(), new OnLoadDataListener() {
			
			@Override
			public void onError(String errorMessage) {
				sendMessage(Command.LOAD_FAIL);
				makeToast(errorMessage);
			}
			
			@Override
			public void onDataReceiver(String dataContent) {
				try {
					Element doc = Jsoup.parse(dataContent);	
					// The metadata is read from the seventh table of the page; a page with fewer
					// tables throws here and is reported as LOAD_FAIL.
					Element tb = doc.getElementsByTag("table").get(6);
					// Jsoup's :eq index is zero-based among siblings, so this selects the second
					// cell of the second row.
					String syh = tb.select("tbody tr:eq(1) td:eq(1)").html();
					String ztfl = tb.select("tbody tr:eq(1) td:eq(2)").html();
					String fwjg = tb.select("tbody tr:eq(2) td:eq(0)").html();
					String zffl = tb.select("tbody tr:eq(2) td:eq(1)").html();
					// Row four is read as a whole and stored through setWjbt.
					String ms = tb.select("tbody tr:eq(3) td").html();
					// Row five nests a table whose first three cells are read into wh, fwrq and
					// zts.
					String wh = tb.select("tbody tr:eq(4) td:eq(0) table:eq(0) tbody tr td:eq(0)").html();
					String fwrq = tb.select("tbody tr:eq(4) td:eq(0) table:eq(0) tbody tr td:eq(1)").html();
					String zts = tb.select("tbody tr:eq(4) td:eq(0) table:eq(0) tbody tr td:eq(2)").html();
					// If no element has id Zoom, tr is null and tr.html() below throws after the
					// setters above have run, leaving item partly updated.
					Element tr = doc.getElementById("Zoom");
					item.setSyh(syh);
					item.setZtfl(ztfl);
					item.setFwjg(fwjg);
					item.setZffl(zffl);
					item.setWjbt(ms);
					item.setFwjh(wh);
					item.setFwrq(fwrq);
					item.setZtc(zts);
					String content = tr.html();
					// The argument is read as a regex but has no special characters, so only
					// literal <br /> tags are removed.
					content = content.replaceAll("<br />", "");
					item.setContent(content);					
					sendMessage(Command.LOAD_OVER);					
				} catch (Exception e) {
					e.printStackTrace();
					makeToast("数据加载异常");
					sendMessage(Command.LOAD_FAIL);
				}
			}
		});
	}
	
	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if(msg.what == Command.LOAD_FAIL) {
			infoText.setText("数据加载异常，请重试.");
		} else if(msg.what == Command.LOAD_OVER) {
			loadingLayout.setVisibility(View.GONE);
			buildWebView();
		}
	}

	/**
	 * Fills each placeholder of the show_zw template from item; the value stored through setFwjh
	 * goes into fwzh_content. A null field makes String.replace throw, and the catch brings the
	 * loading layout back with the error text.
	 */
	private void buildWebView() {
		try {
			String html = inputStream2String(context.getResources().openRawResource(R.raw.show_zw));			
			if(!"".equals(html)) {
				html = html.replace("syh_content", item.getSyh());
				html = html.replace("ztfl_content", item.getZtfl());
				html = html.replace("fwjg_content", item.getFwjg());
				html = html.replace("zffl_content", item.getZffl());
				html = html.replace("wjbt_content", item.getWjbt());
				html = html.replace("fwzh_content", item.getFwjh());
				html = html.replace("fwrq_content", item.getFwrq());
				html = html.replace("ztc_content", item.getZtc());
				
				html = html.replace("trs_content", item.getContent());
				String baseURL = item.getUrl();
				Log.v("OA", "baseURL:" + baseURL);
				// Keeps everything up to and including the last slash, so relative links in the
				// content resolve against the record's directory.
				baseURL = baseURL.substring(0, baseURL.lastIndexOf("/") + 1);	
				Log.v("OA", "baseURL:" + baseURL);
				webView.loadDataWithBaseURL(baseURL, html, "text/html", "UTF-8", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadingLayout.setVisibility(View.VISIBLE);
			infoText.setText("数据加载异常，请重试.");
		}
	}
	
	/**
	 * Reads the stream byte by byte, closes it, and decodes it with the default charset.
	 */
	private String inputStream2String(InputStream is) throws IOException{  
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); //初始化一个字节数组输出流  
        int i = -1;     //每次读取的字节  
        while((i = is.read()) != -1){//将字节报读取给 i ,并判断是否读到数据流的结尾,没读到则进行下列操作  
            baos.write(i);//将i存到字节数组输出流中  
        }  
        is.close();
        return baos.toString();//以字符串返回  
	} 
	
	/**
	 * Overwrites the named file with the message's default-charset bytes; any failure is only
	 * printed.
	 */
	public void writeFileData(String filename, String message) {
		try (FileOutputStream fout = new FileOutputStream(filename)) {
			byte[] bytes = message.getBytes();
			fout.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.backButton) {
			context.finish();
		}
	}
}
