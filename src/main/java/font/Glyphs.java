/*
 * Builds fixed fallback glyphs: an empty one of zero width, a blank one 400 wide, and a 400 by 400
 * square outline.
 */
package font;

import android.graphics.Point;

import qm.GlyphPath;

public class Glyphs
{

    public static GlyphPath emptyGlyph()
    {
        GlyphPath path = new GlyphPath();
        path.setAdvanceWidth(0);
        return path;
    }

    public static GlyphPath spaceGlyph()
    {
        GlyphPath path = new GlyphPath();
        path.setAdvanceWidth(400);
        return path;
    }

    public static GlyphPath boxGlyph()
    {
        GlyphPath path = new GlyphPath();
        path.setAdvanceWidth(400);
        // The corners go in the order (0,400), (400,400), (400,0), (0,0), each with operation 1,
        // and then addEnd is given 3.
        path.addPoint(new Point(0, 400));
        path.addOperation(1);
        path.addPoint(new Point(400, 400));
        path.addOperation(1);
        path.addPoint(new Point(400, 0));
        path.addOperation(1);
        path.addPoint(new Point(0, 0));
        path.addOperation(1);
        path.addEnd(3);
        return path;
    }

}
