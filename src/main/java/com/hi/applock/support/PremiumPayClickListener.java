package com.hi.applock.support;

import android.content.Context;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.hi.applock.dialog.CustomAlertDialog;

/**
 * Handles the premium dialog's charge button: it logs an analytics event, opens the store listing
 * of the key package, then dismisses the dialog it was given.
 */
final class PremiumPayClickListener implements View.OnClickListener {

	/** 上下文 */
	private final Context context;

	/** 自定义提示框 */
	private final CustomAlertDialog dlg;

	/**
	 * 类PremiumPayClickListener的构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param dlg
	 *            自定义提示框
	 */
	PremiumPayClickListener(Context context, CustomAlertDialog dlg) {
		this.context = context;
		this.dlg = dlg;
	}

	/**
	 * 单击控件时执行的方法。
	 * 
	 * @param v
	 *            单击控件
	 */
	@Override
	public final void onClick(View v) {
		// The event is logged before the store opens, so a click still counts even if no store
		// activity resolves.
		FlurryAgent.logEvent("pref_click_premium_pay");
		AppUtils.openPlayStoreListing(context, "com.hi.applock.key");
		dlg.dismiss();
	}
}
