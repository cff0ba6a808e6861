/*
 * A sort order is a Comparator that also names the arrow drawable its header shows. The three
 * interfaces supply that arrow by default, so a strategy picks its arrow by implementing one of
 * them.
 */
package com.privovio.chipk.internal

import com.privovio.chipk.R

/** A list order that a sortable header cycles through, with the arrow its header shows. */
abstract class BaseSortStrategy<T> : Comparator<T>, SortDrawable

/** The arrow a sortable header shows for its order. */
interface SortDrawable {
    val drawableResourceId: Int
}

interface AscendSortDrawable : SortDrawable {
    override val drawableResourceId get() = R.drawable.btn_sort_up
}

interface DescendSortDrawable : SortDrawable {
    override val drawableResourceId get() = R.drawable.btn_sort_down
}

interface UnsortedSortDrawable : SortDrawable {
    override val drawableResourceId get() = R.drawable.btn_sort_normal
}
