/*
 * Holds a cubic Bézier segment as a start point, two control points and an end point, and
 * subdivides it. split cuts the curve at t = 0.5 by de Casteljau averaging, and splitQuarters
 * splits both halves again, giving four pieces in order from start to end.
 */
package font;

import android.graphics.Point;

public class BezierSegment {

    double x1, y1, x2, y2, x3, y3, x4, y4;

    public BezierSegment(double x1, double y1, double x2, double y2, double x3, double y3,
                       double x4, double y4)
    {
        this.x1 = x1;
        this.y1 = y1;

        this.x2 = x2;
        this.y2 = y2;

        this.x3 = x3;
        this.y3 = y3;

        this.x4 = x4;
        this.y4 = y4;
    }

    public Point endPoint()
    {
        // Coordinates are truncated toward zero, so -1.5 becomes -1.
        return new Point((int)x4, (int)y4);
    }

    /**
     * Averages only the two control points; for example x2 = 3 and x3 = 4 give a sum of 7, which
     * integer division halves to 3.
     */
    public Point midPoint()
    {
        // the sums are truncated to int before halving
        double sumX = (0 * x1 + 1 * x2 + 1 * x3 + 0 * x4);
        double sumY = (0 * y1 + 1 * y2 + 1 * y3 + 0 * y4);
        return new Point((int)sumX / 2, (int)sumY / 2);
    }

    public BezierSegment[] split()
    {
        double midx1 = (x1 + x2) / 2;
        double midy1 = (y1 + y2) / 2;
        double midx2 = (x2 + x3) / 2;
        double midy2 = (y2 + y3) / 2;
        double midx3 = (x3 + x4) / 2;
        double midy3 = (y3 + y4) / 2;

        double cx1 = (midx1 + midx2) / 2;
        double cy1 = (midy1 + midy2) / 2;
        double cx2 = (midx2 + midx3) / 2;
        double cy2 = (midy2 + midy3) / 2;

        // This is the curve's point at t = 0.5, shared as the end of the first half and the start
        // of the second; for example (0,0),(0,2),(2,2),(2,0) gives (1,1.5).
        double fx1 = (cx1 + cx2) / 2;
        double fy1 = (cy1 + cy2) / 2;

        BezierSegment bezier1 = new BezierSegment(x1, y1, midx1, midy1, cx1, cy1, fx1, fy1);
        BezierSegment bezier2 = new BezierSegment(fx1, fy1, cx2, cy2, midx3, midy3, x4, y4);
        return new BezierSegment[] { bezier1, bezier2 };
    }

    public BezierSegment[] splitQuarters()
    {
        BezierSegment[] halves = this.split();
        BezierSegment[] quarters1 = halves[0].split();
        BezierSegment[] quarters2 = halves[1].split();
        return new BezierSegment[] { quarters1[0], quarters1[1], quarters2[0], quarters2[1] };
    }

}
