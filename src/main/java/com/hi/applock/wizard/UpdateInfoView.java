/*
 * Full-screen page showing the app's version and release notes, with an enter button. All three
 * constructors share one setup that inflates the layout into this view, fills the version text and
 * loads the notes from a raw text resource chosen by locale. The button's listener receives this
 * view.
 */
package com.hi.applock.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.support.AppUtils;

import java.io.IOException;
import java.io.InputStream;

public class UpdateInfoView extends LinearLayout {

	private TextView updateInfo;
	private TextView versionText;
	private Button enterButton;

	Context context;

	public UpdateInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public UpdateInfoView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		initView(context);
	}

	public UpdateInfoView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The context is kept in a field for later use by code holding this view, such as its click
	 * listener.
	 */
	private void initView(Context context) {
		this.context = context;
		
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Attaching to this (true) makes the inflated children direct descendants, so the
		// findViewById calls below search them.
		LayoutInflater.from(this.context).inflate(R.layout.update_info_view,
				this, true);
		updateInfo = (TextView) findViewById(R.id.update_info);
		versionText = (TextView) findViewById(R.id.version_text);
		enterButton = (Button) findViewById(R.id.enter);
		String versionName = AppUtils.getVersionName(this.context);

		versionText.setText(getResources().getString(
				R.string.update_version_text, versionName));
		TextView text = (TextView) findViewById(R.id.update_text);
		text.setText(R.string.update);

		InputStream is = null;

		// Chinese locales get the Chinese notes; every other locale gets the English file.
		if (AppUtils.isChineseLocale()) {
			is = this.context.getResources().openRawResource(R.raw.update_info_cn);
		} else {
			is = this.context.getResources().openRawResource(R.raw.update_info_en);
		}
 
		try {
			// The buffer is sized by available() and filled with one read. The text is trimmed and
			// shown only when at least one byte came back.
			byte[] buffer = new byte[is.available()];
			int length = is.read(buffer);
			if (length > 0) {
				String content = new String(buffer, 0, length).trim();
				if (updateInfo != null) {
					updateInfo.setText(content);
				}
			}
		} catch (IOException e) {} finally {
			try {
				is.close();
			} catch (IOException e) {}
		}

		this.setBackgroundColor(0xffeeeeee);
		enterButton.setOnClickListener(new UpdateInfoClickListener(this));
	}

}
