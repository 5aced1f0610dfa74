/*
 * Places its visible children evenly on an arc of axisRadius around an origin on a corner or side
 * edge, and can paint a filled circle of radius there. ArcPosition gives the origin as fractions
 * of the content box plus a start and sweep angle. onMeasure sizes the view from the largest
 * child, onLayout splits the sweep into equal slots, and onDraw paints the circle.
 */
package com.pelvanex.arclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import tw.com.pelvanex.android.R;

/**
 * Lays its children out evenly on an arc of axisRadius around the corner or edge that the
 * ArcPosition names, and fills a circle of the arc radius there in arc_color (when set).
 */
public class ArcLayout extends ViewGroup {

    private ArcPosition arc = ArcPosition.BOTTOM_RIGHT;
    private int axisRadius;
    private int radius;
    private boolean reverseAngle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroup skips onDraw unless this flag is cleared, so without it the circle would never
        // be painted.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.arc_ArcLayout);
        // 0x55 sets both the right and the bottom flags, so the default origin is BOTTOM_RIGHT.
        arc = fromGravity(a.getInt(R.styleable.arc_ArcLayout_arc_origin, 0x55));
        // A colour of 0, the default, is read by onDraw as no circle.
        paint.setColor(a.getColor(R.styleable.arc_ArcLayout_arc_color, 0));
        radius = a.getDimensionPixelSize(R.styleable.arc_ArcLayout_arc_radius, (int) (144 * density));
        axisRadius = a.getDimensionPixelSize(R.styleable.arc_ArcLayout_arc_axisRadius, (int) (120 * density));
        reverseAngle = a.getBoolean(R.styleable.arc_ArcLayout_arc_reverseAngle, false);
        a.recycle();
    }

    /** arc_origin is a Gravity-style flag set (left 0x03, right 0x05, top 0x30, bottom 0x50). */
    private static ArcPosition fromGravity(int g) {
        // Each test needs every bit of its flag. With neither vertical flag set, the arc sits on
        // the left or right edge.
        boolean right = (g & 0x05) == 0x05, top = (g & 0x30) == 0x30, bottom = (g & 0x50) == 0x50;
        if (top) return right ? ArcPosition.TOP_RIGHT : ArcPosition.TOP_LEFT;
        if (bottom) return right ? ArcPosition.BOTTOM_RIGHT : ArcPosition.BOTTOM_LEFT;
        return right ? ArcPosition.RIGHT : ArcPosition.LEFT;
    }

    public void setArc(ArcPosition arc) {
        this.arc = arc;
        requestLayout();
        // Only setArc also invalidates, because it moves the circle's centre; the axis radius and
        // the angle order move children only.
        invalidate();
    }

    public void setAxisRadius(int axisRadius) {
        this.axisRadius = axisRadius;
        requestLayout();
    }

    public void setReverseAngle(boolean reverseAngle) {
        this.reverseAngle = reverseAngle;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children get no size limit, so each reports its own preferred size.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // For axisRadius 120, a largest child side of 48 and radius 144, extent is max(168, 144) =
        // 168.
        int extent = Math.max(axisRadius + largest, radius);
        int width = extent + getPaddingLeft() + getPaddingRight();
        int height = (arc.isSide() ? 2 * extent : extent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) count++;
        }
        float ox = originX(), oy = originY();
        int slot = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // With reverseAngle, the first visible child takes the last slot.
            int index = reverseAngle ? count - 1 - slot : slot;
            slot++;
            // Each child sits in the middle of its slot: BOTTOM_RIGHT (start 180, sweep 90) with
            // three children gives 195, 225 and 255 degrees.
            double angle = Math.toRadians(arc.startAngle + arc.sweepAngle * (index + 0.5f) / count);
            int cx = (int) (ox + axisRadius * Math.cos(angle));
            // Screen y grows downward, so at 225 degrees and axisRadius 120 the centre lands about
            // 85 px left of and 85 px above the origin. The int cast truncates.
            int cy = (int) (oy + axisRadius * Math.sin(angle));
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Adding w % 2 keeps odd sizes exact: a w of 41 gives 20 px left of cx and 21 px right
            // of it.
            child.layout(cx - w / 2, cy - h / 2, cx + w / 2 + w % 2, cy + h / 2 + h % 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint.getColor() != 0) {
            canvas.drawCircle(originX(), originY(), radius, paint);
        }
    }

    private float originX() {
        // An originX of 1 maps to the right content edge and 0 maps to the left padding edge.
        return getPaddingLeft() + arc.originX * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float originY() {
        return getPaddingTop() + arc.originY * (getHeight() - getPaddingTop() - getPaddingBottom());
    }
}
