package com.hi.applock.theme2;

// The main screen's and lists' look (ThemeManager.buttonStyle). What the theme does not give
// stays -1: applyBackground and applyDivider leave the view as it is, and -1 is white as a colour.
public final class ThemeStyle {
	public int moreButtonBackground, moreButtonTextColor, buttonPressedId, buttonDisabledId;
	public int checkedId, uncheckedId, checkedPressedId, uncheckedPressedId, checkedDisabledId, uncheckedDisabledId;
	public int background, listItemPressedId, listItemTextColor, dialogBackgroundId;

	public int divider = -1, itemBackground = -1, tabBarBackground = -1, tabTextBackground = -1;
	public int tabTextColor = -1, indicatorBackground = -1, rootBackground = -1, moreBackground = -1;

	public ThemeStyle(ThemeManager manager) {
	}
}
