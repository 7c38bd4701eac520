/*
 * Fetches a URL as text; each get call starts one new thread. The outcome reaches an
 * OnLoadDataListener as either the decoded body or a Chinese error message. The body is decoded
 * with the charset named in Content-Type. readAll is public and static so that image loading
 * reuses it.
 */
package com.elrevia.net;

import android.os.Handler;
import android.os.Looper;

import com.elrevia.view.OnLoadDataListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET on a worker thread; the listener is called on the main thread.
 */
public class Ajax {
	/**
	 * Created lazily. Ajax has no instance fields, so calls made through it share no state.
	 */
	private static Ajax inst;

	public static synchronized Ajax getInst() {
		if (inst == null) {
			inst = new Ajax();
		}
		return inst;
	}

	public void get(final String url, final OnLoadDataListener listener) {
		// The Handler is created before the thread starts and is bound to the main looper, so the
		// callback runs there whichever thread called get.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				String data = null;
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					int code = conn.getResponseCode();
					// Only status 200 gives data. Any other code, for example 404, becomes error
					// text that carries the code.
					if (code == HttpURLConnection.HTTP_OK) {
						data = new String(readAll(conn.getInputStream()), charset(conn.getContentType()));
					} else {
						error = "数据加载失败，错误代码：" + code;
					}
					conn.disconnect();
				} catch (Exception ex) {
					// A malformed URL, a 15 s timeout or an unknown charset name all end here with
					// the same message.
					error = "网络连接失败，请检查网络设置";
				}
				final String result = data;
				final String errorMessage = error;
				handler.post(new Runnable() {
					public void run() {
						// Exactly one of data and error is set, so each call makes exactly one
						// callback.
						if (errorMessage != null) {
							listener.onError(errorMessage);
						} else {
							listener.onDataReceiver(result);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Searches case-insensitively and keeps the text after the first "charset=", with quotes
	 * removed: "text/html; charset=\"GBK\"" gives GBK. A null header, or one without a charset,
	 * gives UTF-8.
	 */
	private static String charset(String contentType) {
		if (contentType != null && contentType.toLowerCase().indexOf("charset=") != -1) {
			return contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).replace("\"", "").trim();
		}
		return "UTF-8";
	}

	/**
	 * Reads in 8 KB chunks until end of stream and closes the stream after a normal end. An empty
	 * stream gives an empty array.
	 */
	public static byte[] readAll(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		is.close();
		return bytes.toByteArray();
	}
}
