package com.privovio.chipk.internal

import com.privovio.chipk.R

/** A list order that a sortable header cycles through; [next] is the order after one more tap. */
abstract class BaseSortStrategy<T> : Comparator<T> {
    abstract val next: BaseSortStrategy<T>
}

/** The arrow a sortable header shows for its order. */
interface SortDrawable {
    fun getDrawableResourceId(): Int
}

interface AscendSortDrawable : SortDrawable {
    override fun getDrawableResourceId() = R.drawable.btn_sort_up
}

interface DescendSortDrawable : SortDrawable {
    override fun getDrawableResourceId() = R.drawable.btn_sort_down
}

interface UnsortedSortDrawable : SortDrawable {
    override fun getDrawableResourceId() = R.drawable.btn_sort_normal
}
