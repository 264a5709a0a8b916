/*
 * Draws part of a white stroked ring, redrawn on each setPercent call.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a percentage (0..100) as an arc clockwise from the top.
 */
public class MainProgressView extends View {

    private final Paint paint;
    private final RectF bounds = new RectF();
    private int percent;

    public MainProgressView(Context context) {
        this(context, null);
    }

    public MainProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp scaled by screen density into pixels, e.g. 18 px at density 3.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke, which is drawn centered on the oval,
        // inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, the top; each percent adds 3.6 degrees, so 25 sweeps 90 degrees
        // to the right-hand side.
        canvas.drawArc(bounds, -90, percent * 3.6f, false, paint);
    }
}
