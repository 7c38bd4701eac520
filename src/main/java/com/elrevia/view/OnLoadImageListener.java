/*
 * Gets a decoded bitmap from AsyncImageView, on the main thread, together with its source URL.
 */
package com.elrevia.view;

import android.graphics.Bitmap;

public interface OnLoadImageListener {
	public void onLoadImage(AsyncImageView view, Bitmap bm, String imageUrl);
}
