package com.privovio.hoverlog.hover

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The strip under the tabs that marks the expanded menu's selected section.
 */
class TabSelectorView(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
