package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hi.applock.lock.PatternLockActivity;
import com.hi.applock.pattern.ChooseLockPattern;
import com.hi.applock.pattern.LockPatternView;
import com.hi.applock.pattern.PatternUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternLockTest {

	@Before
	public void init() {
		PatternUtils.init(RuntimeEnvironment.getApplication());
	}

	/** Drags a finger across the given cells (0..8, row by row) of the view. */
	static void draw(LockPatternView view, int... cells) {
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(t, t + i, action, (cell % 3 + 0.5f) * size, (cell / 3 + 0.5f) * size, 0);
			view.dispatchTouchEvent(ev);
			ev.recycle();
		}
	}

	private static String header(Activity activity) {
		return ((TextView) activity.findViewById(R.id.headerText)).getText().toString();
	}

	/** Stores a pattern the way the user does, in ChooseLockPattern. */
	static ChooseLockPattern choose(int... cells) {
		ChooseLockPattern activity = Robolectric.buildActivity(ChooseLockPattern.class).setup().get();
		LockPatternView view = (LockPatternView) activity.findViewById(R.id.lockPattern);
		draw(view, cells);
		draw(view, cells);
		return activity;
	}

	private static PatternLockActivity lockScreen(String pkg) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatternLockActivity.class).putExtra("lockedPackagName", pkg);
		return Robolectric.buildActivity(PatternLockActivity.class, intent).setup().get();
	}

	private static List<Intent> passedBroadcasts() {
		List<Intent> passed = new ArrayList<Intent>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.topfunapp.applock.passed".equals(intent.getAction())) {
				passed.add(intent);
			}
		}
		return passed;
	}

	@Test
	public void aChosenPatternUnlocksTheLockedApp() {
		ChooseLockPattern chooser = choose(0, 1, 2, 5, 8);
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

		PatternLockActivity lock = lockScreen("com.example.mail");
		draw((LockPatternView) lock.findViewById(R.id.lockPattern), 0, 1, 2, 5, 8);
		assertTrue(lock.isFinishing());
		List<Intent> passed = passedBroadcasts();
		assertEquals(1, passed.size());
		assertEquals("com.example.mail", passed.get(0).getStringExtra("com.topfunapp.applock.extra.package"));
	}

	@Test
	public void aWrongPatternIsShownAsWrongAndClearedTwoSecondsLater() {
		choose(0, 1, 2, 5, 8);
		PatternLockActivity lock = lockScreen("com.example.mail");
		LockPatternView view = (LockPatternView) lock.findViewById(R.id.lockPattern);
		draw(view, 6, 7, 8, 5);
		assertFalse(lock.isFinishing());
		assertTrue(passedBroadcasts().isEmpty());
		assertEquals(lock.getString(R.string.lockpattern_need_to_unlock_wrong), header(lock));
		assertEquals(0xffe53935, colorAt(view, 7));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0xff9e9e9e, colorAt(view, 7));
	}

	/** The colour drawn at the centre of a cell. */
	private static int colorAt(LockPatternView view, int cell) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		return bitmap.getPixel((int) ((cell % 3 + 0.5f) * size), (int) ((cell / 3 + 0.5f) * size));
	}

	@Test
	public void noStoredPatternLetsTheAppThrough() {
		assertTrue(lockScreen("com.example.mail").isFinishing());
		assertTrue(passedBroadcasts().isEmpty());
	}

	@Test
	public void drawingAPatternTwiceStoresIt() {
		ActivityController<ChooseLockPattern> controller = Robolectric.buildActivity(ChooseLockPattern.class).setup();
		ChooseLockPattern activity = controller.get();
		LockPatternView view = (LockPatternView) activity.findViewById(R.id.lockPattern);
		draw(view, 0, 1, 2, 5);
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.lockpattern_need_to_confirm), header(activity));
		draw(view, 0, 1, 2, 5);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(PatternUtils.isPatternCorrect(java.util.Arrays.asList(0, 1, 2, 5)));
	}
}
