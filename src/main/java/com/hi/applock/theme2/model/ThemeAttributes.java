/*
 * Wraps the Properties read from a theme's description and answers typed lookups. The mode getters
 * parse an integer, useDigitImages parses a boolean, and every other getter returns the raw string
 * for the caller to resolve. The constructor keeps the given Properties object without copying it,
 * and nothing is cached, so each call reads that object as it is at the time of the call.
 */
package com.hi.applock.theme2.model;

import java.util.Properties;

// The lock screens' and title bar's values of a theme's description, each under its getter's name
// ("background", "layoutMode", ...); null or 0 when not given.
public final class ThemeAttributes {
	private final Properties values;

	public ThemeAttributes(Properties values) {
		this.values = values;
	}

	/**
	 * A missing key falls back to "0", and surrounding spaces are trimmed. Example: " 2 " gives 2,
	 * while "two" or "2.5" throws NumberFormatException and gives 0, so a malformed mode reads the
	 * same as an unset one.
	 */
	private int getMode(String name) {
		try {
			return Integer.parseInt(values.getProperty(name, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getLayoutMode() {
		return getMode("layoutMode");
	}

	public int getKeyboardMode() {
		return getMode("keyboardMode");
	}

	public int getHintMode() {
		return getMode("hintMode");
	}

	public int getTitleMode() {
		return getMode("titleMode");
	}

	public int getAnimationMode() {
		return getMode("animationMode");
	}

	public int getFeedbackMode() {
		return getMode("feedbackMode");
	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case; a missing key (null), "yes"
	 * or "1" all give false.
	 */
	public boolean useDigitImages() {
		return Boolean.parseBoolean(values.getProperty("useDigitImages"));
	}

	public String getBackground() {
		return values.getProperty("background");
	}

	public String getIconFrame() {
		return values.getProperty("iconFrame");
	}

	public String getTitleColor() {
		return values.getProperty("titleColor");
	}

	/**
	 * LockScreenStyle passes this through parseColor into its appTextColor.
	 */
	public String getAppTextColor() {
		return values.getProperty("appTextColor");
	}

	/**
	 * titleBackground is a separate key from titleBarBackground further down; the two are never
	 * merged.
	 */
	public String getTitleBackground() {
		return values.getProperty("titleBackground");
	}

	/**
	 * hintColor and inputHintColor are separate keys; LockScreenStyle reads inputHintColor for its
	 * passwordHintColor.
	 */
	public String getHintColor() {
		return values.getProperty("hintColor");
	}

	public String getHintBackground() {
		return values.getProperty("hintBackground");
	}

	public String getInputBackground() {
		return values.getProperty("inputBackground");
	}

	public String getInputHintColor() {
		return values.getProperty("inputHintColor");
	}

	public String getInputIcon() {
		return values.getProperty("inputIcon");
	}

	public String getForgotButton() {
		return values.getProperty("forgotButton");
	}

	public String getForgotButtonPressed() {
		return values.getProperty("forgotButtonPressed");
	}

	public String getInputTextColor() {
		return values.getProperty("inputTextColor");
	}

	public String getKeypadBackground() {
		return values.getProperty("keypadBackground");
	}

	public String getKeyBackground() {
		return values.getProperty("keyBackground");
	}

	public String getKeyTextColor() {
		return values.getProperty("keyTextColor");
	}

	public String getKeyPressedTextColor() {
		return values.getProperty("keyPressedTextColor");
	}

	public String getKeyPressedBackground() {
		return values.getProperty("keyPressedBackground");
	}

	/**
	 * Width and height come back as unparsed strings; any number in them is read by the caller.
	 */
	public String getKeyWidth() {
		return values.getProperty("keyWidth");
	}

	public String getKeyHeight() {
		return values.getProperty("keyHeight");
	}

	/**
	 * digit0 to digit9 are ten separate keys with one getter each; there is no indexed lookup.
	 */
	public String getDigit0() {
		return values.getProperty("digit0");
	}

	public String getDigit1() {
		return values.getProperty("digit1");
	}

	public String getDigit2() {
		return values.getProperty("digit2");
	}

	public String getDigit3() {
		return values.getProperty("digit3");
	}

	public String getDigit4() {
		return values.getProperty("digit4");
	}

	public String getDigit5() {
		return values.getProperty("digit5");
	}

	public String getDigit6() {
		return values.getProperty("digit6");
	}

	public String getDigit7() {
		return values.getProperty("digit7");
	}

	public String getDigit8() {
		return values.getProperty("digit8");
	}

	public String getDigit9() {
		return values.getProperty("digit9");
	}

	/**
	 * leftKeyImage and rightKeyImage are keys distinct from leftKey and rightKey below, and each
	 * pair is read independently.
	 */
	public String getLeftKeyImage() {
		return values.getProperty("leftKeyImage");
	}

	public String getRightKeyImage() {
		return values.getProperty("rightKeyImage");
	}

	public String getDigitTextColor() {
		return values.getProperty("digitTextColor");
	}

	public String getDigitBackground() {
		return values.getProperty("digitBackground");
	}

	public String getLeftKey() {
		return values.getProperty("leftKey");
	}

	public String getRightKey() {
		return values.getProperty("rightKey");
	}

	/**
	 * Each titleBar key is read on its own, with no fallback to the lock screen's title keys.
	 */
	public String getTitleBarBackground() {
		return values.getProperty("titleBarBackground");
	}

	public String getTitleBarIcon() {
		return values.getProperty("titleBarIcon");
	}

	public String getTitleBarDivider() {
		return values.getProperty("titleBarDivider");
	}

	public String getTitleBarMenu() {
		return values.getProperty("titleBarMenu");
	}

	public String getTitleBarMenuPressed() {
		return values.getProperty("titleBarMenuPressed");
	}

	public String getTitleBarBack() {
		return values.getProperty("titleBarBack");
	}

	public String getTitleBarBackPressed() {
		return values.getProperty("titleBarBackPressed");
	}

	public String getTitleBarShadow() {
		return values.getProperty("titleBarShadow");
	}

	public String getTitleBarTextColor() {
		return values.getProperty("titleBarTextColor");
	}
}
