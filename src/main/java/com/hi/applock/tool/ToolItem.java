/*
 * Holds one grid entry: its display name, the id ToolActivity switches on, and a type where 0
 * means freely usable and other values need the key or a purchase. It also holds an icon resource
 * and an optional bitmap that is shown in preference to the resource.
 */
package com.hi.applock.tool;

import android.graphics.Bitmap;

public final class ToolItem  {
	private String name;
	private int id;
	private int type;
	private int iconRes;
	private Bitmap bitmap;
	

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setType(int type) {
		this.type = type;
	}

	
	public final void setName(final String name) {
		this.name = name;
	}

	
	public final String getName() {
		return name;
	}

	
	public final void setIconRes(final int iconRes) {
		this.iconRes = iconRes;
	}

	
	public final int getType() {
		return type;
	}


	
	public final void setId(final int id) {
		this.id = id;
	}

	
	public final int getIconRes() {
		return iconRes;
	}

	
	public final int getId() {
		return id;
	}

	
	public final void release() {
		this.name = null;
		this.type = 0;
		// The isRecycled check makes a second release harmless, which matters because both
		// ToolAdapter.release and ToolActivity.onDestroy release the same items.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

}
