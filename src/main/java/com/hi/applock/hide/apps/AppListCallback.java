/*
 * Receives the package list a background hidden-apps load produces.
 */
package com.hi.applock.hide.apps;

import java.util.List;

public abstract interface AppListCallback
{
  public abstract void onAppsLoaded(List packages);
}
