/*
 * Starts a forced, uncached, non-automatic check as soon as the screen is created, and shows the
 * outcome when the service replies through a Messenger that wraps this activity's handler.
 */
package com.hi.applock.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.support.AppUtils;

/**
 * The check screen: asks the server at once and says whether this is the newest version, or
 * offers the store page when a newer one exists.
 */
public class CheckUpdateActivity extends Activity implements Handler.Callback, View.OnClickListener {
    private TextView statusText;
    private Button storeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        statusText = (TextView) findViewById(R.id.update_status);
        storeButton = (Button) findViewById(R.id.update_store);
        storeButton.setOnClickListener(this);
        statusText.setText(R.string.check_update_checking);
        // The Handler is created on the main thread, so handleMessage runs there and may change
        // the views.
        CheckUpdateService.start(this, false, true, false, new Messenger(new Handler(this)));
    }

    @Override
    public boolean handleMessage(Message msg) {
        int newest = msg.arg1;
        // arg1 is 0 when the service learned nothing. E.g. with 40 installed, a reply of 41 shows
        // the store button, 40 reports newest, and 0 reports failure.
        if (newest > AppUtils.getVersionCode(this)) {
            statusText.setText(R.string.check_update_new_version);
            storeButton.setVisibility(View.VISIBLE);
        } else if (newest > 0) {
            statusText.setText(R.string.check_update_newest);
        } else {
            statusText.setText(R.string.check_update_failed);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openOwnPlayStorePage(this);
    }
}
