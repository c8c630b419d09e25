/*
 * Supplies the section header views for the chooser's composite list, each showing its header text
 * in a title layout.
 */
package com.hi.applock.tool.profile;

import android.view.View;
import android.widget.TextView;

import com.hi.applock.CompositeAdapter;
import com.hi.applock.R;

final class ChoseAppAdapter extends CompositeAdapter {

    final ChoseAppActivity activity;

    ChoseAppAdapter(ChoseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final View createHeaderView(String headerText, View convertView) {
        final View view;

        // Inflated without a parent, so the layout root's size attributes are not applied; a
        // recycled view is reused as is and only its text changes.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.title, null);
        } else {
            view = convertView;
        }

        final TextView textView = (TextView) view.findViewById(R.id.appName);
        textView.setText(headerText);

        return view;
    }

}
