/*
 * A LinearLayout whose dispatchTouchEvent tries its children first. If none takes the event, it
 * forwards the event to the view set by setDefaultTouchRecepient, shifted into that view's
 * coordinates.
 */
package com.hi.applock.pattern;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Hands a touch that no child takes to the default recipient (the pattern view), in that view's
 * coordinates, so a pattern may begin anywhere in the layout.
 */
public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout {
	private View defaultTouchRecepient;
	private final Rect offset = new Rect();

	public LinearLayoutWithDefaultTouchRecepient(Context context) {
		super(context);
	}

	public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultTouchRecepient(View view) {
		defaultTouchRecepient = view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (defaultTouchRecepient == null) {
			return super.dispatchTouchEvent(ev);
		}
		if (super.dispatchTouchEvent(ev)) {
			return true;
		}
		// Resetting the rect to zero makes its left and top equal the shift alone, so a recipient
		// at (20, 100) turns a touch at (50, 150) into (30, 50).
		offset.set(0, 0, 0, 0);
		// The recipient must be a descendant of this layout, or this call throws.
		offsetRectIntoDescendantCoords(defaultTouchRecepient, offset);
		ev.offsetLocation(offset.left, offset.top);
		return defaultTouchRecepient.dispatchTouchEvent(ev);
	}
}
