/*
 * Renders one kind of condition from the view model it shares with its activity, rebuilding every
 * button whenever the state changes. A click calls toggle, which sets a new state and so redraws
 * this page and its sibling. The button's own checked flip is therefore replaced by what the view
 * model decided.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** One page of the filter settings: the conditions of one kind, each a check box (a radio button under the single rule). */
class ConditionSettingPagerFragment : Fragment(R.layout.fragment_condition_setting_pager) {

    /**
     * Chooses which of the shared state's two lists this page shows.
     */
    enum class ConditionType { RealtimeCondition, ChipCondition }

    companion object {
        private const val ARG_CONDITION_TYPE = "argConditionType"
        private const val ARG_RULE = "argRule"

        fun newInstance(type: ConditionType, rule: FocusType.ConditionRule) =
            ConditionSettingPagerFragment().apply {
                // Both enums are Serializable, so bundleOf stores them that way and onViewCreated
                // reads them back with getSerializable.
                arguments = bundleOf(ARG_CONDITION_TYPE to type, ARG_RULE to rule)
            }
    }

    /**
     * The view model is scoped to the activity, so both pages and the activity see one selection.
     */
    private val viewModel: FilterSettingViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = requireArguments().getSerializable(ARG_CONDITION_TYPE) as ConditionType
        val rule = requireArguments().getSerializable(ARG_RULE) as FocusType.ConditionRule
        val container = view.findViewById<LinearLayout>(R.id.condition_container)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val items = if (type == ConditionType.RealtimeCondition) state.realtimeConditions else state.chipConditions
            // Old buttons are removed before rebuilding, so a state change never duplicates them.
            container.removeAllViews()
            items.forEach { item ->
                val button: CompoundButton =
                    if (rule == FocusType.ConditionRule.Single) RadioButton(context) else AppCompatCheckBox(requireContext())
                button.text = item.condition.title
                button.isChecked = item.selected
                // A click listener rather than a checked-change listener means setting isChecked
                // during a rebuild never calls toggle again.
                button.setOnClickListener { viewModel.toggle(item.condition) }
                container.addView(button)
            }
        }
    }
}
