/*
 * Fetches a theme preview icon in the background through ThemeConfigService.downloadIcon. Back on
 * the main thread, it sets the result as the background of the ImageView given through setTarget,
 * which must be called before execute.
 */
package com.hi.applock.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.hi.applock.theme.config.ThemeConfigService;

public final class PreviewLoadTask extends AsyncTask {
  final ThemeListAdapter adapter;
  private ImageView target;

  public PreviewLoadTask(ThemeListAdapter adapter) {
    this.adapter = adapter;
  }

  public final void setTarget(ImageView imageView) {
    target = imageView;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    // Expects exactly two strings: the icon URL first, then the package name used as the icon file
    // name.
    String[] strArr = (String[])params;
    return ThemeConfigService.downloadIcon(strArr[0], strArr[1]);
  }

  @Override
  protected final void onPostExecute(Object obj) {
    Bitmap bitmap = (Bitmap)obj;
    if(target != null) {
      target.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
  }
}
