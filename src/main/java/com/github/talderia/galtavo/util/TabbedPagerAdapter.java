package com.github.talderia.galtavo.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A pager adapter over a fixed list of titled pages, for a view pager with tabs.
 */
public class TabbedPagerAdapter extends FragmentPagerAdapter {

    /**
     * One tab: its title and how its fragment is made.
     */
    public abstract static class Page {
        private final String title;

        protected Page(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public abstract Fragment createFragment();
    }

    /**
     * A page whose fragment a producer makes when the pager first needs it.
     */
    public static class ProducerPage extends Page {
        private final Producer<Fragment> producer;

        public ProducerPage(String title, Producer<Fragment> producer) {
            super(title);
            this.producer = producer;
        }

        @Override
        public Fragment createFragment() {
            return producer.call();
        }
    }

    private final List<Page> pages;

    @SuppressWarnings("deprecation")
    public TabbedPagerAdapter(FragmentManager fragmentManager, List<Page> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
