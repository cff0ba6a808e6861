/*
 * spanCount is the number of grid columns; next() toggles between the two layouts.
 */
package com.privovio.chipk.screen.mainpage.customGroup.setting

/**
 * How a group's stocks are laid out: cards in a grid, or rows in a list.
 */
enum class LayoutState(val spanCount: Int) {
    GRID(3),
    LIST(1);

    fun next() = if (this == GRID) LIST else GRID
}
