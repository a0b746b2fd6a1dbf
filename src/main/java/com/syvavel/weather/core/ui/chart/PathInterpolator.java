/*
 * Turns a fraction of a path's length into a point on that path. The constructor flattens the path
 * once into triples of length fraction, x and y. interpolate binary-searches those triples by
 * fraction and blends the two neighbouring points linearly. xInterpolator and yInterpolator wrap
 * the same instance as float views of one coordinate. Every result is written into one shared
 * PointF, so each call overwrites the last.
 */
package com.syvavel.weather.core.ui.chart;

import android.animation.Keyframe;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class PathInterpolator implements FloatInterpolator{
    // (length fraction, x, y) triples produced by Path.approximate
    private float[] pathPoints;
    private static final ArrayList<Keyframe> keyframes = new ArrayList();
    /**
     * Shared by every result; copy x and y before calling again, including calls made through
     * xInterpolator or yInterpolator.
     */
    private PointF point = new PointF();

    public PathInterpolator(Path path) {
        this(path, 0.5F);
    }

    /**
     * maxError is the tolerance passed to Path.approximate, 0.5 from the one-argument form; a null
     * or empty path throws IllegalArgumentException, so pathPoints is set after construction.
     */
    public PathInterpolator(Path path, float maxError) {
        if (path != null && !path.isEmpty()) {
            this.pathPoints = path.approximate(maxError);
        } else {
            throw new IllegalArgumentException("The path must not be null or empty");
        }
    }

    /**
     * Returns the point on the path at the given length fraction, extrapolating
     * from the end segments outside [0, 1].
     */
    public Object interpolate(float fraction) {
        int pointSize = 3;
        // Counts points, not segments: 4 triples, or 12 floats, give 4 here.
        int numSegments = this.pathPoints.length / pointSize;
        if (fraction < 0.0F) {
            // Example beyond 1: last points at fractions 0.5 and 1 with x 10 and 20 give a segment
            // share of 2 for fraction 1.5, so x comes out as 30.
            return this.interpolateSegment(fraction, 0, 1);
        } else if (fraction > 1.0F) {
            return this.interpolateSegment(fraction, numSegments - 2, numSegments - 1);
        } else if (fraction == 0.0F) {
            return this.pointAt(0);
        } else if (fraction == 1.0F) {
            return this.pointAt(numSegments - 1);
        } else {
            int high = numSegments - 1;
            int low = 0;

            // binary search for the segment containing the fraction
            while (low <= high) {
                // A stored fraction equal to the input returns that point directly; otherwise the
                // loop ends with high just below low.
                int index = (low + high) / 2;
                float x = this.pathPoints[index * pointSize + 0];
                if (fraction < x) {
                    high = index - 1;
                } else {
                    if (!(fraction > x)) {
                        return this.pointAt(index);
                    }

                    low = index + 1;
                }
            }

            // Points high and low bracket the fraction: with stored fractions 0, 0.5 and 1 and
            // input 0.25 the loop ends with high 0 and low 1, giving the midpoint of the first
            // pair.
            return this.interpolateSegment(fraction, high, low);
        }
    }

    private PointF interpolateSegment(float fraction, int segment, int nextSegment) {
        int pointSize = 3;
        int startIndex = segment * pointSize;
        int nextIndex = nextSegment * pointSize;
        float xLen = this.pathPoints[nextIndex + 0] - this.pathPoints[startIndex + 0];
        float progressInSegment = fraction - this.pathPoints[startIndex + 0];
        float segmentFraction = progressInSegment / xLen;
        float startX = this.pathPoints[startIndex + 1];
        float endX = this.pathPoints[nextIndex + 1];
        float startY = this.pathPoints[startIndex + 2];
        float endY = this.pathPoints[nextIndex + 2];
        float x = lerp(segmentFraction, startX, endX);
        float y = lerp(segmentFraction, startY, endY);
        this.point.set(x, y);
        return this.point;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Object.clone copies fields shallowly, so a copy shares pathPoints and the PointF with the
     * original.
     */
    public FloatInterpolator copy() {
        try {
            return (PathInterpolator) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    private PointF pointAt(int segment) {
        int startIndex = segment * 3;
        this.point.set(this.pathPoints[startIndex + 1], this.pathPoints[startIndex + 2]);
        return this.point;
    }

    public FloatInterpolator.Interpolation xInterpolator() {
        return new PathInterpolator.PathFloatInterpolator() {
            @Override
            public float interpolate(float fraction) {
                return ((PointF)PathInterpolator.this.interpolate(fraction)).x;
            }
        };
    }

    public FloatInterpolator.Interpolation yInterpolator() {
        return new PathInterpolator.PathFloatInterpolator() {
            @Override
            public float interpolate(float fraction) {
                return ((PointF)PathInterpolator.this.interpolate(fraction)).y;
            }
        };
    }

    private static float lerp(float fraction, float a, float b) {
        return a + fraction * (b - a);
    }

    abstract static class PathFloatInterpolator extends CloneablePathInterpolator implements FloatInterpolator.Interpolation {
        PathFloatInterpolator() {
        }
    }

    private abstract static class CloneablePathInterpolator implements FloatInterpolator {
        private CloneablePathInterpolator() {
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return this.copy();
        }

        public FloatInterpolator copy() {
            try {
                return (PathInterpolator.CloneablePathInterpolator) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }
}
