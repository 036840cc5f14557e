/*
 * Feeds a list view with society entries: setList swaps in the data, getCount and getItem read it,
 * and getView inflates or reuses a row and writes the entry's name into it. The list starts empty,
 * so the view shows no rows until setList is called.
 */
package com.example.dudao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.bean.MyJoinSocGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's societies to choose from, one name a row.
 */
public class SelectSocGroupAdapter extends BaseAdapter {
	/**
	 * Kept only for the inflater, which getView needs to build new rows.
	 */
	private Context context;
	private List<MyJoinSocGroup> list = new ArrayList<MyJoinSocGroup>();

	public SelectSocGroupAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the caller's list itself rather than a copy and does not notify the view, so the
	 * caller must refresh it; a null list makes getCount throw NullPointerException.
	 */
	public void setList(List<MyJoinSocGroup> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyJoinSocGroup getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a null convertView costs an inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chose_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.choseType)).setText(list.get(position).getName());
		return convertView;
	}
}
