package com.pelvanex.arclayout;

/**
 * Where an ArcLayout puts the arc's centre, and which quarter or half circle the children fan out
 * over. Angles are in degrees, clockwise from the +x axis (screen y points down).
 */
public enum ArcPosition {
    /**
     * Starting at -90 (up) and sweeping 180 through 0 (right) to 90 (down) fans the children into
     * the layout from the left edge.
     */
    LEFT(0f, 0.5f, -90f, 180f),
    RIGHT(1f, 0.5f, 90f, 180f),
    TOP_LEFT(0f, 0f, 0f, 90f),
    TOP_RIGHT(1f, 0f, 90f, 90f),
    BOTTOM_LEFT(0f, 1f, 270f, 90f),
    BOTTOM_RIGHT(1f, 1f, 180f, 90f);

    /** Centre of the arc as a fraction of the layout's width and height. */
    final float originX;
    final float originY;
    final float startAngle;
    final float sweepAngle;

    ArcPosition(float originX, float originY, float startAngle, float sweepAngle) {
        this.originX = originX;
        this.originY = originY;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    /** True when the arc is a half circle on a side edge, so it spans twice the radius vertically. */
    boolean isSide() {
        // Only LEFT and RIGHT sweep 180. The four corners sweep 90.
        return sweepAngle > 90f;
    }
}
