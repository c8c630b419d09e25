/*
 * Screen for entering a security question, answer and optional hint, used both during the
 * first-run wizard and for a profile. Intent extras set the mode: a reset flag, a profile flag and
 * a profile id. The save button and the hint field's editor action get listeners built with this
 * activity, and the two static save paths read its inputs. Both save paths validate first, store
 * the question and answer encoded with ByteEncoder and the hint as typed, then move on and finish.
 */
package com.hi.applock.wizard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.hi.applock.R;
import com.hi.applock.tool.profile.ProfileActivity;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.util.ByteEncoder;

public class PasswordQActivity extends Activity {
    
	EditText questionInput;
	EditText answerInput;
	EditText hintInput;
	private Button saveButton;
	
	private boolean isResetQuestion;
	
	   boolean isProfileType;
	    
	    int profileId;

	/**
	 * Stores the entry under profileId, read from the launch intent. The id argument only goes to
	 * the ProfileActivity opened afterward as "key_id". Nothing is saved, and the screen stays
	 * open, when validation fails.
	 */
	static void saveProfileQuestion(PasswordQActivity activity, int id) {
		if (activity.validateInputs()) {
			// Question and answer are trimmed before encoding, so surrounding spaces never reach
			// storage; the hint is stored trimmed but not encoded.
			String question = ByteEncoder.encode(activity.questionInput.getText().toString().trim().getBytes());
			String answer = ByteEncoder.encode(activity.answerInput.getText().toString().trim().getBytes());
			String hint = activity.hintInput.getText().toString().trim();
			ProfilePreferences.getInstance(activity).setSecurityQuestions(activity.profileId,
					new String[]{question, answer, hint});
			Toast.makeText(activity, R.string.save_pwd_question_success, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, ProfileActivity.class);
			intent.putExtra("key_id", id);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
	 /**
	  * Blank or whitespace-only text counts as empty because of trim. When both fields are empty,
	  * only the question message is shown, since the question is checked first.
	  */
	 final boolean validateInputs() {
	        String tipContent = null;
	        if (questionInput.getText().toString().trim().equals("")) {
	            tipContent = getString(R.string.tip_question_input_null);
	        } else if (answerInput.getText().toString().trim().equals("")) {
	            tipContent = getString(R.string.tip_answer_input_null);
	        }
	        if (tipContent != null) {
	            Toast.makeText(PasswordQActivity.this, tipContent, Toast.LENGTH_SHORT).show();
	            return false;
	        }
	        return true;
	    }

	/**
	 * Wizard path: logs the save to Flurry and writes the default shared preferences instead of
	 * profile storage. It then marks the question step done and launches the next wizard step
	 * before finishing.
	 */
	static void saveWizardQuestion(PasswordQActivity activity) {
		if (activity.validateInputs()) {
			FlurryAgent.logEvent("First_wizard_securityQA_clickSave");
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			String question = ByteEncoder.encode(activity.questionInput.getText().toString().trim().getBytes());
			String answer = ByteEncoder.encode(activity.answerInput.getText().toString().trim().getBytes());
			// Each put is committed on its own, so the three keys are written one after another
			// rather than together.
			editor.putString("pref_lock_question", question).commit();
			editor.putString("pref_lock_answer", answer).commit();
			editor.putString("pref_lock_hint", activity.hintInput.getText().toString().trim()).commit();
			Toast.makeText(activity, R.string.save_pwd_question_success, Toast.LENGTH_SHORT).show();
			WizardActivity.finishQuestionStep(activity);
			WizardActivity.launchNextStep(activity);
			activity.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.pwd_question_activity);
		isResetQuestion = getIntent().getBooleanExtra("is_reset_question", false);
		
		 isProfileType = getIntent().getBooleanExtra("key_type_profile", false);
		    
		    // Defaults to 0 when the extra is absent, so a profile launch without an id saves
		    // under profile 0.
		    profileId = getIntent().getIntExtra("key_profile_id", 0);
		
		questionInput = (EditText) findViewById(R.id.question_input);
		answerInput = (EditText) findViewById(R.id.answer_input);
		hintInput = (EditText) findViewById(R.id.pwd_hint_input);
		
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new PasswordQClickListener(this));
		
		hintInput.setOnEditorActionListener(new PasswordQEditorListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always reported as handled. It closes the screen only in reset mode, so
		// during the wizard or profile setup back does nothing.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isResetQuestion) {
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	
    @Override
    protected void onStart() {
        super.onStart();
        // Flurry sessions start in onStart and end in onStop, pairing with the activity's visible
        // lifetime.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");   
    }
    
    @Override
    protected void onStop() {  
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
