/*
 * The view keeps one frame rectangle in framingRect and recomputes it whenever its size changes or
 * the square setting is switched. onDraw paints the area around that rectangle and then its
 * outline. getFramingRect hands out the same rectangle, which is null until the view has a
 * non-zero width and height.
 */
package app.finder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Draws the scanner frame: the area outside it dimmed, the frame itself outlined. The frame is
 * centred, 5/8 of the width wide, and square unless set otherwise.
 */
public class FinderView extends View implements Finder {

    /**
     * Translucent black (alpha 96 of 255) that dims everything outside the frame; the white stroke
     * paint outlines the frame.
     */
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private boolean square;
    private Rect framingRect;

    public FinderView(Context context) {
        super(context);
        maskPaint.setColor(Color.argb(96, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setAntiAlias(true);
    }

    @Override
    public void setSquareViewFinder(boolean square) {
        this.square = square;
        // Recomputes at once with the current size; before layout both are 0, so the rectangle
        // stays null until onSizeChanged supplies real dimensions.
        updateFramingRect(getWidth(), getHeight());
    }

    @Override
    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFramingRect(w, h);
    }

    private void updateFramingRect(int width, int height) {
        // A zero dimension means the view has not been laid out; a null rectangle makes onDraw
        // skip drawing and getFramingRect return null.
        if (width == 0 || height == 0) {
            framingRect = null;
            return;
        }
        // Example: an 800 by 1200 view gives a 500 by 500 square frame at left 150, top 350; when
        // not square, the height is 750 and top is 225.
        int frameWidth = width * 5 / 8;
        int frameHeight = square ? frameWidth : height * 5 / 8;
        // Only a square frame can exceed the height. In a 1600 by 600 view the width is 1000, so
        // the height is clamped to 600 and top becomes 0.
        if (frameHeight > height)
            frameHeight = height;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        framingRect = new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = framingRect;
        if (frame == null)
            return;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Four non-overlapping bands (full-width top, left and right strips, full-width bottom)
        // leave the frame undimmed and darken the rest evenly.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
