/*
 * Builds a centered alert dialog on a fixed layout whose title, message, custom panel and two
 * buttons are filled in through chainable setters. Each setter looks its view up by id and makes
 * it visible, so only the parts a caller sets are shown. Int variants take string resource ids
 * resolved through the stored context; String variants take text as is. The dialog dismisses
 * itself whenever its window loses focus.
 */
package com.hi.applock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hi.applock.R;

public final class CustomAlertDialog extends Dialog {

	/**
	 * Used to resolve string resource ids in the int-taking setters.
	 */
	Context					context;

	private View contentView;

	public CustomAlertDialog(Context context)
	{
		this(context, R.style.CustomAlertDialog);
	}
	/**
	 * Whatever style is passed, the dialog is built with R.style.CustomAlertDialog; the layout is
	 * set before anything else because every setter finds its views inside it.
	 */
	private CustomAlertDialog(Context context, int style)
	{
		super(context, R.style.CustomAlertDialog);
		this.context = context;
		this.setContentView(R.layout.customalertdialog);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
	}
	
	public final View getContentView() {
		return this.contentView;
	}
	
	public final CustomAlertDialog setCancelButton(int text, View.OnClickListener onClickListener)
	{
		return this.setButton(R.id.btn_cancel, text, onClickListener);
	}
	
	public final CustomAlertDialog setCancelButtonText(String text, View.OnClickListener onClickListener)
	{
		return this.setButtonText(R.id.btn_cancel, text, onClickListener);
	}
	
	/**
	 * Each call adds another child to the custom panel, while getContentView returns only the last
	 * view passed.
	 */
	public final void setCustomView(View view)
	{
		FrameLayout customPanel = (FrameLayout)findViewById(R.id.custom);
		customPanel.setVisibility(View.VISIBLE);
		customPanel.addView(view);
		this.contentView = view;
	}
	
	public final CustomAlertDialog setMessage(int message)
	{
		// When the view is not found the call does nothing, yet still returns the dialog for
		// chaining.
		TextView messageView = (TextView) findViewById(R.id.prompt);
		if (messageView != null)
		{
			messageView.setText(context.getResources().getString(message));
			messageView.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
	public final CustomAlertDialog setMessageText(String message)
	{
		TextView messageView = (TextView) findViewById(R.id.prompt);
		if (messageView != null)
		{
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
	public final CustomAlertDialog setOkButton(int text, View.OnClickListener onClickListener)
	{
		return this.setButton(R.id.btn_ok, text, onClickListener);
	}
	
	public final CustomAlertDialog setOkButtonText(String text, View.OnClickListener onClickListener)
	{
		return this.setButtonText(R.id.btn_ok, text, onClickListener);
	}
	
	// Losing focus closes the dialog.
	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		if (!hasFocus)
			this.dismiss();
		return;
	}
	
	public final CustomAlertDialog setCustomTitle(int title)
	{
		// The title container must exist in the layout; only the inner text view is null-checked.
		View titleLayout = findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		
		TextView titleView = (TextView)titleLayout.findViewById(R.id.custom_title);
		if (titleView != null)
		{
			titleView.setText(context.getResources().getString(title));
		}
		return this;
	}
	
	/**
	 * Routes Dialog's own title API to the custom title view instead of the window title.
	 */
	@Override
	public final void setTitle(int title)
	{
		setCustomTitle(title);
	}
	
	public final CustomAlertDialog setTitleText(String title)
	{
		View titleLayout = findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		
		TextView titleView = (TextView)titleLayout.findViewById(R.id.custom_title);
		if (titleView != null)
		{
			titleView.setText(title);
		}
		return this;
	}
	
	/**
	 * Shared by the OK and Cancel setters: shows the button, sets its text and replaces any
	 * earlier click listener. Nothing here dismisses the dialog on click, so the listener must do
	 * that if wanted.
	 */
	private CustomAlertDialog setButton(int id, int text, View.OnClickListener onClickListener)
	{
		Button button = (Button) findViewById(id);
		if (button != null)
		{
			button.setVisibility(View.VISIBLE);
			button.setText(context.getResources().getString(text));
			button.setOnClickListener(onClickListener);
		}
		
		return this;
	}
	
	private CustomAlertDialog setButtonText(int id, String text, View.OnClickListener onClickListener)
	{
		Button button = (Button) findViewById(id);
		if (button != null)
		{
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(onClickListener);
		}
		
		return this;
	}
}
