/*
 * Shows a single lock panel in a system-alert window docked at the bottom of the screen, built as
 * a pattern lock (type 2) or a PIN pad (type 1) according to the saved lock type. show creates the
 * one instance on its first call and returns it unchanged afterwards; dismiss removes the window
 * and drops the instance, so the next show builds a new one. The pattern panel starts at full
 * height, while the PIN panel starts at height 0; getOverlayView expands it and clearPassword
 * collapses it. The pattern listener and the clear runnable share this instance and act on its
 * patternView.
 */
package com.hi.applock;

import android.content.Context;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hi.applock.lock.LockTypePrefs;
import com.hi.applock.pattern.LockPatternView;
import com.hi.applock.pattern.PatternDisplayMode;
import com.hi.applock.pattern.PatternListener;

public final class TopmostLockOverlay {
	/**
	 * The one live overlay, which is null until show runs and null again after dismiss.
	 */
	private static TopmostLockOverlay instance = null;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private Context context;
	/**
	 * Panel height in pixels, derived from the longer side of the screen.
	 */
	private int contentHeight;
	private View overlayView;
	LockPatternView patternView;
	private PatternListener patternListener = new TopmostPatternListener(this);
	Runnable clearPatternRunnable = new OverlayClearRunnable(this);

	public static TopmostLockOverlay show(Context context) {
		// Only the first call builds anything, and later calls return the existing panel even if
		// the lock type has changed. For any other lock type, an instance with no window is stored
		// and returned.
		if (instance == null) {
			instance = new TopmostLockOverlay();
			int lockType = LockTypePrefs.getLockType(context);
			if(lockType == 2){
				instance.context = context;
				
				DisplayMetrics metrics = instance.context.getResources().getDisplayMetrics();
				// Takes the longer side of the display, so the height is the same in either
				// orientation.
				int screenWidth = metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels: metrics.widthPixels;
				// The height is five ninths of the longer side, with a floor of 320 px. A 1280 px
				// side gives 6400 / 9 = 711; a 480 px side gives 266, which is raised to 320.
				instance.contentHeight = (screenWidth * 5) / 9;
				if (instance.contentHeight < 320)
					instance.contentHeight = 320;

				instance.windowManager = (WindowManager) instance.context.getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);

				instance.layoutParams = new WindowManager.LayoutParams();
				// TYPE_SYSTEM_ALERT draws above other apps and needs the system alert window
				// permission.
				instance.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				instance.layoutParams.format = PixelFormat.RGBA_8888;
				// The window is not focusable and not touch modal, so keys, and touches outside
				// the panel, go to the windows underneath.
				instance.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				instance.layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
				instance.layoutParams.height = instance.contentHeight;
				// Full width with bottom gravity keeps the panel against the lower edge of the
				// screen.
				instance.layoutParams.gravity = Gravity.BOTTOM;
				
				instance.overlayView = LayoutInflater.from(instance.context).inflate(
						R.layout.topmost_pattern, null, false);
				instance.patternView = (LockPatternView) instance.overlayView.findViewById(R.id.lockPattern);
				
				// When the preferences are unset, vibration defaults to off and visible lines
				// default to on.
				boolean vibrate = PreferenceManager.getDefaultSharedPreferences(instance.context).getBoolean("vibrate_pattern", false);
				instance.patternView.setTactileFeedbackEnabled(vibrate);
				
				boolean showPattern = PreferenceManager.getDefaultSharedPreferences(instance.context).getBoolean("visible_line", true);
				instance.patternView.setInStealthMode(!showPattern);
				
				instance.patternView.setOnPatternListener(instance.patternListener);
				
			    // Starts the pattern view enabled and ready for input.
			    instance.applyLockState(LockState.NeedToUnlock);
			    
			    instance.windowManager.addView(instance.overlayView, instance.layoutParams);
			} else if (lockType == 1){
				instance.context = context;
				
				DisplayMetrics metrics = instance.context.getResources().getDisplayMetrics();
				int screenWidth = metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels: metrics.widthPixels;
				instance.contentHeight = (screenWidth * 5) / 9;
				if (instance.contentHeight < 320)
					instance.contentHeight = 320;

				instance.windowManager = (WindowManager) instance.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				instance.layoutParams = new WindowManager.LayoutParams();
				instance.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				instance.layoutParams.format = PixelFormat.RGBA_8888;
				instance.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				instance.layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
				// The PIN panel is added with zero height and stays invisible until getOverlayView
				// sets its height to contentHeight.
				instance.layoutParams.height = 0;
				instance.layoutParams.gravity = Gravity.BOTTOM;
				instance.overlayView = LayoutInflater.from(instance.context).inflate(R.layout.topmost_pin, null, false);
				
				final TextView passwordView = (TextView)instance.overlayView.findViewById(R.id.password);
				// Each digit key gets its own listener, which carries its digit and the password
				// field's id.
				instance.overlayView.findViewById(R.id.num0).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 0, instance.overlayView));
				instance.overlayView.findViewById(R.id.num1).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 1, instance.overlayView));
				instance.overlayView.findViewById(R.id.num2).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 2, instance.overlayView));
				instance.overlayView.findViewById(R.id.num3).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 3, instance.overlayView));
				instance.overlayView.findViewById(R.id.num4).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 4, instance.overlayView));
				instance.overlayView.findViewById(R.id.num5).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 5, instance.overlayView));
				instance.overlayView.findViewById(R.id.num6).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 6, instance.overlayView));
				instance.overlayView.findViewById(R.id.num7).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 7, instance.overlayView));
				instance.overlayView.findViewById(R.id.num8).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 8, instance.overlayView));
				instance.overlayView.findViewById(R.id.num9).setOnClickListener(new PasswordDigitClickListener(instance.context, R.id.password, 9, instance.overlayView));
				// The clear key empties the field through OverlayClearClickListener.
				instance.overlayView.findViewById(R.id.clear).setOnClickListener(new OverlayClearClickListener(instance, passwordView));
				
				instance.windowManager.addView(instance.overlayView, instance.layoutParams);
			}
						
		}
		return instance;
	}

	public static void dismiss() {
		if (instance != null) {
			// The window is removed before the references are dropped; without this it would stay
			// on screen with nothing left to remove it.
			instance.windowManager.removeView(instance.overlayView);
			instance.windowManager = null;
			instance.overlayView = null;

			// Clearing the static reference lets the next show build a new panel that uses the
			// current settings.
			instance = null;
		}
	}
	
	void applyLockState(LockState lockState) {
		// LockedOut accepts a missing pattern view, but the other two states need one, so they
		// apply only to the pattern panel.
		switch (lockState) {
			case LockedOut:
				if (patternView != null) {
					patternView.clearPattern();
					patternView.setEnabled(false);
				}
				break;
			case NeedToUnlock:
				patternView.setEnabled(true);
				patternView.enableInput();
				break;
			case NeedToUnlockWrong:
				// Marks the drawn pattern as wrong while keeping input enabled for another try.
				patternView.setDisplayMode(PatternDisplayMode.Wrong);
				patternView.setEnabled(true);
				patternView.enableInput();
				break;
		}
	}
	
	/**
	 * Expands the window to contentHeight before returning the view, so it needs a window created
	 * by an earlier show.
	 */
	public final View getOverlayView() {
	    layoutParams.height = contentHeight;
	    windowManager.updateViewLayout(overlayView, layoutParams);
	    
		return overlayView;
	}
	
	/**
	 * Empties the password field if the layout has one, then collapses the window to zero height.
	 * Any exception, such as one raised after dismiss has nulled the view, is ignored.
	 */
	public final void clearPassword() {
		try {
			final TextView passwordView = (TextView)overlayView.findViewById(R.id.password);
			if (passwordView != null) {
				passwordView.setText("");
			}
			
		    layoutParams.height = 0;
		    windowManager.updateViewLayout(overlayView, layoutParams);
		} catch (Exception t) {
			
		}
	}
}
