/*
 * Reads a theme package's description into typed views. load opens the package's context, finds
 * its raw resource named "theme" and parses it as Properties. It then wraps that one Properties
 * object in both a ThemeAttributes and a ThemeSpec, and the getters hand out what load found.
 */
package com.hi.applock.theme2.loader;

import android.content.Context;
import android.content.res.Resources;

import com.hi.applock.theme2.model.ThemeAttributes;
import com.hi.applock.theme2.model.ThemeSpec;
import com.hi.applock.theme2.pkg.PackageContextHelper;

import java.io.InputStream;
import java.util.Properties;

// A theme package describes itself in raw/theme, lines of "name=value" (java.util.Properties);
// values are "@type/name" resources or "#AARRGGBB" colours of the theme package.
public final class ThemeLoader {
	private Context themeContext;
	private ThemeAttributes attributes;
	private ThemeSpec spec;

	public static ThemeLoader load(Context context, String packageName) {
		ThemeLoader loader = new ThemeLoader();
		// Null when the package can't be opened; the loader is still returned, and all three
		// getters then give null.
		loader.themeContext = PackageContextHelper.createPackageContext(context, packageName);
		if (loader.themeContext != null) {
			Resources res = loader.themeContext.getResources();
			// getIdentifier gives 0 when the package has no raw/theme, which leaves attributes and
			// spec null.
			int id = res.getIdentifier("theme", "raw", packageName);
			if (id != 0) {
				Properties values = new Properties();
				try {
					InputStream in = res.openRawResource(id);
					try {
						values.load(in);
					} finally {
						// Closing in finally releases the stream even when parsing throws.
						in.close();
					}
					// Both views are built only after parsing succeeds, so either both are set or
					// both stay null; any exception on the way is swallowed.
					loader.attributes = new ThemeAttributes(values);
					loader.spec = new ThemeSpec(values);
				} catch (Exception e) {
				}
			}
		}
		// Never null, so callers test the getters' results instead.
		return loader;
	}

	public Context getThemeContext() {
		return themeContext;
	}

	public ThemeAttributes getAttributes() {
		return attributes;
	}

	public ThemeSpec getSpec() {
		return spec;
	}
}
