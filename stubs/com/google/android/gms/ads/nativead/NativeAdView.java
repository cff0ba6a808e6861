// Stand-in for Google Mobile Ads 20.x (not served): the view a native ad is shown in; it holds the ad and its call-to-action view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) { super(context); }

    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public View getCallToActionView() { return callToActionView; }

    public void setCallToActionView(View view) { callToActionView = view; }

    /**
     * Only stores the ad; the SDK's view also registers its clicks and impressions.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
