/*
 * Lays out theme tabs in a horizontal strip. addTab appends a ThemeTabItem whose width comes from
 * a dimension resource, and updateSelection marks one child selected and the rest unselected.
 */
package com.hi.applock.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hi.applock.R;

public class ThemeTab extends LinearLayout
{
	private Context context;
	
	public ThemeTab(Context context) 
	{
		super(context);
		this.context = context;
		setOrientation(HORIZONTAL);
	}

	public ThemeTab(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
	}
	
	public final void updateSelection(int position) {
		
		// Only the child at position is selected. A position outside 0 to getChildCount()-1 leaves
		// every tab unselected.
		for(int i=0; i<getChildCount();i++)
		{
			View view = getChildAt(i);
			if(i == position)
			{
				view.setSelected(true);
			}
			else
			{
				view.setSelected(false);
			}
		}
	}
	
	public final void addTab(int id, String text, OnClickListener onClickListener) {
		// The id passed here is what the item later returns from getId.
		ThemeTabItem tab = new ThemeTabItem(context, id, text);
		tab.setOnClickListener(onClickListener);
		addView(tab,new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.theme_indicator_width),ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
