/*
 * Checks that CustomAlertDialog, given a title and message by resource id, shows its own title bar
 * holding that text, along with its message view.
 */
package com.hi.applock.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hi.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

	@Test
	public void setTitleShowsTheDialogsOwnTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomAlertDialog dialog = new CustomAlertDialog(activity);
		dialog.setTitle(R.string.tip);
		dialog.setMessage(R.string.tip);
		// title_layout and custom_title belong to the dialog's own layout, so this checks the
		// custom title rather than the platform one.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.title_layout).getVisibility());
		assertEquals(activity.getString(R.string.tip), ((TextView) dialog.findViewById(R.id.custom_title)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.prompt).getVisibility());
	}
}
