/*
 * Runs the action for an info-center message's OK button, then dismisses that message's dialog.
 */
package com.hi.applock.ui;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.support.AppUtils;

 final class InfoCenterMessageClickListener implements View.OnClickListener {
  final LockViewMenu menu;
  private final int linkType;
  private final String link;
  private final CustomAlertDialog dialog;

  InfoCenterMessageClickListener(LockViewMenu lockViewMenu, int linkType, String link, CustomAlertDialog dialog) {
   super();
   this.menu = lockViewMenu;
   this.linkType = linkType;
   this.link = link;
   this.dialog = dialog;
  }

  public final void onClick(View view) {
   // Link type 1 opens the link through AppUtils.openPlayStoreUri. Any other type is passed to the
   // menu's MenuActionListener, including 0 from a missing key.
   if(linkType != 1) {
    menu.listener.onLinkSelected(linkType);
   } else {
    AppUtils.openPlayStoreUri(menu.context, link);
   }
   this.dialog.dismiss();
  }
 }
