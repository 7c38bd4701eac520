/*
 * Shows Leader items as rows with name, job and a face image, with no footer and no paging. Each
 * getView call inflates a new leader_item row instead of reusing convertView. It then sizes the
 * face image and starts an asynchronous load whose callback sets the bitmap on that row's
 * ImageView.
 */
package com.elrevia.wenchang.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.view.AsyncImageView;
import com.elrevia.view.OnLoadImageListener;
import com.elrevia.wenchang.model.Leader;

import java.util.List;

public class LeaderAdapter extends BaseAdapter{

	private Activity context;
	private List<Leader> list;

	public LeaderAdapter(Activity context,List<Leader> list) {
		this.context = context;
		this.list = list;	
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public void clean(){
		list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;	
			view = LayoutInflater.from(context).inflate(R.layout.leader_item, null);
			Leader vo = list.get(position);
			((TextView)view.findViewById(R.id.name)).setText(vo.getName());
			((TextView)view.findViewById(R.id.job)).setText(vo.getJob());
			// The face is fixed at 50 by 65 density-independent pixels, and the int cast
			// truncates, so a density of 1.5 gives 75 by 97 pixels.
			float density = context.getResources().getDisplayMetrics().density;
			
			final ImageView faceImage = (ImageView)view.findViewById(R.id.faceImage);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)faceImage.getLayoutParams();
			param.width=(int) (50*density);
			param.height=(int) (65*density);
			faceImage.setLayoutParams(param);
			
			AsyncImageView asyImage = new AsyncImageView(context);
			asyImage.setInSampleSize(0);
			asyImage.loadImage(vo.getFace(), new OnLoadImageListener() {
				
				@Override
				public void onLoadImage(AsyncImageView view, Bitmap bm, String imageUrl) {
					faceImage.setImageBitmap(bm);					
				}
			});
			
			// Code that holds only the row view can get its Leader back through this tag.
			view.setTag(vo);
		
		return view;
	}
	
}
