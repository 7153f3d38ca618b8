/*
 * Camera viewfinder overlay that builds on FinderView, turning on its square framing area and then
 * drawing a line of text below the frame. The mode fixed at construction is checked in both the
 * constructor and onDraw, but mode 1 and every other value are set up and drawn the same way. The
 * paint is configured once in the constructor and reused on every draw.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import app.finder.FinderView;

public final class FramingViewFinder extends FinderView {
    public final Paint paint;
    public final int mode;

    public FramingViewFinder(@NonNull final Context context, int i) {
        super(context);
        this.mode = i;

        switch (i) {
            case 1:
                (this.paint = new Paint()).setColor(-1);
                this.paint.setAntiAlias(true);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so 40 is scaled by screen density and the
                // user's font scale. For example, a density of 3 and a font scale of 1 give 120px.
                this.paint.setTextSize(TypedValue.applyDimension(2, (float)40, this.getResources().getDisplayMetrics()));
                this.setSquareViewFinder(true);
                break;
            default:
                (this.paint = new Paint()).setColor(-1);
                this.paint.setAntiAlias(true);
                this.paint.setTextSize(TypedValue.applyDimension(2, (float)40, this.getResources().getDisplayMetrics()));
                this.setSquareViewFinder(true);
                break;
        }

    }

    @Override
    public void onDraw(@NonNull final Canvas canvas) {

        int mode = this.mode;
        // The base class draws first, so the text is painted on top of the frame and mask.
        super.onDraw(canvas);
        switch (mode) {
            case 1: {
                final Rect framingRect = this.getFramingRect();
                // Text goes below the framing rectangle when there is one
                float y = 10.0f;
                float x;
                if (framingRect != null) {
                    // drawText takes a baseline y, so adding the text size keeps the glyphs below
                    // the frame with a 10px gap. For example, bottom 600 with 120px text gives y =
                    // 730, and x starts at the frame's left edge.
                    y = framingRect.bottom + this.paint.getTextSize() + 10.0f;
                    x = framingRect.left;
                } else {
                    // With no framing rect, y stays at 10 and x is taken from the canvas height.
                    // For example, 1920 - 120 - 10 = 1790.
                    x = canvas.getHeight() - this.paint.getTextSize() - 10.0f;
                }
                canvas.drawText("", x, y, this.paint);
                break;
            }
            default: {
                final Rect framingRect2 = this.getFramingRect();
                float y2 = 10.0f;
                float x2;
                if (framingRect2 != null) {
                    // Same placement rule as mode 1: baseline one text size plus 10px below the
                    // frame, aligned to its left edge.
                    y2 = framingRect2.bottom + this.paint.getTextSize() + 10.0f;
                    x2 = framingRect2.left;
                } else {
                    x2 = canvas.getHeight() - this.paint.getTextSize() - 10.0f;
                }
                canvas.drawText("", x2, y2, this.paint);
                break;
            }
        }

    }
}
