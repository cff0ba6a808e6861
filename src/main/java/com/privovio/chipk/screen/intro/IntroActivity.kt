/*
 * Builds launch intents that carry a list of parcelable intro page factories, a page-indicator
 * label and an event-logging flag, then shows those pages in a ViewPager with a TabLayout
 * indicator. The companion's factory methods choose the pages and whether tutorial events are
 * logged. onCreate reads the list back, attaches a page-change listener and an adapter, and wires
 * the next and skip buttons. The next button moves forward until the last page, then logs a finish
 * event when logging is on and closes the activity.
 */
package com.privovio.chipk.screen.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.privovio.chipk.R
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getString
import com.privovio.chipk.screen.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import module.chipk.FirebaseEvent

class IntroActivity : BaseActivity(R.layout.activity_intro) {

    companion object {
        private const val ARG_INTROS = "argIntros"
        private const val ARG_FIRST_PAGE_INDICATOR = "argFirstPageIndicator"
        private const val ARG_LOG_EVENT = "argLogEvent"

        /**
         * [isRealtime] 是否為即時 API tag
         */
        fun createIntroIntent(context: Context, isRealtime: Boolean): Intent {
            // The remote-config value is read on each call, so the IntroVersion chosen here
            // follows whatever config is active at that time.
            val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            return IntroVersion.from(remoteConfig.getString(RemoteConfigKey.NoviceIntroVersion))
                .let { introVersion ->
                    val intros = introVersion.getIntroFactories(isRealtime)
                    // Only this entry point passes logEvent = true, so only intents built here log
                    // the tutorial view and finish events.
                    createIntent(
                        context,
                        intros,
                        introVersion.firstPageIndicator,
                        true
                    )
                }
        }

        fun createTeachIntent(context: Context): Intent {
            // The version is fixed to Other with realtime pages, and logging keeps its default of
            // false.
            val introVersion = IntroVersion.Other
            return createIntent(
                context,
                introVersion.getIntroFactories(isRealtime = true),
                introVersion.firstPageIndicator
            )
        }

        fun createIntent(
            context: Context,
            introFactories: List<IntroFactory>,
            firstPageIndicator: String = "\u4e0b\u4e00\u6b65",
            logEvent: Boolean = false
        ): Intent {
            return Intent(context, IntroActivity::class.java).apply {
                putParcelableArrayListExtra(
                    ARG_INTROS,
                    introFactories as? ArrayList ?: ArrayList(introFactories)
                )

                putExtra(ARG_FIRST_PAGE_INDICATOR, firstPageIndicator)
                putExtra(ARG_LOG_EVENT, logEvent)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
    }

    /**
     * Lazy and defaulting to false, so an intent without this extra logs nothing.
     */
    val logEvent: Boolean by lazy {
        intent.getBooleanExtra(ARG_LOG_EVENT, false)
    }

    val firstPageIndicator: String by lazy {
        // Falls back to the same literal that createIntent uses as its default.
        intent.getStringExtra(ARG_FIRST_PAGE_INDICATOR)
            ?: "\u4e0b\u4e00\u6b65"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pageIndicator = findViewById<TabLayout>(R.id.intro_tabLayout)
        // The tab layout is bound before the adapter is assigned below. setupWithViewPager follows
        // later adapter changes, so the tabs appear once the adapter is set.
        pageIndicator.setupWithViewPager(findViewById(R.id.intro_viewPager))
        // A missing extra throws here, but an empty list passes this check.
        val introFactories =
            intent.getParcelableArrayListExtra<IntroFactory>(ARG_INTROS)
                ?: throw IllegalArgumentException("IntroFactory is empty!")

        findViewById<ViewPager>(R.id.intro_viewPager).apply {

            addOnPageChangeListener(
                IntroPageChangeListener(
                    targetView = this,
                    callbacks = this@IntroActivity,
                    introFactories = introFactories
                )
            )
            adapter = IntroPagerAdapter(supportFragmentManager, introFactories)
        }


        findViewById<TextView>(R.id.next_step_textView).setOnClickListener {
            nextPage()
        }

        findViewById<TextView>(R.id.skip_textView).setOnClickListener(
            SkipClickListener(activity = this)
        )

        // Logs the view event only once, with index 0, when the activity is created.
        if (logEvent) {
            FirebaseEvent.Tutorial.View(0).logEvent()
        }
    }

    override fun onBackPressed() {
        //不打算讓使用者跳脫此教學
    }

    private fun nextPage() {
        findViewById<ViewPager>(R.id.intro_viewPager).run {
            // Does nothing when no adapter is set.
            adapter?.let {
                val next = currentItem + 1
                // Example: with a count of 3 and currentItem 2, next is 3, which is not less than
                // 3, so the tutorial ends instead of paging.
                if (next < it.count) {
                    currentItem = next
                } else {
                    if (logEvent) {
                        FirebaseEvent.Tutorial.Finish().logEvent()
                    }

                    finish()
                }
            }
        }
    }
}
