/*
 * Receives info-center link types and clicked security-question views from LockViewMenu's item
 * listeners.
 */
package com.hi.applock.ui;

import android.view.View;

public interface MenuActionListener {
 void onLinkSelected(int linkType);

 void onViewSelected(View view);
}
