/*
 * Draws a bitmap at its natural size, centered inside whatever bounds it is given, with an alpha
 * fixed at construction. setBounds works out the top-left offset, and draw paints the bitmap
 * there. setAlpha and setColorFilter do nothing, so the look cannot change after creation.
 */
package com.hi.applock.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** 绘图类 */
final class CenteredBitmapDrawable extends Drawable {

	/** 位图 */
	private final Bitmap bitmap;

	/** 长和宽 */
	private final int width, height;

	/** Alpha通道 */
	private int alpha;

	/** 位置 */
	private int left, top;

	/**
	 * 类CenteredBitmapDrawable的构造函数
	 * 
	 * @param bitmap
	 *            位图
	 * @param alpha
	 *            Alpha通道
	 */
	CenteredBitmapDrawable(Bitmap bitmap, int alpha) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		this.alpha = alpha;
		// Bounds equal to the bitmap size give offsets of 0, 0 until new bounds are set.
		setBounds(0, 0, width, height);
	}

	/** 绘图 */
	@Override
	public final void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAlpha(alpha);
		canvas.drawBitmap(bitmap, left, top, p);
	}

	/** 获取图片的长 */
	@Override
	public final int getIntrinsicHeight() {
		return height;
	}

	/** 获取图片的宽 */
	@Override
	public final int getIntrinsicWidth() {
		return width;
	}

	/** 获取最小长 */
	@Override
	public final int getMinimumHeight() {
		return height;
	}

	/** 获取最小宽 */
	@Override
	public final int getMinimumWidth() {
		return width;
	}

	/** 获取不透明属性 */
	@Override
	public final int getOpacity() {
		// Reported as translucent because the fixed alpha may make the bitmap partly see-through.
		return PixelFormat.TRANSLUCENT;
	}

	/** 设置Alpha通道（不做处理） */
	@Override
	public final void setAlpha(int a) {
	}

	/** 计算居中绘制的位置 */
	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		// For example, a 100 x 50 bitmap in bounds (0, 0, 300, 200) gives left 100 and top 75. A
		// bitmap larger than its bounds gets negative offsets and is cropped equally on each side.
		this.left = ((right - left) - width) / 2 + left;
		this.top = ((bottom - top) - height) / 2 + top;
	}

	/** 设置缩放位置 */
	@Override
	public final void setBounds(Rect b) {
		// Drawable.setBounds(Rect) passes the four values to the int overload, so this path
		// centers too.
		super.setBounds(b);
	}

	/** 设置色彩过滤器（不做处理） */
	@Override
	public final void setColorFilter(ColorFilter cf) {
	}
}
