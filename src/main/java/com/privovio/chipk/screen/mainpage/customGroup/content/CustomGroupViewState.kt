/*
 * Everything one page renders, replaced as a whole. A null setting makes the fragment draw only
 * the spinner.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content

import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import module.WorkingState

data class CustomGroupViewState(
    val workingState: WorkingState = WorkingState.Finished,
    val viewState: ViewState = ViewState.NORMAL,
    val stocks: List<CustomGroupStock> = emptyList(),
    val setting: CustomGroupSetting? = null
)
