/*
 * Binds TaskActivity's list of schedule names to rows. Each row's click and its check box share
 * two listeners owned by the activity, and those listeners learn the row from its tag. A recycled
 * view is rebound in full, so a reused row never keeps another row's text, tag or box state.
 */
package com.hi.applock.tool.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hi.applock.R;

/**
 * Rows of TaskActivity: a schedule's name, which opens its screen, and its on/off box. The
 * position is kept in the tags for the activity's shared listeners.
 */
final class TaskAdapter extends BaseAdapter {

    final TaskActivity activity;

    TaskAdapter(TaskActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.items.size();
    }

    public final Object getItem(int position) {
        return activity.items.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows whatever name sits at that position in
        // items.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.inflater.inflate(R.layout.task_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.name)).setText((String) activity.items.get(position));
        // Set on every bind, since a recycled view still carries the tag of the row it showed
        // before.
        view.setTag(position);
        view.setOnClickListener(activity.rowClickListener);
        CheckBox mark = (CheckBox) view.findViewById(R.id.mark);
        // Detached while the stored state is shown, so that binding a row writes nothing.
        mark.setOnCheckedChangeListener(null);
        mark.setChecked(activity.isTaskerEnabled(position));
        mark.setTag(position);
        mark.setOnCheckedChangeListener(activity.checkedChangeListener);
        return view;
    }
}
