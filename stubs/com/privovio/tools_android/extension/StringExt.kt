// Stand-in for the maker's tools_android library: its String.isWebUrl extension.
package com.privovio.tools_android.extension

import android.util.Patterns
import android.webkit.URLUtil

/** True when the whole string is one http or https web address. */
fun String.isWebUrl(): Boolean = URLUtil.isNetworkUrl(this) && Patterns.WEB_URL.matcher(this).matches()
