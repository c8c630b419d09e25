/*
 * PIN screen that accepts only the main password, since isPasswordMatch always returns false. A
 * match finishes the screen, switches the lock service off through settings and a broadcast, and
 * sends LogObserverService's no-restart intent. onStart hides the forget and theme buttons.
 */
package com.hi.applock;

import android.content.Intent;
import android.view.View;

public class PinWidgetActivity extends PinActivity {

	@Override
	protected final boolean isPasswordMatch(int profileId) {
		return false;
	}

	@Override
	protected final void goToHomeScreen() {
		finishAsPassed();
		SettingsManager.getInstance(PinWidgetActivity.this).setServiceEnabled(false);
		sendBroadcast(new Intent("android.intent.SERVICE_CHANGE"));
		LogObserverService.sendNoRestartIntent(PinWidgetActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		View forget = findViewById(R.id.forget_pwd);
		if (forget != null) {
			forget.setVisibility(View.GONE);
		}
		View themeNew = findViewById(R.id.theme_new);
		if (themeNew != null) {
			themeNew.setVisibility(View.GONE);
		}
	}

}
