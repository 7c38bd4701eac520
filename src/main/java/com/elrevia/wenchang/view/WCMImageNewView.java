/*
 * One carousel page that loads its item's title image asynchronously and resizes itself to fit.
 * Tapping the image opens ShowWcmNewActivity with the item and a fixed channel label.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilano.gov.activity.ShowWcmNewActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.view.AsyncImageView;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadImageListener;
import com.elrevia.wenchang.model.NewPush;

public class WCMImageNewView extends BaseView {
	private ImageView imageView;
	private NewPush item;
	
	public WCMImageNewView(Activity context,NewPush item) {
		super(context);
		this.item=item;
		view=LayoutInflater.from(context).inflate(R.layout.image_new_view, null);
		imageView=(ImageView) view.findViewById(R.id.imageView1);
		loadImage();
		initEvent();
	}
	private void initEvent(){
		imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent showIntent=new Intent(context,ShowWcmNewActivity.class);
				showIntent.putExtra("item", item);
				showIntent.putExtra("channel", "图片新闻");
				context.startActivity(showIntent);
			}
		});
	}
	
	private void loadImage(){
		AsyncImageView asyImage=new AsyncImageView(context);
		asyImage.setInSampleSize(0);
		asyImage.setUseCache(false);
		asyImage.loadImage(item.getTitleimg(),new OnLoadImageListener(){
			@Override
			public void onLoadImage(AsyncImageView view, Bitmap bm,String url) {
				// Sizes only grow: a 640x320 bitmap in a 480x300 view sets width 640 and height
				// 320, while a smaller bitmap keeps the current size. The cast expects
				// LinearLayout params.
				LinearLayout.LayoutParams pm=(LinearLayout.LayoutParams) imageView.getLayoutParams();
				if(bm.getWidth()>imageView.getWidth()){
					pm.width=bm.getWidth();
				}
				if(bm.getHeight()>imageView.getHeight()){
					pm.height=bm.getHeight();
				}
				imageView.setLayoutParams(pm);
				imageView.setImageBitmap(bm);
			}
		});
	}
}
