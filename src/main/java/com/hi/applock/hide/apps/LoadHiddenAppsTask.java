/*
 * Finds the packages that are currently disabled and hands them to the callback on the main
 * thread. When the cache file exists, only its entries are checked with PackageManager. Otherwise
 * a root shell lists every package, each one is checked, and the disabled ones are written to the
 * cache so that later loads skip the shell. In both cases only packages in
 * COMPONENT_ENABLED_STATE_DISABLED are returned, so user-disabled ones are left out.
 */
package com.hi.applock.hide.apps;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.hi.applock.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

final class LoadHiddenAppsTask extends AsyncTask
{
  final HideManager manager;
  private AppListCallback callback;

  public LoadHiddenAppsTask(HideManager manager, AppListCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  private List queryDisabledPackages()
  {
    ArrayList<String> packages = new ArrayList<String>();
    try {
      String hiddenText = HideManager.readHiddenFile();
      PackageManager packageManager = this.manager.context.getPackageManager();
      if (hiddenText != null) {
		// A cache of "a;b;" splits into a and b, because split drops the trailing empty string.
		String [] cachedPackages = hiddenText.split(";");
		for (int i = 0; i < cachedPackages.length; i++) {
			try {
				int state = packageManager.getApplicationEnabledSetting(cachedPackages[i]);
				if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
					packages.add(cachedPackages[i]);
				}
			} catch (IllegalArgumentException e) {
				// uninstalled since it was cached; the entries after it are still read
			}
		}
      }else {
      Process process = Runtime.getRuntime().exec("su");
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        outputStream.writeBytes(this.manager.getLibraryPathPrefix());
      outputStream.writeBytes("pm list packages \n");
      outputStream.writeBytes("exit\n");
      outputStream.flush();
      // The list is read before waiting: a long one would otherwise fill the pipe and stall the shell.
      StringBuilder output = new StringBuilder();
      for (String line = reader.readLine(); line != null; line = reader.readLine())
        output.append(line).append('\n');
      process.waitFor();
      reader = new BufferedReader(new StringReader(output.toString()));

      // On exit code 255 the empty list is returned and no cache is written, so the next load
      // tries the shell again.
      if (process.exitValue() == 255) {
        return packages;
      }
      while (true){
    	String line = reader.readLine();
    	if (line == null) {
    		// Starts empty, so that no hidden app writes "" rather than null.
    		hiddenText = "";
    		for (String packageName : packages) {
    			hiddenText += packageName + ";";
    			
    		}
    		// Once it is written, even as "", the cache sends every later load down the first
    		// branch.
    		HideManager.writeHiddenFile(hiddenText);
    		break;
    	}
    	if (line.contains("package:")) {
	        // strip the "package:" prefix
	        String packageName = line.substring(8);
	        // package: is 8 characters, so package:com.a yields com.a. Unlike in the cached
	        // branch, an exception here leaves the loop, so no cache is written and the packages
	        // found so far are returned.
	        int state = packageManager.getApplicationEnabledSetting(packageName);
	        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
	          packages.add(packageName);
	        }
      }
    }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
	return packages;
  }

  protected final Object doInBackground(Object[] params)
  {
    return queryDisabledPackages();
  }

  protected final void onPostExecute(Object result)
  {
    List packages = (List)result;
    super.onPostExecute(packages);

    // The callback is used without a null check, so loadHiddenApps needs a non-null one.
    callback.onAppsLoaded(packages);

    this.manager.progressDialog.dismiss();
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.manager.progressDialog.setMessage(this.manager.context.getResources().getString(R.string.waitting));
    this.manager.progressDialog.show();
  }
}
