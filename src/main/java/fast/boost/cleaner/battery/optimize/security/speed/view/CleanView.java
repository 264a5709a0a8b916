/*
 * Paints a filled rectangle over the bottom share of the view's height, as set by setProgress. The
 * public paint is white and anti-aliased unless callers change it.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills the part of its height given by the progress (0..1), from the bottom up, with paint.
 */
public class CleanView extends View {

    public Paint paint;
    private float progress;

    public CleanView(Context context) {
        this(context, null);
    }

    public CleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top edge of the fill: with height 400 and progress 0.25, top is 300, so the lowest 100
        // pixels are painted.
        float top = getHeight() * (1.0f - progress);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
