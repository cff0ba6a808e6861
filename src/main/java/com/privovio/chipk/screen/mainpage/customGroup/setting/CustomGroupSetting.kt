package com.privovio.chipk.screen.mainpage.customGroup.setting

/**
 * The view settings every page of the custom-group pager shares.
 */
data class CustomGroupSetting(
    val customGroupMode: CustomGroupMode,
    val layoutState: LayoutState = LayoutState.LIST,
    val mainForceDrawableType: MainForceDrawableType = MainForceDrawableType.WORD,
    val period: Period = Period.ONE_PERIOD,
    val sortStrategy: SortStrategy = SortStrategy.DEFAULT
)
