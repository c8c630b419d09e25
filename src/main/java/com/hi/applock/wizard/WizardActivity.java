/*
 * Runs the PIN-setting screen of the setup wizard: a ten-key pad builds the PIN in a text field,
 * and Back takes it in two rounds, first storing it in pincode and then comparing a second entry
 * against it. Intent extras choose the mode (reset, forget, or a profile whose id is passed
 * along). The mode picks the title texts, where the matched PIN is saved and whether the
 * security-question screen follows. The static helpers keep the first-setup flag and the stored
 * setup version, which together decide whether the update wizard has to run.
 */
package com.hi.applock.wizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.hi.applock.R;
import com.hi.applock.SettingsManager;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.support.AppUtils;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.LockScreenStyle;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.util.HashUtil;

import java.util.ArrayList;
import java.util.List;

public class WizardActivity extends Activity
{
	private final String logTag = "hi_WizardActivity";

	// views
	private LinearLayout rootLayout;
	private LinearLayout titleLayout;
	private View titleLine;

	private TextView passwordText;
	private TextView titleText;
	private TextView messageText;
	private ImageButton clearButton;
	/**
	 * Holds the first entry between the two rounds; an empty value means the next Back is a first
	 * round, which is why every mismatch resets it to empty.
	 */
	private String pincode = "";

	// resources
	private ThemeManager theme;
	/**
	 * Digit buttons in index order 0 to 9, so applyTheme can tag and skin entry i as digit i;
	 * onDestroy clears the list and sets it to null.
	 */
	private List numberButtons = new ArrayList();
	/**
	 * Mode flags are read once from the launching intent in onCreate and then steer the texts, the
	 * saving and the back-key handling.
	 */
	private boolean resetMode = false;
	private boolean forgetMode = false;
	private boolean profileMode = false;
	private int profileId;

	/**
	 * Codes for setStepTexts, each picking a title and message pair; any other value leaves both
	 * texts as they are.
	 */
	private final int STEP_FIRST = 0;
	private final int STEP_CONFIRM = 1;
	private final int STEP_RESET = 2;
	private final int STEP_PROFILE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.set_pwd_view);

		// Set views
		rootLayout = (LinearLayout) findViewById(R.id.root);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleLine = findViewById(R.id.titleline);

		this.passwordText = (TextView) findViewById(R.id.password);
		this.titleText = (TextView) findViewById(R.id.title);
		this.messageText = (TextView) findViewById(R.id.message);

		this.clearButton = (ImageButton) this.findViewById(R.id.clear);
		this.clearButton.setEnabled(false);

		titleText.setText(R.string.lock_view_title);

		messageText.setText(R.string.default_pincode_msg);

		resetMode = getIntent().getBooleanExtra("is_reset_pwd", false);
		forgetMode = getIntent()
				.getBooleanExtra("is_forget_pwd", false);
		profileMode = getIntent().getBooleanExtra(
				"key_type_profile", false);
		profileId = getIntent().getIntExtra("key_profile_id",
				0);

		// Reset takes priority over profile, so an intent carrying both flags shows the reset
		// texts.
		if (resetMode)
		{
			setStepTexts(STEP_RESET);
		}
		else if (profileMode)
		{
			setStepTexts(STEP_PROFILE);
		}
		else
		{
			setStepTexts(STEP_FIRST);
		}

		String logStr = "reset pwd = " + resetMode;

		// Collect number buttons list
		if (numberButtons == null)
		{
			numberButtons = new ArrayList();
		}
		else
		{
			numberButtons.clear();
		}
		Button btn0 = (Button) findViewById(R.id.num0);
		Button btn1 = (Button) findViewById(R.id.num1);
		Button btn2 = (Button) findViewById(R.id.num2);
		Button btn3 = (Button) findViewById(R.id.num3);
		Button btn4 = (Button) findViewById(R.id.num4);
		Button btn5 = (Button) findViewById(R.id.num5);
		Button btn6 = (Button) findViewById(R.id.num6);
		Button btn7 = (Button) findViewById(R.id.num7);
		Button btn8 = (Button) findViewById(R.id.num8);
		Button btn9 = (Button) findViewById(R.id.num9);

		numberButtons.add(btn0);
		numberButtons.add(btn1);
		numberButtons.add(btn2);
		numberButtons.add(btn3);
		numberButtons.add(btn4);
		numberButtons.add(btn5);
		numberButtons.add(btn6);
		numberButtons.add(btn7);
		numberButtons.add(btn8);
		numberButtons.add(btn9);

		// The theme has to be loaded and the buttons collected before applyTheme, which reads
		// dialogStyle and indexes numberButtons by digit.
		theme = ThemeManager.getInstance(this,
				"com.hi.applock");

		applyTheme();
	}

	/**
	 * Skins the screen from the theme's dialog style; when there is no style, nothing is touched
	 * and the layout keeps its own look.
	 */
	private void applyTheme()
	{
		LockScreenStyle style = theme.dialogStyle;

		if (style != null)
		{
			theme.applyBackground(rootLayout, style.rootBackground);
			theme.applyBackground(titleLayout, style.titleBackground);
			theme.applyBackground(titleLine, style.titleLineBackground);

			messageText.setTextColor(style.messageTextColor);

			titleText.setTextColor(style.titleTextColor);

			passwordText.setTextColor(style.passwordTextColor);

			passwordText.setHintTextColor(style.passwordHintColor);

			for (int i = 0; i < 10; i++)
			{
				Button numBtn = (Button) this.numberButtons.get(i);
				// Number appends this tag rather than the button text, so image keys with blank
				// text still enter their digit.
				numBtn.setTag("" + i);
				if (!style.imageKeys)
				{
					numBtn.setText(i + "");
					numBtn.setTextColor(style.keyTextColor);
					theme.applyBackground(numBtn, style.keyBackground);
				}
				else
				{
					numBtn.setText("");
					theme.applyBackground(numBtn, style.digitImageIds[i]);
				}
			}
			if (!style.imageKeys)
			{
				theme.applyImage(clearButton, style.clearIcon);
				theme.applyBackground(clearButton, style.keyBackground);

			}
			else
			{
				clearButton.setImageResource(R.drawable.transparent);
				theme.applyBackground(clearButton,
						style.clearKeyBackground);
			}
			if (!style.imageKeys)
			{
				Button backBtn = (Button) findViewById(R.id.back);
				backBtn.setTextColor(style.keyTextColor);
				theme.applyBackground(backBtn, style.keyBackground);
			}
			else
			{
				Button backBtn = (Button) findViewById(R.id.back);
				backBtn.setText("");
				theme.applyBackground(backBtn, style.backKeyBackground);
			}
		}
	}

	private void setStepTexts(int texts)
	{
		switch (texts)
		{
			case STEP_FIRST:
				titleText.setText(R.string.first_set_pincode_title);
				messageText.setText(R.string.first_set_pincode_msg);
				break;

			case STEP_CONFIRM:
				titleText.setText(R.string.confirm_set_pincode_title);
				messageText.setText(R.string.confirm_set_pincode_msg);
				break;

			case STEP_RESET:
				titleText.setText(R.string.reset_pincode_title);
				messageText.setText(R.string.reset_pincode_msg);
				break;

			case STEP_PROFILE:
				titleText.setText(R.string.profile_pincode_title);
				messageText.setText(R.string.profile_pincode_msg);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (numberButtons != null && !numberButtons.isEmpty())
		{
			numberButtons.clear();
			numberButtons = null;
		}
	}

	/**
	 * Back view button
	 * 
	 * @param view
	 */
	public void Back(View view)
	{
		// A PIN shorter than four characters is refused with a toast, and the round state stays
		// unchanged.
		if(passwordText.getText().length() < 4){
			Toast.makeText(getApplicationContext(),getString(R.string.pincode_enter_less_length),Toast.LENGTH_SHORT).show();
			return;
		}
		// First round: keep the entry, clear the field and ask for it again with the confirm
		// texts.
		if (this.pincode.equals(""))
		{
			FlurryAgent.logEvent("First_wizard_inputPwd_clickOk");
			this.pincode = this.passwordText.getText().toString();
			this.passwordText.setText("");
			setStepTexts(STEP_CONFIRM);
		}
		else
		{
			// A mismatch discards both entries and returns to the mode's opening texts, so the
			// user starts over; for example, entering 1234 and then 1243 clears everything.
			if (!this.passwordText.getText().toString().equals(this.pincode))
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.input_pincode_diff), Toast.LENGTH_SHORT).show();
				this.pincode = "";
				this.passwordText.setText("");
				if (resetMode)
				{
					setStepTexts(STEP_RESET);
				}
				else if (profileMode)
				{
					setStepTexts(STEP_PROFILE);
				}
				else
				{
					setStepTexts(STEP_FIRST);
				}
			}
			else
			{
				FlurryAgent
						.logEvent("First_wizard_confirmPwd_clickOk");
				// A profile PIN is stored as a HashUtil hash under the profile id, while the main
				// PIN goes to SettingsManager as entered.
				if (profileMode)
				{
					String hashPwd = HashUtil.hash(pincode);
					ProfilePreferences.getInstance(this).setPassword(
							this.profileId, hashPwd);
				}
				else
				{
					SettingsManager
					.getInstance(this).setPassword(pincode);
				}
				// Outside reset mode the flow moves on to the question screen, passing isWizard
				// and, for a profile, its id and type so that screen saves into the same profile;
				// finishing here keeps back navigation from returning to this screen.
				if (!resetMode)
				{
					Intent intent = new Intent();
					intent.setClass(this, PasswordQActivity.class);
					intent.putExtra("isWizard", true);
					if (profileMode)
					{
						intent.putExtra("key_profile_id",
								this.profileId);
						intent.putExtra("key_type_profile",
								true);
					}
					startActivity(intent);
					finish();
				}
				else
				{
					// The toast shows the new PIN, which is still in the field after a match.
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.reset_pincode_sessuce_tip,
									this.passwordText.getText()),
							Toast.LENGTH_SHORT).show();
					this.finish();
				}
			}
		}
	}

	/**
	 * Empties the field and disables Clear until Number types a digit again; a pincode stored by a
	 * first round is kept.
	 */
	public void Clear(View view)
	{
		passwordText.setText("");
		this.clearButton.setEnabled(false);
	}

	/**
	 * Views that are not Buttons are ignored.
	 */
	public void Number(View view)
	{
		if (view instanceof Button)
		{
			passwordText.setText(passwordText.getText()
					+ ((Button) view).getTag().toString());
			this.clearButton.setEnabled(true);
			messageText.setText(R.string.tip_enter_pincode_msg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retValue = true;
		// The back key returns true except in forget mode with a profile, where the default
		// handling decides. In forget mode without a profile, the package name is passed to
		// AppUtils.killBackgroundApp. In reset mode the activity finishes first.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			// kill app except profile mode
			if (resetMode)
			{
				this.finish();
			}
			if (forgetMode)
			{
				if (profileMode)
				{
					retValue = super.onKeyDown(keyCode, event);
				}
				else
				{
					AppUtils.killBackgroundApp(
							WizardActivity.this, "com.hi.applock");
				}
			}
			else
			{
				retValue = true;
			}
		}
		else
		{
			retValue = super.onKeyDown(keyCode, event);
		}

		return retValue;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The analytics session runs from onStart to onStop, so it covers only the time the screen
		// is visible.
		FlurryAgent.onStartSession(this,
				"YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Show as a global activity
	 * 
	 * @param act
	 *            The activity that is supposed to call
	 */
	public static void startWizard(Activity act)
	{
		// show_update_wizard is set to false; this class itself never reads that extra.
		Intent intent = new Intent(act, WizardActivity.class);
		intent.putExtra("show_update_wizard", false);
		act.startActivity(intent);
	}

	/**
	 * save current version as the setup version if none is saved yet
	 * 
	 * @param ctx
	 */
	public static void initSetupVersion(Context ctx)
	{
		// Zero marks an absent value: the version code is written only when none is stored, so
		// later calls keep the first recorded version.
		SharedPreferences preference = LockPreferences
				.getPreferences(ctx);
		int setupVer = preference.getInt(
				"pref_current_setup_version", 0);
		if (setupVer == 0)
		{
			preference.edit()
					.putInt("pref_current_setup_version", AppUtils.getVersionCode(ctx))
					.commit();
		}
	}
	
	public static void startUpdateWizard (Activity act)
	{
		act.startActivity(new Intent(act, UpdateWizardActivity.class));
	}
	
	/**
	 * Unlike initSetupVersion, this always overwrites the setup version with the current code and
	 * then clears the first-setup flag, using two separate commits.
	 */
	public static void completeSetup (Context ctx)
	{
		SharedPreferences preference = LockPreferences
				.getPreferences(ctx);
		//store current version as setup version
		preference.edit()
		.putInt("pref_current_setup_version", AppUtils.getVersionCode(ctx))
		.commit();
		//override setup flag
		preference.edit()
		.putBoolean("pref_first_setup_wizard", false)
		.commit();
	}
	
	public static boolean isUpdateRequired (Context ctx)
	{

		SharedPreferences preference = LockPreferences
				.getPreferences(ctx);
		int setupVer = preference.getInt(
				"pref_current_setup_version", 0);
		// True only when a setup version exists and is older than the installed one, for example
		// stored 12 against current 15; a stored 0 never asks for the update wizard.
		return (setupVer != 0 && setupVer < AppUtils.getVersionCode(ctx));
	}
	
	/**
	 * Ends the first-run wizard once its question is saved; a question changed from the settings
	 * (no isWizard) leaves the setup state as it is.
	 */
	static void finishQuestionStep(PasswordQActivity activity)
	{
		if (activity.getIntent().getBooleanExtra("isWizard", false))
		{
			WizardActivity.markFirstSetupDone(activity);
			WizardActivity.initSetupVersion(activity);
		}
	}

	/**
	 * Starts the update wizard from the given context only when isUpdateRequired holds; otherwise
	 * it does nothing.
	 */
	static void launchNextStep(Context ctx)
	{
		if (isUpdateRequired(ctx))
		{
			ctx.startActivity(new Intent(ctx, UpdateWizardActivity.class));
		}
	}

	public static boolean hasPin (Context ctx)
	{
		// Looks in the default shared preferences, not LockPreferences, and only checks that a
		// password key exists, without reading its value.
		return PreferenceManager.getDefaultSharedPreferences(ctx).contains("password");
	}

	public static boolean isFirstSetup (Context ctx)
	{
		SharedPreferences preference = LockPreferences
				.getPreferences(ctx);
		// Defaults to true, so a missing flag counts as a first run until markFirstSetupDone or
		// completeSetup writes false.
		return preference.getBoolean("pref_first_setup_wizard", true);
	}
	
	public static void markFirstSetupDone (Context ctx)
	{
 		//override setup flag
		LockPreferences
		.getPreferences(ctx)	
		.edit()
		.putBoolean("pref_first_setup_wizard", false)
		.commit();
		
	}
}
