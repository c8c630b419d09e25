package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.hi.applock.pattern.PatternUtils;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void init() {
		app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		PatternUtils.init(app);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private ImageView addWidget() {
		int id = widgets.createWidget(HIWidget.class, R.layout.app_lock_widget);
		return (ImageView) widgets.getViewFor(id).findViewById(R.id.widget_img);
	}

	private static int iconOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private Intent tap(ImageView widget) {
		widget.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aTapWhileOffTurnsTheLockOn() {
		SettingsManager.getInstance(app).setServiceEnabled(false);
		ImageView widget = addWidget();
		assertEquals(R.drawable.applock_widget_icon_unlock, iconOf(widget));
		assertEquals(null, tap(widget));
		assertTrue(LockPreferences.isServiceEnabled(app));
	}

	@Test
	public void withPatternLockTheWidgetAsksForThePattern() {
		PatternLockTest.choose(2, 4, 6, 7);
		LockTypePrefs.setLockType(app, 2);
		SettingsManager.getInstance(app).setServiceEnabled(true);
		ImageView widget = addWidget();
		assertEquals(R.drawable.applock_widget_icon_lock, iconOf(widget));
		Intent started = tap(widget);
		assertEquals(PatternWidgetActivity.class.getName(), started.getComponent().getClassName());

		PatternWidgetActivity activity = Robolectric.buildActivity(PatternWidgetActivity.class, started).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.theme_new).getVisibility());
		PatternLockTest.draw((LockPatternView) activity.findViewById(R.id.lockPattern), 2, 4, 6, 7);
		assertTrue(activity.isFinishing());
		assertFalse(SettingsManager.getInstance(app).isServiceEnabled());
		assertEquals("android.intent.SERVICE_CHANGE", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
