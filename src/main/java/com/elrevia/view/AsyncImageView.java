/*
 * Each loadImage call runs fetch on a new thread. fetch reads the cached file when caching is on
 * and the file exists; otherwise it downloads the image and, with caching on, writes the bytes. It
 * then decodes them. The thread reads inSampleSize and useCache while it runs, so set them before
 * calling loadImage.
 */
package com.elrevia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.elrevia.net.Ajax;
import com.elrevia.util.GlobalValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image on a worker thread, keeps it in the image cache folder when caching is on, and
 * hands the bitmap to the listener on the main thread. Nothing is called back when it fails.
 */
public class AsyncImageView {
	private Context context;
	/**
	 * Values of 0 or less decode at full size. A value of 4 decodes at a quarter of the width and
	 * height.
	 */
	private int inSampleSize;
	/**
	 * Caching is on by default. When it is off, the cache file is neither read nor written.
	 */
	private boolean useCache = true;

	public AsyncImageView(Context context) {
		this.context = context;
	}

	public void setInSampleSize(int inSampleSize) {
		this.inSampleSize = inSampleSize;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void loadImage(final String imageUrl, final OnLoadImageListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Bitmap bm = fetch(imageUrl);
				// decodeByteArray returns null for bytes it cannot decode, so undecodable data
				// also leads to no callback.
				if (bm != null) {
					handler.post(new Runnable() {
						public void run() {
							listener.onLoadImage(AsyncImageView.this, bm, imageUrl);
						}
					});
				}
			}
		}.start();
	}

	private Bitmap fetch(String imageUrl) {
		try {
			// The file name is the URL's hashCode in hex: a hashCode of 255 gives "ff", and a
			// negative one gives eight hex digits.
			File file = new File(GlobalValue.getOnlineDir(), Integer.toHexString(imageUrl.hashCode()));
			byte[] data;
			if (useCache && file.exists()) {
				data = Ajax.readAll(new java.io.FileInputStream(file));
			} else {
				HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
				// Any status other than 200 gives up before anything is written to the cache.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream is = conn.getInputStream();
				data = Ajax.readAll(is);
				conn.disconnect();
				if (useCache) {
					// This creates the online folder on the first write.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (inSampleSize > 0) {
				options.inSampleSize = inSampleSize;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
