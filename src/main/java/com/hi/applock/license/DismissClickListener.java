package com.hi.applock.license;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class DismissClickListener implements View.OnClickListener {
    private final CustomAlertDialog mDlg;

    DismissClickListener(CustomAlertDialog dlg) {
        mDlg = dlg;
    }

    @Override
    public final void onClick(View v) {
        mDlg.dismiss();
    }
}
