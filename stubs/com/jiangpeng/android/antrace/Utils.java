// Stand-in for antrace's com.jiangpeng.android.antrace.Utils (a JNI port of potrace): a pure-Java
// tracer with the four calls the handwriting font maker makes. It traces pixel outlines (straight
// edges, no curve fitting).
package com.jiangpeng.android.antrace;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /** Like the native library, the tracer keeps its state between calls: the cut-off and the last trace. */
    private static int cutOff = 127;
    private static List<int[]> contours = new ArrayList<>();

    /** Gray value of a pixel as it looks on a white page (transparent counts as white). */
    private static int gray(int argb) {
        int a = argb >>> 24, r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
        int lum = (r * 299 + g * 587 + b * 114) / 1000;
        return 255 - a * (255 - lum) / 255;
    }

    /** Writes src into dst as black where its gray value is below t and white elsewhere; t is kept for traceImage. */
    public static synchronized void threshold(Bitmap src, int t, Bitmap dst) {
        cutOff = t;
        int w = Math.min(src.getWidth(), dst.getWidth()), h = Math.min(src.getHeight(), dst.getHeight());
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) px[i] = gray(px[i]) < t ? 0xff000000 : 0xffffffff;
        dst.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Writes src into dst as opaque gray. */
    public static void grayScale(Bitmap src, Bitmap dst) {
        int w = Math.min(src.getWidth(), dst.getWidth()), h = Math.min(src.getHeight(), dst.getHeight());
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int v = gray(px[i]);
            px[i] = 0xff000000 | (v << 16) | (v << 8) | v;
        }
        dst.setPixels(px, 0, w, 0, 0, w, h);
    }

    /**
     * Traces the outlines of the pixels darker than the cut-off. Each outline is a closed list of
     * corner points (x, y on the pixel grid, y down), walked with the ink on its right, so outer
     * outlines run clockwise and holes the other way. False when there is no ink.
     */
    public static synchronized boolean traceImage(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        boolean[] ink = new boolean[w * h];
        for (int i = 0; i < px.length; i++) ink[i] = gray(px[i]) < cutOff;
        // Edges between an ink pixel and a blank one (or the border), keyed by their start corner.
        Map<Integer, List<Integer>> edges = new HashMap<>();
        int cw = w + 1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!ink[y * w + x]) continue;
                if (y == 0 || !ink[(y - 1) * w + x]) addEdge(edges, y * cw + x, y * cw + x + 1);
                if (x == w - 1 || !ink[y * w + x + 1]) addEdge(edges, y * cw + x + 1, (y + 1) * cw + x + 1);
                if (y == h - 1 || !ink[(y + 1) * w + x]) addEdge(edges, (y + 1) * cw + x + 1, (y + 1) * cw + x);
                if (x == 0 || !ink[y * w + x - 1]) addEdge(edges, (y + 1) * cw + x, y * cw + x);
            }
        }
        List<int[]> found = new ArrayList<>();
        while (!edges.isEmpty()) {
            int start = edges.keySet().iterator().next();
            List<Integer> points = new ArrayList<>();
            int from = start, dx = 0, dy = 0;
            do {
                List<Integer> out = edges.get(from);
                // Where two outlines touch at a corner, keep turning right so each outline stays simple.
                int pick = 0;
                for (int i = 1; i < out.size(); i++) {
                    int ex = out.get(i) % cw - from % cw, ey = out.get(i) / cw - from / cw;
                    if (ex == -dy && ey == dx) pick = i;
                }
                int to = out.remove(pick);
                if (out.isEmpty()) edges.remove(from);
                int nx = to % cw - from % cw, ny = to / cw - from / cw;
                if (nx != dx || ny != dy) points.add(from);
                dx = nx;
                dy = ny;
                from = to;
            } while (from != start);
            int[] contour = new int[points.size() * 2];
            for (int i = 0; i < points.size(); i++) {
                contour[i * 2] = points.get(i) % cw;
                contour[i * 2 + 1] = points.get(i) / cw;
            }
            found.add(contour);
        }
        contours = found;
        return !found.isEmpty();
    }

    private static void addEdge(Map<Integer, List<Integer>> edges, int from, int to) {
        List<Integer> out = edges.get(from);
        if (out == null) edges.put(from, out = new ArrayList<>());
        out.add(to);
    }

    /**
     * Writes the last trace as SVG path data for a glyph: the image fills a 400-unit box (y up)
     * whose bottom fifth lies under the baseline. The box's own path comes first and ends in
     * "-400z"; the outlines follow it. width and height are the traced image's size.
     */
    public static synchronized boolean saveSVG(String fileName, int width, int height) {
        double sx = 400.0 / Math.max(1, width), sy = 400.0 / Math.max(1, height);
        StringBuilder d = new StringBuilder("M0 -80h400v400h-400v-400z\n");
        for (int[] c : contours) {
            for (int i = 0; i < c.length; i += 2) {
                d.append(i == 0 ? 'M' : 'L').append(number(c[i] * sx)).append(' ')
                        .append(number((height - c[i + 1]) * sy - 80));
            }
            d.append('z');
        }
        try (FileWriter out = new FileWriter(new File(fileName))) {
            out.write(d.toString());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String number(double v) {
        long r = Math.round(v * 100);
        return r % 100 == 0 ? Long.toString(r / 100) : Double.toString(r / 100.0);
    }
}
