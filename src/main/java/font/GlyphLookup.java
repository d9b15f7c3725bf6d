/*
 * Converts one character's SVG path data into a GlyphPath by splitting the d attribute into tokens
 * and walking them while tracking the current point, the subpath start and the running point
 * count. Each point is doubled, rounded and paired with an on-curve (1) or off-curve (0) flag, and
 * each contour's end is recorded as the index of its last point. FontReader supplies the path data
 * and advance.
 */
package font;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qm.GlyphPath;

/**
 * Turns an SVG font glyph into a TrueType outline at twice the SVG units (as FontWriter doubles the
 * metrics): lines become on-curve points, and cubic curves are split in four, each quarter one
 * quadratic piece.
 */
public class GlyphLookup
{
    /**
     * A command letter, or a number with optional minus, decimal part and exponent; compact data
     * such as 10-5 or 1.5.5 splits into 10, -5 and 1.5, .5.
     */
    private static final Pattern TOKEN = Pattern.compile("[MmLlHhVvCcQqZz]|-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    /** Null when the font has no glyph for [c]. */
    public static GlyphPath lookup(char c, FontReader reader)
    {
        String d = reader.getPathData(c);
        if (d == null) return null;
        GlyphPath path = new GlyphPath();
        path.setAdvanceWidth((int) Math.round(reader.getAdvance(c) * 2));
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(d);
        while (m.find()) tokens.add(m.group());
        double x = 0, y = 0, startX = 0, startY = 0;
        int count = 0, contourStart = 0;
        char cmd = 'M';
        int i = 0;
        // Numbers after a command reuse it, as SVG allows repeated argument groups.
        while (i < tokens.size()) {
            String t = tokens.get(i);
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    // Z ends the contour and moves the current point back to the subpath start for
                    // whatever follows.
                    count = close(path, count, contourStart);
                    contourStart = count;
                    x = startX;
                    y = startY;
                }
                continue;
            }
            boolean rel = Character.isLowerCase(cmd);
            // Lowercase commands are offsets from the current point. Example: m10 20 l5 0 gives
            // points (10,20) and (15,20), stored as (20,40) and (30,40).
            double ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    // A new M while the previous contour still has points closes that one first,
                    // as it ended without Z.
                    if (count > contourStart) { count = close(path, count, contourStart); contourStart = count; }
                    x = ox + num(tokens, i); y = oy + num(tokens, i + 1); i += 2;
                    startX = x; startY = y;
                    count = add(path, x, y, 1, count);
                    // Further coordinate pairs after a moveto are lines, as in SVG.
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + num(tokens, i); y = oy + num(tokens, i + 1); i += 2;
                    count = add(path, x, y, 1, count);
                    break;
                case 'H':
                    x = ox + num(tokens, i); i++;
                    count = add(path, x, y, 1, count);
                    break;
                case 'V':
                    y = oy + num(tokens, i); i++;
                    count = add(path, x, y, 1, count);
                    break;
                case 'Q':
                    count = add(path, ox + num(tokens, i), oy + num(tokens, i + 1), 0, count);
                    x = ox + num(tokens, i + 2); y = oy + num(tokens, i + 3); i += 4;
                    count = add(path, x, y, 1, count);
                    break;
                case 'C':
                    // For c, the control points and end point are all offsets from the curve's
                    // start point.
                    BezierSegment curve = new BezierSegment(x, y, ox + num(tokens, i), oy + num(tokens, i + 1),
                            ox + num(tokens, i + 2), oy + num(tokens, i + 3), ox + num(tokens, i + 4), oy + num(tokens, i + 5));
                    i += 6;
                    for (BezierSegment quarter : curve.splitQuarters()) {
                        Point mid = quarter.midPoint();
                        count = add(path, mid.x, mid.y, 0, count);
                        Point end = quarter.endPoint();
                        count = add(path, end.x, end.y, 1, count);
                    }
                    // The current point is the curve's unrounded end; the quarter points are
                    // android Points with whole-number coordinates.
                    x = curve.x4; y = curve.y4;
                    break;
                default:
                    // Only reached for numbers after Z, which have no command to apply to; they
                    // are skipped one at a time.
                    i++;
            }
        }
        // Closes a last contour left open without Z.
        if (count > contourStart) close(path, count, contourStart);
        return path;
    }

    private static double num(List<String> tokens, int i)
    {
        // A missing argument reads as 0, so truncated data still gives a path instead of an
        // exception.
        return i < tokens.size() ? Double.parseDouble(tokens.get(i)) : 0;
    }

    private static int add(GlyphPath path, double x, double y, int op, int count)
    {
        path.addPoint(new Point((int) Math.round(x * 2), (int) Math.round(y * 2)));
        path.addOperation(op);
        return count + 1;
    }

    /** Ends the contour at the last point added. */
    private static int close(GlyphPath path, int count, int contourStart)
    {
        // Example: points at indices 0 to 3 record end 3, and the caller starts the next contour
        // at 4; an empty contour records nothing.
        if (count > contourStart) path.addEnd(count - 1);
        return count;
    }
}
