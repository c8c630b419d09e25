/*
 * Click listener that dismisses the CustomAlertDialog it was built with. LicenseChecker uses it as
 * the OK action of its alert.
 */
package com.hi.applock.license;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

public final class DismissClickListener implements View.OnClickListener {
    private final CustomAlertDialog mDlg;

    public DismissClickListener(CustomAlertDialog dlg) {
        mDlg = dlg;
    }

    @Override
    public final void onClick(View v) {
        mDlg.dismiss();
    }
}
