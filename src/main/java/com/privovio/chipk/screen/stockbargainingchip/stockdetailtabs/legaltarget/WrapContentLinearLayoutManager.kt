package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The vertical layout of the legal target list, which wraps its rows inside the scrolling page. */
class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context)
