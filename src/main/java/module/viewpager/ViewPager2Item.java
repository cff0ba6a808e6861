/*
 * Lets a ViewPager2 page also serve as a ViewPager page. The defaults route getPageTitle to
 * getTitle and getItem to createFragment, so each getItem call returns whatever createFragment
 * returns.
 */
package module.viewpager;

import androidx.fragment.app.Fragment;

/**
 * One page of a ViewPager2: a stable id, its tab title and the fragment it builds; it also serves
 * as a ViewPager page.
 */
public interface ViewPager2Item extends ViewPagerItem {
    long getId();

    String getTitle();

    Fragment createFragment();

    @Override
    default String getPageTitle() {
        return getTitle();
    }

    @Override
    default Fragment getItem() {
        return createFragment();
    }
}
