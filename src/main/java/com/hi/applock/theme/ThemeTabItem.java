/*
 * Draws a single tab of the theme tab strip as a label with a line icon, and its colors follow the
 * selection state. getId returns the number given to the first constructor rather than a view id.
 * The layout constructors leave that number at 0 and the label text null.
 */
package com.hi.applock.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.applock.R;

public class ThemeTabItem extends FrameLayout
{	
	private ImageView icon;
	private TextView label;
	private Context context;
	private String text;
	private int position;
	
	public ThemeTabItem(Context context, int id, String text)
	{
		super(context);
		this.context = context;
		this.position = id;
		this.text = text;
		initViews();
	}
	
	
	public ThemeTabItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public ThemeTabItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.theme_tab_item, this, true);
		
		label = (TextView) findViewById(R.id.textview);
		label.setText(text);
		
		icon = (ImageView) findViewById(R.id.imageview);
	}
	
	private static void tintBackground(ImageView iconView, int color)
	{
		Drawable background = iconView.getBackground();
		// The color is multiplied into the current background drawable, so a background must
		// already be set or getBackground returns null.
		background.clearColorFilter();
		background.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
	
	@Override
	public int getId()
	{
		return position;
	}
	
	@Override
	public void setSelected(boolean selected)
	{
		if(selected)
		{
			label.setTextColor(0xff88b500);
			// The background is reloaded from the resource on each call and then tinted, so the
			// tint always lands on the drawable being shown.
			icon.setBackgroundResource(R.drawable.tab_item_line);
			tintBackground(icon, 0xff8dbc00);
		}
		else
		{
			label.setTextColor(0xff9a9a9a);
			icon.setBackgroundResource(R.drawable.tab_item_line);
			tintBackground(icon, 0xffd7d7d7);
		}
	}
}
