/*
 * Shows the tools screen as a grid of fixed entries, each identified by an id that onItemClick
 * maps to an action such as opening settings, themes, tasks or a profile, sharing, rating, or
 * launching a companion app. The item list is shared by reference with ToolAdapter for display and
 * with ToolReceiver, which renames profile entries when profile name broadcasts arrive. Profile
 * entries go through openProfile, which asks for the profile's PIN when one exists and otherwise
 * offers a dialog wired to NewPasswordClickListener and DefaultProfileClickListener. Entries whose
 * type is not 0 are gated by hasKey, which onStart refreshes.
 */
package com.hi.applock.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.PinActivity;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.hide.HiddenAppsActivity;
import com.hi.applock.license.LicenseChecker;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.setting.PremiumSettingActivity;
import com.hi.applock.support.AppUtils;
import com.hi.applock.theme.ThemeTabActivity;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.tool.task.TaskActivity;
import com.hi.applock.vote.VoteActivity;
import com.hi.util.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ToolActivity extends Activity implements AdapterView.OnItemClickListener{
	
	private GridView gridView;
	/**
	 * Raw list of ToolItem, shared with ToolAdapter and read by ToolReceiver at fixed indices;
	 * onDestroy clears it and sets it to null, which the receiver checks for.
	 */
	List items;
	ToolAdapter adapter;
	private BroadcastReceiver receiver;
	/**
	 * Recomputed on every onStart and read only when a gated entry is clicked.
	 */
	private boolean hasKey = false;

	/**
	 * Saves the item's displayed name under its profile id first, then chooses between PIN
	 * verification and the set-up dialog.
	 */
	private void openProfile(ToolItem item) {
		int profileId = item.getId();
		ProfilePreferences.getInstance(this).setName(item.getId(), item.getName());
        if (ProfilePreferences.getInstance(this).isPasswordSet(profileId)) {
            // Password found so that start PinActivity for verify password.
            // The extras make PinActivity check the password of profileId instead of the app lock
            // itself.
            final Intent intent = new Intent(ToolActivity.this, PinActivity.class);
            intent.putExtra("lockedPackagName", "com.hi.applock");
            intent.putExtra("profile_type_extur", true);
            intent.putExtra("profile_type_id", profileId);
            startActivity(intent);
        } else {
            // Password not found so that showing dialog for set new password or set default password
            final CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.setCustomTitle(R.string.tip);
            dialog.setMessage(R.string.profile_set_newpwd_tip);
            dialog.setCancelButton(R.string.profile_set_newpwd, 
                    new NewPasswordClickListener(this, item, dialog));
            dialog.setOkButton(R.string.profile_set_default, 
                    new DefaultProfileClickListener(this, profileId, item, dialog));
            dialog.show();
        }
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tool);
        gridView = (GridView) findViewById(R.id.grid_view);
        if(items == null)
        	items = new ArrayList();
        // Insertion order fixes the grid positions. Profiles 1 to 3 must stay at indices 3, 4 and
        // 5 because ToolReceiver looks them up by index. onItemClick dispatches by id, so the
        // optional entries further down can come and go without breaking clicks.
        ToolItem proItem = new ToolItem();
        proItem.setIconRes(R.drawable.pro_icon);
        proItem.setName(getString(R.string.tool_pro));
        // Type 0 marks a free entry; type 1 entries (tasks and profiles 2 and 3) need the key or a
        // purchase when clicked.
        proItem.setType(0);
        proItem.setId(21);
        items.add(proItem);
        
        ToolItem themeItem = new ToolItem();
        themeItem.setIconRes(R.drawable.theme_icon);
        themeItem.setName(getString(R.string.tool_theme));
        themeItem.setType(0);
        themeItem.setId(20);
        items.add(themeItem);
       
        ToolItem taskItem = new ToolItem();
        taskItem.setIconRes(R.drawable.task_icon);
        taskItem.setName(getString(R.string.tool_task));
        taskItem.setType(1);
        taskItem.setId(24);
        items.add(taskItem);
        
        ToolItem p1Item = new ToolItem();
        p1Item.setIconRes(R.drawable.profile_1);
        // A name stored in ProfilePreferences, such as one saved by openProfile, wins over the
        // default label.
        String name = ProfilePreferences.getInstance(ToolActivity.this).getName(1);
        if (name != null) {
        	p1Item.setName(name);
		} else {
		    p1Item.setName(getString(R.string.tool_profile1));
		}
        p1Item.setType(0);
        p1Item.setId(1);
        items.add(p1Item);
        
        ToolItem p2Item = new ToolItem();
        p2Item.setIconRes(R.drawable.profile_2);
        name = ProfilePreferences.getInstance(ToolActivity.this).getName(2);
        if (name != null) {
            p2Item.setName(name);
        } else {
            p2Item.setName(getString(R.string.tool_profile2));
        }
        p2Item.setType(1);
        p2Item.setId(2);
        items.add(p2Item);
        
        ToolItem p3Item = new ToolItem();
        p3Item.setIconRes(R.drawable.profile_3);
        name = ProfilePreferences.getInstance(ToolActivity.this).getName(3);
        if (name != null) {
            p3Item.setName(name);
        } else {
            p3Item.setName(getString(R.string.tool_profile3));
        }
        p3Item.setType(1);
        p3Item.setId(3);
        items.add(p3Item);
        
        ToolItem shareItem = new ToolItem();
        shareItem.setIconRes(R.drawable.share_icon);
        shareItem.setName(getString(R.string.btn_share));
        shareItem.setType(0);
        shareItem.setId(22);
        items.add(shareItem);
        
        ToolItem rateItem = new ToolItem();
        rateItem.setIconRes(R.drawable.rate_icon);
        rateItem.setName(getString(R.string.btn_rate));
        rateItem.setType(0);
        rateItem.setId(23);
        items.add(rateItem);
        
        ToolItem picLockItem = null;
        // The picture lock entry is added only on API 11 and up, so on older devices every entry
        // after rate sits one position earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        picLockItem = new ToolItem();
	        picLockItem.setIconRes(R.drawable.tool_piclock);
	        picLockItem.setName(getString(R.string.btn_piclock));
	        picLockItem.setType(0);
	        picLockItem.setId(25);
	        items.add(picLockItem);
        }
        boolean hasVotingFinish = LockPreferences.getPreferences(ToolActivity.this)
                .getBoolean("pref_vote_finish", false);
        // The vote entry is left out once the pref_vote_finish flag is true.
        if (!hasVotingFinish) {
            ToolItem voteItem = new ToolItem();
            voteItem.setIconRes(R.drawable.tool_vote);
            voteItem.setName(getString(R.string.btn_vote));
            voteItem.setType(0);
            voteItem.setId(32);
            items.add(voteItem);
        }
        ToolItem  kidsZoneItem = new ToolItem();
        kidsZoneItem.setIconRes(R.drawable.tool_kids_zone);
        kidsZoneItem.setName(getString(R.string.btn_kids_zone));
        kidsZoneItem.setType(0);
        kidsZoneItem.setId(33);
        items.add(kidsZoneItem);

        ToolItem hiddenApps = new ToolItem();
        hiddenApps.setIconRes(R.drawable.tool_hidden_apps);
        hiddenApps.setName(getString(R.string.hidden_apps_title));
        hiddenApps.setType(0);
        hiddenApps.setId(34);
        items.add(hiddenApps);
        
        if (items != null) {
			adapter = new ToolAdapter(ToolActivity.this, items);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
       // One receiver instance listens for all three profile name actions; onDestroy unregisters
       // it.
       receiver = new ToolReceiver(ToolActivity.this);
       IntentFilter filter = new IntentFilter("profile_name_change1");
       registerReceiver(receiver, filter);
       filter = new IntentFilter("profile_name_change2");
       registerReceiver(receiver, filter);
       filter = new IntentFilter("profile_name_change3");
       registerReceiver(receiver, filter);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter releases every item and drops its list reference. The loop below then
		// releases the same items again, clears the shared list and sets it to null so
		// ToolReceiver stops indexing into it.
		adapter.release();
		if (items != null && !items.isEmpty()) {
			Iterator<ToolItem> iter = items.iterator();
			while (iter.hasNext()) {
				iter.next().release();
			}
			items.clear();
			items = null;
		}
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // The position is mapped back to its ToolItem, and the item's id, not its position,
		 // decides the action below.
		 final ToolItem item = adapter.getItemAt(position);
		 Map<String, String> values = new HashMap<String, String>();
         values.put("toolName", item.getName());
         // Each click is logged to Flurry and the app's Tracker with the item's name before the
         // action runs.
         FlurryAgent.logEvent("Param_tool", values);
         Tracker.trackEvent("ToolUsed", item.getName());
		 switch(item.getId()) {
		 	case 21:
		 		startActivity(new Intent(this, PremiumSettingActivity.class));
		 		break;
		 	case 20:
		 		ThemeTabActivity.start(ToolActivity.this);
		 		break;
		 	case 1:
		 	case 2:
		 	case 3:
		 		// Type 0 items are open to everyone, the others need the key or a purchase
		 		if (item.getType() == 0) {
		 			openProfile(item);
				} else {
					// Without the key, an account status of 2 shows the bulk-buy alert and any
					// other status shows the premium feature dialog. For example, profile 2 has
					// type 1, so with hasKey false and an account status of 0 the click ends in
					// showPremiumFeatureDialog(this, 3).
					if(hasKey)
						openProfile(item);
					else if(LicenseChecker.getAccountStatus(this) == 2){
						LicenseChecker.showBulkBuyAlert(this);
					}
					else
						AppUtils.showPremiumFeatureDialog(this, 3);
				}
		 		break;
		 	case 22:
		 		AppUtils.shareApp(ToolActivity.this);
		 		break;
		 	case 23:
		 		AppUtils.openOwnPlayStorePage(ToolActivity.this);
		 		break;
		 	case 24:
		 		// Tasks pass through the same gate as profiles but use 4 as the premium dialog
		 		// argument; since this entry is built with type 1, its free branch is not taken.
		 		Intent intent = new Intent(ToolActivity.this, TaskActivity.class);
		 		if (item.getType() == 0) {
		 			startActivity(intent);
				} else {
					if(hasKey)
						startActivity(intent);
					else if(LicenseChecker.getAccountStatus(this) == 2){
						LicenseChecker.showBulkBuyAlert(this);
					}
					else
						AppUtils.showPremiumFeatureDialog(this, 4);
				}
		 		break;
		 	case 25:
		 		final String piclockPkgName = "com.hi.piclock";
		 		// Launches the companion app when it is installed, otherwise opens its store
		 		// listing with a referrer attached.
		 		if (AppUtils.isPackageInstalled(this, piclockPkgName)) {
		 		    AppUtils.startAppWithExtras(this, piclockPkgName);
		 		} else {
		 		    // %3D and %26 are the percent-encoded '=' and '&', so the tracking pair
		 		    // travels inside the single referrer value instead of splitting into separate
		 		    // parameters.
		 		    final String piclockPlayStoreListing = piclockPkgName + "&referrer="
		 		            + "utm_source%3Dplugin%26utm_medium%3Dapplock";
		 		    AppUtils.openPlayStoreListing(this, piclockPlayStoreListing);
		 		}
		 		break;
		 	case 32:
                VoteActivity.start(this);
                break;
		 	case 33:
		 	    final String kidsZonePkgName = "com.hi.kidszone";
                if (AppUtils.isPackageInstalled(this, kidsZonePkgName)) {
                    AppUtils.startAppWithExtras(this, kidsZonePkgName);
                } else {
                    final String kidsZonePlayStoreListing = kidsZonePkgName + "&referrer="
                            + "utm_source%3Dplugin%26utm_medium%3Dapplock";
                   AppUtils.openPlayStoreListing(this, kidsZonePlayStoreListing);
                }
                break;
		 	case 34:
		 	    Intent hiddenAppsIntent = new Intent(this, HiddenAppsActivity.class);
		 	    startActivity(hiddenAppsIntent);
		 	    break;
		 }
	}
	

	
	@Override
	protected void onStart() {
		super.onStart();
		// Recomputed on every start, so a change in the key check's result while this screen was
		// stopped takes effect before the next click.
		hasKey = AppUtils.isPremiumRestricted(this, "com.hi.applock.key",
                "com.hi.applock.KEY_INTENT");
		// Analytics sessions opened here are closed in onStop, keeping each start and stop paired.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		EasyTracker.getInstance().activityStart(this);
		Tracker.trackEvent("UIView", "ToolActivity");
		Tracker.trackView("ToolActivity");
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance().activityStop(this);
	}

}
