/*
 * A public, mutable description of the main screen's and lists' look. The constructor fills only
 * tabTextColor, taking the tab's textColor from the theme description and resolving it in the
 * theme package's context. Every other int starts at 0, or at -1 where declared.
 */
package com.hi.applock.theme2;

import android.content.Context;
import android.content.res.ColorStateList;

// The main screen's and lists' look (ThemeManager.buttonStyle). What the theme does not give
// stays -1: applyBackground and applyDivider leave the view as it is, and -1 is white as a colour.
public final class ThemeStyle {
	public int moreButtonBackground, moreButtonTextColor, buttonPressedId, buttonDisabledId;
	public int checkedId, uncheckedId, checkedPressedId, uncheckedPressedId, checkedDisabledId, uncheckedDisabledId;
	public int background, listItemPressedId, listItemTextColor, dialogBackgroundId;

	public int divider = -1, itemBackground = -1, tabBarBackground = -1, tabTextBackground = -1;
	public int indicatorBackground = -1, rootBackground = -1, moreBackground = -1;
	// The description's tab.textColor: a colour resource keeps its states (selected or not), a
	// "#AARRGGBB" colour is the same for every state.
	public ColorStateList tabTextColor;

	public ThemeStyle(ThemeManager manager) {
		Context themeContext = manager.getContext();
		String tabColor = manager.themeSource.getSpec().getTab().getTextColor();
		// The id is looked up in the theme's context, so a resource reference names a resource of
		// the theme package, not of this app.
		int id = ViewLoader.parseResourceId(tabColor, themeContext);
		// Only a positive id counts as a resource; otherwise the same string goes to parseColor
		// and becomes a single-colour list.
		tabTextColor = id > 0 ? themeContext.getResources().getColorStateList(id)
				: ColorStateList.valueOf(manager.parseColor(tabColor));
	}
}
