/*
 * Base FrameLayout for theme pages. Its hooks for setting up views, restoring saved state,
 * reacting to the activity stopping, refreshing and releasing all do nothing, so subclasses
 * override only the ones they need.
 */
package com.hi.applock.theme;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ThemeView extends FrameLayout {

  public ThemeView(Context context) {
    super(context);
  }

  public ThemeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ThemeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  protected void initViews() {}

  protected void restoreState(Bundle savedInstanceState) {}

  protected void onActivityStop() {}

  public void refresh() {}

  protected void release() {}

}
