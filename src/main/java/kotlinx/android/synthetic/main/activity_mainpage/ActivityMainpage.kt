/*
 * Extension properties for the main page's marquee announcement banner and its text; each read
 * looks the view up again by id.
 */
package kotlinx.android.synthetic.main.activity_mainpage

import android.app.Activity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R

// The views of R.layout.activity_mainpage that the main page reads the Kotlin synthetics way.

val Activity.marquee_constraintLayout: ConstraintLayout
    get() = findViewById(R.id.marquee_constraintLayout)

val Activity.marquee_announcement_textView: TextView
    get() = findViewById(R.id.marquee_announcement_textView)
