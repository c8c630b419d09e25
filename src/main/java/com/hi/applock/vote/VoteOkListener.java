/*
 * Handles the vote screen's OK button. It reports each chosen option, and any extra typed text, as
 * tracker events grouped by vote type and vote id. When saving is allowed and the user gave any
 * answer, it records in the lock preferences that the vote is done, then closes the screen.
 */
package com.hi.applock.vote;

import android.view.View;

import com.hi.applock.prefs.LockPreferences;
import com.hi.util.Tracker;

final class VoteOkListener implements View.OnClickListener {
	VoteOkListener(VoteActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		Tracker.trackEvent("Vote", "click Ok");
		String voteType = this.activity.typeView.getText().toString();
		int size = this.activity.selectedIndexes.size();
		String logValue;
		int i = 0;
		while (i < size) {
			// selectedIndexes holds Integer positions into activity.items, one event per chosen
			// option.
			int index = ((Integer) this.activity.selectedIndexes.get(i)).intValue();
			String text = ((VoteItem) activity.items.get(index)).text;
			logValue = "vote_type=" + voteType + " value = " + text;
			// The category joins the shown type and the id; with type "A" and voteId 3 it is "Vote
			// A3".
			Tracker.trackEvent("Vote " + voteType + activity.voteId, text);
			i++;
		}
		String moreInput = activity.inputView.getText().toString().trim();
		if (!moreInput.equals("")) {
			logValue = "vote_type=" + voteType + " input = " + moreInput;
			Tracker.trackEvent("Vote " + voteType + activity.voteId, moreInput);
		}
		logValue = moreInput;
		// The flag is written only when canSave is set and there is at least one selection or
		// non-empty trimmed input. Cancelling or submitting nothing leaves it unset.
		if (activity.canSave && (activity.selectedIndexes.size() > 0 || !logValue.equals(""))) {
			LockPreferences.getPreferences(this.activity).edit().putBoolean("pref_vote_finish", true).commit();
		}
		this.activity.finish();
	}

	final VoteActivity activity;
}
