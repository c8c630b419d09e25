/*
 * A public, mutable description of the lock screens' look that callers read and fill field by
 * field. The constructor resolves only two colours from the theme, through the given
 * ThemeManager's attribute source and its parseColor. Every other field starts at 0, false or
 * null, or at -1 where declared.
 */
package com.hi.applock.theme2;

import com.hi.applock.theme2.model.ThemeAttributes;

// The lock screens' look (ThemeManager.dialogStyle). What the theme does not give stays -1:
// applyBackground and applyImage leave the view as it is, and -1 is white as a colour.
public final class LockScreenStyle {
	public int displayMode, keyboardMode, hintMode, titleMode, animationMode, feedbackMode;
	public int rootBackground, appIconCoverBackground, titleTextColor, titleBackground;
	public int messageTextColor, messageBackground, passwordBackground, inputIconId;
	public int forgotButtonId, forgotButtonPressedId, passwordTextColor, bottomBackground;
	public int keyBackground, keyTextColor, keyPressedTextColor, keyPressedBackgroundId;
	public boolean imageKeys;
	public int keyWidth, keyHeight;
	/**
	 * Ten slots, as many as ThemeAttributes has digit getters (digit0 to digit9); all start at 0.
	 */
	public int[] digitImageIds = new int[10];
	public int clearKeyBackground, backKeyBackground, digitTextColor, digitBackgroundId;
	public int clearIcon, rightKeyId;

	public int titleLineBackground = -1, appTextColor, passwordHintColor, topBackground = -1;
	public int themeNewIcon = -1, themeNewUpdateIcon = -1, keypadPadding = -1;
	public boolean centerAppInfo, animated;
	public String pinViewLayout, pinViewStyle;

	/**
	 * Needs manager.themeSource to yield attributes, since both lookups below dereference them.
	 */
	public LockScreenStyle(ThemeManager manager) {
		ThemeAttributes attributes = manager.themeSource.getAttributes();
		// The raw appTextColor string goes through parseColor; hintColor is a different key and is
		// not read here.
		appTextColor = manager.parseColor(attributes.getAppTextColor());
		passwordHintColor = manager.parseColor(attributes.getInputHintColor());
	}
}
