/*
 * List adapter that shows each ThemeInfo as a row with a preview image, a title, a new or hot
 * badge and an applied icon. Preview bitmaps are cached per package name. getView tries, in order,
 * the installed theme package's theme_preview drawable, a preview file on disk, built-in drawables
 * for two known packages, and finally a background download from iconUrl. After release, the theme
 * list is emptied and the context dropped, and getCount returns 0.
 */
package com.hi.applock.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.support.AppUtils;
import com.hi.applock.support.BitmapLoader;
import com.hi.applock.theme2.ThemeBitmapDrawable;
import com.hi.applock.theme.model.ThemeInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter {
  private Context context;
  /**
   * Maps a package name to a one-slot Bitmap array. An entry whose slot is null holds no bitmap
   * yet, so the next lookup tries to decode again.
   */
  private HashMap bitmapCache;

  private List themes;
  protected LayoutInflater inflater;

  public ThemeListAdapter(Context context, List themes) {
    this.context = context;
    this.bitmapCache = new HashMap();
    this.themes = themes;

    inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  /**
   * Looks up the cache by the package of the theme at position and creates the entry on first use.
   * It decodes the file sampled for a 161 by 286 target and deletes a file that cannot be decoded,
   * so later getView calls fall through to the other fallbacks.
   */
  private Bitmap loadBitmap(int position, String previewPath) {
    String pname = ((ThemeInfo) themes.get(position)).packageName;
    Bitmap[] bmps = (Bitmap[]) bitmapCache.get(pname);
    if (bmps == null) {
      bmps = new Bitmap[1];
      bitmapCache.put(pname, bmps);
    }
    if (bmps[0] == null) {
      bmps[0] = BitmapLoader.decodeSampledFile(previewPath, 161, 286);
      if (bmps[0] == null) {
        try {
          new File(previewPath).delete();
        } catch (Exception e) {
        }
      }
    }
    return bmps[0];
  }

  private void setPreview(ImageView imageView, ThemeInfo theme, int position) {
    try {
      Bitmap prevImgOpt = loadBitmap(position, theme.previewPath);
      // A missing bitmap, like an OutOfMemoryError, leaves the view with no background instead of
      // a stale image from a recycled row.
      if (prevImgOpt == null) {
        imageView.setBackgroundResource(0);
        try {
          new File(theme.previewPath).delete();
        } catch (Exception e) {
        }
      } else {
        imageView.setBackgroundDrawable(new ThemeBitmapDrawable(prevImgOpt));
      }
    } catch (OutOfMemoryError err) {
      System.gc();
      imageView.setBackgroundResource(0);
    }
  }

  /**
   * Clears every ThemeInfo's fields as well as the list, so the same objects are emptied for any
   * other holder too. getView must not run afterwards, because themes becomes null.
   */
  public final void release() {
    context = null;
    inflater = null;
    for (int i = 0; i < themes.size(); i++) {
      ThemeInfo theme = (ThemeInfo) themes.get(i);
      theme.title = null;
      theme.packageName = null;
      theme.previewPath = null;
      theme.applied = false;
      theme.badgeType = 0;
    }
    themes.clear();
    themes = null;
  }

  @Override
  public final int getCount() {
    return themes != null ? themes.size() : 0;
  }

  @Override
  public final Object getItem(int position) {
    return themes.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // Rows are recycled, so every branch below sets the image, the badges and the applied icon
    // explicitly.
    if (convertView == null) {
      view = inflater.inflate(R.layout.theme_list_item, parent, false);
    } else view = convertView;

    ThemeInfo theme = (ThemeInfo) themes.get(position);

    TextView nameView = (TextView) view.findViewById(R.id.theme_name);
    ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
    ImageView appliedIcon = (ImageView) view.findViewById(R.id.apply_icon);

    try {
      String pname = theme.packageName;
      Bitmap[] bmps = (Bitmap[]) bitmapCache.get(pname);
      Bitmap prevImgOpt = null;
      // The theme context is only resolved when the cache has no entry yet; an existing entry
      // without a bitmap goes on to the file and download fallbacks below.
      Context themeContext = null;
      if (bmps == null) {
        if (themes != null) {
          themeContext = AppUtils.getContextForPackage(context, pname);
          if (themeContext != null) {
            bmps = new Bitmap[1];
            bitmapCache.put(pname, bmps);
          }
        }
      }
      if (bmps != null) {
        // The resource id is looked up by name inside the theme's own package, and a bitmap that
        // is already cached skips this decode.
        if (bmps[0] == null && themeContext != null) {
          bmps[0] = BitmapLoader.decodeSampledResource(
              themeContext.getResources(), themeContext.getResources().getIdentifier(
                  "theme_preview", "drawable", themeContext.getPackageName()), 161, 286);
        }
        prevImgOpt = bmps[0];
      }

      if (prevImgOpt == null) {
        String previewPath = theme.previewPath;
        // A file left empty by a failed download still exists, so it goes to setPreview, which
        // deletes it when it cannot be decoded.
        boolean isPrevImgExisted = previewPath != null && new File(previewPath).exists();
        if (isPrevImgExisted) {
          setPreview(imageView, theme, position);
        } else {
          if(theme.packageName.equals("com.hi.applock.theme.dark")) {
            imageView.setBackgroundResource(R.drawable.theme_preview_dark);
          } else if(theme.packageName.equals("com.hi.applock.theme.nightearth")) {
            imageView.setBackgroundResource(R.drawable.theme_preview_nightearth);
          } else if(theme.iconUrl != null) {
            imageView.setBackgroundResource(0);
            PreviewLoadTask task = new PreviewLoadTask(this);
            task.setTarget(imageView);
            task.execute(new String[]{theme.iconUrl, theme.packageName});
          } else {
            imageView.setBackgroundResource(0);
          }
        }
      } else {
        imageView.setBackgroundDrawable(new ThemeBitmapDrawable(prevImgOpt));
      }
    } catch (OutOfMemoryError err) {
      System.gc();
      imageView.setBackgroundResource(0);
    } catch (Exception e) {
      imageView.setBackgroundResource(0);
    }
    nameView.setText(theme.title);
    int badgeType = theme.badgeType;
    View newIcon = view.findViewById(R.id.new_icon);
    View hotIcon = view.findViewById(R.id.hot_icon);
    // A badgeType of 1 shows the new badge, 2 shows the hot badge, and any other value hides both.
    switch (badgeType) {
      case 1:
        newIcon.setVisibility(View.VISIBLE);
        hotIcon.setVisibility(View.GONE);
        break;
      case 2:
        newIcon.setVisibility(View.GONE);
        hotIcon.setVisibility(View.VISIBLE);
        break;
      default:
        newIcon.setVisibility(View.GONE);
        hotIcon.setVisibility(View.GONE);
        break;
    }
    view.setTag(theme.packageName);
    if (theme.applied) {
      appliedIcon.setVisibility(View.VISIBLE);
      appliedIcon.setImageResource(R.drawable.theme_apply_icon);
    } else {
      appliedIcon.setVisibility(View.GONE);
    }

    return view;
  }
}
