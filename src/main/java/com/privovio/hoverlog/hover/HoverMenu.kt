/*
 * The abstract list of sections that HoverView reads through getSections to build its tab row;
 * sections can also be found by index or SectionId.
 */
package com.privovio.hoverlog.hover

import android.view.View

/**
 * The sections an overlay shows: each has a tab in the collapsed overlay and a content when expanded.
 */
abstract class HoverMenu {

    abstract val sectionCount: Int

    abstract fun getSection(index: Int): Section?

    abstract fun getSection(sectionId: SectionId): Section?

    abstract fun getSections(): List<Section>

    abstract fun getId(): String

    class Section(val id: SectionId, val tabView: View, val content: Content)

    data class SectionId(val id: String)
}
