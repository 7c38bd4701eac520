/*
 * Turns a list of MainIcon into main_listview_head_item rows that show each icon's drawable
 * resource and name. getView inflates a new row every time, ignoring convertView.
 */
package com.elrevia.wangning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.wangning.model.MainIcon;

import java.util.List;

public class MainIconAdapter extends BaseAdapter {

	private Activity context;
	private List<MainIcon> list;

	public MainIconAdapter(Activity context, List<MainIcon> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.main_listview_head_item, null);
		// The list is held by reference, so changes made elsewhere appear only after
		// notifyDataSetChanged.
		MainIcon vo = list.get(position);
		((ImageView) view.findViewById(R.id.itemIcon)).setImageResource(vo.getIcon());
		((TextView) view.findViewById(R.id.titleText)).setText(vo.getName());
		// A click handler can get the MainIcon back with getTag.
		view.setTag(vo);
		return view;
	}
}
