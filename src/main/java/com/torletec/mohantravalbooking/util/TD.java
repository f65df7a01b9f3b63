/*
 * Draws a coloured oval with white centred text on top. The text is rescaled to half the smaller
 * side of the bounds on every draw, so one instance fits any size. Instances come only through
 * Builder.buildRound.
 */
package com.torletec.mohantravalbooking.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Text drawable: a filled circle with the text centred in white, sized to the bounds.
 */
public class TD extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TD(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public TD buildRound(String text, int color) {
            return new TD(text, color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // For bounds of 96 by 64 pixels, the text size is 32.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // Subtracting half of ascent plus descent centres the glyph box on centerY instead of the
        // baseline; ascent is negative, so the baseline moves down.
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
