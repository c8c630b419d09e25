/*
 * Keeps the dot row under the premium pager in step with the selected page. When the pager reports
 * a new page, every dot in the panel is redrawn: the one at the page's position as current, all
 * others as not current.
 */
package com.hi.applock.premium;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.hi.applock.R;

/**
 * Premium功能介绍页面切换时，刷新底端的小圆点
 * 
 */
final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
	
	final PremiumPreview preview;
	
	IndicatorPageListener(PremiumPreview preview) {
		this.preview = preview;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) { 
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) { 
		
	}

	@Override
	public void onPageSelected(int position) {
		
		// Dot i stands for page i, so the selected position maps straight to a child index of the
		// panel.
		for (int i = 0; i < preview.indicatorPanel.getChildCount(); i++) {
			ImageView iconView = (ImageView)preview.indicatorPanel.getChildAt(i);
			if (i == position) {
				iconView.setImageResource(R.drawable.setup_indicator_current);
			} else {
				iconView.setImageResource(R.drawable.setup_indicator_not_current);
			}
		}
		
	}

}
