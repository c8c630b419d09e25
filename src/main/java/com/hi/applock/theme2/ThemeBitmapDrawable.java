/*
 * Gives a theme preview bitmap its own drawable type, adding no behaviour to BitmapDrawable.
 */
package com.hi.applock.theme2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

// A theme preview shown as a view's background.
public final class ThemeBitmapDrawable extends BitmapDrawable {
	public ThemeBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
	}
}
