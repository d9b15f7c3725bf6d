// Stand-in for the TrueType table writer of the library the app used (under minified names): writes a
// minimal valid TrueType file (head, hhea, maxp, OS/2, hmtx, cmap, loca, glyf, kern, name, post).
package qm;

import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Setters and the add and write calls only gather metrics, name strings, glyph outlines, a
 * character-to-glyph map and kerning pairs in memory, so finish() must come after all of them.
 * finish() stores each glyph's contour points as x and y deltas in glyf with their offsets in
 * loca, and derives the em size from ascender plus descender, clamped to 16 through 16384.
 * writeFile then lays out the tables in tag order, padded to 4 bytes with a checksum each, and
 * patches head's adjustment field so the whole file sums to the TrueType target before replacing
 * the file's contents. addKerning keeps a pair only when both characters are already mapped.
 */
public class FontTableWriter {
    private final RandomAccessFile out;
    private int ascender = 800, descender = 200, lineGap, flags, capHeight;
    private final long[] unicodeRange = new long[4];
    private String family = "Font", designer = "", designerUrl = "";
    private final List<GlyphPath> glyphs = new ArrayList<>();
    private final TreeMap<Integer, Integer> cmap = new TreeMap<>();
    private final TreeMap<Long, Integer> kerning = new TreeMap<>();

    public FontTableWriter(RandomAccessFile out) { this.out = out; }

    public void setAscender(int v) { ascender = v; }
    public void setDescender(int v) { descender = Math.abs(v); }
    public void setLineGap(int v) { lineGap = v; }
    public void setFlags(int v) { flags = v; }
    public void setCapHeight(int v) { capHeight = v; }

    /** Marks OS/2 Unicode range bit [bit] as covered. */
    public void addTable(int bit) { unicodeRange[bit / 32] |= 1L << (bit % 32); }

    public void writeNameTable(String familyName, String designerName, String url) {
        family = familyName == null || familyName.isEmpty() ? "Font" : familyName;
        designer = designerName == null ? "" : designerName;
        designerUrl = url == null ? "" : url;
    }

    /** Adds the glyph and returns its index (the first written is .notdef). */
    public int writePath(GlyphPath path) { glyphs.add(path); return glyphs.size() - 1; }

    public void addEntry(long code, int glyph) { if (code >= 0 && code < 0xFFFF) cmap.put((int) code, glyph); }

    public void addIndex(GlyphIndex index) { if (!cmap.containsKey((int) index.code)) cmap.put((int) index.code, 0); }

    public void addKerning(char first, char second, int value) {
        Integer l = cmap.get((int) first), r = cmap.get((int) second);
        if (l != null && r != null && value != 0) kerning.put(((long) l << 16) | r, value);
    }

    private int unitsPerEm() { return Math.max(16, Math.min(16384, ascender + descender)); }

    public void finish() throws IOException {
        ByteArrayOutputStream glyf = new ByteArrayOutputStream();
        DataOutputStream g = new DataOutputStream(glyf);
        int[] loca = new int[glyphs.size() + 1];
        int xMin = 0, yMin = 0, xMax = 0, yMax = 0, maxPoints = 0, maxContours = 0, maxAdvance = 0;
        for (int i = 0; i < glyphs.size(); i++) {
            GlyphPath p = glyphs.get(i);
            loca[i] = g.size();
            maxAdvance = Math.max(maxAdvance, p.advanceWidth);
            int n = p.ends.isEmpty() ? 0 : p.ends.get(p.ends.size() - 1) + 1;
            if (n > 0 && n <= p.points.size()) {
                int bx0 = Integer.MAX_VALUE, by0 = Integer.MAX_VALUE, bx1 = Integer.MIN_VALUE, by1 = Integer.MIN_VALUE;
                for (int k = 0; k < n; k++) {
                    Point pt = p.points.get(k);
                    bx0 = Math.min(bx0, pt.x); by0 = Math.min(by0, pt.y); bx1 = Math.max(bx1, pt.x); by1 = Math.max(by1, pt.y);
                }
                xMin = Math.min(xMin, bx0); yMin = Math.min(yMin, by0); xMax = Math.max(xMax, bx1); yMax = Math.max(yMax, by1);
                maxPoints = Math.max(maxPoints, n); maxContours = Math.max(maxContours, p.ends.size());
                g.writeShort(p.ends.size()); g.writeShort(bx0); g.writeShort(by0); g.writeShort(bx1); g.writeShort(by1);
                for (int e : p.ends) g.writeShort(e);
                g.writeShort(0);
                for (int k = 0; k < n; k++) g.writeByte(k < p.operations.size() && p.operations.get(k) == 0 ? 0 : 1);
                int last = 0;
                for (int k = 0; k < n; k++) { g.writeShort(p.points.get(k).x - last); last = p.points.get(k).x; }
                last = 0;
                for (int k = 0; k < n; k++) { g.writeShort(p.points.get(k).y - last); last = p.points.get(k).y; }
                if (g.size() % 4 != 0) g.write(new byte[4 - g.size() % 4]);
            }
        }
        loca[glyphs.size()] = g.size();
        int upm = unitsPerEm();
        TreeMap<String, byte[]> tables = new TreeMap<>();
        tables.put("glyf", glyf.toByteArray());
        tables.put("loca", table(d -> { for (int o : loca) d.writeInt(o); }));
        tables.put("head", head(upm, xMin, yMin, xMax, yMax));
        final int advMax = maxAdvance, pts = maxPoints, cts = maxContours;
        tables.put("hhea", table(d -> {
            d.writeInt(0x00010000); d.writeShort(ascender); d.writeShort(-descender); d.writeShort(lineGap);
            d.writeShort(advMax); d.write(new byte[6]); d.writeShort(1); d.write(new byte[12]); d.writeShort(0); d.writeShort(glyphs.size());
        }));
        tables.put("maxp", table(d -> {
            d.writeInt(0x00010000); d.writeShort(glyphs.size()); d.writeShort(pts); d.writeShort(cts);
            d.write(new byte[4]); d.writeShort(2); d.write(new byte[16]);
        }));
        tables.put("hmtx", table(d -> { for (GlyphPath p : glyphs) { d.writeShort(p.advanceWidth); d.writeShort(0); } }));
        tables.put("OS/2", os2(upm));
        tables.put("cmap", cmap());
        tables.put("name", name());
        tables.put("post", table(d -> { d.writeInt(0x00030000); d.write(new byte[28]); }));
        if (!kerning.isEmpty()) tables.put("kern", table(d -> {
            d.writeShort(0); d.writeShort(1); d.writeShort(0); d.writeShort(14 + 6 * kerning.size()); d.writeShort(1);
            d.writeShort(kerning.size()); d.write(new byte[6]);
            for (Map.Entry<Long, Integer> e : kerning.entrySet()) {
                d.writeShort((int) (e.getKey() >> 16)); d.writeShort((int) (e.getKey() & 0xFFFF)); d.writeShort(e.getValue());
            }
        }));
        writeFile(tables);
    }

    private byte[] head(int upm, int xMin, int yMin, int xMax, int yMax) throws IOException {
        return table(d -> {
            d.writeInt(0x00010000); d.writeInt(0x00010000); d.writeInt(0); d.writeInt(0x5F0F3CF5);
            d.writeShort(flags); d.writeShort(upm); d.writeLong(0); d.writeLong(0);
            d.writeShort(xMin); d.writeShort(yMin); d.writeShort(xMax); d.writeShort(yMax);
            d.writeShort(0); d.writeShort(8); d.writeShort(2); d.writeShort(1); d.writeShort(0);
        });
    }

    private byte[] os2(int upm) throws IOException {
        int first = cmap.isEmpty() ? 0 : cmap.firstKey(), last = cmap.isEmpty() ? 0 : cmap.lastKey();
        return table(d -> {
            d.writeShort(4); d.writeShort(upm / 2); d.writeShort(400); d.writeShort(5); d.writeShort(0);
            d.write(new byte[16]); d.writeShort(upm / 20); d.writeShort(upm / 4); d.writeShort(0); d.write(new byte[10]);
            for (long r : unicodeRange) d.writeInt((int) r);
            d.writeBytes("NONE"); d.writeShort(0x40); d.writeShort(first); d.writeShort(last);
            d.writeShort(ascender); d.writeShort(-descender); d.writeShort(lineGap);
            d.writeShort(ascender); d.writeShort(descender); d.writeInt(1); d.writeInt(0);
            d.writeShort(capHeight * 7 / 10); d.writeShort(capHeight); d.writeShort(0); d.writeShort(0x20); d.writeShort(0);
        });
    }

    private byte[] cmap() throws IOException {
        List<int[]> segs = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : cmap.entrySet()) segs.add(new int[] { e.getKey(), e.getKey(), e.getValue() });
        segs.add(new int[] { 0xFFFF, 0xFFFF, 0 });
        int n = segs.size();
        return table(d -> {
            d.writeShort(0); d.writeShort(1); d.writeShort(3); d.writeShort(1); d.writeInt(12);
            d.writeShort(4); d.writeShort(16 + 8 * n); d.writeShort(0); d.writeShort(n * 2);
            int pow = Integer.highestOneBit(n);
            d.writeShort(pow * 2); d.writeShort(Integer.numberOfTrailingZeros(pow)); d.writeShort(2 * n - pow * 2);
            for (int[] s : segs) d.writeShort(s[1]);
            d.writeShort(0);
            for (int[] s : segs) d.writeShort(s[0]);
            for (int[] s : segs) d.writeShort(s[0] == 0xFFFF ? 1 : (s[2] - s[0]) & 0xFFFF);
            for (int[] s : segs) d.writeShort(0);
        });
    }

    private byte[] name() throws IOException {
        String[][] names = { { "1", family }, { "2", "Regular" }, { "4", family }, { "6", family.replaceAll("[^A-Za-z0-9-]", "") + "-Regular" },
                { "9", designer }, { "12", designerUrl } };
        return table(d -> {
            d.writeShort(0); d.writeShort(names.length); d.writeShort(6 + 12 * names.length);
            int offset = 0;
            for (String[] n : names) {
                int len = n[1].getBytes(StandardCharsets.UTF_16BE).length;
                d.writeShort(3); d.writeShort(1); d.writeShort(0x409); d.writeShort(Integer.parseInt(n[0])); d.writeShort(len); d.writeShort(offset);
                offset += len;
            }
            for (String[] n : names) d.write(n[1].getBytes(StandardCharsets.UTF_16BE));
        });
    }

    private void writeFile(TreeMap<String, byte[]> tables) throws IOException {
        int n = tables.size(), pow = Integer.highestOneBit(n);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(file);
        d.writeInt(0x00010000); d.writeShort(n); d.writeShort(pow * 16); d.writeShort(Integer.numberOfTrailingZeros(pow)); d.writeShort(n * 16 - pow * 16);
        int offset = 12 + 16 * n, headOffset = 0;
        for (Map.Entry<String, byte[]> e : tables.entrySet()) {
            byte[] t = e.getValue();
            if (e.getKey().equals("head")) headOffset = offset;
            d.writeBytes(e.getKey()); d.writeInt((int) checksum(t)); d.writeInt(offset); d.writeInt(t.length);
            offset += (t.length + 3) & ~3;
        }
        for (byte[] t : tables.values()) { d.write(t); d.write(new byte[((t.length + 3) & ~3) - t.length]); }
        byte[] bytes = file.toByteArray();
        long adjust = (0xB1B0AFBAL - checksum(bytes)) & 0xFFFFFFFFL;
        for (int i = 0; i < 4; i++) bytes[headOffset + 8 + i] = (byte) (adjust >> (24 - 8 * i));
        out.setLength(0);
        out.write(bytes);
    }

    private static long checksum(byte[] b) {
        long sum = 0;
        for (int i = 0; i < b.length; i += 4) {
            long v = 0;
            for (int k = 0; k < 4; k++) v = (v << 8) | (i + k < b.length ? b[i + k] & 0xFF : 0);
            sum = (sum + v) & 0xFFFFFFFFL;
        }
        return sum;
    }

    private interface Body { void write(DataOutputStream d) throws IOException; }

    private static byte[] table(Body body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        body.write(new DataOutputStream(b));
        return b.toByteArray();
    }
}
