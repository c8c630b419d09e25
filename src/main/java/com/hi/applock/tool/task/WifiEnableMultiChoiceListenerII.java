/*
 * Records every tick in TaskerWifiSettingII's enable dialog in enableSelections, keyed by the row
 * index, which is also the lockItems index.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class WifiEnableMultiChoiceListenerII
implements DialogInterface.OnMultiChoiceClickListener {
	final TaskerWifiSettingII owner;


	WifiEnableMultiChoiceListenerII(TaskerWifiSettingII owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (owner.enableSelections.containsKey(which)) {
			// The map is untyped, so the stored value is cast back to Boolean; a differing value
			// replaces it.
			if (((Boolean)owner.enableSelections.get(which)).booleanValue() != isChecked) {
				owner.enableSelections.remove(which);
				owner.enableSelections.put(which, isChecked);
				return;
			}
		} else {
			owner.enableSelections.put(which, isChecked);
		}
	}
}
