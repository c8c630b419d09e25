/*
 * Handler holding a ThemeInstalledView whose handleMessage only passes each message to the base
 * Handler, so no message type has behaviour of its own here.
 */
package com.hi.applock.theme;

import android.os.Handler;
import android.os.Message;

final class InstalledViewHandler extends Handler {
  final ThemeInstalledView installedView;

  InstalledViewHandler(ThemeInstalledView installedView) {
    this.installedView = installedView;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
  }

}
