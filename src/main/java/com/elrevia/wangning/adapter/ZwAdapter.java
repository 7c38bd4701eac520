/*
 * Shows each ZwColumn's topic in a new zw_item row. There is no add or clean, so a caller that
 * changes the list must call notifyDataSetChanged itself.
 */
package com.elrevia.wangning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.wangning.model.ZwColumn;

import java.util.List;

public class ZwAdapter extends BaseAdapter {

	private Activity context;
	private List<ZwColumn> list;

	public ZwAdapter(Activity context, List<ZwColumn> list) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.zw_item, null);
		ZwColumn vo = list.get(position);
		((TextView) view.findViewById(R.id.topic)).setText(vo.getTopic());
		// A click handler gets the row's ZwColumn back from the tag.
		view.setTag(vo);
		return view;
	}
}
