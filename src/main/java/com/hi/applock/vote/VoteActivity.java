/*
 * Builds one VoteItem per string of the vote_items array, shows them through VoteListAdapter, and
 * hands the confirm and cancel buttons to their listeners. items, selectedIndexes, inputView and
 * canSave are package-visible for the adapter and the listeners created with this activity.
 */
package com.hi.applock.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.util.Tracker;

import java.util.ArrayList;

/**
 * Asks the user which answers of the vote they prefer, plus an optional free text. VoteOkListener
 * sends the answers to the tracker and marks the vote finished, which hides its tool tile.
 */
public class VoteActivity extends Activity {

	/**
	 * One VoteItem per answer, in resource order; a position here is the tag of its box.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Positions of the checked answers, in the order they were checked.
	 */
	ArrayList selectedIndexes = new ArrayList();
	LayoutInflater mInflater;
	TextView typeView;
	EditText inputView;
	/**
	 * Part of the tracker key, so answers of a later vote are told apart.
	 */
	String voteId = "1";
	boolean canSave;

	/**
	 * Keeps items and selectedIndexes in step with the boxes; VoteListAdapter tags each box with
	 * its position.
	 */
	final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			Integer index = (Integer) button.getTag();
			((VoteItem) items.get(index.intValue())).checked = isChecked;
			// index is an Integer, so this removes that value, not the element at that position,
			// and re-adding on a tick moves it to the end. E.g. tick 2, tick 0, untick 2, tick 2
			// leaves [0, 2].
			selectedIndexes.remove(index);
			if (isChecked) {
				selectedIndexes.add(index);
			}
		}
	};

	public static void start(Context context) {
		context.startActivity(new Intent(context, VoteActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		mInflater = getLayoutInflater();
		typeView = (TextView) findViewById(R.id.vote_type);
		inputView = (EditText) findViewById(R.id.input);
		for (String text : getResources().getStringArray(R.array.vote_items)) {
			items.add(new VoteItem(this, text, false));
		}
		// Without answers there is nothing to record, so the vote could not be finished.
		canSave = !items.isEmpty();
		((ListView) findViewById(R.id.list)).setAdapter(new VoteListAdapter(this));
		((Button) findViewById(R.id.confirm)).setOnClickListener(new VoteOkListener(this));
		((Button) findViewById(R.id.cancel)).setOnClickListener(new VoteCancelListener(this));
		// Logs this screen with the tracker on each creation.
		Tracker.trackView("VoteActivity");
	}
}
