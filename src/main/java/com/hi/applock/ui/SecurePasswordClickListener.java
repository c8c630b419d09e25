/*
 * Forwards a click on the menu's security-question item to the MenuActionListener, then closes the
 * popup.
 */
package com.hi.applock.ui;

import android.view.View;

final class SecurePasswordClickListener  implements View.OnClickListener {
    final LockViewMenu menu;

    SecurePasswordClickListener(LockViewMenu lockViewMenu) {
        super();
        this.menu = lockViewMenu;
    }

    public final void onClick(View view) {
        this.menu.listener.onViewSelected(view);
        this.menu.popupWindow.dismiss();
    }

}
