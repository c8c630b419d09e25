/*
 * Two-stage flow driven by LockPatternView callbacks. firstPattern is null in the first stage and
 * holds the first drawing in the confirm stage. Each finished drawing reaches onPatternDetected,
 * which keeps it, saves it through PatternUtils, or resets to the first stage.
 */
package com.hi.applock.pattern;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hi.applock.R;

import java.util.List;

/**
 * Records a new unlock pattern: drawn once, then again to confirm. The confirmed pattern is stored
 * and the result is RESULT_OK; leaving before that gives RESULT_CANCELED.
 */
public class ChooseLockPattern extends Activity implements PatternListener {
	private TextView headerText;
	private LockPatternView patternView;
	@SuppressWarnings("rawtypes")
	private List firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_lock_pattern);
		headerText = (TextView) findViewById(R.id.headerText);
		patternView = (LockPatternView) findViewById(R.id.lockPattern);
		patternView.setOnPatternListener(this);
		headerText.setText(R.string.lockpattern_recording_intro_header);
	}

	@Override
	public void onPatternStarted() {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onPatternDetected(List pattern) {
		if (firstPattern == null) {
			// A drawing shorter than PatternUtils.MIN_CELLS is refused, and only in the first
			// stage.
			if (pattern.size() < PatternUtils.MIN_CELLS) {
				showWrong(R.string.lockpattern_recording_incorrect_too_short);
				return;
			}
			// The view hands over its own copy, so this reference is not emptied when the view
			// clears.
			firstPattern = pattern;
			headerText.setText(R.string.lockpattern_need_to_confirm);
			patternView.clearPattern();
		} else if (pattern.equals(firstPattern)) {
			// Reached only on list equality, which needs the same cells in the same order:
			// [0,1,2,5] confirms [0,1,2,5] but not [2,1,0,5].
			PatternUtils.savePattern(pattern);
			setResult(RESULT_OK);
			finish();
		} else {
			// A mismatch starts over from the first drawing.
			firstPattern = null;
			showWrong(R.string.lockpattern_need_to_confirm_wrong);
		}
	}

	@Override
	public void onPatternAborted() {
	}

	private void showWrong(int message) {
		headerText.setText(message);
		patternView.setDisplayMode(PatternDisplayMode.Wrong);
		// Input must be enabled again here, because the view stops taking patterns after each one
		// it reports.
		patternView.enableInput();
	}
}
