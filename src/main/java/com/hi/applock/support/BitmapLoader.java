/*
 * Decodes bitmaps from resources or files, scaled down toward a requested size, and builds a
 * centered drawable with a fixed alpha from the system wallpaper. Each decoder makes two passes: a
 * bounds-only decode to read the image size, then a full decode with the computed sample size. It
 * returns null if decoding fails, out-of-memory included. The wallpaper is fetched from
 * WallpaperManager by reflection, with Context.getWallpaper as the fallback, and its bitmap is
 * wrapped in CenteredBitmapDrawable.
 */
package com.hi.applock.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

public final class BitmapLoader {

	/** 解码和样本 缩放 位图尺寸 */
	public static Bitmap decodeSampledResource(Resources res, int resId,
											   int reqWidth, int reqHeight) {
		Bitmap bitmap = null;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
		// filled in.
		BitmapFactory.decodeResource(res, resId, options);

		// Each side is divided by the requested size and rounded to the nearest integer, and the
		// larger result is used. For example, 1080 x 1920 asked at 161 x 286 gives 7 and 7, so 7.
		// The decoder then rounds that down to a power of two, 4.
		final int widthRatio = (int) (options.outWidth / (double) reqWidth + 0.5);
		// Division is in double, so a zero requested size gives infinity, which casts to
		// Integer.MAX_VALUE instead of throwing.
		final int heightRatio = (int) (options.outHeight / (double) reqHeight + 0.5);
		int sampleSize = Math.max(widthRatio, heightRatio);
		// Images at or below the requested size decode at full size. For example, 100 x 100 asked
		// at 400 x 400 gives ratios of 0, which become 1.
		if (sampleSize <= 1) {
			sampleSize = 1;
		}

		// This must be cleared, or the second decode would again return only the bounds and no
		// bitmap.
		options.inJustDecodeBounds = false;
		try {
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeResource(res, resId, options);
		} catch (OutOfMemoryError ignored) {

		} catch (Exception ignored) {

		}
		return bitmap;
	}

	/** 解码 文件 */
	public static Bitmap decodeSampledFile(String path, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Same sampling to the requested size as decodeSampledResource.
		final int widthRatio = (int) (options.outWidth / (double) reqWidth + 0.5);
		// The same zero-size rule as in the resource decoder applies here.
		final int heightRatio = (int) (options.outHeight / (double) reqHeight + 0.5);
		int sampleSize = Math.max(widthRatio, heightRatio);
		if (sampleSize <= 1) {
			sampleSize = 1;
		}

		options.inJustDecodeBounds = false;
		try {
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError error) {

		} catch (Exception ignored) {

		}
		return bitmap;
	}

	/** 获取系统壁纸 */
	public static Drawable getWallpaperDrawable(Context ctx, int alpha) {
		Drawable result = null;
		try {
			Class<?> wallpaperManagerClass = Class
					.forName("android.app.WallpaperManager");
			Drawable wallpaperDrawable = null;
			if (wallpaperManagerClass != null) {
				Method methodGetInstance = wallpaperManagerClass
						.getDeclaredMethod("getInstance", Context.class);
				if (methodGetInstance != null) {
					Object wallpaperManagerInstance = methodGetInstance
							.invoke(wallpaperManagerClass, ctx);
					if (wallpaperManagerInstance != null) {
						Class<?> clazz = wallpaperManagerInstance.getClass();
						Method methodGetDrawable = clazz.getMethod("getDrawable");
						if (methodGetDrawable != null) {
							wallpaperDrawable = (Drawable) methodGetDrawable
									.invoke(wallpaperManagerInstance);
						}
					}
				}
			}
			if (wallpaperDrawable == null) {
				// Used when reflection gave no drawable.
				wallpaperDrawable = ctx.getWallpaper();
			}

			if (wallpaperDrawable == null) {
				result = null;
			} else {
				// A wallpaper that is not a BitmapDrawable throws ClassCastException, and the
				// catch below turns it into null.
				result = new CenteredBitmapDrawable(
						((BitmapDrawable) wallpaperDrawable).getBitmap(), alpha);
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

}
