/*
 * CommonFragmentStatePagerAdapter reads each page's title and fragment through this contract.
 */
package module.viewpager;

import androidx.fragment.app.Fragment;

/**
 * One page of a ViewPager: its tab title and the fragment it shows.
 */
public interface ViewPagerItem {
    String getPageTitle();

    Fragment getItem();
}
