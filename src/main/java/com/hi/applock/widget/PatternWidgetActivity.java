/*
 * Pattern lock screen opened from the widget. A pass here turns the lock service off instead of
 * opening an app. It broadcasts the service change so the widget redraws, and tells the observer
 * service not to restart.
 */
package com.hi.applock.widget;

import android.content.Intent;
import android.view.View;

import com.hi.applock.LogObserverService;
import com.hi.applock.R;
import com.hi.applock.SettingsManager;
import com.hi.applock.lock.PatternLockActivity;

public class PatternWidgetActivity extends PatternLockActivity {

	@Override
	public final void goToHomeScreen() {
		// Ends the lock screen as passed before disabling, then notifies the widget through the
		// "android.intent.SERVICE_CHANGE" action that HIWidget listens for.
		finishAsPassed();
		SettingsManager.getInstance(this).setServiceEnabled(false);
		sendBroadcast(new Intent("android.intent.SERVICE_CHANGE"));
		LogObserverService.sendNoRestartIntent(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The widget screen hides the secure-password option and, when the layout has it, the
		// theme_new view.
		hideSecurePassword();
		View themeNew = findViewById(R.id.theme_new);
		if (themeNew != null) {
			themeNew.setVisibility(View.GONE);
		}
	}
}
