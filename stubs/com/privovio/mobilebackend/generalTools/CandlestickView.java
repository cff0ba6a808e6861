// Stand-in for the maker's mobilebackend library: the day's candle of a quote row (here a plain candle: a wick from high to low and a body from open to close, red when it closed at or above the open, green below).
package com.privovio.mobilebackend.generalTools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CandlestickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double high = Double.NaN;
    private double low = Double.NaN;
    private double open = Double.NaN;
    private double close = Double.NaN;

    public CandlestickView(Context context) {
        super(context);
    }

    public CandlestickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Holds the day's high, low, open and close and redraws the candle. */
    public void drawPrice(double high, double low, double open, double close) {
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Double.isNaN(high) || Double.isNaN(low) || Double.isNaN(open) || Double.isNaN(close)) return;
        double range = high - low;
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centre = getWidth() / 2f;
        paint.setColor(close >= open ? Color.rgb(0xF2, 0x3D, 0x3D) : Color.rgb(0x2E, 0xB8, 0x2E));
        paint.setStrokeWidth(Math.max(1f, getWidth() / 16f));
        canvas.drawLine(centre, top, centre, top + height, paint);
        float bodyTop = range > 0 ? top + (float) ((high - Math.max(open, close)) / range) * height : top + height / 2f;
        float bodyBottom = range > 0 ? top + (float) ((high - Math.min(open, close)) / range) * height : bodyTop;
        canvas.drawRect(centre - getWidth() / 4f, bodyTop, centre + getWidth() / 4f, Math.max(bodyBottom, bodyTop + 2f), paint);
    }
}
