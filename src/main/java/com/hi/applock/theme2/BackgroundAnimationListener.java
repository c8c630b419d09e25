/*
 * Pre-draw hook that ThemeBase.applyBackground attaches when a themed background is an
 * AnimationDrawable, so the animation starts when the view is about to draw.
 */
package com.hi.applock.theme2;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

final class BackgroundAnimationListener implements ViewTreeObserver.OnPreDrawListener {
	final ThemeBase owner;
	private final View view;
	
	BackgroundAnimationListener(ThemeBase owner, View view){
		this.owner = owner;
		this.view = view;
	}

	// Starts an animated background once, then unregisters itself.
	@Override
	public final boolean onPreDraw(){
		Drawable background = this.view.getBackground();
		if ((background != null) && ((background instanceof AnimationDrawable))){
			((AnimationDrawable)background).start();
		}
		// Removing itself after the first pass keeps start from running on every frame; returning
		// true lets this draw go ahead.
		this.view.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
