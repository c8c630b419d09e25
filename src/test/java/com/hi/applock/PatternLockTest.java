/*
 * Tests the pattern lock by sending built MotionEvents to LockPatternView and reading back the
 * pixels it draws. NATIVE graphics mode lets view.draw put real colours into a Bitmap for colorAt.
 * choose stores a pattern the way a user does in ChooseLockPattern. lockScreen has
 * ActivityStartupHandler start the pattern lock screen and builds the activity from that intent,
 * and passedPackages lists the packages unlocked through passed broadcasts. setUp reuses
 * PinLockTest.resetSingletons before each test.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.lock.PatternLockActivity;
import com.hi.applock.pattern.ChooseLockPattern;
import com.hi.applock.pattern.LockPatternView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternLockTest {
	/**
	 * These are the expected ARGB pixels at a cell centre: GREY for a cell at rest, RED for a cell
	 * in a wrong pattern.
	 */
	private static final int GREY = 0xff9e9e9e, RED = 0xffe53935;

	private Application app;

	@Before
	public void setUp() {
		PinLockTest.resetSingletons();
		app = RuntimeEnvironment.getApplication();
	}

	/** A touch on target at the centre of a cell of the grid, which is target or inside it. */
	private static void touch(View target, LockPatternView grid, int action, int cell) {
		// at and targetAt hold window positions, so the event can be given in target's own
		// coordinates.
		int[] at = new int[2], targetAt = new int[2];
		grid.getLocationInWindow(at);
		target.getLocationInWindow(targetAt);
		// Cells are taken as a 3 by 3 grid of squares from the top-left corner, each a third of
		// the shorter side.
		float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		// Column cell % 3 and row cell / 3 give the cell's centre, shifted by the grid's offset
		// within target. For example, cell 5 on a 300 by 300 grid that is its own target lands at
		// (250, 150).
		MotionEvent ev = MotionEvent.obtain(t, t, action, at[0] - targetAt[0] + (cell % 3 + 0.5f) * size,
				at[1] - targetAt[1] + (cell / 3 + 0.5f) * size, 0);
		target.dispatchTouchEvent(ev);
		// The event goes back to the pool after dispatch and is not used again.
		ev.recycle();
	}

	private static void touch(LockPatternView view, int action, int cell) {
		touch(view, view, action, cell);
	}

	/** Drags a finger across the given cells (0..8, row by row) of the view and lifts it. */
	static void draw(LockPatternView view, int... cells) {
		// Down on the first cell, a move to each later cell, and up on the last. A one-cell list
		// gives a down and an up on the same cell.
		touch(view, MotionEvent.ACTION_DOWN, cells[0]);
		for (int i = 1; i < cells.length; i++) {
			touch(view, MotionEvent.ACTION_MOVE, cells[i]);
		}
		touch(view, MotionEvent.ACTION_UP, cells[cells.length - 1]);
	}

	/** The colour drawn at the centre of a cell. */
	private static int colorAt(LockPatternView view, int cell) {
		// Draws the whole view into a fresh bitmap and reads the same cell centre as touch. There
		// is no window offset, since the bitmap starts at the view's own corner.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		return bitmap.getPixel((int) ((cell % 3 + 0.5f) * size), (int) ((cell / 3 + 0.5f) * size));
	}

	private static LockPatternView patternView(Activity activity) {
		return (LockPatternView) activity.findViewById(R.id.lockPattern);
	}

	private static String header(Activity activity) {
		return ((TextView) activity.findViewById(R.id.headerText)).getText().toString();
	}

	/** Stores a pattern the way the user does, in ChooseLockPattern. */
	static ChooseLockPattern choose(int... cells) {
		ChooseLockPattern activity = Robolectric.buildActivity(ChooseLockPattern.class).setup().get();
		// The first drawing records the pattern and the second confirms it.
		draw(patternView(activity), cells);
		draw(patternView(activity), cells);
		return activity;
	}

	/** The lock screen the engine starts for pkg (lock type 2). */
	private PatternLockActivity lockScreen(String pkg) {
		ActivityStartupHandler.blockActivity(app, 0, false, false, pkg, pkg + ".Main", false, false, 2, null);
		// The started intent is built into the activity so it receives the package and the other
		// extras blockActivity put there.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PatternLockActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(PatternLockActivity.class, started).setup().get();
	}

	private List<String> passedPackages() {
		// Idles so that still-queued broadcasts are sent before the list is read. Every passed
		// broadcast in the test is counted, in order.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> passed = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.topfunapp.applock.passed".equals(intent.getAction())) {
				passed.add(intent.getStringExtra("com.topfunapp.applock.extra.package"));
			}
		}
		return passed;
	}

	@Test
	public void aChosenPatternUnlocksTheLockedApp() {
		ChooseLockPattern chooser = choose(0, 1, 2, 5, 8);
		// The chooser finishes with RESULT_OK once the pattern is confirmed.
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

		PatternLockActivity lock = lockScreen("com.example.mail");
		draw(patternView(lock), 0, 1, 2, 5, 8);
		assertTrue(lock.isFinishing());
		// Exactly one pass, for the locked package.
		assertEquals(List.of("com.example.mail"), passedPackages());
	}

	@Test
	public void aWrongPatternIsShownAsWrongAndClearedTwoSecondsLater() {
		choose(0, 1, 2, 5, 8);
		PatternLockActivity lock = lockScreen("com.example.mail");
		LockPatternView view = patternView(lock);
		// 6, 7, 8, 5 differs from 0, 1, 2, 5, 8, so the screen stays open and sends no pass.
		draw(view, 6, 7, 8, 5);
		assertFalse(lock.isFinishing());
		assertTrue(passedPackages().isEmpty());
		assertEquals(lock.getString(R.string.lockpattern_need_to_unlock_wrong), header(lock));
		// Cell 7 is part of the wrong pattern, so it is drawn red until the pattern is cleared.
		assertEquals(RED, colorAt(view, 7));
		// Two seconds of main-looper time clear the pattern, and cell 7 is grey again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(GREY, colorAt(view, 7));
	}

	@Test
	public void vibrationAndHiddenLineFollowTheSettings() {
		choose(0, 1, 2, 5, 8);
		// vibrate_pattern on and visible_line off are written before the lock screen is built.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vibrate_pattern", true)
				.putBoolean("visible_line", false).commit();
		LockPatternView view = patternView(lockScreen("com.example.mail"));
		// There is no up event, so the pattern is still being drawn when it is checked.
		touch(view, MotionEvent.ACTION_DOWN, 0);
		touch(view, MotionEvent.ACTION_MOVE, 1);
		// Adding cell 1 gives VIRTUAL_KEY haptic feedback.
		assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(view).lastHapticFeedbackPerformed());
		// With the line hidden, the selected cell 1 stays grey.
		assertEquals(GREY, colorAt(view, 1));
	}

	@Test
	public void forgotPatternSwitchesToThePinScreen() {
		choose(0, 1, 2, 5, 8);
		PatternLockActivity lock = lockScreen("com.example.mail");
		// The menu's popup offers set_secure_password, which asks for confirmation in a
		// CustomAlertDialog before switching.
		lock.findViewById(R.id.lock_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.set_secure_password).performClick();
		((CustomAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		assertTrue(lock.isFinishing());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PinActivity.class.getName(), started.getComponent().getClassName());
		// The PIN screen locks the same package.
		assertEquals("com.example.mail", started.getStringExtra("lockedPackagName"));
	}

	@Test
	public void aPatternMayBeginOutsideTheGrid() {
		choose(0, 1, 2, 5, 8);
		PatternLockActivity lock = lockScreen("com.example.mail");
		View root = lock.findViewById(R.id.topLayout);
		long t = SystemClock.uptimeMillis();
		// The down lands at (1, 1) on the root layout, outside the grid. The moves and the up also
		// go through the root, each at a cell's centre.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (int cell : new int[] { 0, 1, 2, 5, 8 }) {
			touch(root, patternView(lock), MotionEvent.ACTION_MOVE, cell);
		}
		touch(root, patternView(lock), MotionEvent.ACTION_UP, 8);
		// The pattern is still recognised and unlocks mail.
		assertEquals(List.of("com.example.mail"), passedPackages());
	}

	@Test
	public void noStoredPatternLetsTheAppThrough() {
		// With no pattern stored, the screen finishes at once and no pass is sent.
		assertTrue(lockScreen("com.example.mail").isFinishing());
		assertTrue(passedPackages().isEmpty());
	}

	@Test
	public void choosingRefusesAShortPatternAndStartsOverOnAMismatch() {
		ChooseLockPattern activity = Robolectric.buildActivity(ChooseLockPattern.class).setup().get();
		// Three cells are refused as too short, and nothing is recorded, since the next drawing is
		// taken as a new first pattern.
		draw(patternView(activity), 0, 1, 2);
		assertEquals(activity.getString(R.string.lockpattern_recording_incorrect_too_short), header(activity));
		draw(patternView(activity), 0, 1, 2, 5);
		// 0, 1, 2, 5 was recorded, and 0, 1, 2, 4 does not confirm it, so choosing starts over.
		draw(patternView(activity), 0, 1, 2, 4);
		assertEquals(activity.getString(R.string.lockpattern_need_to_confirm_wrong), header(activity));
		// Drawn after the mismatch, 0, 1, 2, 4 is recorded as a new first pattern and awaits
		// confirmation, so the activity keeps running.
		draw(patternView(activity), 0, 1, 2, 4);
		assertEquals(activity.getString(R.string.lockpattern_need_to_confirm), header(activity));
		assertFalse(activity.isFinishing());
	}
}
