/*
 * Holds the title bar's ids and text colour; the constructor sets none of them, so all start at 0.
 */
package com.hi.applock.theme2;

// The title bar's look (ThemeManager.titleStyle).
public final class TitleStyle {
	public int backgroundId, iconId, dividerId, menuId, menuPressedId, backId, backPressedId, shadowId, textColor;

	public TitleStyle(ThemeManager manager) {
	}
}
