/*
 * Adapts TaskAppManagerView's apps list to list rows, reading the owner's list and inflater
 * directly instead of keeping a copy. Each bound row gets the owner as its click listener and its
 * position as its tag. The owner's onClick reads that tag back to find and flip the matching
 * AppItem.
 */
package com.hi.applock.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hi.applock.R;

 final class AppListAdapter extends BaseAdapter {
  final TaskAppManagerView owner;

  AppListAdapter(TaskAppManagerView owner) {
   super();
   this.owner = owner;
  }

  public final int getCount() {
   return owner.apps.size();
  }

  public final Object getItem(int position) {
   return this.owner.apps.get(position);
  }

  public final long getItemId(int position) {
   // Row ids are not used; every row reports 0.
   return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
   if(convertView == null) {
    convertView = this.owner.inflater.inflate(R.layout.tasker_app_list_item, null);
   }
   convertView.setOnClickListener(null);
   AppItem appItem = (AppItem) this.owner.apps.get(position);
   ((TextView)convertView.findViewById(R.id.appName)).setText(appItem.appLabel);
   ((CheckBox)convertView.findViewById(R.id.mark)).setChecked(appItem.checked);
   convertView.setOnClickListener(owner);
   convertView.setTag(position);
   return convertView;
  }
 }
