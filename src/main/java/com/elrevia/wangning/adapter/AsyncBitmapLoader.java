/*
 * Puts a memory cache in front of AsyncImageView. Bitmaps are held through SoftReference, so the
 * GC may clear them under memory pressure, and a cleared entry is downloaded again.
 */
package com.elrevia.wangning.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrevia.view.AsyncImageView;
import com.elrevia.view.OnLoadImageListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Keeps the bitmaps it has loaded, by url.
 */
public class AsyncBitmapLoader {

	/**
	 * Written only inside the listener, which AsyncImageView calls on the main thread.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * Returns the bitmap at once when it was loaded before; otherwise null, and the callback gets
	 * it once it is downloaded.
	 */
	public Bitmap loadBitmap(Context context, final ImageView imageView, String url, final ImageCallBack callBack) {
		SoftReference<Bitmap> ref = imageCache.get(url);
		// An entry whose bitmap has been collected counts as a miss.
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		// Two calls for the same uncached URL both start a download; the later result replaces the
		// earlier entry.
		new AsyncImageView(context).loadImage(url, new OnLoadImageListener() {
			@Override
			public void onLoadImage(AsyncImageView view, Bitmap bm, String imageUrl) {
				imageCache.put(imageUrl, new SoftReference<Bitmap>(bm));
				callBack.imageLoad(imageView, bm);
			}
		});
		return null;
	}
}
