/*
 * Disables packages through a root shell in the background while the manager's progress dialog is
 * shown. onPreExecute shows the dialog, disablePackages pipes one pm disable line per package into
 * su, and onPostExecute dismisses it, so the manager's dialog must exist first. The result is 200
 * when su exits with any code but 255, -1 on 255 or an exception, and 0 for a null list or entry.
 */
package com.hi.applock.hide.apps;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.hi.applock.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

final class DisableAppsTask extends AsyncTask
{
  final HideManager manager;

  DisableAppsTask(HideManager manager)
  {
    this.manager = manager;
  }

  /**
   * Only the first list is used; each entry becomes its own shell line, so the library path prefix
   * is repeated before every pm command.
   */
  private Integer disablePackages(List[] lists)
  {
    try {
      List<String> packageNames = lists[0];
      if (packageNames == null) {
        return Integer.valueOf(0);
      }

      Process process = Runtime.getRuntime().exec("su");
      DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());

      for (String packageName : packageNames)
      {
        if (packageName == null) {
          return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          outputStream.writeBytes(this.manager.getLibraryPathPrefix());
        }
        String command = "pm disable " + shellQuote(packageName) + "\n";

        outputStream.writeBytes(command);
      }

      outputStream.writeBytes("exit\n");
      outputStream.flush();
      // All commands and exit are written before waiting, so the shell runs them in one session
      // and then ends.
      process.waitFor();
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

      StringBuffer output = new StringBuffer();
      String line = reader.readLine();
      while (line != null) {
        output.append(line);
        line = reader.readLine();
      }
      Log.e("hide", output.toString());

      if (process.exitValue() != 255) {
    	  return 200;
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      return -1;
    }
    return -1;
  }

  /**
   * Wraps the name in single quotes and turns each inner quote into '\'', so a'b becomes 'a'\''b'
   * and the shell reads it as one word.
   */
  private static String shellQuote(String value)
  {
    return "'" + value.replace("'", "'\\''") + "'";
  }

  protected final Object doInBackground(Object[] params)
  {
    return disablePackages((List[])params);
  }

  protected final void onPostExecute(Object result)
  {
    Integer integer = (Integer)result;
    super.onPostExecute(integer);

	@SuppressWarnings("unused")
	int status = integer.intValue();

    this.manager.progressDialog.dismiss();
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.manager.progressDialog.setMessage(this.manager.context.getResources().getString(R.string.waitting));
    this.manager.progressDialog.show();
  }
}
