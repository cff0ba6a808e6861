/*
 * Extension properties that give the filter settings screen its views by id. Each read looks the
 * view up again with findViewById; nothing is cached, so the activity must have set
 * activity_filter_setting as its content first.
 */
package kotlinx.android.synthetic.main.activity_filter_setting

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R

// The views of R.layout.activity_filter_setting that the filter settings read the Kotlin synthetics way.

val Activity.page_title_textView: TextView
    get() = findViewById(R.id.page_title_textView)

val Activity.cancel_textView: TextView
    get() = findViewById(R.id.cancel_textView)

val Activity.confirm_textView: TextView
    get() = findViewById(R.id.confirm_textView)

val Activity.filter_tabLayout: TabLayout
    get() = findViewById(R.id.filter_tabLayout)

val Activity.filter_viewPager: ViewPager
    get() = findViewById(R.id.filter_viewPager)
