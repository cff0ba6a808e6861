/*
 * Overrides the link click so tapping opens the span's URL in WebViewActivity, passing false and a
 * fixed label, instead of sending an ACTION_VIEW intent.
 */
package module.link

import android.text.style.URLSpan
import android.view.View
import com.privovio.chipk.screen.webview.WebViewActivity

class LinkSpan(url: String) : URLSpan(url) {

    override fun onClick(view: View) {
        view.context.startActivity(
            WebViewActivity.createIntent(
                view.context,
                url,
                false,
                "討論區連結"
            )
        )
    }
}
