/*
 * Checks that a SlidingTabLayout attached to a ViewPager builds one tab per page from the
 * adapter's titles. It also checks that the selection stays in step both ways: a tab click moves
 * the pager, and a pager move reselects the matching tab.
 */
package com.github.talderia.galtavo.feature.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.talderia.galtavo.feature.common.view.slidingtablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    @Test
    public void tabsFollowThePagesOfTheViewPagerBothWays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = { "Exercises", "Reps", "Favourites" };
        ViewPager pager = new ViewPager(activity);
        // Minimal adapter: each page is an empty View added to the container and matched back to
        // its object by identity, which is enough for the pager to report three titled pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        tabs.setViewPager(pager);
        // The layout's first child is the strip that holds the tab views in page order.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);

        assertEquals(3, strip.getChildCount());
        assertEquals("Reps", ((TextView) strip.getChildAt(1)).getText().toString());
        // Before any change the pager is on page 0, so the first tab starts selected.
        assertTrue(strip.getChildAt(0).isSelected());

        // Clicking a tab must move the pager to that tab's page.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());

        // Moving the pager directly shifts the selection from tab 2 to tab 1, so only one tab
        // stays selected.
        pager.setCurrentItem(1);
        assertTrue(strip.getChildAt(1).isSelected());
        assertFalse(strip.getChildAt(2).isSelected());
    }
}
