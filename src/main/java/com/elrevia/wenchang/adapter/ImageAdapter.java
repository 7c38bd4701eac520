/*
 * Backs a list of NewPush items with one image row per item plus a trailing footer row that drives
 * paging. getCount reports one extra position whenever the list is not empty, and getView turns
 * that last position into the footer, which either asks parentView for the next page or, after
 * setLoadOver(true), shows the end text. addNews and clean change the list in place and redraw
 * through notifyDataSetChanged; clean also resets loadOver so paging can start again.
 */
package com.elrevia.wenchang.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.view.AsyncImageView;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadImageListener;
import com.elrevia.wangning.util.Command;
import com.elrevia.wenchang.model.NewPush;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter{

	private Activity context;
	private ArrayList<NewPush> list;
	/**
	 * Set by the owner when no more pages exist; while it is false, drawing the footer requests
	 * another page.
	 */
	private boolean loadOver;
private BaseView parentView;

	public ImageAdapter(Activity context,ArrayList<NewPush> list,BaseView parentView) {
		this.context = context;
		this.list = list;
this.parentView=parentView;		
	}

	public boolean isLoadOver() {
		return loadOver;
	}

	public void setLoadOver(boolean loadOver) {
		this.loadOver = loadOver;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 3 items give 4 rows, the last being the footer; an empty list gives 0 rows,
		// so no footer is drawn and no page is requested.
		return list.size() > 0 ? list.size() + 1 : 0;
	}

	/**
	 * Linear scan matching on getNewid, so each add costs one pass over the list.
	 */
	private boolean isExits(NewPush vo){
		for(NewPush s:list){
			if(vo.getNewid().equals(s.getNewid())){
				return true;
			}
		}
		return false;
	}
	
	public void addNews(NewPush vo){
		if(!isExits(vo)){
			list.add(vo);
			this.notifyDataSetChanged();
		}		
	}
	
	public void clean(){
		list.clear();
		loadOver = false;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Before loadOver, every draw of the footer sends LOAD_NEXT_PAGE to parentView again.
		if (position==list.size() && list.size() > 0) {
			view = LayoutInflater.from(context).inflate(R.layout.foot_load_item, null);
			// The footer is inflated hidden, so neither the progress bar nor the end text is
			// visible in this list.
			view.setVisibility(View.GONE);			
			if(!loadOver)
parentView.sendMessage(Command.LOAD_NEXT_PAGE)			;
			else{
				view.findViewById(R.id.progressBar1).setVisibility(View.GONE);
				((TextView)view.findViewById(R.id.textView1)).setText("已经到了最后");
			}
			
		} else {
			NewPush vo = list.get(position);
			view = LayoutInflater.from(context).inflate(R.layout.img_item_view, null);
			((TextView)view.findViewById(R.id.topicView)).setText(vo.getTitle());
			// A null, empty or whitespace-only image address skips the load and leaves the
			// ImageView as it was inflated.
			if(vo.getTitleimg()!=null && vo.getTitleimg().trim().length()>0 ){
				final AsyncImageView asyImage = new AsyncImageView(context);
				asyImage.setInSampleSize(2);
				final ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
				
				
				asyImage.loadImage(vo.getTitleimg(), new OnLoadImageListener() {
					
					@Override
					public void onLoadImage(AsyncImageView view, Bitmap bm, String imageUrl) {
						imageView.setImageBitmap(bm);					
					}
				});
			}
			view.setTag(vo);
		}
		return view;
	}
	
	public String removeHTML(String s){   
		  s = s.replaceAll("(<[^>]+>)", "");   
		  return s;    
	}


}
