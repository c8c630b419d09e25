/*
 * Single entry point for hiding apps: it holds the application context and a progress dialog, and
 * it starts the load, disable and enable tasks, which read both. It also owns the ';'-separated
 * cache file of disabled packages that the load task reads and rebuilds. initProgressDialog must
 * be called before any task runs, because every task shows and dismisses that dialog.
 */
package com.hi.applock.hide.apps;

import android.app.ProgressDialog;
import android.content.Context;

import com.hi.applock.util.AppStorage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HideManager
{
  private static HideManager instance = null;
  Context context;
  ProgressDialog progressDialog;

  private HideManager(Context context)
  {
    this.context = context;
  }

  /**
   * Only the first call's context is kept, converted to the application context so that no
   * activity is held; contexts passed in later calls are ignored.
   */
  public static HideManager getInstance(Context context)
  {
    if (instance == null)
        instance = new HideManager(context.getApplicationContext());
    return instance;
  }

  // Cached list of disabled packages, separated by ';'
  private static String getHiddenFilePath()
  {
    return new StringBuilder()
      .append(AppStorage.getAppDirectory())
      .append(".hide")
      .append("/")
      .append("hidden")
      .toString();
  }

  /**
   * Returns only the first line of the cache file, or null when the file cannot be opened or read.
   */
  public static String readHiddenFile() {
    String path = getHiddenFilePath();
    File file = new File(path);
    BufferedReader reader = null;
    String text = null;
    try
    {
      reader = new BufferedReader(new FileReader(file));
      text = reader.readLine();
    }
    catch (Exception exception)
    {
      // a missing or unreadable file leaves the result null
    }
    finally {
      try
      {
        reader.close();
      }
      catch (Exception closeException)
      {
        closeException.printStackTrace();

      }

    }

    return text;
  }

  /**
   * Creates any missing directories and the file, then overwrites the earlier contents.
   */
  public static void writeHiddenFile(String text) throws IOException {
    String path = getHiddenFilePath();
    File file = new File(path);
    if (!file.exists()) {
      file.getParentFile().mkdirs();
      file.createNewFile();
    }
    BufferedWriter writer = null;
    try
    {
      writer = new BufferedWriter(new FileWriter(file, false));
      writer.write(text);
      writer.flush();
    } finally {
      writer.close();
    }
	
  }

  // Prefix written before each pm command in the su shell on API 14 and above
  String getLibraryPathPrefix()
  {
    return "LD_LIBRARY_PATH=/vendor/lib:/system/lib ";
  }

  public final void loadHiddenApps(AppListCallback callback)
  {
    new LoadHiddenAppsTask(this, callback).execute(new String[0]);
  }

  public final void disableApp(String packageName)
  {
    List packageNames = new ArrayList();
    packageNames.add(packageName);
    new DisableAppsTask(this).execute(new List[] { packageNames });
  }

  public final void enableApp(String packageName, DoneCallback callback, boolean showLaunchTip)
  {
    ArrayList packageNames = new ArrayList();
    packageNames.add(packageName);
    new EnableAppsTask(this, callback, showLaunchTip).execute(new List[] { packageNames });
  }

  /**
   * An empty list starts no task, so neither the dialog nor the shell appears.
   */
  public final void disableApps(List packageNames)
  {
    if (packageNames.size() > 0)
    {
      new DisableAppsTask(this).execute(new List[] { packageNames });
    }
  }

  /**
   * Takes a separate context because a dialog needs a window, which the application context kept
   * by the singleton does not provide.
   */
  public final void initProgressDialog(Context context)
  {
    progressDialog = new ProgressDialog(context);
  }
}
