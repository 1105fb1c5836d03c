/*
 * Point geometry helpers: a polar-to-Cartesian conversion and a point-in-circle test, reached
 * through the shared helper or through the static isInsideCircle, which delegates to it.
 */
package com.garverel.glimmer.utils;

import android.graphics.PointF;

public final class Geometry {
    public final static GeometryHelper helper = new GeometryHelper();

    public final static class GeometryHelper {

        private GeometryHelper() {}

        public final PointF fromPolar(float length, double angle) {
            // Sine gives x and cosine gives y, so angle 0 points along +y; length 2 at angle π/2
            // gives about (2, 0).
            return new PointF((float) (length * Math.sin(angle)), (float) (length * Math.cos(angle)));
        }

        public final boolean isInsideCircle(float radius, PointF center, PointF pos) {
            float dx = Math.abs(pos.x - center.x);
            float dy = Math.abs(pos.y - center.y);
            // Returns early when the vertical gap alone exceeds the radius, then compares squared
            // distances, so points on the edge count: radius 5, center (0,0), pos (3,4) gives 9 +
            // 16 = 25 ≤ 25, which is inside.
            if (dy > radius) {
                return false;
            } else if (dx * dx + dy * dy <= radius * radius) {
                return true;
            }
            return false;
        }
    }

    public static boolean isInsideCircle(float radius, PointF center, PointF pos) {
        return helper.isInsideCircle(radius, center, pos);
    }


}
