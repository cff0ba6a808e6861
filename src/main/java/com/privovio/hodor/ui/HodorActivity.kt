/*
 * Gates entry behind the user's unlock pattern, or a biometric prompt when the device and user
 * allow it, and returns RESULT_OK on success. Pattern events from the lock view are folded by an
 * RxJava scan into a small State machine on a computation thread and checked against RealHodor.
 * The states are then de-duplicated and rendered on the main thread. A correct pattern and a
 * successful biometric callback both end in finishWithOk, and the subscription is disposed in
 * onDestroy.
 */
package com.privovio.hodor.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.rxpatternlockview.RxPatternLockView
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent
import com.privovio.hodor.Hodor
import com.privovio.hodor.R
import com.privovio.hodor.databinding.ActivityHodorBinding
import com.privovio.hodor.internal.RealHodor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HodorActivity : AppCompatActivity() {

  private lateinit var binding: ActivityHodorBinding
  private var disposable: Disposable? = null
  private val hodor = RealHodor(this)

  /**
   * States of one verification attempt. They are plain classes, so two instances are never equal,
   * and distinctUntilChanged drops an emission only when scan hands back the very same object.
   */
  private sealed class State {

    class Pending : State()

    sealed class VerifyAttempt : State() {

      class Drawing : VerifyAttempt()

      class Complete : VerifyAttempt()

      class Fail : VerifyAttempt()
    }
  }

  companion object {

    private const val ARG_USER = "argUser"

    /**
     * The user id travels as the ARG_USER extra, which onCreate requires before doing anything
     * else.
     */
    internal fun createIntent(context: Context, user: String): Intent {
      return Intent(context, HodorActivity::class.java).apply {
        putExtra(ARG_USER, user)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityHodorBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val user = intent.getStringExtra(ARG_USER)
    // A missing user extra ends the screen with a toast and without setting RESULT_OK.
    if (user == null) {
      finishWithError(getString(R.string.hodor_user_not_define))
      return
    }
    if (hodor.getEnableLocks(user).isEmpty()) {
      finishWithError(getString(R.string.hodor_no_available_lock))
    }
    // scan emits the Pending seed first, then maps each event and the previous state to the next
    // state. For example, a start event on Pending yields a new Drawing, which is emitted. Move
    // events fall to else and return that same Drawing, which is dropped. A complete event with
    // the right ids yields Complete.
    disposable = RxPatternLockView.patternChanges(binding.patternLockView)
      .observeOn(Schedulers.computation())
      .scan(State.Pending() as State, cannedRule@{ currentState: State, event: PatternLockCompoundEvent ->
        return@cannedRule when (event.eventType) {
          // pattern started
          0 -> {
            // A new attempt may begin only from Pending or after a Fail, so once Complete any
            // further start is ignored.
            if (currentState is State.Pending || currentState is State.VerifyAttempt.Fail) {
              State.VerifyAttempt.Drawing()
            } else {
              currentState
            }
          }
          // pattern complete
          2 -> {
            if (currentState is State.VerifyAttempt.Drawing) {
              // The pattern check runs on the computation scheduler chosen above, off the main
              // thread.
              val pattern = getIdPattern(event)
              if (hodor.isCorrectPattern(user, pattern)) {
                State.VerifyAttempt.Complete()
              } else {
                State.VerifyAttempt.Fail()
              }
            } else {
              currentState
            }
          }
          else -> {
            currentState
          }
        }
      })
      .distinctUntilChanged()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { state: State ->
        binding.hintTextView.text = when (state) {
          is State.Pending, is State.VerifyAttempt.Drawing, is State.VerifyAttempt.Complete -> {
            getString(R.string.hodor_draw_unlock_pattern)
          }
          is State.VerifyAttempt.Fail -> {
            getString(R.string.hodor_try_again)
          }
        }
        // Input stays off once Complete, so no further drawing can change the outcome while the
        // activity finishes.
        binding.patternLockView.setInputEnabled(state !is State.VerifyAttempt.Complete)
        when (state) {
          is State.VerifyAttempt.Complete -> {
            binding.patternLockView.clearPattern()
          }
          is State.VerifyAttempt.Fail -> {
            // WRONG mode keeps the failed pattern visible until the next start event moves the
            // state back to Drawing.
            binding.patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG)
          }
          is State.VerifyAttempt.Drawing, is State.Pending -> {
            //do nothing
          }
        }
        if (state is State.VerifyAttempt.Complete) {
          finishWithOk()
        }
      }
    val context: Context = this
    // The prompt is shown over the pattern view. Its callback handles only success, so dismissing
    // or failing the prompt leaves pattern entry as the way in.
    if (Hodor.isDeviceSupportBiometric(context) &&
      Hodor.isEnableBiometric(context, user)) {
      val promptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle(getString(R.string.hodor_fast_unlock))
        .setNegativeButtonText(getString(R.string.hodor_unlock_with_pattern))
        .build()

      val biometricPrompt = BiometricPrompt(this,
        ContextCompat.getMainExecutor(context),
        object : BiometricPrompt.AuthenticationCallback() {
          override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            // Takes the same exit as a correct pattern.
            finishWithOk()
          }
        })
      biometricPrompt.authenticate(promptInfo)
    }
  }

  override fun onDestroy() {
    // Disposing stops pattern events from reaching the subscriber after the views are gone.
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
    // Maps each selected dot to its id in drawing order. A null pattern becomes an empty list,
    // which is still passed to the check.
    return event.pattern?.map { it.id } ?: emptyList()
  }
}
