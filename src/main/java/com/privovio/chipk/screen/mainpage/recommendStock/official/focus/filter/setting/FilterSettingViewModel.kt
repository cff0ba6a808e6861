/*
 * Holds the filter selection. Both lists start from every condition of their kind, each selected
 * when its flag bit is set in the FocusType's packed int. toggle always replaces the whole state,
 * so every observer redraws.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusType
import module.usecase.realtimechipcondition.ChipCondition
import module.usecase.realtimechipcondition.Condition
import module.usecase.realtimechipcondition.RealtimeCondition

/** A condition of the filter settings and whether it is chosen. */
data class ConditionItem(val condition: Condition, val selected: Boolean)

data class FilterSettingViewState(
    val realtimeConditions: List<ConditionItem>,
    val chipConditions: List<ConditionItem>
)

/** The conditions being chosen for a focus list, starting from the ones it shows. */
class FilterSettingViewModel(private val type: FocusType) : ViewModel() {

    /**
     * A condition starts selected when its flag shares a bit with the packed int; for example, a
     * flag of 4 against a packed 5 gives 4, which is non-zero, so it starts selected.
     */
    private val _state = MutableLiveData(
        FilterSettingViewState(
            RealtimeCondition.values().map { ConditionItem(it, it.flag and type.realtimeCondition != 0) },
            ChipCondition.values().map { ConditionItem(it, it.flag and type.chipCondition != 0) }
        )
    )
    val state: LiveData<FilterSettingViewState>
        get() = _state

    /** Turns a condition on or off; under the single rule, turning one on turns off the others of its kind. */
    fun toggle(condition: Condition) {
        // The value is never null here, because the LiveData starts with a state and is only ever
        // assigned new states.
        val state = _state.value!!
        // The same function runs on both lists. A list that lacks the condition comes back
        // unchanged, so only the condition's own kind is affected.
        val toggled = { items: List<ConditionItem> ->
            if (items.none { it.condition == condition }) items
            else items.map {
                when {
                    it.condition == condition -> it.copy(selected = !it.selected)
                    // Under the single rule the other items are cleared. Toggling the already
                    // selected item turns it off and leaves none selected, which isConditionValid
                    // rejects.
                    type.rule == FocusType.ConditionRule.Single -> it.copy(selected = false)
                    else -> it
                }
            }
        }
        _state.value = FilterSettingViewState(toggled(state.realtimeConditions), toggled(state.chipConditions))
    }
}
