/*
 * Binds the activity's shared items list to rows of text plus a checkbox. Count, item lookup and
 * row contents all read the list on each call, so list changes appear after the adapter is
 * refreshed. Every row shares the activity's single checkListener.
 */
package com.hi.applock.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hi.applock.R;

public final class VoteListAdapter extends BaseAdapter {
	final VoteActivity activity;
	
	public VoteListAdapter(VoteActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return this.activity.items.size();
	}

	public final Object getItem(int position) {
		return this.activity.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = this.activity.mInflater.inflate(R.layout.vote_list_item,
					null, false);
		}
		((TextView) view.findViewById(R.id.text))
				.setText(((VoteItem) this.activity.items.get(position)).text);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
		// Detach the listener before setting the state: a recycled row still holds the shared
		// listener, and setChecked would otherwise report this row's restored value as a user
		// change.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(((VoteItem) this.activity.items.get(position)).checked);
		checkBox.setOnCheckedChangeListener(this.activity.checkListener);

		// Tag the box with its row position, since one listener serves every row and the tag is
		// what ties a box back to its item.
		checkBox.setTag(position);
		return view;
	}
}
