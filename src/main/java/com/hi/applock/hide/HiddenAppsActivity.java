/*
 * Screen that shows hidden apps in a grid and lets the user launch, unhide or add them. onCreate
 * asks HideManager for the hidden list; HiddenListCallback fills hiddenApps and the ';'-joined
 * hiddenPackages, then setupAdapter installs a new grid adapter. The tile past the last app opens
 * ChoseHiddenAppActivity, and on return onStart merges the static pendingPackages. An app launched
 * from here is stored in pendingHidePkg and hidden again by the next onStart.
 */
package com.hi.applock.hide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hi.applock.AppEntry;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.hide.apps.HideManager;
import com.hi.applock.tool.profile.AppGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppsActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private GridView gridView;
	private AppGridAdapter adapter;
	List hiddenApps;
	PopupWindow menuPopup;
	/**
	 * Each hidden package followed by ';', e.g. "a;b;"; it may list packages that have no grid
	 * entry.
	 */
	String hiddenPackages = "";

	private HideManager hideManager;
	/**
	 * Lets onStart skip loadPendingApps on the start that directly follows onCreate.
	 */
	private boolean firstStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hidden_apps);
		gridView = (GridView) findViewById(R.id.grid_view);
		hiddenApps = new ArrayList();
		hideManager = HideManager.getInstance(this);
		hideManager.initProgressDialog(this);

		((TextView) findViewById(R.id.title))
				.setText(R.string.hidden_apps_title);
		((ImageView) findViewById(R.id.menu))
				.setOnClickListener(new MenuClickListener(this));

		showCautionDialog(true);
		loadHiddenList();

	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the popup's window does not outlive the activity.
		if (menuPopup != null) {
			menuPopup.dismiss();
			menuPopup = null;
		}
	}

	/**
	 * With root true the dialog appears only while key_hidden_first_init is unset, and the flag is
	 * committed before showing; with root false it always appears. The flag is passed on to the OK
	 * listener.
	 */
	void showCautionDialog(boolean root) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (root) {
			boolean shownBefore = prefs.getBoolean(
					"key_hidden_first_init", false);
			if (shownBefore) {
				return;
			} else {
				prefs.edit().putBoolean("key_hidden_first_init", true)
						.commit();
			}
		}
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setCustomTitle(R.string.causion);
		dialog.setMessage(R.string.hidden_causion_msg);
		dialog.setOkButton(R.string.confirm,
				new RootDialogClickListener(this, root, dialog));
		dialog.show();
	}

	public void Back(View view) {
		finish();
	}

	protected void onStart() {
		super.onStart();
		// An app that was enabled to be launched gets hidden again
		if (this.pendingHidePkg != null) {
			String pkg = pendingHidePkg;
			HideManager.getInstance(this).disableApp(pkg);
			// pkg is appended only if no ';'-separated entry equals it, e.g. stored "a;b;" and pkg
			// "c" writes "a;b;c;". A null read skips the write, yet pendingHidePkg is still
			// cleared.
			String stored = HideManager.readHiddenFile();
			if (stored != null) {
				String[] hidden = stored.split(";");
				boolean contain = false;
				for (String p : hidden) {
					if (TextUtils.equals(pkg, p)) {
						contain = true;
						break;
					}
				}
				if (!contain) {
					try {
						HideManager.writeHiddenFile(stored + pkg + ";");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			pendingHidePkg = null;
		}
		// onCreate already loads the list, so pending packages are merged only on later starts.
		if (!firstStart) {
			loadPendingApps();
		}
		firstStart = false;
	}

	/**
	 * Static, so it outlives activity instances; ';'-separated, with "" meaning nothing pending.
	 * loadPendingApps consumes and resets it.
	 */
	public static String pendingPackages = "";

	private void loadPendingApps() {
		// E.g. "a;b" appends "a;b;" to hiddenPackages and adds entries for whichever packages
		// loadAppInfo resolves; the adapter is rebuilt once, then the field is emptied so nothing
		// is added twice.
		if (!pendingPackages.equals("")) {
			String[] pkgs = pendingPackages.split(";");
			for (int i = 0; i < pkgs.length; i++) {
				// Kept in the chooser's selection too, so the app shows ticked there.
				hiddenPackages = hiddenPackages + pkgs[i] + ";";
				AppEntry entry = loadAppInfo(pkgs[i]);
				if (entry != null) {
					hiddenApps.add(entry);
				}
			}
			setupAdapter();
			pendingPackages = "";
		}
	}

	final void setupAdapter() {
		adapter = new AppGridAdapter(this, hiddenApps);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	private void loadHiddenList() {
		hideManager.loadHiddenApps(new HiddenListCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// A position equal to hiddenApps.size() lies past every app entry and opens the chooser,
		// handing it hiddenPackages as bound_selected_pkg.
		if (position == hiddenApps.size()) {
			Intent intent = new Intent(this, ChoseHiddenAppActivity.class);
			intent.putExtra("bound_selected_pkg", hiddenPackages);
			startActivity(intent);
		} else {
			try {
				AppEntry entry = (AppEntry) hiddenApps.get(position);
				String pkg = entry.packageName;
				if (pkg == null)
					return;

				// Both option listeners get this dialog so each can dismiss it after starting its
				// HideManager call.
				final CustomAlertDialog dialog = new CustomAlertDialog(this);
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rawView = inflater.inflate(
						R.layout.unhide_app_dialog_layout, null);
				((TextView) rawView.findViewById(R.id.launch))
						.setOnClickListener(new LaunchAppClickListener(this,
								pkg, dialog));
				((TextView) rawView.findViewById(R.id.unhide))
						.setOnClickListener(new UnhideAppClickListener(this,
								pkg, dialog));
				dialog.setCustomView(rawView);
				rawView.getLayoutParams().width = 250;
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null for a package the PackageManager cannot resolve; every caller skips null.
	 */
	AppEntry loadAppInfo(String pkg) {
		AppEntry entry = null;
		try {
			PackageManager pm = getPackageManager();
			CharSequence label = pm.getApplicationInfo(pkg, 0).loadLabel(pm);
			entry = new AppEntry(label.toString(), "", pkg, "", true, false);
		} catch (Exception e) {
		}
		return entry;
	}

	public final void refreshHiddenList() {
		loadHiddenList();
	}

	public final void showMenu(Context owner, View anchor) {
		// Nothing is shown until the anchor is laid out with nonzero size; the popup is kept in
		// menuPopup for MenuClickListener to reuse, placed 30 px below the anchor.
		if (anchor == null || anchor.getHeight() == 0 || anchor.getWidth() == 0)
			return;
		View contentView = ((LayoutInflater) owner
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.hidden_apps_menu_layout, null, false);
		int menuWidth = owner.getResources().getDimensionPixelOffset(
				R.dimen.premium_popup_menu_width);
		menuPopup = new PopupWindow(contentView, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setOutsideTouchable(true);
		menuPopup.showAtLocation(anchor, Gravity.TOP, anchor.getLeft(),
				anchor.getBottom() + 30);
		menuPopup.update();
		((TextView) contentView.findViewById(R.id.help))
				.setOnClickListener(new HelpClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent motion) {
		// Touches reaching the activity close an open menu and still get default handling.
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		return super.onTouchEvent(motion);
	}

	/**
	 * Set by LaunchAppCallback after a launch; the next onStart hides it again and resets it.
	 */
	String pendingHidePkg = null;
}
