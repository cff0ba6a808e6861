// Stand-in for the maker's mobilebackend library: its screen size helper.
package com.privovio.mobilebackend.generalTools;

import android.content.Context;
import android.util.TypedValue;

public class Tools {
    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
