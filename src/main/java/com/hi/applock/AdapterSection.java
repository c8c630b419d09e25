/*
 * Pairs a section title with the adapter that supplies that section's rows; both are fixed when it
 * is built and are only read afterwards.
 */
package com.hi.applock;

import android.widget.Adapter;

public final class AdapterSection {
	  private String title;
	  private Adapter adapter;
	  
	  public AdapterSection(String title, Adapter adapter) {
		  this.title = title;
		  this.adapter = adapter;
	  }

	  public final String getTitle() {
		  return title;
	  }

	  public final Adapter getAdapter() {
		  return adapter;
	  }
}
