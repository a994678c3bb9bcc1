package com.pspdfkit.framework;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Implementation of a spline algorithm used in ink annotations.
 */

final class InkSplineBuilder {
    /**
     * Needs at least two points, otherwise it throws IllegalArgumentException. It starts the path
     * at the first point and appends one cubic per segment between consecutive points.
     */
    static void addSplineToPath(@NonNull final Path path, @NonNull final List<PointF> pathPoints) {
        final int numPoints = pathPoints.size();
        if (numPoints < 2) {
            throw new IllegalArgumentException("Error building spline for ink annotation. At least two knot points required.");
        }
        final int numSegments = numPoints - 1;

        final PointF firstPoint = pathPoints.get(0);
        path.moveTo(firstPoint.x, firstPoint.y);

        // The first control point is one third of the way along and the second is two thirds. For
        // x going from 0 to 3 they are 1 and 2, so the result is straight.
        if (numSegments == 1) {
            // When there's only one segment we draw a single cubic curve between the two points.
            final float cpX1 = (pathPoints.get(0).x * 2f + pathPoints.get(1).x) / 3f;
            final float cpY1 = (pathPoints.get(0).y * 2f + pathPoints.get(1).y) / 3f;
            final float cpX2 = cpX1 * 2f - pathPoints.get(0).x;
            final float cpY2 = cpY1 * 2f - pathPoints.get(0).y;
            final PointF endPoint = pathPoints.get(1);
            path.cubicTo(cpX1, cpY1, cpX2, cpY2, endPoint.x, endPoint.y);
            return;
        }

        // rhs is reused for y after x. The solver returns a new array, so xCoords is not
        // overwritten. tmp holds the solver's elimination factors.
        double[] rhs = new double[numSegments];
        // Scratch buffer for the tridiagonal solver.
        double[] tmp = new double[numSegments];

        // Set up the RHS vector.
        for (int i = 1; i < numSegments - 1; i++) {
            rhs[i] = 4.0f * pathPoints.get(i).x + 2.0f * pathPoints.get(i + 1).x;
        }
        // The end rows differ from the interior rows and pair with the solver's diagonal of 2 for
        // the first row and 3.5 for the last.
        rhs[0] = pathPoints.get(0).x + 2.0f * pathPoints.get(1).x;
        rhs[numSegments - 1] = (8.0f * pathPoints.get(numSegments - 1).x + pathPoints.get(numSegments).x) / 2.0f;

        // Calculate first Bezier control points for each knot.
        final double[] xCoords = solveTridiagonal(rhs, tmp);

        // Set up the RHS vector.
        for (int i = 1; i < numSegments - 1; i++) {
            rhs[i] = 4.0f * pathPoints.get(i).y + 2.0f * pathPoints.get(i + 1).y;
        }
        rhs[0] = pathPoints.get(0).y + 2.0f * pathPoints.get(1).y;
        rhs[numSegments - 1] = (8.0f * pathPoints.get(numSegments - 1).y + pathPoints.get(numSegments).y) / 2.0f;

        // Calculate first Bezier control points for each knot.
        final double[] yCoords = solveTridiagonal(rhs, tmp);

        for (int i = 0; i < numSegments; i++) {
            final float cpX1 = (float) xCoords[i];
            final float cpY1 = (float) yCoords[i];

            float cpX2;
            float cpY2;

            if (i < numSegments - 1) {
                // The second control point mirrors the next segment's first control point about
                // the shared knot, so the tangent stays continuous across knots.
                cpX2 = (float) (2.0f * pathPoints.get(i + 1).x - xCoords[i + 1]);
                cpY2 = (float) (2.0f * pathPoints.get(i + 1).y - yCoords[i + 1]);
            } else {
                // The last segment uses the end knot and the last first control point.
                cpX2 = (float) (pathPoints.get(i + 1).x + xCoords[numSegments - 1]) / 2.0f;
                cpY2 = (float) (pathPoints.get(i + 1).y + yCoords[numSegments - 1]) / 2.0f;
            }

            final PointF endPoint = pathPoints.get(i + 1);
            path.cubicTo(cpX1, cpY1, cpX2, cpY2, endPoint.x, endPoint.y);
        }
    }

    /**
     * Solves for the spline control points.
     */
    @NonNull
    private static double[] solveTridiagonal(@NonNull final double[] coord, @Nullable final double[] bb) {
        // Solves a system with 1 off the diagonal and 2, 4…4, 3.5 on it, using forward elimination
        // and then back substitution. bb must hold at least n entries; index 0 is not used.
        // Callers always pass n of 2 or more.
        final int n = coord.length;
        final double[] r = new double[n];
        double b = 2.0d;
        r[0] = coord[0] / 2.0d;

        for (int i = 1; i < n; i++) {
            bb[i] = 1.0d / b;
            b = (i < n - 1 ? 4.0d : 3.5d) - bb[i];
            r[i] = (coord[i] - r[i - 1]) / b;
        }
        for (int i = 1; i < n; i++) {
            r[n - i - 1] = r[n - i - 1] - bb[n - i] * r[n - i];
        }
        return r;
    }
}
