/*
 * Closes the vote screen when its Cancel button is tapped, logging the tap as a "Vote" event
 * before finishing.
 */
package com.hi.applock.vote;

import android.view.View;

import com.hi.util.Tracker;

final class VoteCancelListener implements View.OnClickListener {
	VoteCancelListener(VoteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Tracker.trackEvent("Vote", "click Cancel");
		this.activity.finish();
	}

	final VoteActivity activity;
}
