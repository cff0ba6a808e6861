/*
 * Defines a hover menu with exactly one section, made of an image tab and a HoverMenuScreen. The
 * three logging flags start from the values held by HoverSharedPreferenceManager. After that, the
 * screen's callbacks overwrite them, so they follow the latest toggle. Outside code can only read
 * them.
 */
package com.privovio.hoverlog.customhover

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.privovio.hoverlog.R
import com.privovio.hoverlog.hover.Content
import com.privovio.hoverlog.hover.HoverMenu

internal class SingleSectionHoverMenu(context: Context) : HoverMenu() {

    private val mSection: Section

    var isLogFlurry = true
        private set
    var isLogFirebase = true
        private set
    var isLogUserBehavior = true
        private set

    init {
        HoverSharedPreferenceManager.getInstance(context).apply {
            // The labelled this is needed because inside apply the bare names resolve to the
            // manager's properties of the same name.
            this@SingleSectionHoverMenu.isLogFlurry = this.isLogFlurry
            this@SingleSectionHoverMenu.isLogFirebase = this.isLogFirebase
            this@SingleSectionHoverMenu.isLogUserBehavior = this.isLogUserBehavior
        }

        // The section id "1" is fixed, and getSection(SectionId) matches only this id.
        mSection = Section(SectionId("1"), createTabView(context), createScreen(context))
    }

    private fun createTabView(context: Context): View {
        val view = ImageView(context)
        view.setImageResource(R.drawable.hover_icon)
        // FIT_XY stretches the icon to the tab's bounds and ignores its aspect ratio.
        view.scaleType = ImageView.ScaleType.FIT_XY
        return view
    }

    private fun createScreen(context: Context): Content {
        return HoverMenuScreen(context, flurryLogAction = {
            isLogFlurry = it
        }, firebaseLogAction = {
            isLogFirebase = it
        }, userBehaviorLogAction = {
            isLogUserBehavior = it
        })
    }

    override val sectionCount: Int
        get() = 1

    override fun getSection(index: Int): Section? {
        // Only index 0 is valid, so any other index, negatives included, yields null.
        return if (index == 0) mSection else null
    }

    override fun getSection(sectionId: SectionId): Section? {
        return if (sectionId == mSection.id) mSection else null
    }

    override fun getSections(): List<Section> {
        return listOf(mSection)
    }

    override fun getId(): String {
        return "singlesectionmenu"
    }
}
