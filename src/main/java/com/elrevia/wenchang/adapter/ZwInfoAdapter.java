/*
 * Lists ZwInfo records as rows showing the getWjbt, getFwjg and getFwrq values, followed by a
 * footer row that requests the next page until setLoadOver(true) is called. Unlike the news lists,
 * it reuses convertView for item rows. The view tag tells a recycled footer from a recycled row:
 * footers are tagged "footer", and rows are tagged with their ZwInfo.
 */
package com.elrevia.wenchang.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.view.BaseView;
import com.elrevia.wangning.model.ZwInfo;
import com.elrevia.wangning.util.Command;

import java.util.List;

public class ZwInfoAdapter extends BaseAdapter{

	private Activity context;
	private List<ZwInfo> list;
	private boolean loadOver;
private BaseView parentView;

	public ZwInfoAdapter(Activity context,List<ZwInfo> list,BaseView parentView) {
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

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public void addNews(ZwInfo vo){
			list.add(vo);
			this.notifyDataSetChanged();		
	}
	
	public void clean(){
		list.clear();
		loadOver = false;
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (position==list.size() && list.size() > 0) {
			// The footer is always inflated fresh and never taken from convertView.
			convertView = LayoutInflater.from(context).inflate(R.layout.foot_load_item, null);
			convertView.setTag("footer");
			// Before loadOver, each footer draw sends LOAD_NEXT_PAGE to parentView again.
			if(!loadOver)
        		parentView.sendMessage(Command.LOAD_NEXT_PAGE);
			else{
				convertView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
				((TextView)convertView.findViewById(R.id.textView1)).setText("已经到了最后");
			}
			
		} else {
			
			// A recycled footer is discarded because it lacks the item views, while any view
			// tagged with a ZwInfo is reused and its three texts are overwritten.
			if (convertView == null || "footer".equals(convertView.getTag())) {
				convertView = LayoutInflater.from(context).inflate(R.layout.zw_line_item, null);	
	         }
			ZwInfo vo = list.get(position);
			// Logs each row's title at verbose level under the tag "OA".
			Log.v("OA", vo.getWjbt());
			
			((TextView)(convertView.findViewById(R.id.titleText))).setText(vo.getWjbt());
			((TextView)(convertView.findViewById(R.id.fwjhText))).setText(vo.getFwjg());
			((TextView)(convertView.findViewById(R.id.pushDateText))).setText(vo.getFwrq());
			convertView.setTag(vo);
		}
		return convertView;
	}
	
}
