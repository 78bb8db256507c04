/*
 * Draws a ring arc whose length is a fraction of a full turn, with a stroke 6 dp wide; setProgress
 * stores the fraction and the colour, then asks for a redraw.
 */
package com.torvalio.lollipop.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：progress 为 0 到 1
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress, int color) {
        this.progress = progress;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise; progress 0.25 gives 90 degrees,
        // ending at 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
