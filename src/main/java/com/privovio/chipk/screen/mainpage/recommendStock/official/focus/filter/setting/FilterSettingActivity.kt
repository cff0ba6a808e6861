/*
 * Lets the user pick realtime and chip filter conditions for one FocusType on two tabbed pages,
 * then hands the picks back to the caller. A caller starts it with createIntent and later decodes
 * the returned intent with getSelectedResult. The view model's state is mirrored into
 * currentState, and confirm reads that state. On confirm, the selection is validated by the focus
 * type, logged, and encoded into two ints on the result intent.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusType
import kotlinx.android.synthetic.main.activity_filter_setting.*
import module.chipk.FlurryModule
import module.usecase.realtimechipcondition.ChipCondition
import module.usecase.realtimechipcondition.RealtimeCondition
import module.viewpager.CommonFragmentStatePagerAdapter
import module.viewpager.ViewPagerItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FilterSettingActivity :
    BaseActivity(R.layout.activity_filter_setting) {

    companion object {
        private const val ARG_FOCUS_TYPE = "argFocusType"
        private const val ARG_REALTIME_CONDITION = "argRealtimeCondition"
        private const val ARG_CHIP_CONDITION = "argChipCondition"

        /**
         * Only the focus type is put on the launch intent; the condition extras are added by
         * getResultIntent when the user confirms.
         */
        fun createIntent(
            context: Context,
            type: FocusType
        ): Intent {
            return Intent(context, FilterSettingActivity::class.java)
                .apply {
                    putExtra(ARG_FOCUS_TYPE, type)
                }
        }

        /**
         * Runs on the caller's side. The result intent is this activity's own launch intent, so
         * ARG_FOCUS_TYPE is still present. Any missing condition extra reads as 0, for example
         * when no state had arrived.
         */
        fun getSelectedResult(intent: Intent): Result {
            val focusType =
                intent.getParcelableExtra<Parcelable>(ARG_FOCUS_TYPE) as? FocusType
                    ?: throw IllegalStateException("$ARG_FOCUS_TYPE should be type ${FocusType::class.simpleName}")
            val realtimeCondition = intent.getIntExtra(ARG_REALTIME_CONDITION, 0)
            val chipCondition = intent.getIntExtra(ARG_CHIP_CONDITION, 0)
            return Result(focusType, realtimeCondition, chipCondition)
        }
    }

    /**
     * Holds the last state emitted by the view model. It is null until the first emission, and
     * confirm does nothing while it is null.
     */
    private var currentState: FilterSettingViewState? = null

    /**
     * Lazy, so the intent is read only on first use. It throws if the extra is missing or is not a
     * FocusType.
     */
    private val focusType: FocusType by lazy {
        intent.getParcelableExtra<Parcelable>(ARG_FOCUS_TYPE) as? FocusType
            ?: throw IllegalStateException("$ARG_FOCUS_TYPE should be type ${FocusType::class.simpleName}")
    }

    /**
     * The focus type is passed to the view model as a Koin parameter.
     */
    private val viewModel: FilterSettingViewModel by viewModel {
        parametersOf(focusType)
    }

    data class Result(
        val focusType: FocusType,
        val realtimeCondition: Int,
        val chipCondition: Int
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page_title_textView.text = focusType.pageTitle
        cancel_textView.setOnClickListener {
            finish()
        }
        confirm_textView.setOnClickListener {
            currentState?.let {
                // Called on every confirm press before validation, so it runs even when the alert
                // is shown instead.
                focusType.onConfirmCondition()
                if (focusType.isConditionValid(it.realtimeConditions, it.chipConditions)) {
                    logSelectedCondition(currentState)
                    setResult(Activity.RESULT_OK, getResultIntent(currentState))
                    finish()
                } else {
                    focusType.showConditionNotValidAlert(this)
                }
            }
        }
        filter_tabLayout.setupWithViewPager(filter_viewPager)
        filter_viewPager.adapter =
            CommonFragmentStatePagerAdapter(supportFragmentManager, getFilterPagerItems())
        viewModel.state.observe(this) {
            onStateChanged(it)
        }
    }

    /**
     * A null state logs nothing. Otherwise it makes one log call per selected condition, using its
     * title.
     */
    private fun logSelectedCondition(state: FilterSettingViewState?) {
        state ?: return
        state.realtimeConditions
            .filter { it.selected }
            .forEach {
                FlurryModule.logSelectedRealtimeCondition(it.condition.title)
            }
        state.chipConditions
            .filter { it.selected }
            .forEach {
                FlurryModule.logSelectedChipCondition(it.condition.title)
            }
    }

    /**
     * Mutates and returns the launch intent itself rather than a new one. With a null state the
     * intent is returned without condition extras. The as? casts drop any entry whose condition is
     * not of the expected type, so a selected but mismatched entry adds nothing to the encoded
     * int.
     */
    private fun getResultIntent(state: FilterSettingViewState?): Intent {
        return intent.apply {
            state?.let {
                val realtimeCondition =
                    RealtimeCondition.toInt(
                        state.realtimeConditions
                            .filter { it.selected }
                            .mapNotNull { it.condition as? RealtimeCondition }
                    )
                val chipCondition =
                    ChipCondition.toInt(
                        state.chipConditions
                            .filter { it.selected }
                            .mapNotNull { it.condition as? ChipCondition }
                    )
                putExtra(ARG_REALTIME_CONDITION, realtimeCondition)
                putExtra(ARG_CHIP_CONDITION, chipCondition)
            }
        }
    }

    /**
     * Only records the state; the view itself is not redrawn here.
     */
    private fun onStateChanged(it: FilterSettingViewState) {
        currentState = it
    }

    /**
     * Builds two pages in fixed order, realtime first and chip second. Both pages receive the same
     * focusType.rule. Each getItem call creates a new fragment instance.
     */
    private fun getFilterPagerItems(): List<ViewPagerItem> {
        return arrayListOf<ViewPagerItem>().apply {
            add(object : ViewPagerItem {
                override fun getPageTitle(): String {
                    return "價量特徵"
                }

                override fun getItem(): Fragment {
                    return ConditionSettingPagerFragment.newInstance(
                        ConditionSettingPagerFragment.ConditionType.RealtimeCondition,
                        focusType.rule
                    )
                }
            })
            add(object : ViewPagerItem {
                override fun getPageTitle(): String {
                    return "籌碼特徵"
                }

                override fun getItem(): Fragment {
                    return ConditionSettingPagerFragment.newInstance(
                        ConditionSettingPagerFragment.ConditionType.ChipCondition,
                        focusType.rule
                    )
                }
            })
        }
    }
}
