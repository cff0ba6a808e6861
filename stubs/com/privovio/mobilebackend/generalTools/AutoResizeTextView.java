// Stand-in for the maker's mobilebackend library: a text view that fits its text (a renderer; shown as a plain text view).
package com.privovio.mobilebackend.generalTools;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {
    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
