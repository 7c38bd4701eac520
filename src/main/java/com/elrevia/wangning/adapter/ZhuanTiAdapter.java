/*
 * Shows ZhuanTi names in zt_item rows. It uses the caller's list directly, so addNews and clean
 * change that list and refresh the view.
 */
package com.elrevia.wangning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.wangning.model.ZhuanTi;

import java.util.ArrayList;

public class ZhuanTiAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<ZhuanTi> list;

	public ZhuanTiAdapter(Activity context, ArrayList<ZhuanTi> list) {
		this.context = context;
		this.list = list;
	}

	public void addNews(ZhuanTi vo) {
		list.add(vo);
		// One refresh per added item.
		notifyDataSetChanged();
	}

	public void clean() {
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
		View view = LayoutInflater.from(context).inflate(R.layout.zt_item, null);
		ZhuanTi vo = list.get(position);
		((TextView) view.findViewById(R.id.titleText)).setText(vo.getName());
		// The row's ZhuanTi can be read back with getTag.
		view.setTag(vo);
		return view;
	}
}
