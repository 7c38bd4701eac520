/*
 * Shows one pushed item in a WebView. The constructor builds the screen and starts a download of
 * the item's record URL. The XML reply is read into the same NewPush object, and buildWebView
 * fills a raw HTML template from it. The isWpage flag, set while parsing, picks which template is
 * used. The progress bar and refresh button are toggled around every fetch, and the refresh button
 * repeats the whole download, parse and render path.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wenchang.model.NewPush;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShowWcmMainView extends BaseView {
	protected RelativeLayout titleLayout;

	protected TextView wcmTitle;
	
	protected ProgressBar progressBar;
	
	protected Button refreshButton;
	
	//WebView
	private WebView webView;
	
	private NewPush item;

	protected String title;
	
	/**
	 * Set once a wpage element is parsed and never cleared here, so it stays true for every later
	 * refresh of this view.
	 */
	boolean isWpage;
	
	/**
	 * The fields are assigned before initView runs because initView sets the title text and starts
	 * fetchData, which reads item.
	 */
	public ShowWcmMainView(Activity context, NewPush item, String title) {
		super(context);
		this.item = item;
		this.title = title;
		initView();
	}

	private void initView() {
		this.view = LayoutInflater.from(context).inflate(R.layout.show_wcm_main, null);
		titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
		wcmTitle = (TextView) view.findViewById(R.id.wcmTitle);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		refreshButton = (Button) view.findViewById(R.id.refrehButton);
		// Hidden until a fetch ends; fetchData shows it again on error and after every parsed
		// reply.
		refreshButton.setVisibility(View.GONE);
		
		this.webView = (WebView) view.findViewById(R.id.webView);
		
		wcmTitle.setText(title);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webView.setEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON); 
		webView.setWebChromeClient(new WebChromeClient());
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.requestFocus(View.FOCUS_DOWN);
		
		webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				// Every link the page tries to open is handed to an outside app through
				// ACTION_VIEW, and returning true keeps the WebView on the rendered item.
				@Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(intent);
					return true;
                }
			});
		
		// Downloads also go to an outside app, so the WebView itself saves nothing.
		webView.setDownloadListener( new DownloadListener() {
			  public void onDownloadStart(String url, String userAgent,
			    String contentDisposition, String mimetype,
			    long contentLength) {
				  Uri uri = Uri.parse(url);
				  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				  getContext().startActivity(intent);
			  }
		});
		
		view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				context.finish();
			}
		});
		
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				fetchData();
			}
		});
		// The first load starts as soon as the views and listeners exist.
		fetchData();
	}

	/**
	 * Requests item.getRecurl() and, on reply, parses it, updates item and renders; the spinner is
	 * shown now and hidden again on every outcome.
	 */
	private void fetchData() {
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		
		Ajax.getInst().get(item.getRecurl(), new OnLoadDataListener() {
			
			@Override
			public void onError(String errorMessage) {
				makeToast(errorMessage);
				progressBar.setVisibility(View.GONE);
				refreshButton.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onDataReceiver(String dataContent) {
				try {
					DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
					// refuse DTDs, so the downloaded document pulls in no external entities
					try {
						builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
						// a parser without that feature still expands no entity references
						builderFactory.setExpandEntityReferences(false);
					}
					DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
					Document doc = documentBuilder.parse(new ByteArrayInputStream(dataContent.getBytes("UTF-8")));
					Element rootElement = doc.getDocumentElement();
					// Only the first property element is read; if there is none, item(0) gives
					// null and the next call throws, which ends in the error toast below.
					Node property = rootElement.getElementsByTagName("property").item(0);
					
					// Cleared on each reply, so on the article template the source slot is filled
					// with an empty string.
					item.setComefrom(null);
					
					NodeList childNodes = property.getChildNodes();
					if(childNodes != null) {
						// Children are read in document order, so when both dochtmlcon and wpage
						// appear, the later one sets the content.
						for(int i = 0; i < childNodes.getLength(); i++) {
							Node node = childNodes.item(i);
							if(node.getNodeType() == Node.ELEMENT_NODE) {
								String nodeName = node.getNodeName();
								String textContent = node.getTextContent();
								if("doctitle".equals(nodeName)) {
									item.setTitle(textContent);
								} else if("crtime".equals(nodeName)) {
									item.setPosttime(textContent);
								} else if("dochtmlcon".equals(nodeName)) {
									item.setContent(textContent);
								} else if("wpage".equals(nodeName)) {
									item.setContent(textContent);
									isWpage = true;
								}
							}
						}
					}
					buildWebView();
				} catch (Exception e) {
					e.printStackTrace();
					makeToast("数据加载异常");
				} finally {
					// Runs after both success and failure, so the refresh button is visible after
					// every reply, not only after errors.
					progressBar.setVisibility(View.GONE);
					refreshButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Copies the stream one byte at a time into memory, closes it, and decodes the bytes with the
	 * platform's default charset.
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
	 * Overwrites the named file with the message encoded in the default charset; any failure is
	 * printed and swallowed.
	 */
	public void writeFileData(String filename, String message) {
		try (FileOutputStream fout = new FileOutputStream(filename)) {
			byte[] bytes = message.getBytes();
			fout.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Chooses the template from isWpage and replaces every literal placeholder occurrence with
	 * fields of item. It then loads the result with the record's directory as the base URL; an
	 * empty template loads nothing.
	 */
	private void buildWebView() {
		if(isWpage) {
			try {
				String html = inputStream2String(context.getResources().openRawResource(R.raw.show_html));			
				if(!"".equals(html)) {
					String replace = "";
					// String concatenation turns a null content into the text null rather than
					// throwing.
					replace += item.getContent();
					html = html.replace("trs_content", replace);
					
					String baseURL = item.getRecurl();
					// Keeps everything up to and including the last slash, so relative links
					// resolve beside the record: a URL ending in /a/b/item.xml gives a base ending
					// in /a/b/. With no slash, lastIndexOf gives -1 and the base is empty.
					baseURL = baseURL.substring(0, baseURL.lastIndexOf("/") + 1);		
					webView.loadDataWithBaseURL(baseURL, html, "text/html", "UTF-8", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				makeToast("数据加载异常");
			}
		} else {
			try {
				String html = inputStream2String(context.getResources().openRawResource(R.raw.show));			
				if(!"".equals(html)) {
					// String.replace throws on a null replacement, so a missing title or post time
					// ends in the catch below.
					html = html.replace("trs_title", item.getTitle());
					html = html.replace("trs_posttime", item.getPosttime());
					if(item.getComefrom() == null) {
						html = html.replace("trs_comefrom", "");
					} else {
						html = html.replace("trs_comefrom", item.getComefrom());
					}
					String replace = "";
					// A non-blank title image goes above the content as a full-width picture that
					// links to itself.
					if(item.getTitleimg() != null && item.getTitleimg().trim().length() > 0){
						replace += "<a href='" + item.getTitleimg() + "'>";
						replace += "<img src='" + item.getTitleimg() + "' width='100%' />";
						replace += "</a>";
					}
					// Line breaks become br tags across both the image markup and the content, so
					// a content of a, newline, b becomes a<br/>b.
					replace = (replace + item.getContent()).replaceAll("\n", "<br/>");
					html = html.replace("trs_content", replace);
					String baseURL = item.getRecurl();
					baseURL = baseURL.substring(0, baseURL.lastIndexOf("/") + 1);		
					webView.loadDataWithBaseURL(baseURL, html, "text/html", "UTF-8", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				makeToast("数据加载异常");
			}
		}
	}
}
