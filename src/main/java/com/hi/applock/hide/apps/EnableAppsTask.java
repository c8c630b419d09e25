/*
 * Re-enables packages through a root shell in the background, in the same way as the disable task.
 * For each package it sends pm disable-user and then pm enable to su, waits for exit, logs the
 * shell output and maps the exit code to 200 or -1 as the disable task does. The manager's
 * progress dialog is shown before the work and dismissed after it, and an optional callback runs
 * when the work ends.
 */
package com.hi.applock.hide.apps;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.hi.applock.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

final class EnableAppsTask extends AsyncTask
{
  final HideManager manager;
  private DoneCallback callback;
  /**
   * Chooses between the launch tip and the plain wait message in onPreExecute.
   */
  private boolean showLaunchTip;

  public EnableAppsTask(HideManager manager, DoneCallback callback, boolean showLaunchTip)
  {
    this.manager = manager;
    this.callback = callback;
    this.showLaunchTip = showLaunchTip;
  }

  private Integer enablePackages(List[] lists) {
    try {
      List packageNames = lists[0];
      if (packageNames == null) {
        return Integer.valueOf(0);
      }

      Process process = Runtime.getRuntime().exec("su");
      DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());

      for (Iterator<String> iterator = packageNames.iterator(); iterator.hasNext(); ) {
          String packageName = iterator.next();
          // A null entry ends the method with 0.
          if (packageName == null) {
            return 0;
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
              outputStream.writeBytes(this.manager.getLibraryPathPrefix());
          }
          String enableCommand = "pm enable " + shellQuote(packageName) + "\n";
        
          // the package is first disabled for the user, then enabled again
          String disableUserCommand = "pm disable-user " + shellQuote(packageName) + "\n";
          outputStream.writeBytes(disableUserCommand);
          // The prefix is written again because it applies only to the single command line it
          // precedes.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
              outputStream.writeBytes(this.manager.getLibraryPathPrefix());
        }
        outputStream.writeBytes(enableCommand);
      }

      outputStream.writeBytes("exit\n");
      outputStream.flush();
      process.waitFor();
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

      StringBuffer output = new StringBuffer();
      String line = reader.readLine();
      while (line != null) {
        output.append(line);
        line = reader.readLine();
      }
      Log.e("hide", output.toString());

      // Only exit code 255 maps to -1; every other code maps to 200.
      if (process.exitValue() != 255)
      {
        return 200;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      return -1;
    }
    return -1;
  }

  private static String shellQuote(String value)
  {
    return "'" + value.replace("'", "'\\''") + "'";
  }

  /**
   * params is the List array passed to execute; only its first element is read.
   */
  protected final Object doInBackground(Object[] params)
  {
    return enablePackages((List[])params);
  }

  protected final void onPostExecute(Object result)
  {
    Integer integer = (Integer)result;
    super.onPostExecute(integer);

	@SuppressWarnings("unused")
	int status = integer.intValue();

    // The callback may be null; it runs before the dialog is dismissed and receives no status.
    if (this.callback != null) {
        this.callback.onDone();
      }
    this.manager.progressDialog.dismiss();
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    if (this.showLaunchTip)
      this.manager.progressDialog.setMessage(this.manager.context.getResources().getString(R.string.launch_app_tip));
    else {
      this.manager.progressDialog.setMessage(this.manager.context.getResources().getString(R.string.waitting));
    }
    this.manager.progressDialog.show();
  }
}
