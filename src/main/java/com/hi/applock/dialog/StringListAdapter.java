/*
 * Adapts a list of strings to rows inflated from list_dialog_item, reusing recycled rows and
 * putting each string in the row's text view.
 */
package com.hi.applock.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hi.applock.R;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {

	private List items = null;
	private Context context;

	public StringListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay attached to an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(context);
			convertView = li.inflate(R.layout.list_dialog_item, null);
		}

		// Every element must be a String or this cast fails; the row's tag is set to the same
		// string so click handlers can read it back from the view.
		String item = (String) items.get(position);
		TextView textView = (TextView) convertView
				.findViewById(R.id.text);
		textView.setText(item);

		convertView.setTag(item);
		return convertView;
	}
}
