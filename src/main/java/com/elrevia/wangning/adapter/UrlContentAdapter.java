/*
 * Shows UrlContent titles in url_content_item rows. The list is the caller's own object, so
 * addNews and clean change it and then refresh the view.
 */
package com.elrevia.wangning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.wangning.model.UrlContent;

import java.util.ArrayList;

public class UrlContentAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<UrlContent> list;

	public UrlContentAdapter(Activity context, ArrayList<UrlContent> list) {
		this.context = context;
		this.list = list;
	}

	public void addNews(UrlContent vo) {
		list.add(vo);
		notifyDataSetChanged();
	}

	public void clean() {
		// Empties the caller's list too, since it is the same object.
		list.clear();
		notifyDataSetChanged();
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
		View view = LayoutInflater.from(context).inflate(R.layout.url_content_item, null);
		UrlContent vo = list.get(position);
		((TextView) view.findViewById(R.id.titleText)).setText(vo.getTitle());
		// Lets a click handler read the row's UrlContent with getTag.
		view.setTag(vo);
		return view;
	}
}
