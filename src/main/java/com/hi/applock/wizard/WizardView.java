/*
 * Full-screen page of the update wizard. It inflates a layout with an image and a title, and
 * setContent fills both, scaling the bitmap to the configured wizard image size. All three
 * constructors go through initView, so a view built in code ends up the same as one inflated from
 * XML.
 */
package com.hi.applock.wizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hi.applock.R;

public class WizardView extends LinearLayout{
	
	private Context context;
	
	private ImageView imageView;
	
	private TextView titleView;
	
	public WizardView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public WizardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public WizardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	private void initView () {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		LayoutInflater.from(context).inflate(R.layout.update_wizard_view, this, true);
		imageView = (ImageView) findViewById(R.id.image);
		titleView = (TextView) findViewById(R.id.title);
		
		this.setBackgroundColor(0xffeeeeee);
	}
	
	public final void setContent (String title, Bitmap image) {
		// createScaledBitmap returns a new filtered bitmap at the two dimension sizes, so the
		// image passed in must be non-null.
		Bitmap bmp = Bitmap.createScaledBitmap(image,
				getResources().getDimensionPixelOffset(R.dimen.wizard_img_width),
				getResources().getDimensionPixelOffset(R.dimen.wizard_img_height),
				true);
		imageView.setImageBitmap(bmp);
		titleView.setText(title);
	}
}
