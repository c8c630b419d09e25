/*
 * Holds a theme's resource context and applies its drawables to views: a positive id is loaded,
 * and for backgrounds zero clears. With no theme context every apply call does nothing. It also
 * keeps ThemeChangeListeners that notifyListeners calls in order, and converts color strings to
 * ARGB ints.
 */
package com.hi.applock.theme2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.util.Tracker;

import java.util.ArrayList;

public abstract class ThemeBase {
	protected ViewLoader				viewLoader;
	/**
	 * themeContext stays null until a subclass sets it, and while null all apply methods return at
	 * once.
	 */
	protected Context					themeContext, context;

	private ArrayList<ThemeChangeListener>	listeners;
	
	public ThemeBase(Context context) {
		this.context = context;
		
		this.listeners = new ArrayList<ThemeChangeListener>();
	}
	
	@SuppressWarnings("deprecation")
	private Drawable loadDrawable(Context themeContext, int resourceId) {
		TypedValue tv = new TypedValue();
		themeContext.getResources().getValue(resourceId, tv, true);
		Drawable drawable = themeContext.getResources().getDrawable(resourceId);

		return drawable;
	}
	
	public final Context getContext() {
		return this.themeContext;
	}
	
	/**
	 * Positive ids load and set the drawable, zero clears the background, and negative values (as
	 * parseResourceId gives for unset attributes) leave it untouched.
	 */
	public final void applyBackground(View view, int resourceId) {
		if (this.themeContext == null)
			return;
		
		if (resourceId > 0) {
			try {
				Drawable drawable = loadDrawable(this.themeContext, resourceId);
				if (view != null) {
					view.setBackgroundDrawable(drawable);

					if (drawable != null) {
						if ((drawable instanceof AnimationDrawable)) {
							view.getViewTreeObserver().addOnPreDrawListener(new BackgroundAnimationListener(this, view));
						}
					}
				}
			} catch(OutOfMemoryError ex) {
				// Running out of memory while loading is reported as a tracker event instead of
				// crashing; if tracking throws, EasyTracker is given the theme context and the
				// event is sent again.
				try {
					Tracker.trackEvent("Error", "oom_in_setBackgroundDrawable");
				} catch(Exception e) {
					EasyTracker.getInstance().setContext(this.themeContext);
					Tracker.trackEvent("Error", "oom_in_setBackgroundDrawable");
				}
			}
		} else if (resourceId == 0) {
			if (view != null) {
				view.setBackgroundDrawable(null);
			}
		}
	}
	
	public final void applyDivider(ListView view, int resourceId) {
		if (this.themeContext == null)
			return;
		
		if (resourceId > 0) {
			Drawable drawable = loadDrawable(this.themeContext, resourceId);
			view.setDivider(drawable);
		}
	}
	
	public final void applyImage(ImageView view, int resourceId) {
		if (this.themeContext == null)
			return;

		if (resourceId > 0) {
			Drawable drawable = loadDrawable(this.themeContext, resourceId);
			view.setImageDrawable(drawable);
		}
	}
	
	public final void addListener(ThemeChangeListener listener) {
		this.listeners.add(listener);
	}
	
	public final void notifyListeners(String packageName) {
		// The size is reread on each pass, and null entries are skipped.
		for (int k = 0; k < this.listeners.size(); k++) {
			ThemeChangeListener listener = this.listeners.get(k);
			if (listener == null) {
				continue;
			}
			listener.onThemeChanged(packageName);
		}
	}
	
	// Parses "#RRGGBB" or "#AARRGGBB"; anything else gives white.
	public final int parseColor(String value) {
		int color = android.graphics.Color.WHITE;
		if (value == null)
			return color;
		if (!value.matches("#[0-9a-fA-F]*"))
			return color;

		// "#" alone or seven digits match the pattern but hit neither length branch, so they stay
		// white.
		value = value.substring(1);

		if (value.length() == 6) {
			// Six digits get full alpha: "#336699" becomes 0xFF336699.
			color = (int) (Long.valueOf(value, 16).longValue() | 0xFF000000);
		} else if (value.length() == 8) {
			int firstDigit = Integer.valueOf(value.substring(0, 1), 16).intValue();
			if (firstDigit >= 8) {
				// Values from 0x80000000 up exceed Integer.valueOf's range, so they are parsed as
				// a long. -(~v+1) equals v, and the int cast keeps the low 32 bits, so "#FF000000"
				// gives 0xFF000000, opaque black.
				color = (int) (-(~Long.valueOf(value, 16).longValue() + 1));
			} else {
				color = Integer.valueOf(value, 16).intValue();
			}
		}
		return color;
	}
	
	public final void removeListener(ThemeChangeListener listener) {
		this.listeners.remove(listener);
	}
}
