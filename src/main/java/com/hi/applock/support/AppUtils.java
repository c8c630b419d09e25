/*
 * Static helpers used across the app: they read and cache this app's version, ask the package
 * manager about other packages, start or uninstall apps, open share, email and Play Store screens,
 * and keep a lock counter in the app's preferences. The version code and name are held in static
 * fields after the first good lookup, so later calls skip the package manager. The store and email
 * helpers fall back or show a toast when no activity can handle the intent. Several other helpers
 * swallow exceptions and return a default. decrementLockTimes, resetLockTimes and
 * shouldShowRateDialog all read or write the same string preference, which decides when the rating
 * prompt is due.
 */
package com.hi.applock.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.hi.applock.R;
import com.hi.applock.check.InstallChecker;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.license.LicenseChecker;
import com.hi.applock.license.TranslatorConfig;
import com.hi.applock.premium.PremiumPreview;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.theme2.pkg.PackageContextHelper;
import com.hi.util.HashUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class AppUtils {

	/** version code */
	private static int cachedVersionCode = -1;

	/** 版本名称 */
	private static String cachedVersionName = "unknown";

	/** 返回第一个只含单个包的进程的包名 */
	public static String getRunningPackageName(ActivityManager am) {
		// Stays null when no process lists exactly one package, and callers get null back.
		String runningPackage = null;
		// 获取正在运行的application
		List<ActivityManager.RunningAppProcessInfo> list = am
				.getRunningAppProcesses();
		// "First" follows the order in which ActivityManager returns the processes; processes that
		// share several packages are skipped.
		for (int i = 0; i < list.size(); i++) {
			// 遍历所有application
			if (list.get(i).pkgList.length == 1) {
				runningPackage = list.get(i).pkgList[0];
				break;
			}
		}
		return runningPackage;
	}

	/** 获取版本号 */
	public static String getVersionCodeString(Context context) {
		if (cachedVersionCode > 0) {
			return String.valueOf(cachedVersionCode);
		} else if (getVersionCode(context) > 0) {
			// getVersionCode fills cachedVersionCode as a side effect, so reading the field here
			// gives the fresh value. For example, a cache of -1 and a lookup of 42 give "42".
			return String.valueOf(cachedVersionCode);
		} else {
			// Reached when the lookup failed or the version code is 0; the cache stays unset, so
			// the next call tries again.
			return "unknown";
		}
	}

	/** 启动一个应用。有附加的额外数据。 */
	public static void startAppWithExtras(Activity activity, String pkg) {
		// The package manager gives null when the package is not installed or has no launcher
		// activity, and then nothing is started.
		Intent mainIntent = activity.getPackageManager()
				.getLaunchIntentForPackage(pkg);
		if (null == mainIntent) {
			return;
		}
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The flags replace any flags the launch intent already carried. The app opens in its own
		// task, and an existing task is reset if needed.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// These two boolean extras are the only difference from startAppWithoutExtras.
		mainIntent.putExtra("anti-theft", true);
		mainIntent.putExtra("from_hiapplock", true);
		activity.startActivity(mainIntent);
	}

	/** 显示高级功能对话框 */
	public static void showPremiumFeatureDialog(Context context, int position) {
		CustomAlertDialog dlg = new CustomAlertDialog(context);
		dlg.setTitle(R.string.pro_feature_dialog_title);
		dlg.setCustomView(new PremiumPreview(context, position));
		dlg.show();
		// Tapping OK runs PremiumPayClickListener, which opens a store listing and dismisses this
		// same dialog.
		dlg.setOkButton(R.string.pro_feature_charge_btn,
				new PremiumPayClickListener(context, dlg));
	}

	/** 通知指定的应用设置已改变 */
	public static void notifyPackage(Context context, String packageName) {
		// The action is the target package name plus ".SETTING_CHANGED", and setPackage limits
		// delivery to that package's receivers.
		Intent intent = new Intent(packageName + ".SETTING_CHANGED");
		intent.setPackage(packageName);
		context.sendBroadcast(intent);
	}

	/** 发送邮件 */
	public static void sendEmail(Context context, String addr, String subj,
			String body) {
		try {
			Intent it = new Intent(Intent.ACTION_SENDTO);
			// ACTION_SENDTO with a mailto URI resolves only to apps that handle email, not to
			// general share targets.
			it.setData(Uri.parse("mailto:" + addr));
			it.putExtra(Intent.EXTRA_SUBJECT, subj);
			it.putExtra(Intent.EXTRA_TEXT, body);
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			// The user only sees a toast when no email app exists; any other exception is dropped
			// silently.
			Toast.makeText(context,
					context.getString(R.string.no_email_app_toast),
					Toast.LENGTH_SHORT).show();
		} catch (Exception ignored) {

		}
	}

	/** 如果语言是中文的话，就返回true */
	public static boolean isChineseLocale() {
		Locale curLang = Locale.getDefault();
		String lang = curLang.getLanguage();
		lang = lang.toLowerCase();
		// Only the language is compared, so zh_CN and zh_TW both give true.
		if (lang.equalsIgnoreCase("zh")) {
			return true;
		} else {
			return false;
		}
	}

	/** 启动活动，成功时返回true */
	private static boolean startActivitySafely(Context context, Intent intent) {
		// Only ActivityNotFoundException counts as failure; other exceptions from startActivity
		// reach the caller.
		boolean success = true;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			success = false;
		}
		return success;
	}

	/** 定位程序是否已安装 */
	public static boolean isPackageInstalled(Context ctx, String pkg) {
		boolean installed = true;
		try {
			// An unknown package throws NameNotFoundException, which the general catch turns into
			// false.
			ctx.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	/** 指定包和动作可用，或满足任一授权条件时，返回真。 */
	public static boolean isPremiumRestricted(Context ctx, String packageName,
			String actionString) {
		boolean currentState = AppUtils.isPackageAndActionAvailable(ctx,
				packageName, actionString);
		// The checks short-circuit: the package and action check always runs first, and the
		// license, install and translator checks run only while the result is still false.
		return currentState || LicenseChecker.isBigCustomer(ctx)
				|| InstallChecker.isInstalled(ctx)
				|| !TranslatorConfig.getTranslatorId(ctx).equals("");
	}

	/** version 版本号 */
	public static int getVersionCode(Context context) {
		// The cache is trusted only when it is positive, so a version code of 0 triggers a lookup
		// on every call.
		if (cachedVersionCode > 0) {
			return cachedVersionCode;
		} else {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					cachedVersionCode = pi.versionCode;
				}
			} catch (Throwable e) {
			}
		}
		// Gives -1 when the lookup failed; getVersionCodeString turns that into "unknown".
		return cachedVersionCode;
	}

	/** 获取 指定包的 版本号 */
	public static int getPackageVersionCode(Context context, String packageName) {
		// -1 is returned for an uninstalled package or any other failure.
		int code = -1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			code = pi.versionCode;
		} catch (Exception ignored) {
		}
		return code;
	}

	/** 启动一个应用，不附加额外数据。 */
	public static void startAppWithoutExtras(Activity activity, String pkg) {
		Intent mainIntent = activity.getPackageManager()
				.getLaunchIntentForPackage(pkg);
		if (null == mainIntent) {
			return;
		}
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		activity.startActivity(mainIntent);
	}

	/** 检测程序和动作是否可用 */
	public static boolean isPackageAndActionAvailable(Context ctx, String pkg,
			String action) {
		// The action is resolved across all installed apps, not just inside pkg, so the two checks
		// are independent.
		return isPackageInstalled(ctx, pkg) && hasActivityForAction(ctx, action);
	}

	/** 获取版本名 */
	public static String getVersionName(Context context) {

		// "unknown" also marks "not loaded yet", so a real version name of "unknown" is looked up
		// again on every call.
		if (cachedVersionName != null && !cachedVersionName.equals("unknown")) {
			return cachedVersionName;
		} else {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					cachedVersionName = pi.versionName;
				}
			} catch (Throwable e) {
			}
			// versionName may be null, so it is set back to "unknown" and the field never holds
			// null after this method.
			if (cachedVersionName == null) {
				cachedVersionName = "unknown";
			}
			return cachedVersionName;
		}
	}

	/** 关闭后台app */
	public static void killBackgroundApp(Context context, String pkg) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_HOME)
					.addCategory(Intent.CATEGORY_DEFAULT)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Going to the home screen first puts the foreground app in the background, because
			// killBackgroundProcesses only affects background processes.
			context.startActivity(intent);
		} catch (Exception e) {
		}

		// killBackgroundProcesses exists from API 8 (FROYO), so this block needs a newer level.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			final ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			try {
				// 结束指定包所属的所有后台进程.
				am.killBackgroundProcesses(pkg);
			} catch (Exception e) {
				try {
					// Fallback to the older restartPackage call when the first call throws.
					am.restartPackage(pkg);
				} catch (Exception ee) {
				}
			}
			String list = "kill process pkg" + pkg;
		}
	}

	/** 分享应用程序 */
	public static void shareApp(Context context) {
		try {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT,
					context.getString(R.string.share_subject));
			// The message text follows isChineseLocale, and the subject is the same in both cases.
			if (isChineseLocale()) {
				share.putExtra(Intent.EXTRA_TEXT,
						context.getString(R.string.share_message_cn));
			} else {
				share.putExtra(Intent.EXTRA_TEXT,
						context.getString(R.string.share_message));
			}
			// The chooser lets the user pick a target each time; failures are ignored.
			context.startActivity(Intent.createChooser(share,
					context.getString(R.string.btn_share)));
		} catch (Exception ignored) {

		}
	}

	/** 分享app消息 */
	public static void shareAppMessage(Context context, String appMessage,
			String url) {
		try {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT,
					context.getString(R.string.theme_share_subjuct));
			// appMessage and url fill the string resource's format arguments in that order.
			share.putExtra(
					Intent.EXTRA_TEXT,
					context.getString(R.string.theme_share_message, appMessage,
							url));
			context.startActivity(Intent.createChooser(share,
					context.getString(R.string.btn_share)));
		} catch (Exception ignored) {

		}
	}

	/** 测试指定包是否是桌面(Home)应用 */
	public static boolean isHomeLauncherPackage(Context context,
			String packageName) {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// With MATCH_DEFAULT_ONLY, only home activities that also have the default category are
		// listed.
		List<ResolveInfo> appList = context.getPackageManager()
				.queryIntentActivities(homeIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
		Iterator<ResolveInfo> iter = appList.iterator();
		while (iter.hasNext()) {
			ResolveInfo info = iter.next();
			if (info.activityInfo.packageName.equals(packageName)) {
				return true;
			}
		}
		// An empty list, or no match among the results, gives false.
		return false;
	}

	/** 获取一个应用的context */
	public static Context getContextForPackage(Context ctx, String packageName) {
		// Returns null for a null name or when the helper returns null.
		Context packageContext = null;
		if (packageName != null) {
			Context created = PackageContextHelper.createPackageContext(ctx,
					packageName);
			if (created != null) {
				packageContext = created;
			}
		}
		return packageContext;
	}

	/** 测试WIFI是否已连接 */
	public static boolean isWifiConnected(Context ctx) {
		ConnectivityManager connectManager = (ConnectivityManager) ctx
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectManager != null) {
			// Each network entry is checked by its type name, "WIFI" with exact case, and the
			// first connected one gives true.
			NetworkInfo[] info = connectManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {

					String typeName = info[i].getTypeName();
					if (typeName.equals("WIFI") && info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** 获取设备HASH值 */
	public static String getDeviceHash(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, androidId;
		tmDevice = tm.getDeviceId();
		// The telephony device id comes first. Only when it is null is ANDROID_ID read, through
		// Settings.System with the Secure key name.
		if (tmDevice == null)
			androidId = android.provider.Settings.System.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		else
			androidId = tmDevice;

		String deviceId = null;
		// With no id at all, the time in milliseconds plus a random int is used, so each call
		// gives a different hash.
		if (androidId == null || androidId.equals("")) {
			long currentTime = System.currentTimeMillis();
			Random ran = new Random();
			int r = ran.nextInt();
			deviceId = new StringBuffer().append(currentTime).append(r)
					.toString();
		} else {
			deviceId = androidId;
		}
		// Ids of up to 16 characters pass through unchanged, and longer ones keep their first 15.
		// For example, a 13-digit timestamp followed by a 10-digit random int has 23 characters
		// and becomes the timestamp plus two random digits.
		if (deviceId.length() > 16) {
			deviceId = deviceId.substring(0, 15);
		}
		return HashUtil.hash(deviceId);
	}

	/** 测试指定的活动是否可用 */
	private static boolean hasActivityForAction(Context ctx, String action) {
		List<ResolveInfo> activities = ctx.getPackageManager().queryIntentActivities(
				new Intent(action), 0);
		// Flags 0 means no default-category filter; one match anywhere is enough.
		return activities.size() > 0;
	}

	/** 在google play 上打开应用页面 */
	public static void openPlayStoreListing(Context context, String packageName) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The market URI is tried first, pinned to the Play Store app.
		i.setData(Uri.parse("market://details?id=" + packageName));
		i.setPackage("com.android.vending");
		if (!startActivitySafely(context, i)) {
			i.setData(Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ packageName));
			// Clearing the package lets any browser open the web listing; a toast appears only
			// when both attempts fail.
			i.setPackage(null);
			if (!startActivitySafely(context, i)) {
				Toast.makeText(context,
						context.getString(R.string.no_google_play_toast),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 是否显示rate dialog。 */
	public static boolean shouldShowRateDialog(Context context) {
		SharedPreferences prefs = LockPreferences.getPreferences(context);
		if (!prefs.getBoolean("pref_need_show_rate_dialog", false)) {
			// The counter is kept as a string and defaults to "50"; a value that is not a number
			// makes parseInt throw to the caller.
			int count = Integer.parseInt(prefs
					.getString("pref_lock_times", "50"));
			// The prompt is due only when the flag is false and the count is below zero. From the
			// default of 50, the 51st decrement gives -1.
			return count < 0;
		}
		return false;
	}

	/** 将lock计数重置为200 */
	public static void resetLockTimes(Context context) {
		// After a reset to 200, 201 decrements are needed before shouldShowRateDialog can return
		// true again.
		LockPreferences.getPreferences(context).edit()
				.putString("pref_lock_times", "200").commit();
	}

	/** 打开播放商店 */
	public static void openPlayStoreUri(Context context, String uri) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setPackage("com.android.vending");
		i.setData(Uri.parse(uri));
		// With no package set, any app that handles the URI can open it; a toast appears if none
		// does.
		i.setPackage(null);
		if (!startActivitySafely(context, i)) {
			Toast.makeText(context,
					context.getString(R.string.no_google_play_toast),
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 减少lock计数 */
	public static void decrementLockTimes(Context context) {
		SharedPreferences prefs = LockPreferences.getPreferences(context);
		int count = Integer.parseInt(prefs.getString("pref_lock_times", "50"));

		count--;

		// commit writes synchronously on the calling thread before returning.
		prefs.edit().putString("pref_lock_times", String.valueOf(count))
				.commit();
	}

	/** 在google play 上打开本应用的页面 */
	public static void openOwnPlayStorePage(Context context) {
		openPlayStoreListing(context, "com.hi.applock");
	}

	/** 卸载程序 */
	public static void uninstallPackage(Context context, String packageName) {
		try {
			// ACTION_DELETE with a package: URI opens the system uninstall prompt, so the user
			// still has to confirm.
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);

			context.startActivity(uninstallIntent);
		} catch (Exception ignored) {
		}
	}

	/** 分享pro key */
	public static void shareProKeyMessage(Context context) {
		try {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT,
					context.getString(R.string.prokey_share_subject));
			share.putExtra(Intent.EXTRA_TEXT,
					context.getString(R.string.prokey_share_message));
			context.startActivity(Intent.createChooser(share,
					context.getString(R.string.btn_share)));
		} catch (Exception ignored) {
		}
	}
}
