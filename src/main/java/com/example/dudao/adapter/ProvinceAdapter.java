/*
 * Shows one name per row for a list of ProvinceList or any subtype of it. setList swaps in the
 * caller's list object, and every adapter method reads that list directly.
 */
package com.example.dudao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.bean.ProvinceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a region list (provinces, cities, districts or streets): one name each.
 */
public class ProvinceAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so the count is 0 before setList is called.
	 */
	private List<? extends ProvinceList> list = new ArrayList<ProvinceList>();

	public void setList(List<? extends ProvinceList> list) {
		// Keeps the caller's list by reference, so later changes to it show after
		// notifyDataSetChanged without calling setList again.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The parent's context is used for inflating, so the adapter needs no context of its
			// own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_provice_name, parent, false);
		}
		((TextView) convertView.findViewById(R.id.choseType)).setText(list.get(position).getName());
		return convertView;
	}
}
