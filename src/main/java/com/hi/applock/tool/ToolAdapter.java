/*
 * Adapts ToolActivity's item list to the tool grid. The adapter holds the same List object the
 * activity built, so ToolReceiver's renames show up once notifyDataSetChanged is called. getView
 * reuses recycled rows and fills the icon and name from each ToolItem. release drops the context,
 * inflater and list and releases every item, after which the adapter must not be queried again.
 */
package com.hi.applock.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.applock.R;

import java.util.Iterator;
import java.util.List;

public final class ToolAdapter extends BaseAdapter {
	
    private Context context;
    private LayoutInflater inflater;
    private List items;

    /**
     * Constructor
     * 
     * @param context - context used to get the layout inflater
     * @param items - list of tool items to show
     */
    public ToolAdapter(final Context context, final List items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Method used to get item.
     * 
     * @param position - item position
     * @return the specified item at particular position.
     */
    public final ToolItem getItemAt(final int position) {
        // Unchecked cast: the list is raw, so every element must be a ToolItem; a position outside
        // 0 to size-1 throws IndexOutOfBoundsException.
        return (ToolItem) items.get(position);
    }
    
    /**
     * Method used to release all the resources.
     */
    public final void release() {
        this.context = null;
        this.inflater = null;
        Iterator iter = null;
        if (items != null) {
            iter = items.iterator();
            while (iter.hasNext()) {
                ((ToolItem) iter.next()).release();
            }
            items = null;
        }
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.getItemAt(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so ids do not stay stable if the list changes order.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view = convertView;
        // Inflates only when the grid offers no recycled row; otherwise the recycled row's icon
        // and text views are overwritten below.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.tool_grid_item, parent, false);
        }
        final ToolItem item = (ToolItem) items.get(position);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        final TextView nameView = (TextView) view.findViewById(R.id.name);
        final Bitmap bitmap = item.getBitmap();
        // A bitmap takes priority over the resource id, and an iconRes of 0 or less counts as no
        // resource.
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        }else if(item.getIconRes() > 0){
        	icon.setImageResource(item.getIconRes());
        }
        nameView.setText(item.getName());
        return view;
    }

}
