/*
 * Shows one tab per page of a ViewPager in a horizontally scrolling row and keeps the selected
 * tab, the bar and the scroll position in step with the pager. setViewPager fills the inner
 * TabStrip from the adapter and registers pageChangeListener. From then on the pager drives the
 * row through that listener, and tab clicks drive the pager through setCurrentItem. selectTab
 * marks one tab, parks the bar under it and centres it, while onPageScrolled moves only the bar.
 */
package com.github.talderia.galtavo.feature.common.view.slidingtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for the pages of a ViewPager: one tab per page titled with the adapter's page
 * title. Tapping a tab shows its page, and a bar under the tabs follows the page being shown.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Only child of this scroll view; it holds the tab views in adapter order, so a child's index
     * equals its page position.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs repeatedly during a swipe with the left page and the fraction shown of the next
            // one; only the bar moves here, and the selection changes in onPageSelected.
            tabStrip.setIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The strip is stretched to at least the visible width, so a few weighted tabs spread over
        // the whole row.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Makes every tab as wide as the widest one.
     */
    public void setUseLargestChild(boolean useLargestChild) {
        tabStrip.setMeasureWithLargestChildEnabled(useLargestChild);
        tabStrip.requestLayout();
    }

    /**
     * Builds the tabs from the pager's adapter and keeps them in step with the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        // Unregister from the old pager first so it no longer moves the bar once the tabs are
        // rebuilt for the new pager.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }

        viewPager.addOnPageChangeListener(pageChangeListener);

        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets an empty strip. Tabs are built only here, so a new page
        // count shows only after another setViewPager call.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            tabStrip.addView(createTab(adapter.getPageTitle(i), i),
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        selectTab(viewPager.getCurrentItem());
    }

    private TextView createTab(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        int padding = dp(12);
        tab.setPadding(padding, padding, padding, padding);
        tab.setGravity(Gravity.CENTER);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setAllCaps(true);
        tab.setText(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.setIndicator(position, 0f);
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with tab left 300, view width 400 and tab width 100, the target is
            // 300 - 150 = 150, which shows the tab from 150 to 250.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The tabs, with the bar drawn under the selected one (between two while a page slides).
     */
    private class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw when it has no background unless this flag is cleared, so
            // without it the bar would never be painted.
            setWillNotDraw(false);
            indicatorPaint.setColor(0xff33b5e5);
        }

        void setIndicator(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            // Moves both edges toward the next tab. With offset 0.25, a tab at 0–100 and the next
            // at 100–250, the bar spans 25 to 137.5. The last tab has no next tab, so the bar
            // stays under it.
            if (offset > 0f && next != null) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            canvas.drawRect(left, getHeight() - dp(3), right, getHeight(), indicatorPaint);
        }
    }
}
