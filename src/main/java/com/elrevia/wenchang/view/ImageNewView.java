/*
 * Shows one news push as a single tappable image. The constructor inflates the layout and finds
 * the ImageView, then starts an uncached asynchronous download of the push's title image and sets
 * a click that opens the push detail activity. The ImageView must be assigned before loadImage and
 * initEvent run, because both the download callback and the click listener use it.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brilano.gov.activity.ShowPushNewActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.view.AsyncImageView;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadImageListener;
import com.elrevia.wenchang.model.NewPush;

/**
 * 要闻浏览显示界面
 */
public class ImageNewView extends BaseView {

	private NewPush item;
	private ImageView imageView;

	public ImageNewView(Activity context, NewPush item) {
		super(context);
		this.item = item;
		view = LayoutInflater.from(context).inflate(R.layout.image_new_view,
				null);
		imageView = (ImageView) view.findViewById(R.id.imageView1);
		loadImage();
		initEvent();
	}

	private void initEvent() {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showIntent = new Intent(context, ShowPushNewActivity.class);
				showIntent.putExtra("rootURL", "http://city.example/app/tupian/");
				// The whole push travels as the "item" extra, together with a fixed base URL for
				// the detail screen.
				showIntent.putExtra("item", item);
				context.startActivity(showIntent);
			}
		});
	}

	/**
	 * 读取图片
	 */
	private void loadImage() {
		AsyncImageView asyImage = new AsyncImageView(context);
		asyImage.setInSampleSize(0);
		asyImage.setUseCache(false);
		asyImage.loadImage(item.getTitleimg(), new OnLoadImageListener() {
			@Override
			public void onLoadImage(AsyncImageView view, Bitmap bm,
					String imageUrl) {
				// The view stays blank until this callback delivers the bitmap.
				imageView.setImageBitmap(bm);
			}

		});
	}

}
