/*
 * Turns the attributes of one theme package into style objects: dialogStyle for the lock screen,
 * titleStyle for the title bar, and buttonStyle for buttons, check boxes, list items and dialogs.
 * One instance lives in a static field. getInstance builds it, or reruns applyTheme when a
 * different package is asked for. applyTheme clears the styles, loads the theme through
 * ThemeLoader, sets themeContext and resolves every attribute string into resource ids, colors and
 * pixel sizes. A style stays null when the theme lacks the matching attributes, so callers must
 * check it.
 */
package com.hi.applock.theme2;

import android.content.Context;

import com.hi.applock.theme2.loader.ThemeLoader;
import com.hi.applock.theme2.model.ThemeAttributes;
import com.hi.applock.theme2.model.ThemeSpec;

public final class ThemeManager extends ThemeBase {
	private static ThemeManager instance = null;
	/**
	 * Package name of the theme last applied; empty until the first getInstance call.
	 */
	private static String currentTheme = "";
	
	ThemeLoader themeSource;
	public TitleStyle titleStyle;
	public LockScreenStyle dialogStyle;
	public ThemeStyle buttonStyle;
	
	/**
	 * The context is used only when the instance is first created; later calls keep the original
	 * one. Only a name that differs from the stored one, after trimming the argument, triggers a
	 * reload.
	 */
	public static ThemeManager getInstance(Context context, String packageName) {
		if (instance == null) {
			instance = new ThemeManager(context, packageName);
		} else if (!currentTheme.equals(packageName.trim())) {
			instance.applyTheme(packageName);
		}
		
		return instance;
	}
	
	/**
	 * Returns null until getInstance has run once, and never loads a theme itself.
	 */
	public static ThemeManager peekInstance() {
		return instance;
	}
	
	public static String getCurrentTheme() {
		return currentTheme;
	}
	
	/**
	 * Runs on the caller's thread; ThemeChangeListeners are not called from here.
	 */
	private void applyTheme(String packageName) {
		currentTheme = packageName;
		// Clearing first means a theme without attributes or spec leaves these null instead of
		// keeping the previous theme's values.
		this.titleStyle = null; this.dialogStyle = null; this.buttonStyle = null;
		this.viewLoader	= new DefaultViewLoader();
		this.themeSource = ThemeLoader.load(context, packageName);
		// themeContext must be set before any parseResourceId call below, since it supplies both
		// the default package and the Resources used for lookup.
		this.themeContext = this.themeSource.getThemeContext();
		ThemeAttributes defaultViewAttrib = this.themeSource.getAttributes();
		if (defaultViewAttrib != null) {
			dialogStyle = new LockScreenStyle(this);
			dialogStyle.displayMode = defaultViewAttrib.getLayoutMode();
			dialogStyle.keyboardMode = defaultViewAttrib.getKeyboardMode();
			dialogStyle.hintMode = defaultViewAttrib.getHintMode();
			dialogStyle.titleMode = defaultViewAttrib.getTitleMode();
			dialogStyle.animationMode = defaultViewAttrib.getAnimationMode();
			// Each parseResourceId gives -1 for a missing attribute and 0 for a name the theme
			// does not contain, which applyBackground treats as keep and clear respectively.
			dialogStyle.rootBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getBackground(), this.themeContext);
			dialogStyle.appIconCoverBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getIconFrame(), this.themeContext);
			// A missing or malformed color comes back as white from parseColor.
			dialogStyle.titleTextColor = parseColor(defaultViewAttrib.getTitleColor());
			dialogStyle.titleBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBackground(), this.themeContext);
			dialogStyle.messageTextColor = parseColor(defaultViewAttrib.getHintColor());
			dialogStyle.messageBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getHintBackground(), this.themeContext);
			dialogStyle.passwordBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getInputBackground(), this.themeContext);
			dialogStyle.inputIconId = this.viewLoader.parseResourceId(defaultViewAttrib.getInputIcon(), this.themeContext);
			dialogStyle.forgotButtonId = this.viewLoader.parseResourceId(defaultViewAttrib.getForgotButton(), this.themeContext);
			dialogStyle.forgotButtonPressedId = this.viewLoader.parseResourceId(defaultViewAttrib.getForgotButtonPressed(), this.themeContext);
			dialogStyle.passwordTextColor = parseColor(defaultViewAttrib.getInputTextColor());
			dialogStyle.bottomBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getKeypadBackground(), this.themeContext);
			dialogStyle.keyBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getKeyBackground(), this.themeContext);
			dialogStyle.keyTextColor = parseColor(defaultViewAttrib.getKeyTextColor());
			dialogStyle.keyPressedTextColor = parseColor(defaultViewAttrib.getKeyPressedTextColor());
			dialogStyle.keyPressedBackgroundId = this.viewLoader.parseResourceId(defaultViewAttrib.getKeyPressedBackground(), this.themeContext);
			dialogStyle.imageKeys = defaultViewAttrib.useDigitImages();
			dialogStyle.feedbackMode = defaultViewAttrib.getFeedbackMode();

			// Dimensions fall back to -1 when the theme does not define them.
			int resourceId = this.viewLoader.parseResourceId(defaultViewAttrib.getKeyWidth(), this.themeContext);
			if (resourceId > 0) {
				// getDimensionPixelOffset converts to pixels and truncates: 27dp at density 1.5 is
				// 40.5 px and becomes 40.
				dialogStyle.keyWidth = this.themeContext.getResources().getDimensionPixelOffset(resourceId);
			} else {
				dialogStyle.keyWidth = -1;
			}

			resourceId = this.viewLoader.parseResourceId(defaultViewAttrib.getKeyHeight(), this.themeContext);
			if (resourceId > 0) {
				dialogStyle.keyHeight = this.themeContext.getResources().getDimensionPixelOffset(resourceId);
			} else {
				dialogStyle.keyHeight = -1;
			}

			// In image mode digitImageIds[i] holds the picture for digit i, and the left and right
			// keys get image backgrounds; otherwise all digits share one background and one text
			// color.
			if (dialogStyle.imageKeys) {
				dialogStyle.digitImageIds[0] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit0(), this.themeContext);
				dialogStyle.digitImageIds[1] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit1(), this.themeContext);
				dialogStyle.digitImageIds[2] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit2(), this.themeContext);
				dialogStyle.digitImageIds[3] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit3(), this.themeContext);
				dialogStyle.digitImageIds[4] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit4(), this.themeContext);
				dialogStyle.digitImageIds[5] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit5(), this.themeContext);
				dialogStyle.digitImageIds[6] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit6(), this.themeContext);
				dialogStyle.digitImageIds[7] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit7(), this.themeContext);
				dialogStyle.digitImageIds[8] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit8(), this.themeContext);
				dialogStyle.digitImageIds[9] = this.viewLoader.parseResourceId(defaultViewAttrib.getDigit9(), this.themeContext);
				dialogStyle.clearKeyBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getLeftKeyImage(), this.themeContext);
				dialogStyle.backKeyBackground = this.viewLoader.parseResourceId(defaultViewAttrib.getRightKeyImage(), this.themeContext);
			} else {
				dialogStyle.digitTextColor = parseColor(defaultViewAttrib.getDigitTextColor());
				dialogStyle.digitBackgroundId = this.viewLoader.parseResourceId(defaultViewAttrib.getDigitBackground(), this.themeContext);
			}
			// These two key ids are read in both modes.
			dialogStyle.clearIcon = this.viewLoader.parseResourceId(defaultViewAttrib.getLeftKey(), this.themeContext);
			dialogStyle.rightKeyId = this.viewLoader.parseResourceId(defaultViewAttrib.getRightKey(), this.themeContext);

			// Title-bar resources come from the same attribute set, so titleStyle exists exactly
			// when dialogStyle does.
			titleStyle = new TitleStyle(this);
			titleStyle.backgroundId = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBarBackground(), this.themeContext);
			titleStyle.iconId = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBarIcon(), this.themeContext);
			titleStyle.dividerId = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBarDivider(), this.themeContext);
			titleStyle.menuId = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBarMenu(), this.themeContext);
			titleStyle.menuPressedId = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBarMenuPressed(), this.themeContext);
			titleStyle.backId = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBarBack(), this.themeContext);
			titleStyle.backPressedId = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBarBackPressed(), this.themeContext);
			titleStyle.shadowId = this.viewLoader.parseResourceId(defaultViewAttrib.getTitleBarShadow(), this.themeContext);
			titleStyle.textColor = parseColor(defaultViewAttrib.getTitleBarTextColor());
		}

		// The spec's button, check box, list item and dialog parts are used without null checks,
		// so a spec must provide all four.
		ThemeSpec buttonViewAttrib = this.themeSource.getSpec();
		if (buttonViewAttrib != null) {
			this.buttonStyle = new ThemeStyle(this);
			this.buttonStyle.moreButtonBackground = this.viewLoader.parseResourceId(buttonViewAttrib.getButton().getBackground(), this.themeContext);
			this.buttonStyle.moreButtonTextColor = parseColor(buttonViewAttrib.getButton().getTextColor());
			this.buttonStyle.buttonPressedId = this.viewLoader.parseResourceId(buttonViewAttrib.getButton().getPressedBackground(), this.themeContext);
			this.buttonStyle.buttonDisabledId = this.viewLoader.parseResourceId(buttonViewAttrib.getButton().getDisabledBackground(), this.themeContext);
			this.buttonStyle.checkedId = this.viewLoader.parseResourceId(buttonViewAttrib.getCheckBox().getChecked(), this.themeContext);
			this.buttonStyle.uncheckedId = this.viewLoader.parseResourceId(buttonViewAttrib.getCheckBox().getUnchecked(), this.themeContext);
			this.buttonStyle.checkedPressedId = this.viewLoader.parseResourceId(buttonViewAttrib.getCheckBox().getCheckedPressed(), this.themeContext);
			this.buttonStyle.uncheckedPressedId = this.viewLoader.parseResourceId(buttonViewAttrib.getCheckBox().getUncheckedPressed(), this.themeContext);
			this.buttonStyle.checkedDisabledId = this.viewLoader.parseResourceId(buttonViewAttrib.getCheckBox().getCheckedDisabled(), this.themeContext);
			this.buttonStyle.uncheckedDisabledId = this.viewLoader.parseResourceId(buttonViewAttrib.getCheckBox().getUncheckedDisabled(), this.themeContext);
			// buttonStyle.background holds the list item background, not a button one.
			this.buttonStyle.background = this.viewLoader.parseResourceId(buttonViewAttrib.getListItem().getBackground(), this.themeContext);
			this.buttonStyle.listItemPressedId = this.viewLoader.parseResourceId(buttonViewAttrib.getListItem().getPressedBackground(), this.themeContext);
			this.buttonStyle.listItemTextColor = parseColor(buttonViewAttrib.getListItem().getTextColor());
			this.buttonStyle.dialogBackgroundId = this.viewLoader.parseResourceId(buttonViewAttrib.getDialog().getBackground(), this.themeContext);
		}
	}
	
	/**
	 * Private, so instances come only through getInstance, which applies the first theme right
	 * away.
	 */
	private ThemeManager(Context context, String packageName) {
		super(context);
		applyTheme(packageName);
	}
}
