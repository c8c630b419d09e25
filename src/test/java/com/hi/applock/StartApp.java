/*
 * Starts the whole app under Robolectric against a small set of installed apps and a running
 * LocalServer, then prints the visible text of the launcher screen and saves it as a 480x800 PNG.
 * The order in start matters. The apps are installed and the sandbox flag is turned off before the
 * launcher activity is built, settle runs before the view tree is measured, and layout comes
 * before both printing and drawing. installApp, settle and disableSandboxActivityFlag are
 * package-private statics that hold no state of their own.
 */
package com.hi.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The start under Robolectric, which stands in for the phone (host part, not the app): the
 * Application from the manifest is created by Robolectric, then the launcher activity that the
 * manifest names is started. Prints what the screen shows and saves it as a PNG
 * (-Dstart.png=FILE, default target/main-screen.png). Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

	/** LocalActivityManager trips over the SDK-sandbox check under Robolectric; the host turns it off. */
	static void disableSandboxActivityFlag() {
		// Wraps the real flag values in a fake one, so only the overridden sandbox flag changes
		// and all other flags keep their real values.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// The static FEATURE_FLAGS is replaced for the rest of the JVM, since nothing here puts
		// the old value back.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** A phone has apps installed: a launcher app per package, as the phone's package manager lists it. */
	static void installApp(Application app, String packageName, String label) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		// ORing in 0xFF000000 forces full alpha, so the colour taken from the name's hash is
		// always opaque, and the same package name always gets the same colour.
		pm.setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".Main";
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = info.applicationInfo;
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = activity;
		// Registering under MAIN with CATEGORY_LAUNCHER makes the app show up in launcher queries,
		// and activityInfo.applicationInfo links the entry back to the installed package.
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
	}

	/** Runs the main looper until the background loading has posted its results. */
	static void settle() throws InterruptedException {
		// Forty rounds of idle plus a 25 ms sleep give background threads about one second to post
		// work, and each idle runs what has been posted so far; the final idle runs anything
		// posted during the last sleep.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		com.hi.server.LocalServer.start(); // the maker's server's replacement; points the app's setting at it
		Application app = RuntimeEnvironment.getApplication();
		installApp(app, "com.android.mms", "Messaging");
		installApp(app, "com.android.settings", "Settings");
		installApp(app, "com.example.mail", "Mail");
		installApp(app, "com.example.photos", "Photos");
		installApp(app, "com.example.bank", "Bank");
		disableSandboxActivityFlag();

		// The launcher activity is looked up from the manifest through getLaunchIntentForPackage,
		// and the same intent is handed to the activity that gets built.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		settle();

		View root = activity.getWindow().getDecorView();
		// Measuring and laying out at exactly 480x800 gives print's visibility checks and the
		// bitmap below the same bounds as the configured screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);

		System.out.println("Application: " + app.getClass().getName());
		System.out.println("Screen: " + activity.getClass().getName());
		print(root, "  ");
		Intent next;
		// Each activity started during launch is consumed from the shadow and printed.
		while ((next = shadowOf(app).getNextStartedActivity()) != null)
			System.out.println("Started on top: " + next.getComponent());

		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = System.getProperty("start.png", "target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}

	/** Prints the texts on screen: views that are shown and lie inside the window. */
	private static void print(View view, String indent) {
		// A hidden view, or one with no part inside the window, is skipped along with its whole
		// subtree, because the recursion below is never reached for it.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect()))
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
					+ (view.isSelected() ? "  [selected]" : "")
					+ (view instanceof android.widget.CheckBox && ((android.widget.CheckBox) view).isChecked() ? "  [checked]" : ""));
		// Children are printed at the same indent, so the output is a flat list in tree order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
