/*
 * Keeps a local copy of the theme catalogue and its preview icons under the app's .theme
 * directory. checkUpdate or requestConfig starts the service with a version number. onHandleIntent
 * fetches the configuration from the server and stores it unless the server's config_version is
 * older. It then records that version in LockPreferences and downloads each listed preview into
 * icon/<package name>. readConfig and getIconPath give other code access to those files, and the
 * UI also calls downloadIcon directly for single previews.
 */
package com.hi.applock.theme.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.util.AppStorage;
import com.hi.util.HttpUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeConfigService extends IntentService {
  public static final String ACTION_GET_THEME_CONFIG = "com.hi.applock.ACTION_GET_THEME_CONFIG";
  public static final String CONFIG_PATH = "/hi/theme/theme_config.txt";
  private static final String CONFIG_FILE = "theme_config";
  private static final String ICON_DIR = "icon/";
  public static final String EXTRA_THEME_VERSION = "extra_theme_version";

  public ThemeConfigService() {
    super("hi_ThemeConfigService");
  }

  // Returns null when the icon file already exists on disk; an empty one, left by a failed download, is fetched again.
  public static Bitmap downloadIcon(String iconUrl, String iconFileName) {
    InputStream input = null;
    OutputStream output = null;
    Bitmap bm = null;
    try {
      File iconFile = new File(getIconPath(iconFileName));
      // The canonical path must lie below the icon directory, so a name such as ../theme_config
      // resolves outside it and nothing is fetched.
      if (!isInIconDir(iconFile)) return null;
      if (iconFile.length() > 0) return null;
      iconFile.getParentFile().mkdirs();
      // The file is created before the download, so a failed request leaves an empty file that the
      // length check retries next time.
      iconFile.createNewFile();

      URL url = new URL(iconUrl);
      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      connection.setDoInput(true);
      connection.connect();
      input = connection.getInputStream();
      output = new FileOutputStream(iconFile);
      // The response is decoded and re-encoded as PNG at quality 100, so the file holds PNG data
      // whatever format was sent. A response that cannot be decoded leaves the file empty.
      bm = BitmapFactory.decodeStream(input);
      if (bm != null) bm.compress(Bitmap.CompressFormat.PNG, 100, output);
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {input.close();} catch (Exception e2) {}
      try {output.close();} catch (Exception e2) {}
    }
    return bm;
  }

  private static boolean isInIconDir(File file) throws IOException {
    String base = new File(getThemeDir() + ICON_DIR).getCanonicalPath();
    String path = file.getCanonicalPath();
    // Adding the separator stops a sibling such as .theme/iconx from passing the prefix test
    // against .theme/icon.
    return path.startsWith(base + File.separator);
  }

  /**
   * Returns only the first line of the stored configuration, or null for an empty file. A missing
   * file throws FileNotFoundException.
   */
  public static String readConfig() throws IOException {
    BufferedReader reader = null;
    String line = null;
    try{
      File fconf = new File(getConfigPath());
      reader = new BufferedReader(new FileReader(fconf));
      line = reader.readLine();
    }finally{
      if (reader != null) {
        reader.close();
      }
    }
    return line;
  }

  public static String getIconPath(String pkgName) {
    return new StringBuilder().append(getThemeDir()).append(ICON_DIR).append(pkgName).toString();
  }

  public static void checkUpdate(Context context) {
    // Version 0 is used when no configuration has been stored yet.
    int version = LockPreferences.getPreferences(context).getInt("theme_config_version", 0);
    Intent myIntent = new Intent(context, ThemeConfigService.class);
    myIntent.setAction(ACTION_GET_THEME_CONFIG);
    myIntent.putExtra(EXTRA_THEME_VERSION, version);
    context.startService(myIntent);

  }

  public static void requestConfig(Context context, int version) {
    Intent myIntent = new Intent(context, ThemeConfigService.class);
    myIntent.setAction(ACTION_GET_THEME_CONFIG);
    myIntent.putExtra(EXTRA_THEME_VERSION, version);
    context.startService(myIntent);
  }

  public static String getConfigPath() {
    return new StringBuilder().append(getThemeDir()).append(CONFIG_FILE).toString();
  }

  private static String getThemeDir() {
    return new StringBuilder().append(AppStorage.getAppDirectory()).append(".theme/").toString();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null || !(ACTION_GET_THEME_CONFIG.equals(intent.getAction()))) return;

    BufferedWriter writer = null;
    try {
      int localCfgVersion = intent.getIntExtra(EXTRA_THEME_VERSION, 0);
      String config = HttpUtil.httpGet(HttpUtil.serverUrl(CONFIG_PATH), new Bundle());

      JSONObject configJson = new JSONObject(config);
      int ver = configJson.getInt("config_version");
      // Only an older server version is skipped. An equal version rewrites the file and requests
      // the icons again, but downloadIcon keeps icons that are already on disk.
      if (localCfgVersion > ver) return;

      File fconf = new File(getConfigPath());
      if (!fconf.exists()) {
        fconf.getParentFile().mkdirs();
        fconf.createNewFile();
      }

      try {
        writer = new BufferedWriter(new FileWriter(fconf));
        writer.write(config);
        writer.flush();
      } finally {
        writer.close();
      }
      // The version is saved only after the file has been written, so a failed write leaves the
      // stored version unchanged.
      LockPreferences.getPreferences(this).edit().putInt("theme_config_version", ver).commit();

      JSONArray themeArray = configJson.getJSONArray("themes");
      for (int i = 0; i < themeArray.length(); i++) {
        JSONObject themeItem = themeArray.getJSONObject(i);
        String previewUrl = themeItem.optString("theme_preview");
        String packageName = themeItem.optString("package_name");
        // An entry without package_name gets an empty name, whose path is the icon directory
        // itself, so it fails the directory check.
        downloadIcon(previewUrl, packageName);
      }
    } catch (Exception e) {}
  }
}
