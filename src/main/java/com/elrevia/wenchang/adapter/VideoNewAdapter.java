/*
 * Lists video NewPush items with a title, a stripped text preview, the duration and an optional
 * thumbnail, followed by a footer row that requests the next page until setLoadOver(true) is
 * called. getCount adds that footer whenever the list is not empty, and getView draws it at
 * position list.size() and an item row everywhere else. addNews and clean change the list in place
 * and redraw through notifyDataSetChanged; clean also clears loadOver so paging restarts.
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

public class VideoNewAdapter extends BaseAdapter{

	private Activity context;
	private ArrayList<NewPush> list;
	/**
	 * Only setLoadOver and clean change it, and clean sets it back to false.
	 */
	private boolean loadOver;
private BaseView parentView;

	public VideoNewAdapter(Activity context,ArrayList<NewPush> list,BaseView parentView) {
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
		return list.size() > 0 ? list.size() + 1 : 0;
	}

	/**
	 * Appends without checking newid, unlike the news adapters, so the same item can appear twice.
	 */
	public void addNews(NewPush vo){
			list.add(vo);
			notifyDataSetChanged();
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
		if (position==list.size() && list.size() > 0) {
			view = LayoutInflater.from(context).inflate(R.layout.foot_load_item, null);
			// Before loadOver, each draw of the footer sends LOAD_NEXT_PAGE to parentView again.
			if(!loadOver)
parentView.sendMessage(Command.LOAD_NEXT_PAGE)			;
			else{
				view.findViewById(R.id.progressBar1).setVisibility(View.GONE);
				((TextView)view.findViewById(R.id.textView1)).setText("已经到了最后");
			}
			
		} else {
			NewPush vo = list.get(position);
			// A new row is inflated on every call, and convertView is never reused.
			view = LayoutInflater.from(context).inflate(R.layout.video_new_item, null);
			
			String content = vo.getContent();
			// Tags, line breaks, tabs, spaces and "&nbsp;" are removed, then the text is capped at
			// 50 chars plus "...", e.g. 60 chars become 53.
			content = removeHTML(content).replaceAll("\r", "").replaceAll("&nbsp;", "").replaceAll(" ", "").replaceAll("\t", "").replaceAll("\n", "");
			if(content.length()>50){
				content = content.substring(0, 50)+"...";
			}
			((TextView)view.findViewById(R.id.titleText)).setText(vo.getTitle());
			((TextView)view.findViewById(R.id.markText)).setText(content);
			((TextView)view.findViewById(R.id.durationText)).setText(vo.getDuration());
			// Without a non-blank image address, the thumbnail stays as the layout inflated it.
			if(vo.getTitleimg()!=null && vo.getTitleimg().trim().length()>0 ){
				final AsyncImageView asyImage = new AsyncImageView(context);
				asyImage.setInSampleSize(8);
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
	
	/**
	 * Null becomes the empty string so the replace chain in getView can run. A tag is any text
	 * from "<" to the next ">", so "<p>Hi</p>" gives "Hi".
	 */
	public String removeHTML(String s){  
		if(s==null){
			return "";
		} else{
			  s = s.replaceAll("(<[^>]+>)", "");   
			  return s;  
		}
		
	}


}
