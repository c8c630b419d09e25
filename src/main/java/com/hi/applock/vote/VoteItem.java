/*
 * Holds one vote option's text and checked flag, tied to the VoteActivity that owns it.
 */
package com.hi.applock.vote;

final class VoteItem implements Comparable {
	final VoteActivity activity;

	public String text;
	public boolean checked;

	public VoteItem(VoteActivity activity, String text,
			boolean checked) {
		this.activity = activity;

		this.text = text;
		// The checked argument is not read here; every new item starts unchecked.
		this.checked = false;
	}

	/**
	 * Returns 0 for every pair, so any two items compare as equal.
	 */
	public final int compareTo(Object other) {
		return 0;
	}
}
