/*
 * Shows Channel names in channel_item rows, from a list the adapter creates and owns. addItem and
 * clean do not call notifyDataSetChanged, so after changing the list the caller must call it
 * before the view redraws.
 */
package com.elrevia.wenchang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.wenchang.model.Channel;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Channel> list = new ArrayList<Channel>();

	public ChannelAdapter(Context context) {
		this.context = context;
	}

	public void addItem(Channel c) {
		list.add(c);
	}

	public void clean() {
		list.clear();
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
		Channel c = list.get(position);
		((TextView) view.findViewById(R.id.channelText)).setText(c.getName());
		// The row's Channel is kept as its tag so a click handler can read it.
		view.setTag(c);
		return view;
	}
}
