/*
 * Keeps the profile entries of the tool grid in sync with renamed profiles. ToolActivity registers
 * one instance for three actions, one per profile. Each action re-reads that profile's name from
 * ProfilePreferences by the item's id and writes it into the shared ToolItem.
 */
package com.hi.applock.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hi.applock.tool.profile.prefs.ProfilePreferences;

final class ToolReceiver extends BroadcastReceiver {
    
    final ToolActivity activity;

    /**
     * Constructor
     * 
     * @param ctx -> the ToolActivity whose profile items get updated
     */
    ToolReceiver(ToolActivity ctx) {
        activity = ctx;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        // The three profile items sit at positions 3, 4 and 5 of the list
        if(action.equals("profile_name_change1") && activity.items != null) {
        	 ToolItem item = (ToolItem) activity.items.get(3);
        	 item.setName(ProfilePreferences.getInstance(activity).getName(item.getId()));
        }
        if(action.equals("profile_name_change2") && activity.items != null) {
       	 ToolItem item = (ToolItem) activity.items.get(4);
       	 item.setName(ProfilePreferences.getInstance(activity).getName(item.getId()));
        }
        if(action.equals("profile_name_change3") && activity.items != null) {
          ToolItem item = (ToolItem) activity.items.get(5);
          item.setName(ProfilePreferences.getInstance(activity).getName(item.getId()));
        }
        // Runs after any of the three actions so the grid redraws with the new name; the null
        // checks above skip the lookups once onDestroy has cleared the list.
        activity.adapter.notifyDataSetChanged();
    }

}
