package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class WifiEnableMultiChoiceListenerII
implements DialogInterface.OnMultiChoiceClickListener {
	final TaskerWifiSettingII owner;


	WifiEnableMultiChoiceListenerII(TaskerWifiSettingII owner) {
		this.owner = owner;
	}

	/**
	 * Keeps the latest checked state per touched row, so untouched rows have no key. Remove then
	 * put equals a plain put.
	 */
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (owner.enableSelection.containsKey(which)) {
			if (((Boolean)owner.enableSelection.get(which)).booleanValue() != isChecked) {
				owner.enableSelection.remove(which);
				owner.enableSelection.put(which, isChecked);
				return;
			}
		} else {
			owner.enableSelection.put(which, isChecked);
		}
	}
}
