/*
 * Flattens a list of titled sections into one position space. Each section takes one header row
 * plus its adapter's rows, and getItem, getItemViewType and getView each walk the sections,
 * subtracting every section's size until the position falls inside one. View type 0 is the header,
 * followed by consecutive blocks, one per section, each sized by its inner adapter's type count.
 */
package com.hi.applock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Joins several adapters into one list; each section starts with a header row made by
 * createHeaderView, and every other row is handed to the section's own adapter.
 */
public abstract class CompositeAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;

	private final ArrayList<AdapterSection> sections = new ArrayList<AdapterSection>();

	public final void addSection(String title, Adapter adapter) {
		sections.add(new AdapterSection(title, adapter));
	}

	/**
	 * Drops all sections, e.g. once their adapters were released, and refreshes the list.
	 */
	public final void refreshSections() {
		sections.clear();
		notifyDataSetChanged();
	}

	protected abstract View createHeaderView(String title, View convertView);

	@Override
	public final int getCount() {
		int total = 0;
		// An empty section still adds 1 for its header, so sections of 2 and 3 items give 3 + 4 =
		// 7 rows.
		for (AdapterSection section : sections)
			total += section.getAdapter().getCount() + 1;
		return total;
	}

	@Override
	public final Object getItem(int position) {
		for (AdapterSection section : sections) {
			if (position == 0)
				return section;
			int size = section.getAdapter().getCount() + 1;
			if (position < size)
				return section.getAdapter().getItem(position - 1);
			// With sections of 2 and 3 items, position 4 passes the first section (size 3),
			// becomes 1, and maps to the second adapter's item 0.
			position -= size;
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		int total = 1;
		for (AdapterSection section : sections)
			total += section.getAdapter().getViewTypeCount();
		return total;
	}

	@Override
	public final int getItemViewType(int position) {
		int offset = 1;
		for (AdapterSection section : sections) {
			if (position == 0)
				return TYPE_HEADER;
			int size = section.getAdapter().getCount() + 1;
			if (position < size)
				return offset + section.getAdapter().getItemViewType(position - 1);
			position -= size;
			// Shifts the next section's types past this one's: with inner type counts 1 and 2,
			// section one uses type 1 and section two uses types 2 and 3.
			offset += section.getAdapter().getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Headers are disabled; a position past the end gives IGNORE_ITEM_VIEW_TYPE and so counts
		// as enabled.
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		for (AdapterSection section : sections) {
			if (position == 0)
				return createHeaderView(section.getTitle(), convertView);
			int size = section.getAdapter().getCount() + 1;
			if (position < size)
				return section.getAdapter().getView(position - 1, convertView, parent);
			position -= size;
		}
		return null;
	}
}
