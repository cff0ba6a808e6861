package com.privovio.chipk.screen.mainpage.recommendStock.userpick

import android.content.Context
import android.widget.ArrayAdapter

/** The conditions of one pick strategy, one line each. */
class UserPickConditionAdapter(context: Context, conditions: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, conditions)
