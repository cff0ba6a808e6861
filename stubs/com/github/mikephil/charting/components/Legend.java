// Stand-in for MPAndroidChart's Legend (not on Maven Central): the chart's legend settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
