/*
 * Serves a fixed list of views as pages, with each page object being the view itself;
 * instantiateItem adds and destroyItem removes the view at that position.
 */
package com.hi.applock;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
        
        List     pages = new ArrayList();

        public ViewPagerAdapter(ArrayList views2) {
            // The list field now refers to the caller's list, so later changes to it change the
            // pages.
            this.pages = views2;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((View) pages.get(position));

        }

        @Override
        public final int getCount() {

            return pages.size();

        }

        @Override
        public final Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView((View) pages.get(position));
            return pages.get(position);

        }

        @Override
        public final boolean isViewFromObject(View container, Object object) {

            // Identity test, valid because instantiateItem returns the view itself as the page
            // object.
            return container == object;

        }

        @Override
        public final void restoreState(Parcelable parcelable, ClassLoader loader) {

        }

        @Override
        public final Parcelable saveState() {

            // No state is saved, so restoreState has nothing to restore.
            return null;

        }

        @Override
        public final void startUpdate(View container) {

        }

}
