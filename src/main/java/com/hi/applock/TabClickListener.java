/*
 * Click handler holding a page index fixed at construction; each tap moves MainActivity's
 * viewPager to that page, even when it is already shown.
 */
package com.hi.applock;

import android.view.View;

/**
 * Switches MainActivity's pager to the tab whose title was tapped; onPageSelected moves the
 * highlight.
 */
final class TabClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final int index;

	TabClickListener(MainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
