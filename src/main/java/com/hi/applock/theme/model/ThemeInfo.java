/*
 * Mutable record of one theme entry, shown and updated by the theme list.
 */
package com.hi.applock.theme.model;

public final class ThemeInfo {
  public boolean applied;
  public int badgeType;
  public String packageName;
  public String title;
  public String previewPath;
  public String iconUrl;
  public int sortOrder;

  public ThemeInfo() {
    applied = false;
    badgeType = 0;
  }
}
