// Stand-in for the ShapeOfView library's RoundRectView (io.github.florent37.shapeofview), which no
// registry serves: a frame with rounded corners and a border; only the members the app calls.
package io.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class RoundRectView extends FrameLayout {

    private final GradientDrawable shape = new GradientDrawable();
    private final int borderWidth;

    public RoundRectView(Context context) {
        this(context, null);
    }

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        borderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        shape.setCornerRadius(radius);
        shape.setColor(Color.TRANSPARENT);
        if (getBackground() == null) {
            setBackground(shape);
        }
        setClipToOutline(true);
    }

    public void setBorderColor(int color) {
        shape.setStroke(borderWidth, color);
        setBackground(shape);
    }
}
