/*
 * Builds a font file from the metrics, glyphs and kerning read by FontReader, writing through
 * FontTableWriter into a RandomAccessFile. writeFont sets the metrics, tables and names, then
 * fixed entries for codes 0x00, 0x01, 0x0D and 0x20, then the ASCII glyphs, then the reader's
 * other characters, then the kerning pairs, and calls finish before the file closes.
 */
package font;

import java.io.File;
import java.io.RandomAccessFile;

import qm.FontTableWriter;
import qm.GlyphIndex;
import qm.GlyphPath;

public class FontWriter
{

    private static void writeGlyph(char c, FontReader reader, FontTableWriter writer)
    {
        // Space is skipped because writeFont has already stored it under 0x20.
        if (c == ' ') return;
        GlyphIndex index = GlyphIndex.of((long)c);
        if (index != null)
            writer.addIndex(index);
        // The index is added before the lookup, so a character can get an index but no entry when
        // lookup returns null.
        GlyphPath path = GlyphLookup.lookup(c, reader);
        if (path == null) return;
        writer.addEntry((long)c, writer.writePath(path));
    }

    public static void writeFont(File fontFile, File sfd, String name, String family) throws Exception {
        FontReader reader = new FontReader(fontFile);
        try (RandomAccessFile access = new RandomAccessFile(sfd, "rw")) {
            FontTableWriter writer = new FontTableWriter(access);
            // Source metrics are doubled, with descent negated; ascent 500 gives ascender 1000 and
            // cap height 500 * 0.8 * 2 = 800, and descent 200 gives descender -400.
            writer.setAscender((int)(reader.getAscent() * 2.0));
            writer.setDescender((int)(reader.getDescent() * -2.0));
            writer.setLineGap(0);
            writer.setFlags(0);
            writer.setCapHeight((int)(reader.getAscent() * 8.0 / 10.0 * 2.0));
            int[] TABLES = { 0x00, 0x01, 0x02, 0x03, 0x06, 0x07, 0x09, 0x1D, 0x23, 0x25, 0x26, 0x44 };
            for (int i : TABLES)
                writer.addTable(i);
            writer.writeNameTable(reader.getFamilyName(), name, family);
            writer.addEntry(0x01L, writer.writePath(Glyphs.boxGlyph()));
            writer.addEntry(0x00L, writer.writePath(Glyphs.emptyGlyph()));
            GlyphPath space = GlyphLookup.lookup(' ', reader);
            if (space == null) space = Glyphs.spaceGlyph();
            writer.addEntry(0x0DL, writer.writePath(space));
            writer.addEntry(0x20L, writer.writePath(space));
            for (char c = 0x20; c < 0x80; c++)
                writeGlyph(c, reader, writer);
            for (char c : reader.getCharacters()) {
                if (c >= 0x20 && c < 0x80) continue;
                writeGlyph(c, reader, writer);
            }
            for (char first : reader.getKerningFirsts()) {
                for (char second : reader.getKerningSeconds(first)) {
                    // Kerning values are doubled and negated, so 30 becomes -60.
                    writer.addKerning(first, second, reader.getKerningValue(first, second).intValue() * -2);
                }
            }
            writer.finish();
        }
    }

}
