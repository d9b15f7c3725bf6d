// Stand-in for the character index entry of the TrueType writer library the app used (under minified names).
package qm;

/** A character the font declares in its cmap; it shows the .notdef glyph until an entry gives it its own. */
public final class GlyphIndex {
    final long code;

    private GlyphIndex(long code) { this.code = code; }

    /** Null for codes a format 4 cmap cannot hold (0xFFFF and above, or negative). */
    public static GlyphIndex of(long code) {
        return code < 0 || code >= 0xFFFF ? null : new GlyphIndex(code);
    }
}
