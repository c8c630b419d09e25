/*
 * Turns theme attribute strings into resource ids and builds view classes shipped inside a theme
 * package. createView first tries the theme's own class loader, then copies the theme's raw
 * "classes" resource into a dex file in the app's private directory and loads the class from it.
 */
package com.hi.applock.theme2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.hi.applock.support.AppUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ViewLoader {
	// Resolves "@[package:]type/name" to a resource id; -1 (leave the view as it is) for null and other strings.
	public static int parseResourceId(String resId, Context themeContext) {
		if (resId == null)
			return -1;
		
		int resourceId = -1;
		if (resId.startsWith("@")) {
			// "@com.x:drawable/bg" gives package com.x, type drawable and name bg; "@drawable/bg"
			// uses the theme's package, and colonIndex becomes 0 so the type starts right after
			// '@'.
			int colonIndex = resId.indexOf(":");
			String packageName = themeContext.getPackageName();

			if (colonIndex != -1)
				packageName = resId.substring(1, colonIndex);
			else
				colonIndex = 0;

			// A string starting with '@' must contain '/', or substring throws.
			int slashIndex = resId.indexOf("/");
			String typeStr = resId.substring(colonIndex + 1, slashIndex);
			String resName = resId.substring(slashIndex + 1);

			// getIdentifier returns 0 when no such resource exists, so callers see 0, not -1, for
			// an unknown name.
			resourceId = themeContext.getResources().getIdentifier(resName, typeStr, packageName);
		}

		return resourceId;
	}
	
	public static View createView(Context baseContext, Context themeContext, String packageName, String className, boolean attachToRoot, Object extraData) {

		if (themeContext != null) {
			try {
				Class<?> clazz = null;
				try {
					clazz = themeContext.getClassLoader().loadClass(packageName + "." + className);
				} catch (Exception e) {
					// Fall back to the dex shipped as a raw resource of the theme package.
					int versionCode = AppUtils.getPackageVersionCode(themeContext, packageName);
					File dexDir = baseContext.getDir("classes", Context.MODE_PRIVATE);
					// The version code is part of the file name, so an updated theme gets a fresh
					// file, while an existing one for the same version is reused.
					String dexPath = new File(dexDir, packageName + versionCode + ".dex").getPath();
					extractDexFile(themeContext, packageName, dexPath);
					// The app data directory receives the optimized dex output; the theme's loader
					// is the parent so the loaded class can reach the theme's classes.
					String optDexPath = baseContext.getApplicationInfo().dataDir;
					ClassLoader parent = themeContext.getClassLoader();
					clazz = new DexClassLoader(dexPath, optDexPath, null, parent).loadClass(packageName + "." + className);
				}
				Constructor<?>[] constructors = clazz.getConstructors();
				if (constructors != null && constructors.length > 0) {
					// The first public constructor must accept (Context, boolean, Object), and its
					// third argument is always null.
					return (View) constructors[0].newInstance(themeContext, attachToRoot, null);
				}
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} catch (InstantiationException e) {
			} catch (Exception e) {
			}
		}

		// Every failure above, from class lookup through extraction to construction, ends here as
		// an IllegalStateException, as does a null themeContext.
		throw new IllegalStateException("no theme view " + packageName + "." + className);
	}
	
	private static void extractDexFile(Context context, String packageName, String path) throws IOException {
		File file = new File(path);
		// An existing file is kept as it is; only a missing one is copied.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			Resources resources = context.getResources();
			InputStream input = resources.openRawResource(resources.getIdentifier("classes", "raw", packageName));
			FileOutputStream output = new FileOutputStream(file);
			try {
				// Copies in 1 MiB chunks until read reports the end of the stream.
				byte[] buffer = new byte[1 * 1024 * 1024];
				int count = 0;
				while ((count = input.read(buffer)) > 0) {
					output.write(buffer, 0, count);
				}
				output.flush();
			} catch (IOException e) {
				// a partial copy is not kept, so the next call extracts it again
				file.delete();
			} finally {
				input.close();
				output.close();
			}
		}
	}
}
