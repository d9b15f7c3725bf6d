// Stand-in for the glyph outline class of the TrueType writer library the app used (under minified names).
package qm;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/** A glyph's outline in font units: points with operation 1 (on the curve) or 0 (quadratic control), contours closed by addEnd(last point index). */
public class GlyphPath {
    int advanceWidth;
    final List<Point> points = new ArrayList<>();
    final List<Integer> operations = new ArrayList<>();
    final List<Integer> ends = new ArrayList<>();

    public void setAdvanceWidth(int width) { advanceWidth = width; }

    public void addPoint(Point p) { points.add(p); }

    public void addOperation(int op) { operations.add(op); }

    public void addEnd(int lastPointIndex) { ends.add(lastPointIndex); }
}
