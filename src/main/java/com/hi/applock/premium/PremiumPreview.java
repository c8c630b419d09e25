/*
 * Shows the premium features as a swipeable pager with a row of dots below it. Construction
 * inflates the layout, builds nine FeatureItemView pages in order and adds one dot per page. It
 * then wires the adapter, the start page and an IndicatorPageListener that reads indicatorPanel
 * back from this view. The index constructor chooses the start page; the XML constructor starts at
 * page 0.
 */
package com.hi.applock.premium;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.ViewPagerAdapter;

import java.util.ArrayList;

public class PremiumPreview extends LinearLayout{
	
	// 传入的初始功能页索引
	private int currentIndex = 0;
	
	private Context context;
	private LayoutInflater inflater;
	
	// premium_preview布局中主要控件的申明和定位
	private TextView featureIntro;
	private ViewPager viewPager;
	/**
	 * Package-visible so that IndicatorPageListener can recolor its dots when the page changes.
	 */
	LinearLayout indicatorPanel;
	
	private ArrayList items;
	
	public PremiumPreview(Context context, int index) {
		super(context);
		this.context = context;
		// Must be set before initViews, which uses it both as the pager's start page and as the
		// first highlighted dot.
		currentIndex = index;
		initViews();
		
	}
	
	public PremiumPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		
		// 定义一个布局填充器
		if (this.inflater == null) {
			this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		// 填充premium_preview布局
		View view = this.inflater.inflate(R.layout.premium_preview, this, true); 
		this.viewPager = (ViewPager)view.findViewById(R.id.viewpage);
		this.indicatorPanel = (LinearLayout)view.findViewById(R.id.indicator_panel);
		this.featureIntro = (TextView)view.findViewById(R.id.feature_introduce);
		
		// The list is cleared and reused rather than replaced, so a repeated call does not keep
		// old pages.
		if (this.items == null) {
			this.items = new ArrayList();
		} else {
			this.items.clear();
		}
		
		// 為ViewPager傳遞底下的View（即FeatureItemView)
		this.items.add(new FeatureItemView(this.context, 0));
		this.items.add(new FeatureItemView(this.context, 1));
		this.items.add(new FeatureItemView(this.context, 2));
		this.items.add(new FeatureItemView(this.context, 3));
		this.items.add(new FeatureItemView(this.context, 4));
		this.items.add(new FeatureItemView(this.context, 5));
		this.items.add(new FeatureItemView(this.context, 6));
		this.items.add(new FeatureItemView(this.context, 7));
		this.items.add(new FeatureItemView(this.context, 8));
		
		// 生成底部小圆点
		updateIndicators();
		
		// 初始化ViewPager
		viewPager.setAdapter(new ViewPagerAdapter(this.items));
		// The start page is set before the listener is attached, so onPageSelected does not run
		// for it. updateIndicators has already highlighted currentIndex to cover that.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener( new IndicatorPageListener(this));
	}
	
	private void updateIndicators() {
		// Adds one dot per page, in page order, each with equal left and right margins. For
		// example, with start index 3 the fourth dot is current and the other eight are not.
		for (int i = 0; i < items.size(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
			
			params.rightMargin = getResources().getDimensionPixelSize(R.dimen.indicator_margin);
			params.leftMargin = getResources().getDimensionPixelSize(R.dimen.indicator_margin);
			indicatorPanel.addView(imageView, params);
			
			if (i == currentIndex) {
				imageView.setImageResource(R.drawable.setup_indicator_current);
			} else {
				imageView.setImageResource(R.drawable.setup_indicator_not_current);
			}
		}
		
	}

}
