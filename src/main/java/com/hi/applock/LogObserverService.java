/*
 * Runs a sticky background service that works out which app is in the foreground so locked apps
 * can be caught, and keeps it running through a foreground notification. Every start intent goes
 * through handleIntent. Control actions (lock self, pause one package, reload prefs, skip restart,
 * toggle the icon) change state and return early. Any other intent, including the null one a
 * sticky restart delivers, refreshes the notification and starts one detector: a logcat-reading
 * thread or a Handler-posted poller chosen by SDK level. onDestroy stops the detector and starts
 * the service again unless the no-restart action arrived first.
 */
package com.hi.applock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.SettingsSnapshot;
import com.hi.util.Slog;
import com.hi.util.Tracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LogObserverService extends Service
{	
	private static final String TAG = "hi_LogObserverService";

    /**
     * Compiled only the first time logcat mode starts, guarded by patternsInitialized, so they
     * stay null while logcat support is off.
     */
    Pattern activityNamePattern, launcherPattern, appLaunchPattern;
    String logcatCommand, logcatClearCommand;

	/**
	 * currentPackage is reset to "" each time logcat mode starts, overwritten by isOwnApp and
	 * compared in isSettingsOpened.
	 */
	String currentPackage = "", previousPackage = "";

	public static boolean supportLogcat = true;
	/**
	 * Static so that at most one logcat thread exists across start intents; onDestroy joins it and
	 * sets it back to null so a later start can create a new one.
	 */
	private static Thread monitorThread;
	public long monitorThreadId;
	
	public static boolean isRunning = true;
	public static long pollIntervalMs = 1;
	/**
	 * Raw map of package name to true; ACTION_LOCK_ONPAUSE clears it before putting, so it holds
	 * at most the last paused package.
	 */
	public static HashMap pausedPackages = new HashMap();

	/**
	 * Parameter lists used to look up startForeground(int, Notification) and
	 * stopForeground(boolean) by reflection in onCreate.
	 */
	private final static Class[] startForegroundArgTypes = { Integer.TYPE, Notification.class };
	private final static Class[] stopForegroundArgTypes = { Boolean.TYPE };
	private Method startForegroundMethod;
	private Method stopForegroundMethod;

	private NotificationManager notificationManager;

	private final String noRestartAction = "com.hi.applock.norestart";
	/**
	 * Set by the no-restart action and read once in onDestroy, which clears it and skips the
	 * self-restart.
	 */
	private Boolean noRestartFlag = false;
	
	boolean lockSelfFlag = false;
	
	private Boolean showNotificationIcon = true;

	/**
	 * Argument arrays reused on every reflective call; notificationArgs gets the id and the
	 * Notification, booleanArgs the remove flag.
	 */
	private Object[] notificationArgs = new Object[2];
	private Object[] booleanArgs = new Object[1];
	ActivityStartupHandler lockChecker = null;

	private BroadcastReceiver screenReceiver;

	private boolean patternsInitialized = false;
	
	/**
	 * Used only when logcat permission is not available.
	 */
	Handler handler;
	Runnable pollRunnable;

	@Override
	public void onCreate() 
	{
		showNotificationIcon = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_notification_icon", true);		
		lockChecker = new ActivityStartupHandler(this);
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try 
		{
			// getMethod finds only public methods. If either lookup fails, both stay null and the
			// notification code falls back to NotificationManager notify and cancel.
			startForegroundMethod = getClass().getMethod("startForeground", startForegroundArgTypes);
			stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundArgTypes);
		} 
		catch (NoSuchMethodException e) 
		{
			startForegroundMethod = stopForegroundMethod = null;
		}
		
		initializeHomePressIntroduceView();
		// Registered here and unregistered in onDestroy; the pair must stay balanced, because
		// unregisterReceiver throws for a receiver that is not registered.
		screenReceiver = new ScreenStateReceiver(this);
		
		// Register broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.topfunapp.applock.passed");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, filter);
	}
	
	WindowManager  windowManager;
    View homePressView;
    boolean overlayPending;

	/**
	 * The view is inflated once and reused, so showHomePressOverlay and removeOverlay always add
	 * and remove the same instance.
	 */
	private void initializeHomePressIntroduceView() {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		homePressView = layoutInflater.inflate(R.layout.home_press_introduce_view, null);
		homePressView.setBackgroundColor(Color.WHITE);
	}

	boolean overlayShown = false;
    /**
     * removeView throws when the view is not attached; the empty catch lets onDestroy call this
     * whether or not the overlay is showing.
     */
    final  void removeOverlay()
    {
        try {
            windowManager.removeView(homePressView);
            overlayShown = false;
        } catch (Exception e) {

        }
    }

    /**
     * Adds a full-screen TYPE_SYSTEM_ALERT window that takes no key focus, then posts
     * DelayedOverlayTask after 6000 ms. new Handler() binds to the calling thread's Looper, so
     * this must run on a thread that has one. Adding the already attached view again throws.
     */
    void showHomePressOverlay() {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(homePressView, param);
        overlayShown = true;
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new DelayedOverlayTask(this, delayHandler), 6000);
    }

    /**
     * With stopForeground(true) the system drops the foreground state and its notification;
     * otherwise the notification posted under the id R.string.service_running is cancelled.
     */
    private void hideNotification(int id) {
		if (stopForegroundMethod != null) {
			// Tell android to stop handling our notification in the foreground.
			booleanArgs[0] = Boolean.TRUE;
			try
			{
				stopForegroundMethod.invoke(this, booleanArgs);
			} 
			catch (InvocationTargetException e) 
			{
			} 
			catch (IllegalAccessException e) 
			{
			}
		} 
		else 
		{
			notificationManager.cancel(R.string.service_running); // R.string.service_running -> id
		}
	}

	public static void start(Context context)
	{
		context.startService(new Intent(context, LogObserverService.class));
	}

	/**
	 * An item of -1 reads the notification_design preference, which is stored as a string. For
	 * example, "2" gives design 2. If the first Tracker call throws, EasyTracker is given the
	 * context and the event is sent once more.
	 */
	public static void setShowNotificationIcon(Context context, boolean show, int item)
	{
		int design = item == -1
				? Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("notification_design", "0"))
				: item;
		Intent intent = new Intent(context, LogObserverService.class);
		intent.setAction("com.hi.applock.show_notification_icon");
		intent.putExtra("item", design);
		if(show)
		{
			intent.putExtra("show", true);
			Map dataMap = new HashMap();
			dataMap.put("isShowNotificationIcon", "true");
			FlurryAgent.logEvent("Param_show_notif", dataMap);
		}
		else
		{
			intent.putExtra("show", false);
			Map dataMap = new HashMap();
			dataMap.put("isShowNotificationIcon", "false");
			FlurryAgent.logEvent("Param_show_notif", dataMap);
		}
		try {
			Tracker.trackEvent("ShowNotificationIcon", " " + show);
		}catch(Exception e)
		{
			EasyTracker.getInstance().setContext(context);
			Tracker.trackEvent("ShowNotificationIcon", " " + show);
		}
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) 
	{
		return null;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) 
	{
		this.handleIntent(intent);
	}

	/**
	 * START_STICKY makes the system recreate the service after it is killed and redeliver a null
	 * intent, which ends up in the null branch of handleIntent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		this.handleIntent(intent);
		return Service.START_STICKY;
	}

	// a null intent is reported as an error
	private void handleIntent(Intent intent)
	{
		// Each control action returns before detection setup, so sending one never starts or
		// restarts a detector.
		if(intent != null)
		{
			if("com.hi.applock.ACTION_LOCK_SELF".equals(intent.getAction()))
			{
				lockSelfFlag = true;
				Slog.log(TAG, "need lock self");
				return;
			}
			else if("com.hi.applock.ACTION_LOCK_ONPAUSE".equals(intent.getAction()))
			{
				String lockPkg = intent.getStringExtra("EXTRA_PAUSE_PKG");

				// Clearing before putting keeps only the most recent paused package, e.g. pausing
				// A then B leaves just B.
				pausedPackages.clear();
				pausedPackages.put(lockPkg, true);
				Slog.log(TAG, "lockPause");
				
				return;
			}
			else if("com.hi.applock.reloadpref".equals(intent.getAction()))
			{
				LockPreferences.getInstance(this).loadSettings();
				return;
			}
			else if(noRestartAction.equals(intent.getAction()))
			{
				noRestartFlag = true;
				return;
			}
			else if("com.hi.applock.show_notification_icon".equals(intent.getAction()))
			{
				// Both extras come from setShowNotificationIcon; missing extras mean show and
				// design 0.
				showNotificationIcon = intent.getBooleanExtra("show", true);
				int item = intent.getIntExtra("item", 0);
				if(showNotificationIcon)
				{
					showNotification(item);	
					return;
				}
				hideNotification(R.string.service_running); // R.string.service_running -> id
				return;
			}
		}
		else
		{
			Map dataMap = new HashMap();
			String notBlankStr = "null_intent,err?";
			dataMap.put("ServiceError", notBlankStr);
			FlurryAgent.logEvent("Param_Error_Service", dataMap);
			try {
				Tracker.trackEvent("ErrorService", notBlankStr);
			}catch(Exception e)
			{
				EasyTracker.getInstance().setContext(this);
				Tracker.trackEvent("ErrorService", notBlankStr);
			}
		}
		
		// Reached by non-control intents and by null intents; it re-posts the notification with
		// the design saved in preferences.
		if(showNotificationIcon)
		{
			showNotification(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("notification_design", "0")));
		}
		
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		
		// Logcat mode is opt-in: the logcat_support preference defaults to false, so polling is
		// used unless it was set.
		supportLogcat = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("logcat_support", false);
		LockPreferences.getInstance(this).loadSettings();
		
		if (supportLogcat) 
		{
			String msg = "logcat support, startMonitorThread, thread id:" + Thread.currentThread().getId();

			monitorThreadId = Thread.currentThread().getId();
			currentPackage = "";
			
			// Because monitorThread is static, later start intents in logcat mode only reset
			// currentPackage and reuse the running thread.
			if (monitorThread == null) 
			{				 
				if (patternsInitialized == false) 
				{
					// First time through
					activityNamePattern = Pattern.compile("Start.*cmp=([\\w\\._]*)/([\\w\\._]*)", Pattern.CASE_INSENSITIVE);
					// Dots are escaped so the pattern matches the literal text
					// "cat=[android.intent.category.LAUNCHER]" rather than any character.
					launcherPattern = Pattern.compile("cat=\\[" + "android.intent.category.LAUNCHER".replace(".", "\\.") + "\\]");
					// Matches start lines that carry a "dat=package:" URI. Group 1 is that
					// package; groups 2 and 3 are the component's package and class.
					appLaunchPattern = Pattern.compile("Start.*dat=package:([\\w\\._]*).*cmp=([\\w\\._]*)/([\\w\\._]*)", Pattern.CASE_INSENSITIVE);
					
					msg = "ActivityNamePattern: " + activityNamePattern.toString();

					msg = "AppLaunchPattern: " + launcherPattern.toString();

					// "-v raw" prints only message text, and the filter keeps ActivityManager at
					// info level while silencing every other tag.
					logcatCommand = "logcat -v raw ActivityManager:I *:S";
					logcatClearCommand = "logcat -c";
					patternsInitialized = true;
				}

				// create thread
				monitorThread = new LogcatMonitorThread(this, lockChecker);
				monitorThread.start();
			}
		} 
		else 
		{
			// Without logcat support the foreground app is polled instead.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
			{
				String msg = "in run, NOT SupportLogcat, thread id: " + Thread.currentThread().getId();

				pollRunnable = new TopActivityChecker(this, am);
				
				if (handler == null) 
				{
					handler = new Handler();
						
					msg = "thread id: " + Thread.currentThread().getId() + "  handler:" + handler.toString();
						
					handler.post(pollRunnable);
				}
			}
			else 
			{
				pollRunnable = new RunningAppChecker(this, am);
				
				if (handler == null) 
				{
					handler = new Handler();
					handler.post(pollRunnable);
				}
			}
		}
	}

	// true when this app was launched by itself or by com.hi.piclock
	boolean isOwnApp(String packageName, String launchedPackage)
	{
		boolean self = launchedPackage.equals("com.hi.applock") && packageName.equals("com.hi.applock");
		boolean fromPicLock = launchedPackage.equals("com.hi.piclock") && packageName.equals("com.hi.applock");
		if(fromPicLock)
		{
			currentPackage = "com.hi.applock";
		}
		return self || fromPicLock;
	}

	void clearLockSelfFlag(boolean flag)
	{
		lockSelfFlag = false;
	}

	/**
	 * Only the exact package name "android" counts.
	 */
	boolean isSystemPackage(String packageName)
	{
		return packageName.equals("android");
	}
	
    /**
     * Designs: 0 and any unknown value use the status-bar icon with title and text; 1 uses the
     * transparent icon; 2 also drops the title; 3 drops title and text. The first Notification
     * only carries icon and time into the Builder.
     */
    @SuppressWarnings("deprecation")
	private void showNotification(int item) 
	{
	    CharSequence contentTitle, contentText, notificationTicker;
		Notification notifyDetails;
		String msg = "show notification item=" + item;

		switch (item) {
            case 0:
                contentTitle = getText(R.string.app_name);
                contentText = getText(R.string.service_running);
                notificationTicker = contentText;
                notifyDetails = new Notification(R.drawable.ic_statusbar, notificationTicker, System.currentTimeMillis());
                break;
            case 1:
                contentTitle = getText(R.string.app_name);
                contentText = getText(R.string.service_running);
                notificationTicker = contentText;
                notifyDetails = new Notification(R.drawable.transparent, notificationTicker, System.currentTimeMillis()); // transparent
                break;
            case 2:
                contentTitle = "";
                contentText = getText(R.string.service_running);
                notificationTicker = contentText;
                notifyDetails = new Notification(R.drawable.transparent, notificationTicker, System.currentTimeMillis());
                break;
            case 3:
                contentTitle = "";
                contentText = "";
                notificationTicker = contentText;
                notifyDetails = new Notification(R.drawable.transparent, notificationTicker, System.currentTimeMillis());
                break;
            default:
                contentTitle = getText(R.string.app_name);
                contentText = getText(R.string.service_running);
                notificationTicker = contentText;
                notifyDetails = new Notification(R.drawable.ic_statusbar, notificationTicker, System.currentTimeMillis());
                break;
        }

        PendingIntent pi = null;
        boolean clickable = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification_click_enable", false);

        // The tap intent opening MainActivity is attached only when notification_click_enable is
        // false (its default) or the SDK is GINGERBREAD_MR1 or older; otherwise the content intent
        // is null.
        if(clickable == false || Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        notifyDetails = new Notification.Builder(this).setSmallIcon(notifyDetails.icon).setTicker(notificationTicker)
                .setWhen(notifyDetails.when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pi).build();

        if (startForegroundMethod != null) 
		{
			// The same id, R.string.service_running, is used by hideNotification's cancel, so show
			// and hide address one notification.
			notificationArgs[0] = R.string.service_running;
			notificationArgs[1] = notifyDetails;
			
			try
			{
				startForegroundMethod.invoke(this, notificationArgs);
			} 
			catch (InvocationTargetException e) 
			{
			} 
			catch (IllegalAccessException e) 
			{
			}
		} 
		else 
		{
			notificationManager.notify(R.string.service_running, notifyDetails);
		}
	}
   
	// Stops the service without letting it restart itself
    public static void sendNoRestartIntent(Context context)
	{
    	Intent intent = new Intent(context, LogObserverService.class);
    	intent.setAction("com.hi.applock.norestart");
    	context.startService(intent);
    	context.stopService(intent);
	}
   
	@Override
	public void onDestroy() 
	{
		Slog.log(TAG, "onDestroy");
		// removeCallbacks removes only pending posts of the current pollRunnable instance.
		if (handler != null) 
		{
			handler.removeCallbacks(pollRunnable);
		}
		if (monitorThread != null) 
		{
			String msg = "onDestroy,  mThread.interrupt, thread id: " + monitorThreadId;
			// The thread is interrupted, then join blocks the calling thread until it ends;
			// nulling it afterwards lets the next start create a fresh one.
			monitorThread.interrupt();
			try {
				monitorThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			monitorThread = null;
		}
		
		unregisterReceiver(screenReceiver);
		
		if(lockChecker != null)
		{
			lockChecker.reset();
		}

		if(showNotificationIcon)
		{
			hideNotification(R.string.service_running); // R.string.service_running -> id
		}
		
		SettingsSnapshot settings = LockPreferences.getInstance(this).loadSettings();
		// The service restarts itself only when loadSettings reports it as both enabled and
		// secured, and no no-restart action came in.
		if(settings.serviceEnabled == true && settings.secured == true)
		{
			if(noRestartFlag) 
			{
				noRestartFlag = false;
			}
			else
				startService(new Intent(this, LogObserverService.class));
		}
		
		removeOverlay();
	}
    
    /**
     * True only when the previousPackage argument differs from the stored one, the currentPackage
     * argument equals the stored one, and the stored one is com.android.settings. For example,
     * stored (settings, launcher) with arguments (settings, a.b) gives true.
     */
    protected final boolean isSettingsOpened(String currentPackage, String previousPackage) 
    {
		return !this.previousPackage.equals(previousPackage) && currentPackage.equals(this.currentPackage) && this.currentPackage.equals("com.android.settings");
	}
}
