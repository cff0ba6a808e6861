/*
 * Walks a user through drawing an unlock pattern twice and stores it for that user. onCreate reads
 * the user from the launching intent, then folds pattern-lock events through scan into a sealed
 * State: a first drawing of at least four dots, then a second drawing that must match it. Each new
 * state updates the hint text, the confirm button's visibility and the lock view's input and
 * colour mode. Tapping confirm rereads the dots still shown on the view, saves them through
 * RealHodor and finishes with RESULT_OK; the error paths show a toast and finish without setting a
 * result.
 */
package com.privovio.hodor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.rxpatternlockview.RxPatternLockView
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent
import com.privovio.hodor.Lock
import com.privovio.hodor.R
import com.privovio.hodor.databinding.ActivitySetPatternBinding
import com.privovio.hodor.internal.RealHodor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

internal class SetPatternActivity : AppCompatActivity() {

    companion object {

        private const val ARG_USER = "argUser"

        /**
         * Builds the launch intent; the user extra is required, since onCreate finishes with an
         * error when it is absent.
         */
        fun createIntent(context: Context, user: String): Intent {
            val starter = Intent(context, SetPatternActivity::class.java)
            starter.putExtra(ARG_USER, user)
            return starter
        }

        /**
         * Fewest dots accepted both for the first drawing and when confirm is tapped.
         */
        private const val PATTERN_MINIMAL_LENGTH = 4
    }

    private lateinit var binding: ActivitySetPatternBinding
    /**
     * Holds the subscription to pattern events so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    private val hodor = RealHodor(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivitySetPatternBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val user = intent.getStringExtra(ARG_USER)
        if (user == null) {
            val error = getString(R.string.hodor_user_not_define)
            finishWithError(error)
            return
        }

        // Shows the already-set error and calls finish when this user has a pattern lock enabled.
        val enabledLocks = hodor.getEnableLocks(user)
        if (enabledLocks.contains(Lock.Pattern)) {
            val error = getString(R.string.hodor_already_set_pattern)
            finishWithError(error)
        }

        // scan emits the Pending seed first, so the hint starts as the draw prompt; each later
        // event maps the previous state to the next. Branches that return acc hand back the same
        // instance, which distinctUntilChanged drops, while each new state is a fresh object whose
        // class defines no equals, so it always passes through.
        this.disposable = RxPatternLockView.patternChanges(binding.patternLockView)
            .scan(
                State.Pending(),
                BiFunction<State, PatternLockCompoundEvent, State> { acc, next ->

                fun getIdPattern(event: PatternLockCompoundEvent): List<Int> {
                    // A null pattern on the event yields an empty list, which then fails the
                    // length check.
                    return event.pattern?.map { it.id }.orEmpty()
                }

                return@BiFunction when (next.eventType) {
                    // pattern started
                    0 -> {
                        // Starting after Pending or either Fail begins a fresh first attempt, so a
                        // failed match restarts the whole flow; after a completed first attempt it
                        // begins the verify drawing carrying the saved ids.
                        when (acc) {
                            is State.Pending,
                            is State.SetAttempt.Fail,
                            is State.VerifyAttempt.Fail -> State.SetAttempt.Drawing()
                            is State.SetAttempt.Complete -> State.VerifyAttempt.Drawing(pattern = acc.pattern)
                            else -> acc
                        }
                    }
                    // pattern complete
                    2 -> {
                        when (acc) {
                            is State.SetAttempt.Drawing -> {
                                val pattern: List<Int> = getIdPattern(next)
                                // Example: ids 0,1,2 give size 3, below 4, so Fail; ids 0,1,2,5
                                // give Complete with that list.
                                if (pattern.size >= PATTERN_MINIMAL_LENGTH) {
                                    State.SetAttempt.Complete(pattern = pattern)
                                } else {
                                    State.SetAttempt.Fail()
                                }
                            }
                            is State.VerifyAttempt.Drawing -> {
                                val newPattern = getIdPattern(next)
                                // List equality compares ids in order, so the same dots drawn in a
                                // different order count as a mismatch.
                                if (newPattern == acc.pattern) {
                                    State.VerifyAttempt.Complete(pattern = newPattern)
                                } else {
                                    State.VerifyAttempt.Fail(pattern = newPattern)
                                }
                            }
                            else -> acc
                        }
                    }
                    else -> acc
                }
            })
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { state ->
                binding.hintTextView.text = when (state) {
                    is State.Pending -> getString(R.string.hodor_draw_your_pattern)
                    is State.SetAttempt.Drawing,
                    is State.VerifyAttempt.Drawing -> getString(R.string.hodor_release_after_finish)
                    is State.SetAttempt.Complete -> getString(R.string.hodor_pattern_saved_please_draw_again)
                    is State.VerifyAttempt.Complete -> getString(R.string.hodor_your_unlock_pattern_is_set_as)
                    is State.SetAttempt.Fail -> getString(R.string.hodor_you_need_at_least_placeholder_dot_please_try_again, PATTERN_MINIMAL_LENGTH)
                    is State.VerifyAttempt.Fail -> getString(R.string.hodor_wrong_pattern_please_set_again)
                }

                // Confirm appears only after a matching second drawing.
                binding.confirmTextView.isVisible = state is State.VerifyAttempt.Complete
                binding.patternLockView.also { view ->

                    // was complete, unable to type in anymore if its true
                    val isCompleted = (state is State.VerifyAttempt.Complete)

                    // Locking input keeps the matched pattern on screen, which matters because
                    // confirm reads the ids from the view, not from the state.
                    view.isInputEnabled = !isCompleted

                    when (state) {
                        is State.SetAttempt.Complete -> {
                            // Clearing the first drawing leaves the view empty for the second one.
                            view.clearPattern()
                        }
                        is State.SetAttempt.Fail,
                        is State.VerifyAttempt.Fail -> {
                            view.setViewMode(PatternLockView.PatternViewMode.WRONG)
                        }
                        else -> if (isCompleted) {
                            view.setViewMode(PatternLockView.PatternViewMode.CORRECT)
                        }
                    }
                }
            })

        binding.cancelTextView.setOnClickListener {
            finish()
        }

        // 點擊這個按鈕將開始寫入密碼
        binding.confirmTextView.setOnClickListener {
            // Reads the dots currently on the view, which hold the matched pattern because input
            // is disabled once verification completes.
            val pattern = binding.patternLockView.pattern.map { it.id }
            if (pattern.size >= PATTERN_MINIMAL_LENGTH) {
                hodor.setPattern(user = user, idPattern = pattern)
                finishWithOk()
            } else {
                val error = getString(R.string.hodor_unknown_error)
                finishWithError(error)
            }
        }
    }

    override fun onDestroy() {
        // Disposing stops event delivery so the subscriber no longer touches the binding after the
        // activity is destroyed.
        this.disposable?.dispose()
        super.onDestroy()
    }

    private fun finishWithOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Shows the message and finishes without calling setResult.
     */
    private fun finishWithError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Progress of the two-step entry; these classes define no equals, so two instances never
     * compare equal even when they hold the same pattern.
     */
    private sealed class State {
        /**
         * 一開始的時候狀態
         */
        class Pending : State()

        /**
         * 設定密碼的狀態
         */
        sealed class SetAttempt : State() {
            /**
             * 正在畫第一次設定的狀態
             */
            class Drawing : SetAttempt()

            /**
             * 完成第一次設定的狀態
             */
            class Complete(val pattern: List<Int>) : SetAttempt()

            /**
             * 這次設定失敗並且重置狀態
             */
            class Fail : SetAttempt()
        }

        /**
         * Drawing holds the first drawing's ids, while Complete and Fail hold the second drawing's
         * ids.
         */
        sealed class VerifyAttempt(val pattern: List<Int>) : State() {
            /**
             * 正在畫第二次確認設定的狀態
             */
            class Drawing(pattern: List<Int>) : VerifyAttempt(pattern)

            /**
             * 完成第二次確認設定的狀態
             */
            class Complete(pattern: List<Int>) : VerifyAttempt(pattern)

            /**
             * 這次確認設定失敗並且重置狀態
             */
            class Fail(pattern: List<Int>) : VerifyAttempt(pattern)
        }
    }
}
