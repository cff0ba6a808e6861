/*
 * Feeds the intro ViewPager one newly built page fragment per IntroFactory, in list order. Only
 * the visible page reaches the resumed state.
 */
package com.privovio.chipk.screen.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class IntroPagerAdapter(
    fragmentManager: FragmentManager,
    private val introFactories: List<IntroFactory>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = introFactories.size

    override fun getItem(position: Int): Fragment = introFactories[position].createFragment()
}
