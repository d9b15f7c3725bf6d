/*
 * Parses an SVG font file once, in the constructor, into face metrics, a character-to-glyph map
 * and a two-level kerning table, which the getters then only read. Glyph outlines stay as DOM
 * elements, so the path data and advance of a character are fetched on demand, which is how
 * GlyphLookup gets a glyph's outline and width. Absent or non-numeric numbers fall back to
 * defaults instead of failing.
 */
package font;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads an SVG font: its face metrics, its glyphs by character and its hkern pairs. */
public class FontReader
{
    /**
     * Defaults kept when the font or font-face element, or the attribute, is missing or not a
     * number.
     */
    private double ascent = 800, descent = -200, defaultAdvance = 1000;
    private String familyName = "";
    /**
     * Kept in document order; a later glyph for the same character replaces the earlier element
     * but keeps its place. Glyphs whose unicode is not exactly one char are left out.
     */
    private final Map<Character, Element> glyphs = new LinkedHashMap<>();
    /**
     * First character to second character to kern value, both levels sorted by character.
     */
    private final TreeMap<Character, TreeMap<Character, Double>> kerning = new TreeMap<>();

    public FontReader(File file) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        Element font = first(doc, "font");
        if (font != null) defaultAdvance = number(font, "horiz-adv-x", defaultAdvance);
        Element face = first(doc, "font-face");
        if (face != null) {
            ascent = number(face, "ascent", ascent);
            descent = number(face, "descent", descent);
            familyName = face.getAttribute("font-family");
        }
        NodeList list = doc.getElementsByTagName("glyph");
        for (int i = 0; i < list.getLength(); i++) {
            Element glyph = (Element) list.item(i);
            String unicode = glyph.getAttribute("unicode");
            if (unicode.length() == 1) glyphs.put(unicode.charAt(0), glyph);
        }
        NodeList kerns = doc.getElementsByTagName("hkern");
        for (int i = 0; i < kerns.getLength(); i++) {
            Element k = (Element) kerns.item(i);
            String u1 = k.getAttribute("u1"), u2 = k.getAttribute("u2");
            if (u1.length() != 1 || u2.length() != 1) continue;
            TreeMap<Character, Double> seconds = kerning.get(u1.charAt(0));
            // The inner map is made on the first pair for a character; a repeated pair keeps the
            // last k, and a pair without a numeric k stores 0.
            if (seconds == null) kerning.put(u1.charAt(0), seconds = new TreeMap<>());
            seconds.put(u2.charAt(0), number(k, "k", 0));
        }
    }

    private static Element first(Document doc, String tag)
    {
        NodeList list = doc.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    /**
     * An absent attribute and a malformed one both fail to parse and return the fallback;
     * surrounding spaces are trimmed first.
     */
    private static double number(Element e, String name, double fallback)
    {
        try {
            return Double.parseDouble(e.getAttribute(name).trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    public double getAscent() { return ascent; }

    public double getDescent() { return descent; }

    public String getFamilyName() { return familyName; }

    public Iterable<Character> getCharacters() { return glyphs.keySet(); }

    public Iterable<Character> getKerningFirsts() { return kerning.keySet(); }

    public Iterable<Character> getKerningSeconds(char first)
    {
        TreeMap<Character, Double> seconds = kerning.get(first);
        return seconds == null ? new TreeMap<Character, Double>().keySet() : seconds.keySet();
    }

    public Double getKerningValue(char first, char second)
    {
        TreeMap<Character, Double> seconds = kerning.get(first);
        Double value = seconds == null ? null : seconds.get(second);
        // A pair not in the table kerns by 0.
        return value == null ? 0.0 : value;
    }

    /** The glyph's path data, or null when the font has no glyph for [c]. */
    String getPathData(char c)
    {
        Element glyph = glyphs.get(c);
        return glyph == null ? null : glyph.getAttribute("d");
    }

    double getAdvance(char c)
    {
        Element glyph = glyphs.get(c);
        // Example: with font horiz-adv-x 1000, a glyph without its own gives 1000, and so does a
        // character with no glyph.
        return glyph == null ? defaultAdvance : number(glyph, "horiz-adv-x", defaultAdvance);
    }
}
