/*
 * Lets a user remove their unlock pattern after proving they know it. Pattern lock events are
 * folded by an RxJava scan into a Pending/Drawing/Complete/Fail state machine off the main thread,
 * and each finished drawing is checked with RealHodor. Distinct states are then rendered on the
 * main thread. On Complete the user's pattern is set to null through RealHodor and the screen
 * returns RESULT_OK.
 */
package com.privovio.hodor.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.rxpatternlockview.RxPatternLockView
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent
import com.privovio.hodor.Lock
import com.privovio.hodor.R
import com.privovio.hodor.databinding.ActivityRemovePatternBinding
import com.privovio.hodor.internal.RealHodor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RemovePatternActivity : AppCompatActivity() {

  private lateinit var binding: ActivityRemovePatternBinding
  private var disposable: Disposable? = null
  private val hodor = RealHodor(this)

  companion object {

    private const val ARG_USER = "argUser"

    fun createIntent(context: Context, user: String): Intent {
      return Intent(context, RemovePatternActivity::class.java).apply {
        putExtra(ARG_USER, user)
      }
    }
  }

  /**
   * These are plain classes, not objects, so each transition creates a new instance that
   * distinctUntilChanged lets through. A state returned unchanged is the same instance and is
   * filtered out.
   */
  private sealed class State {

    class Pending : State()

    sealed class RemoveAttempt : State() {

      class Drawing : RemoveAttempt()

      class Complete : RemoveAttempt()

      class Fail : RemoveAttempt()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityRemovePatternBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val user = intent.getStringExtra(ARG_USER)
    // Without a user extra there is nothing to verify against, so the screen shows a toast and
    // finishes without RESULT_OK.
    if (user == null) {
      finishWithError(getString(R.string.hodor_user_not_define))
      return
    }

    val pattern = hodor.getEnableLocks(user)
    // Removal only makes sense when Lock.Pattern is among the user's enabled locks.
    if (!pattern.contains(Lock.Pattern)) {
      finishWithError(getString(R.string.hodor_pattern_not_set))
    }

    // scan emits Pending first, then one state per event. For example, Pending plus a start event
    // gives Drawing, and Drawing plus a complete event with matching ids gives Complete.
    disposable = RxPatternLockView.patternChanges(binding.patternLockView)
      .observeOn(Schedulers.computation())
      .scan(State.Pending() as State) cannedRule@{ currentState, event ->
        return@cannedRule when (event.eventType) {
          // pattern started
          0 -> {
            // Starting to draw again after a Fail opens a fresh attempt. A start after Complete
            // changes nothing.
            if (currentState is State.Pending || currentState is State.RemoveAttempt.Fail) {
              State.RemoveAttempt.Drawing()
            } else {
              currentState
            }
          }
          // pattern complete
          2 -> {
            if (currentState is State.RemoveAttempt.Drawing) {
              // The drawn dot ids are compared with the stored pattern on the computation thread.
              val pattern = getIdPattern(event)
              if (hodor.isCorrectPattern(user, pattern)) {
                State.RemoveAttempt.Complete()
              } else {
                State.RemoveAttempt.Fail()
              }
            } else {
              currentState
            }
          }
          else -> {
            currentState
          }
        }
      }
      .distinctUntilChanged()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { state ->
        binding.hintTextView.text = when (state) {
          is State.Pending, is State.RemoveAttempt.Drawing, is State.RemoveAttempt.Complete -> {
            getString(R.string.hodor_draw_current_pattern)
          }
          is State.RemoveAttempt.Fail -> {
            getString(R.string.hodor_try_again)
          }
        }
        // Input is disabled only in Complete, so the view cannot start another attempt while
        // removal proceeds.
        binding.patternLockView.setInputEnabled(state !is State.RemoveAttempt.Complete)
        when (state) {
          is State.RemoveAttempt.Complete -> {
            binding.patternLockView.clearPattern()
          }
          is State.RemoveAttempt.Fail -> {
            // The wrong-pattern look stays until the user starts drawing again.
            binding.patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG)
          }
          is State.Pending, is State.RemoveAttempt.Drawing -> {
            //do nothing
          }
        }
        if (state is State.RemoveAttempt.Complete) {
          // Passing null for the user's pattern happens before RESULT_OK is set, so the caller
          // sees OK only after this call returns.
          hodor.setPattern(user, null)
          finishWithOk()
        }
      }
  }

  override fun onDestroy() {
    // This stops the stream so no state reaches the destroyed views.
    disposable?.dispose()
    super.onDestroy()
  }

  private fun finishWithOk() {
    setResult(RESULT_OK)
    finish()
  }

  private fun finishWithError(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    finish()
  }

  private fun getIdPattern(event: PatternLockCompoundEvent): List<Int> {
    // Dot ids are listed in the order they were drawn, and a null pattern gives an empty list.
    return event.pattern?.map { it.id } ?: emptyList()
  }
}
