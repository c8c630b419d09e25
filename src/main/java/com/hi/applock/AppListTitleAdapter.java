/*
 * Builds the header rows for a sectioned app list. It inflates the title layout only when no
 * recycled view is given, sets the title text, and applies the activity's item theme each time the
 * row is bound.
 */
package com.hi.applock;

import android.view.View;
import android.widget.TextView;

final class AppListTitleAdapter extends CompositeAdapter {
	final AppListShowActivity activity;

	AppListTitleAdapter(AppListShowActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected final View createHeaderView(String title, View convertView) {
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.title, null);
		}
		
		TextView titleView = (TextView) convertView.findViewById(R.id.appName);
		titleView.setText(title);
		
		activity.applyItemTheme(convertView);

		return convertView;
	}
}
