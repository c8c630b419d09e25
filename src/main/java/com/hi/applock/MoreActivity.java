/*
 * Shows feedback, rate and share buttons styled from the current theme, and restyles them when a
 * theme change is reported. The activity registers as a ThemeManager listener in onCreate and
 * removes itself in onDestroy, while an analytics session is opened in onStart and closed in
 * onStop.
 */
package com.hi.applock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme2.ThemeChangeListener;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.ThemeStyle;

public class MoreActivity extends Activity implements ThemeChangeListener {

    private Button feedbackButton, rateButton, shareButton;
    private ThemeManager themeHelper;
    private View rootView;

    /**
     * Returns early without a style, since every line below reads fields from it.
     */
    private void applyTheme() {
        ThemeStyle style = themeHelper.buttonStyle;
        if (style == null)
            return;

        themeHelper.applyBackground(rootView, style.moreBackground);

        themeHelper.applyBackground(feedbackButton, style.moreButtonBackground);
        themeHelper.applyBackground(rateButton, style.moreButtonBackground);
        themeHelper.applyBackground(shareButton, style.moreButtonBackground);

        feedbackButton.setTextColor(style.moreButtonTextColor);
        rateButton.setTextColor(style.moreButtonTextColor);
        shareButton.setTextColor(style.moreButtonTextColor);
    }

    @Override
    public final void onThemeChanged(String theme)
    {
        // The manager is fetched again for the new theme name before restyling.
        themeHelper = ThemeManager.getInstance(this, theme);
        applyTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        rootView = findViewById(R.id.root);

        feedbackButton = (Button) findViewById(R.id.btn_feedback);
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));
        rateButton = (Button) findViewById(R.id.btn_rate);
        rateButton.setOnClickListener(new RateClickListener(this));
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        themeHelper = ThemeManager.getInstance(this, ThemePreferences.getInstance(this).getApplyPackageName());
        applyTheme();

        // The listener is added only after the first applyTheme, so the views are already styled
        // before any change callback can arrive.
        themeHelper.addListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        themeHelper.removeListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
