/*
 * Post-update introduction shown as swipeable pages. It builds one page per update item for the
 * current version code, then the release-notes view and a trailing blank page. A row of dot
 * indicators covers every page but the blank one. Swiping onto the blank page completes the wizard
 * setup and closes the activity.
 */
package com.hi.applock.wizard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hi.applock.R;
import com.hi.applock.ViewPagerAdapter;
import com.hi.applock.support.AppUtils;
import com.hi.applock.update.CheckUpdateService;
import com.hi.applock.update.UpdateItem;

import java.util.ArrayList;
import java.util.List;

public class UpdateWizardActivity extends Activity implements OnPageChangeListener  {
    private ViewPager pager;    
    private LinearLayout indicatorPanel;
    private ArrayList pages;
    /**
     * Marks setup complete through WizardActivity and finishes the given context when it is an
     * activity; other contexts are only marked.
     */
    public static void completeWizard(Context context) {
        WizardActivity.completeSetup(context);

        if(context instanceof Activity)  {
            ((Activity)context).finish();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_update_wizard);
        pager = (ViewPager) findViewById(R.id.viewpage);
        indicatorPanel = (LinearLayout) findViewById(R.id.indicator_panel);
        pages = new ArrayList();

        // Any failure while fetching or reading update items is swallowed. Pages added before the
        // failure stay, and the notes and blank pages are still added.
        try {
            List list = CheckUpdateService.getUpdateItems(
                    AppUtils.getVersionCode(this));

            for(int i=0; i<list.size(); i++) {
                WizardView page = new WizardView(this);
                UpdateItem item = (UpdateItem) list.get(i);
                if (item != null) {
                    // A null item still gets a page, just without content.
                    page.setContent(item.title, item.image);
                }
                pages.add(page);
            }
            
        } catch(Exception e) {
        }
        
        pages.add(new UpdateInfoView(this));
        // the trailing empty page finishes the wizard when reached
        pages.add(new View(this));
        
        // Two pages means no update items were shown: one dot for the notes page alone, so the row
        // is hidden.
        if(pages.size()==2) {
            indicatorPanel.setVisibility(View.GONE);
        }
        
        // The blank page gets no dot. With three update items there are five pages and four dots,
        // the first marked current.
        for(int i=0; i<pages.size()-1; i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin =  this.getResources().getDimensionPixelSize(R.dimen.indicator_margin);
            lp.leftMargin =  this.getResources().getDimensionPixelSize(R.dimen.indicator_margin);
            indicatorPanel.addView(img, lp);
            if(i == 0) {
                img.setImageResource(R.drawable.setup_indicator_current);
            } else {
                img.setImageResource(R.drawable.setup_indicator_not_current);
            }
        }
        
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(this);
    }
    
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reaching the last index completes the wizard; with five pages that is position 4. The dot
     * loop still runs afterward, and no dot matches that position, so all dots show as not
     * current.
     */
    public void onPageSelected(int position) {
        if(position == pages.size()-1) {
            completeWizard(this);
        }

        for(int i=0; i<indicatorPanel.getChildCount(); i++) {
            ImageView img = (ImageView) indicatorPanel.getChildAt(i);
            if(i == position) {
                img.setImageResource(R.drawable.setup_indicator_current);
            } else {
                img.setImageResource(R.drawable.setup_indicator_not_current);
            }
        }
    }
}
