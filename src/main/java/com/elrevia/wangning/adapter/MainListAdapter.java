/*
 * Every ZwInfoAdapter position is shifted by one so that head comes first.
 */
package com.elrevia.wangning.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.elrevia.view.BaseView;
import com.elrevia.wangning.model.ZwInfo;
import com.elrevia.wenchang.adapter.ZwInfoAdapter;

import java.util.ArrayList;

/**
 * ZwInfoAdapter with the icon grid as row 0. The head has a view type of its own, so it is never
 * handed to the rows as a convertView.
 */
public class MainListAdapter extends ZwInfoAdapter {

	private View head;

	public MainListAdapter(BaseView parentView, View head, ArrayList<ZwInfo> list) {
		super(parentView.getContext(), list, parentView);
		this.head = head;
	}

	@Override
	public int getCount() {
		// For example, a super count of 5 gives 6 rows, and row 3 maps to super row 2.
		return super.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? head : super.getItem(position - 1);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the head and 0 is every row super draws; both stay below getViewTypeCount's 2.
		return position == 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same head view is returned every time; it is never inflated here.
		return position == 0 ? head : super.getView(position - 1, convertView, parent);
	}
}
