/*
 * Touch handling fills the ordered pattern list, and onDraw renders from that list, the display
 * mode, stealth mode and the last touch point. inProgress marks a gesture that began with an
 * accepted ACTION_DOWN. inputEnabled goes false once a pattern is reported, so new touches are
 * refused and the reported pattern stays on screen. The layout is square, and every cell position
 * is derived from a third of the smaller side.
 */
package com.hi.applock.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots drawn on the canvas. The user drags across the dots; the cells touched
 * (indices 0..8, row by row) are handed to the PatternListener when the finger is lifted. After
 * that the view takes no new pattern until its owner calls enableInput or clearPattern.
 */
public class LockPatternView extends View {
	/**
	 * Dots outside the shown path use COLOR_DOT; the path and its dots take COLOR_CORRECT or
	 * COLOR_WRONG, depending on the display mode.
	 */
	private static final int COLOR_DOT = 0xff9e9e9e;
	private static final int COLOR_CORRECT = 0xff33b5e5;
	private static final int COLOR_WRONG = 0xffe53935;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cell indices in the order they were touched, each at most once.
	 */
	private final ArrayList<Integer> pattern = new ArrayList<Integer>();
	private PatternListener listener;
	private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean inProgress;
	private boolean stealthMode;
	private boolean tactileFeedback;
	private boolean renderEnabled = true;
	private float touchX, touchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pathPaint.setStyle(Paint.Style.STROKE);
		// Round caps let the segments meet smoothly at each dot.
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(PatternDisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/** Wipes the pattern, back to the normal mode, and takes input again. */
	public void clearPattern() {
		pattern.clear();
		inProgress = false;
		displayMode = PatternDisplayMode.Correct;
		inputEnabled = true;
		invalidate();
	}

	/** Takes a new pattern; the one shown stays until the next touch. */
	public void enableInput() {
		inputEnabled = true;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	/** In stealth mode the path is not drawn, unless it is shown as wrong. */
	public void setInStealthMode(boolean stealth) {
		stealthMode = stealth;
		invalidate();
	}

	public void setRenderEnabled(boolean enabled) {
		renderEnabled = enabled;
		invalidate();
	}

	/** The dots are drawn on the canvas, so no bitmaps are held. */
	public void releaseBitmaps() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// A 900 by 1200 space gives a 900 by 900 view, so the measured grid is always square.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerOf(int index) {
		// Used for rows and columns alike: with a 300-pixel cell, index 0 gives 150 and index 2
		// gives 750.
		return cellSize() * (index + 0.5f);
	}

	/** The cell whose dot is within a third of a cell of the point, or -1. */
	private int cellAt(float x, float y) {
		float size = cellSize();
		int col = (int) (x / size), row = (int) (y / size);
		// x < 0 is tested because the int cast turns -0.5 into column 0, and size is 0 before
		// layout. With 300-pixel cells, (160, 460) lies 14 from cell 3's dot and counts, while
		// (290, 150) lies 140 from cell 0's dot, beyond 100, and gives -1.
		if (size <= 0 || x < 0 || y < 0 || col > 2 || row > 2
				|| Math.hypot(x - centerOf(col), y - centerOf(row)) > size / 3) {
			return -1;
		}
		return row * 3 + col;
	}

	private void addCellAt(float x, float y) {
		int cell = cellAt(x, y);
		// Cells come only from sampled points near a dot; none are filled in between two hits.
		if (cell < 0 || pattern.contains(cell)) {
			return;
		}
		// onPatternStarted fires only with the first cell of a gesture.
		if (pattern.isEmpty() && listener != null) {
			listener.onPatternStarted();
		}
		pattern.add(cell);
		if (tactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Refusing the down also refuses the rest of the gesture, and the reported pattern
			// stays drawn.
			if (!inputEnabled) {
				return false;
			}
			// Otherwise a new touch wipes the previous pattern and any wrong mode.
			clearPattern();
			inProgress = true;
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!inProgress) {
				return false;
			}
			// Batched history points are added first and in order, so a fast drag does not miss
			// dots between deliveries.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (!inProgress) {
				return false;
			}
			inProgress = false;
			// A lift with no dot touched reports nothing and leaves input enabled.
			if (!pattern.isEmpty()) {
				// Input is disabled before the callback, so an enableInput or clearPattern called
				// from the listener takes effect.
				inputEnabled = false;
				if (listener != null) {
					// The listener gets a copy, which later clearing of this list leaves
					// untouched.
					listener.onPatternDetected(new ArrayList<Integer>(pattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (inProgress) {
				// A cancelled gesture is wiped and reported as aborted, not as a pattern.
				clearPattern();
				if (listener != null) {
					listener.onPatternAborted();
				}
			}
			break;
		default:
			break;
		}
		// Kept for the trailing segment drawn while a gesture is in progress.
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!renderEnabled) {
			return;
		}
		float size = cellSize();
		int color = displayMode == PatternDisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		// Stealth hides the path except in the wrong mode.
		boolean showPath = !stealthMode || displayMode == PatternDisplayMode.Wrong;
		for (int i = 0; i < 9; i++) {
			boolean selected = showPath && pattern.contains(i);
			dotPaint.setColor(selected ? color : COLOR_DOT);
			// Index 5 sits at column 5 % 3 = 2 and row 5 / 3 = 1; with 300-pixel cells a chosen
			// dot has radius 50 and the others 30.
			canvas.drawCircle(centerOf(i % 3), centerOf(i / 3), size / (selected ? 6 : 10), dotPaint);
		}
		if (!showPath || pattern.isEmpty()) {
			return;
		}
		pathPaint.setColor(color);
		pathPaint.setStrokeWidth(size / 10);
		for (int i = 1; i < pattern.size(); i++) {
			int from = pattern.get(i - 1), to = pattern.get(i);
			canvas.drawLine(centerOf(from % 3), centerOf(from / 3), centerOf(to % 3), centerOf(to / 3), pathPaint);
		}
		if (inProgress) {
			// The list is not empty here because the empty case returned above; the line runs from
			// the last cell to the finger.
			int last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerOf(last % 3), centerOf(last / 3), touchX, touchY, pathPaint);
		}
	}
}
