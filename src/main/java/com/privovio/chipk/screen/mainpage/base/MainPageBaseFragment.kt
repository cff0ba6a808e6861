/*
 * Gives each tab's root page the two hooks the main page reads after showing it, both empty by
 * default.
 */
package com.privovio.chipk.screen.mainpage.base

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A tab's root page on the main page. The main page shows above it the tab's own top bar
 * ([getTopView]) or, when it has none, its title ([getFragmentTitle]).
 */
abstract class MainPageBaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    open fun getTopView(viewGroup: ViewGroup): View? = null

    /**
     * An empty title makes the main page show the tab's name.
     */
    open fun getFragmentTitle(): String = ""
}
