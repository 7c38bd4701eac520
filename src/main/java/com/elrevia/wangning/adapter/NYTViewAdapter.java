/*
 * Works over HashMap rows keyed "title", "riqi" and, optionally, "dw". The footer sits at index
 * list.size(). Each time the footer is drawn while loadOver is false, it posts LOAD_NEXT_PAGE. The
 * parentView that handles that message is the one that calls addNews. clean resets both the list
 * and the flag for a fresh load.
 */
package com.elrevia.wangning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.view.BaseView;
import com.elrevia.wangning.util.Command;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of title and date, then a footer that asks parentView for the next page (LOAD_NEXT_PAGE)
 * until setLoadOver(true).
 */
public class NYTViewAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<HashMap<String, String>> list;
	private boolean loadOver;
	private BaseView parentView;
	/**
	 * Subclasses can replace the row layout. It must contain titleText and pushDateText;
	 * pushdwText is optional.
	 */
	protected int itemLayout = R.layout.nty_chn_view_listitem;

	public NYTViewAdapter(Activity context, ArrayList<HashMap<String, String>> list, BaseView parentView) {
		this.context = context;
		this.list = list;
		this.parentView = parentView;
	}

	public void setLoadOver(boolean loadOver) {
		this.loadOver = loadOver;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 10 items give 11 rows with the footer at 10. An empty list shows no footer,
		// so it never asks for a page.
		return list.size() > 0 ? list.size() + 1 : 0;
	}

	/**
	 * Notifies once per item, so adding n items refreshes n times.
	 */
	public void addNews(HashMap<String, String> vo) {
		list.add(vo);
		notifyDataSetChanged();
	}

	public void clean() {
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
		View view;
		if (position == list.size()) {
			view = LayoutInflater.from(context).inflate(R.layout.foot_load_item, null);
			// The message is posted, so processMessage runs after getView has returned.
			if (!loadOver)
				parentView.sendMessage(Command.LOAD_NEXT_PAGE);
			else {
				view.findViewById(R.id.progressBar1).setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.textView1)).setText("已经到了最后");
			}
		} else {
			HashMap<String, String> vo = list.get(position);
			view = LayoutInflater.from(context).inflate(itemLayout, null);
			((TextView) view.findViewById(R.id.titleText)).setText(vo.get("title"));
			((TextView) view.findViewById(R.id.pushDateText)).setText(vo.get("riqi"));
			TextView dw = (TextView) view.findViewById(R.id.pushdwText);
			// Only layouts that contain pushdwText show the unit.
			if (dw != null) {
				dw.setText(vo.get("dw"));
			}
			// The footer gets no tag; data rows carry their map.
			view.setTag(vo);
		}
		return view;
	}
}
