/*
 * Builds one page of the premium feature preview. The constructor inflates a fixed layout into
 * this LinearLayout, finds its text and image views, and fills both from a fixed table keyed by
 * the page index. PremiumPreview creates one page for each index from 0 through 8 and passes them
 * to its pager.
 */
package com.hi.applock.premium;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hi.applock.R;

public final class FeatureItemView extends LinearLayout {
	
	/**
	 * The page position, fixed at construction. Only the switch below reads it.
	 */
	private int index = 0;
	
	private Context context;
	private LayoutInflater inflater;
	
	// premium_preview_layout布局中主要控件的申明和定位
	private ImageView icon;
	private TextView titleText;
	
	public FeatureItemView(Context context, int index) {
		super(context);
		this.index = index;
		this.context = context;
		
		// 定义一个布局填充器
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 填充premium_preview_layout布局
		View view = this.inflater.inflate(R.layout.premium_preview_layout, this); 
		this.titleText = (TextView)view.findViewById(R.id.text);
		this.icon = (ImageView)view.findViewById(R.id.image);
		
		// 根据索引设置图标和文本
		switch(this.index) {
			case 0:
				this.titleText.setText(R.string.premium_feature_hide);
				this.icon.setImageResource(R.drawable.premium_hide);
				break;
			case 1:
				this.titleText.setText(R.string.premium_feature_fake);
				this.icon.setImageResource(R.drawable.premium_fake);
				break;
			case 2:
				this.titleText.setText(R.string.premium_feature_random_num);
				this.icon.setImageResource(R.drawable.premium_random_num);
				break;
			case 3:
				this.titleText.setText(R.string.premium_feature_multi_locks);
				this.icon.setImageResource(R.drawable.premium_multi_locks);
				break;
			case 4:
				this.titleText.setText(R.string.premium_feature_auto_task);
				this.icon.setImageResource(R.drawable.premium_auto_task);
				break;
			case 5:
				this.titleText.setText(R.string.premium_feature_disguise);
				this.icon.setImageResource(R.drawable.premium_disguise);
				break;
			case 6:
				this.titleText.setText(R.string.premium_feature_anti_theft);
				this.icon.setImageResource(R.drawable.premium_anti_theft);
				break;
			case 7:
				this.titleText.setText(R.string.premium_feature_remote_control);
				this.icon.setImageResource(R.drawable.premium_remote_control);
				break;
			case 8:
				this.titleText.setText(R.string.premium_feature_switch_lock);
				this.icon.setImageResource(R.drawable.premium_switch_lock);
				break;
		}
	}
	
}
