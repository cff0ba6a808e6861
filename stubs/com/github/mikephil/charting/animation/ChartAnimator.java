// Stand-in for MPAndroidChart's ChartAnimator (not on Maven Central): the stand-in draws nothing, so an animation ends at once.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    protected float mPhaseY = 1f;
    protected Easing.EasingFunction mEasing;

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mEasing = easing;
        mPhaseY = easing.getInterpolation(1f);
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
