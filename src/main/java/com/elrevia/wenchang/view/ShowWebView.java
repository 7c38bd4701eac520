/*
 * Inflates a titled layout around a JavaScript-enabled WebView, loads the URL into it, and
 * finishes the hosting activity when the back button is pressed.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.view.BaseView;

/**
 * Shows a page in a web view; links open in the same web view.
 */
public class ShowWebView extends BaseView {

	public ShowWebView(Activity context, String title, String url) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.show_web_view, null);
		((TextView) view.findViewById(R.id.titleView)).setText(title);
		WebView webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Loading each clicked URL here and returning true keeps navigation inside this
			// WebView rather than handing the link to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
		view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the whole activity at once; the WebView's own history is never
				// stepped back.
				ShowWebView.this.context.finish();
			}
		});
	}
}
