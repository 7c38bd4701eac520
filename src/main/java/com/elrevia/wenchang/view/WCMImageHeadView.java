/*
 * An image carousel header. addImage appends an item and sends RELOAD_LIST, and processMessage
 * rebuilds every page view and dot indicator from the whole list. It then installs a new pager
 * adapter and page-change listener. The title text and the highlighted dot follow the selected
 * page.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.view.BaseView;
import com.elrevia.wangning.util.Command;
import com.elrevia.wenchang.model.NewPush;

import java.util.ArrayList;
import java.util.List;

public class WCMImageHeadView extends BaseView {
	ViewPager imageViewpager;
	ArrayList<NewPush> newlist;
	TextView titleText;
	LinearLayout pagePart;
	private ProgressBar progressBar;
	final String tag;
	public WCMImageHeadView(Activity context) {
		super(context);
		tag="WCMImageHeadView";
		init();
	}
	
	public void init(){
		view=LayoutInflater.from(context).inflate(R.layout.img_head_item, null);
		imageViewpager=(ViewPager) view.findViewById(R.id.imageViewpager);
		titleText=(TextView) view.findViewById(R.id.titleText);
		pagePart=(LinearLayout) view.findViewById(R.id.pagePart);
		newlist=new ArrayList<NewPush>();
		progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
	}
	
	/**
	 * Each call rebuilds all pages, so adding N images builds the first page N times.
	 */
	public void addImage(NewPush vo){
		newlist.add(vo);
		sendMessage(Command.RELOAD_LIST);
	}
	
	/**
	 * Replaced on each rebuild; GuidePageAdapter reads this field, so the newest adapter sees the
	 * newest list.
	 */
	private List<View> views;
	public void processMessage(Message msg){
		super.processMessage(msg);
		if(msg.what==Command.RELOAD_LIST){
			// Cleared first so that the dots are not duplicated on each rebuild.
			pagePart.removeAllViews();
			progressBar.setVisibility(View.GONE);
			views = new ArrayList<View>();
			for(int i=0;i<newlist.size();i++){
				NewPush vo=newlist.get(i);
				// Each WCMImageNewView starts loading its own image as it is constructed.
				WCMImageNewView view=new WCMImageNewView(context,vo);
				views.add(view.getView());
				//生成一个ImageView表示当前图片引导
				ImageView d=new ImageView(context);
				// Item 0 gets the current-page dot and its title, matching the page the new
				// adapter shows first.
				if(i==0){
					d.setImageResource(R.drawable.d2);
					titleText.setText(vo.getTitle());
				}else{
					d.setImageResource(R.drawable.d1);
				}
				pagePart.addView(d);
			}
			imageViewpager.setAdapter(new GuidePageAdapter());
			imageViewpager.setOnPageChangeListener(new GuidePageChangeListener());
			return;
		}
	}
	
	/**
	 * Serves the views built for message RELOAD_LIST. The position indexes straight into views.
	 */
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key.
			return view == object;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}
		@Override
		public void startUpdate(View container) {
		}		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);		
		}
	}

	class GuidePageChangeListener implements  ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// arg0 indexes newlist directly, since views was built from newlist in the same order.
			NewPush vo=newlist.get(arg0);
			titleText.setText(vo.getTitle());
			for(int i=0;i<pagePart.getChildCount();i++){
				if(i==arg0){
					((ImageView) pagePart.getChildAt(i)).setImageResource(R.drawable.d2);
				} 
				else {				
					((ImageView) pagePart.getChildAt(i)).setImageResource(R.drawable.d1);
				}				
			}
		}
	}
}
