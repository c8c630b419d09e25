/*
 * Robolectric tests for the home-screen widget HIWidget. Its icon shows whether the lock service
 * is on. A tap while on opens the PIN or pattern widget screen, chosen by lock type, and a correct
 * entry there turns the service off and broadcasts android.intent.SERVICE_CHANGE. A tap while off
 * turns the service on and starts LogObserverService. Singletons are reset through PinLockTest
 * before each test.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.hi.applock.lock.LockTypePrefs;
import com.hi.applock.pattern.LockPatternView;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.widget.HIWidget;
import com.hi.applock.widget.PatternWidgetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		PinLockTest.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private ImageView addWidget() {
		// Creating the widget through ShadowAppWidgetManager runs the HIWidget provider and
		// inflates app_lock_widget. The image is then read from that inflated view.
		int id = widgets.createWidget(HIWidget.class, R.layout.app_lock_widget);
		return (ImageView) widgets.getViewFor(id).findViewById(R.id.widget_img);
	}

	private static int iconOf(ImageView view) {
		// The resource id the drawable was loaded from, which can be compared with R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private Intent tap(ImageView widget) {
		widget.performClick();
		// Idling the main looper lets work posted by the click run. The result is null when no
		// activity was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** The lock is off, and the widget was told so. */
	private void assertTurnedOff() {
		assertFalse(LockPreferences.isServiceEnabled(app));
		boolean told = false;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Any one SERVICE_CHANGE among all broadcasts is enough, whatever its position.
			told |= "android.intent.SERVICE_CHANGE".equals(intent.getAction());
		}
		assertTrue(told);
	}

	@Test
	public void theWidgetShowsTheLockAndTurnsItOffBehindThePin() {
		SettingsManager.getInstance(app).setPassword("1234");
		ImageView widget = addWidget();
		assertEquals(R.drawable.applock_widget_icon_lock, iconOf(widget));
		Intent started = tap(widget);
		assertEquals(PinWidgetActivity.class.getName(), started.getComponent().getClassName());

		PinWidgetActivity pin = Robolectric.buildActivity(PinWidgetActivity.class, started).setup().get();
		// The widget's PIN screen hides both the forgotten-password link and the theme button.
		assertEquals(View.GONE, pin.findViewById(R.id.forget_pwd).getVisibility());
		assertEquals(View.GONE, pin.findViewById(R.id.theme_new).getVisibility());
		PinLockTest.type(pin, "1234");
		assertTrue(pin.isFinishing());
		assertTurnedOff();
	}

	@Test
	public void aTapWhileOffTurnsTheLockOn() {
		SettingsManager.getInstance(app).setServiceEnabled(false);
		ImageView widget = addWidget();
		assertEquals(R.drawable.applock_widget_icon_unlock, iconOf(widget));
		// Clearing earlier starts means the next started service can only come from this tap.
		shadowOf(app).clearStartedServices();
		// A tap while off opens no screen; it only turns the service back on.
		assertNull(tap(widget));
		assertTrue(LockPreferences.isServiceEnabled(app));
		assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void withPatternLockTheWidgetAsksForThePatternWithoutTheThemeButton() {
		PatternLockTest.choose(2, 4, 6, 7);
		// Lock type 2 makes the widget open PatternWidgetActivity, as the next assertion checks.
		LockTypePrefs.setLockType(app, 2);
		Intent started = tap(addWidget());
		assertEquals(PatternWidgetActivity.class.getName(), started.getComponent().getClassName());

		PatternWidgetActivity activity = Robolectric.buildActivity(PatternWidgetActivity.class, started).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.theme_new).getVisibility());
		PatternLockTest.draw((LockPatternView) activity.findViewById(R.id.lockPattern), 2, 4, 6, 7);
		assertTrue(activity.isFinishing());
		assertTurnedOff();
	}
}
