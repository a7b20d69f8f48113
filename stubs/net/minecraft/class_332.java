// Stand-in for Minecraft's net.minecraft.client.gui.DrawContext (intermediary class_332).
package net.minecraft;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Matrix4f;

/** Draws GUI fills, text and item icons onto a headless java.awt image. Coordinates are scaled GUI
    pixels (the window's scaled size); the image has `scale` image pixels per GUI pixel. The pose
    stack's 2D part (translation, scale, rotation about Z) and the scissor apply to everything drawn.
    Text uses java.awt's monospaced font at TextRenderer's fixed cell width; an item is a coloured
    square with the initials of its id path. Every text drawn where it can be seen is recorded in order.
    Drawing calls are kept as a list and painted when the image is asked for, so a frame nobody looks
    at costs no pixels. */
public class class_332 {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 1).deriveFont(9f);
    private static final Font FALLBACK = new Font(Font.DIALOG, Font.PLAIN, 1).deriveFont(8f);
    private static final Font ICON_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 1).deriveFont(7f);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    /** Offset centring each glyph in its cell, by code point (negative: -1 - offset, drawn with FALLBACK). */
    private static final Map<Integer, Float> GLYPH_DX = new ConcurrentHashMap<>();

    private final int width;
    private final int height;
    private final int scale;
    private final class_4587 matrices = new class_4587();
    private final Deque<Rectangle2D> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();
    private final GuiBuffers buffers = new GuiBuffers();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598(buffers::get);

    /** One drawing call, with the pose and scissor it was made under. */
    private interface Op {
        void paint(Graphics2D g);
    }

    private final List<Op> ops = new ArrayList<>();
    private int painted;
    private BufferedImage image;
    private Graphics2D g;

    /** A context of width x height GUI pixels over a fresh image of scale image pixels per GUI pixel. */
    public class_332(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    /** The image with everything drawn so far (transparent where nothing was drawn). */
    public BufferedImage getImage() {
        if (image == null) {
            image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB_PRE);
            g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        }
        for (; painted < ops.size(); painted++) ops.get(painted).paint(g);
        return image;
    }

    /** The texts drawn so far, in order. */
    public List<String> getTexts() {
        return new ArrayList<>(texts);
    }

    /** getScaledWindowWidth */
    public int method_51421() { return width; }

    /** getScaledWindowHeight */
    public int method_51443() { return height; }

    /** getMatrices */
    public class_4587 method_51448() { return matrices; }

    /** getVertexConsumers: buffers whose quads are drawn (flat shaded) on draw(). */
    public class_4597.class_4598 method_51450() { return vertexConsumers; }

    /** draw: flushes the buffered quads and lines. */
    public void method_51452() {
        buffers.flush();
    }

    // ---- state -------------------------------------------------------------------------------

    private AffineTransform pose() {
        Matrix4f m = matrices.method_23760().method_23761();
        return new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31());
    }

    /** The bounds of a rectangle under a pose. */
    private static Rectangle2D bounds(AffineTransform pose, double x, double y, double w, double h) {
        double[] pts = {x, y, x + w, y, x, y + h, x + w, y + h};
        pose.transform(pts, 0, pts, 0, 4);
        double x0 = Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6]));
        double x1 = Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6]));
        double y0 = Math.min(Math.min(pts[1], pts[3]), Math.min(pts[5], pts[7]));
        double y1 = Math.max(Math.max(pts[1], pts[3]), Math.max(pts[5], pts[7]));
        return new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
    }

    /** The visible GUI area now: the scissor, or the whole context. */
    private Rectangle2D visibleArea() {
        Rectangle2D clip = scissors.peekLast();
        return clip == null ? new Rectangle(0, 0, width, height) : clip;
    }

    /** Adds a drawing call made under the current pose and scissor. */
    private void op(Op op) {
        AffineTransform pose = pose();
        Rectangle2D clip = visibleArea();
        ops.add(gr -> {
            gr.setTransform(AffineTransform.getScaleInstance(scale, scale));
            gr.setClip(clip);
            gr.transform(pose);
            op.paint(gr);
        });
    }

    private static Color color(int argb) {
        return new Color(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** enableScissor(x1, y1, x2, y2): only this rectangle (under the current pose, intersected with
        any scissor already on) is drawn until disableScissor. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle2D r = bounds(pose(), Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        Rectangle2D outer = scissors.peekLast();
        if (outer != null) {
            Rectangle2D both = r.createIntersection(outer);
            if (both.getWidth() < 0 || both.getHeight() < 0) both = new Rectangle2D.Double(r.getX(), r.getY(), 0, 0);
            r = both;
        }
        scissors.addLast(r);
    }

    /** disableScissor: back to the scissor before the last enableScissor. */
    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.removeLast();
    }

    // ---- fills -------------------------------------------------------------------------------

    /** fill(x1, y1, x2, y2, argb) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, color);
    }

    /** fillGradient(x1, y1, x2, y2, topArgb, bottomArgb): vertical gradient. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), colorTop, colorBottom);
    }

    /** A rectangle with a vertical colour ramp. Under a pose without rotation it is blended straight
        into the pixels (java.awt's own alpha blending is slow); otherwise one band per image row. */
    private void fillRect(int x1, int y1, int x2, int y2, int top, int bottom) {
        if (x1 == x2 || y1 == y2 || (top >>> 24) == 0 && (bottom >>> 24) == 0) return;
        AffineTransform pose = pose();
        Rectangle2D clip = visibleArea();
        if (pose.getShearX() == 0 && pose.getShearY() == 0) {
            Rectangle2D r = bounds(pose, x1, y1, x2 - x1, y2 - y1);
            boolean flipped = pose.getScaleY() < 0;
            ops.add(gr -> blend(r, clip, flipped ? bottom : top, flipped ? top : bottom));
            return;
        }
        op(gr -> {
            int h = y2 - y1;
            int steps = (int) Math.max(1, Math.min(1024, Math.round(h * scale * Math.hypot(pose.getShearX(), pose.getScaleY()))));
            for (int i = 0; i < steps; i++) {
                float t = steps == 1 ? 0.5f : i / (float) (steps - 1);
                gr.setColor(color(lerp(top, bottom, t)));
                gr.fill(new Rectangle2D.Float(x1, y1 + h * i / (float) steps, x2 - x1, h / (float) steps));
            }
        });
    }

    /** Source-over blend of a GUI rectangle (clipped) into the premultiplied pixels. */
    private void blend(Rectangle2D r, Rectangle2D clip, int top, int bottom) {
        Rectangle2D c = r.createIntersection(clip);
        int px0 = (int) Math.round(c.getMinX() * scale), px1 = (int) Math.round(c.getMaxX() * scale);
        int py0 = (int) Math.round(c.getMinY() * scale), py1 = (int) Math.round(c.getMaxY() * scale);
        int iw = image.getWidth(), ih = image.getHeight();
        px0 = Math.max(0, px0);
        py0 = Math.max(0, py0);
        px1 = Math.min(iw, px1);
        py1 = Math.min(ih, py1);
        if (px0 >= px1 || py0 >= py1) return;
        int[] data = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        double ry0 = r.getMinY() * scale, rh = Math.max(1, r.getHeight() * scale);
        for (int y = py0; y < py1; y++) {
            int argb = top == bottom ? top : lerp(top, bottom, (float) Math.min(1, Math.max(0, (y + 0.5 - ry0) / rh)));
            int sa = argb >>> 24;
            if (sa == 0) continue;
            int sr = (argb >> 16 & 0xFF) * sa / 255, sg = (argb >> 8 & 0xFF) * sa / 255, sb = (argb & 0xFF) * sa / 255;
            int inv = 255 - sa;
            int row = y * iw;
            for (int x = px0; x < px1; x++) {
                int d = data[row + x];
                if (inv == 0) {
                    data[row + x] = 0xFF000000 | sr << 16 | sg << 8 | sb;
                    continue;
                }
                int a = sa + (d >>> 24) * inv / 255;
                int rr = sr + (d >> 16 & 0xFF) * inv / 255;
                int gg = sg + (d >> 8 & 0xFF) * inv / 255;
                int bb = sb + (d & 0xFF) * inv / 255;
                data[row + x] = a << 24 | rr << 16 | gg << 8 | bb;
            }
        }
    }

    private static int lerp(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = a >>> shift & 0xFF, cb = b >>> shift & 0xFF;
            out |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return out;
    }

    // ---- text --------------------------------------------------------------------------------

    /** Text colours with an alpha below 4 are drawn opaque (as the game's text renderer does). */
    private static int textColor(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    /** Draws s with its top-left at (x, y); returns the x after it. */
    private int text(class_327 tr, String s, int x, int y, int color, boolean shadow) {
        if (s == null) return x;
        int c = textColor(color);
        int w = tr == null ? class_327.visibleLength(s) * class_327.CHAR_WIDTH : tr.method_1727(s);
        AffineTransform pose = pose();
        Rectangle2D box = bounds(pose, x, y, Math.max(w, 1), class_327.LINE_HEIGHT);
        if (!s.isEmpty() && box.intersects(visibleArea())) texts.add(s);
        op(gr -> {
            if (shadow) glyphs(gr, s, x + 1, y + 1, (c & 0xFCFCFC) >> 2 | c & 0xFF000000);
            glyphs(gr, s, x, y, c);
        });
        return x + w + (shadow ? 1 : 0);
    }

    private static float glyphDx(int cp) {
        return GLYPH_DX.computeIfAbsent(cp, ch -> {
            Font f = FONT.canDisplay(ch) ? FONT : FALLBACK;
            float w = (float) f.getStringBounds(new String(Character.toChars(ch)), FRC).getWidth();
            float dx = Math.max(0, (class_327.CHAR_WIDTH - 1 - w) / 2f);
            return f == FONT ? dx : -1 - dx;
        });
    }

    /** Each character centred in its fixed-width cell, baseline 7 below the top: one glyph vector for
        the characters of the main font, single draws for the rest. */
    private static void glyphs(Graphics2D gr, String s, float x, float y, int color) {
        gr.setColor(color(color));
        int[] cps = new int[s.length()];
        float[] xs = new float[s.length()];
        int k = 0;
        float cx = x;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (cp == '\u00a7' && i + 1 < s.length()) { i += 2; continue; }
            i += Character.charCount(cp);
            float dx = glyphDx(cp);
            if (cp != ' ') {
                if (dx >= 0) {
                    cps[k] = cp;
                    xs[k++] = cx + dx;
                } else {
                    gr.setFont(FALLBACK);
                    gr.drawString(new String(Character.toChars(cp)), cx - 1 - dx, y + 7f);
                }
            }
            cx += class_327.CHAR_WIDTH;
        }
        if (k == 0) return;
        GlyphVector gv = FONT.createGlyphVector(gr.getFontRenderContext(), new String(cps, 0, k).toCharArray());
        if (gv.getNumGlyphs() == k) {
            for (int j = 0; j < k; j++) gv.setGlyphPosition(j, new Point2D.Float(xs[j], y + 7f));
            gr.drawGlyphVector(gv, 0, 0);
        } else {
            gr.setFont(FONT);
            for (int j = 0; j < k; j++) gr.drawString(new String(Character.toChars(cps[j])), xs[j], y + 7f);
        }
    }

    /** drawText(TextRenderer, String, x, y, color, shadow) */
    public int method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        return text(tr, text, x, y, color, shadow);
    }

    /** drawText(TextRenderer, OrderedText, x, y, color, shadow); a formatting colour replaces the RGB. */
    public int method_51430(class_327 tr, class_5481 text, int x, int y, int color, boolean shadow) {
        // In this stub one colour applies to the whole text. Minecraft's ordered text can change
        // colour and style from character to character.
        Integer own = text.color();
        if (own != null) color = color & 0xFF000000 | own & 0xFFFFFF;
        return text(tr, text.asString(), x, y, color, shadow);
    }

    /** drawText(TextRenderer, Text, x, y, color, shadow) */
    public int drawText(class_327 tr, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(tr, text.asOrderedText(), x, y, color, shadow);
    }

    /** drawTextWithShadow(TextRenderer, String, x, y, color) */
    public int method_25303(class_327 tr, String text, int x, int y, int color) {
        return text(tr, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow(TextRenderer, String, centerX, y, color) */
    public void method_25300(class_327 tr, String text, int centerX, int y, int color) {
        text(tr, text, centerX - tr.method_1727(text) / 2, y, color, true);
    }

    /** drawCenteredTextWithShadow(TextRenderer, Text, centerX, y, color) */
    public void method_27534(class_327 tr, class_2561 text, int centerX, int y, int color) {
        class_5481 line = text.asOrderedText();
        method_51430(tr, line, centerX - tr.method_30880(line) / 2, y, color, true);
    }

    // ---- items -------------------------------------------------------------------------------

    /** drawItem(ItemStack, x, y): a 16x16 square coloured from the item id, with the initials of
        the id's path (e.g. iron_plate -> IP). Empty stacks draw nothing. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        String key = String.valueOf(id);
        float hue = ((key.hashCode() >>> 8) % 360) / 360f;
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | Color.HSBtoRGB(hue, 0.5f, 0.32f));
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | Color.HSBtoRGB(hue, 0.45f, 0.62f));
        method_25294(x + 1, y + 1, x + 15, y + 2, 0x40FFFFFF);
        String label = initials(id == null ? "?" : id.method_12832());
        op(gr -> {
            gr.setFont(ICON_FONT);
            float lw = (float) ICON_FONT.getStringBounds(label, FRC).getWidth();
            gr.setColor(new Color(0, 0, 0, 160));
            gr.drawString(label, x + 8 - lw / 2 + 0.5f, y + 11.5f);
            gr.setColor(Color.WHITE);
            gr.drawString(label, x + 8 - lw / 2, y + 11f);
        });
    }

    /** Up to three initials of the path's words: conveyor_belt_mk2 -> CBM. */
    static String initials(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("[_/.]")) {
            if (!part.isEmpty() && sb.length() < 3) sb.append(Character.toUpperCase(part.charAt(0)));
        }
        return sb.length() == 0 ? "?" : sb.toString();
    }

    // ---- tooltips ----------------------------------------------------------------------------

    /** drawTooltip(TextRenderer, Text, x, y) */
    public void method_51438(class_327 tr, class_2561 text, int x, int y) {
        method_51434(tr, List.of(text), x, y);
    }

    /** drawTooltip(TextRenderer, List<Text>, x, y): a dark box beside the mouse, kept on screen. */
    public void method_51434(class_327 tr, List<class_2561> lines, int x, int y) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (class_2561 t : lines) w = Math.max(w, tr.method_27525(t));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int tx = x + 12, ty = y - 12;
        if (tx + w > width - 4) tx = Math.max(4, x - 16 - w);
        if (ty + h + 6 > height) ty = height - h - 6;
        if (ty < 4) ty = 4;
        matrices.method_22903();
        // The z shift has no effect in this stub, because pose() keeps only the 2D part. In
        // Minecraft it lifts the tooltip above items drawn at lower depth.
        matrices.method_46416(0, 0, 400);
        method_25294(tx - 3, ty - 4, tx + w + 3, ty + h + 4, 0xF0100010);
        method_25294(tx - 4, ty - 3, tx + w + 4, ty + h + 3, 0xF0100010);
        method_25296(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0x505000FF, 0x5028007F);
        method_25294(tx - 2, ty - 2, tx + w + 2, ty + h + 2, 0xF0100010);
        int ly = ty;
        for (int i = 0; i < lines.size(); i++) {
            drawText(tr, lines.get(i), tx, ly, 0xFFFFFFFF, true);
            ly += i == 0 ? 12 : 10;
        }
        matrices.method_22909();
    }

    // ---- buffered quads (models drawn into the GUI) -------------------------------------------

    /** One vertex as buffered (position already under the pose it was given with). */
    private static final class Vertex {
        float x, y, z, nx, ny, nz = 1;
        int argb = 0xFFFFFFFF;
    }

    /** Vertex sinks per layer; on flush, quads are filled back to front (by depth, +z towards the
        viewer), back faces skipped, flat shaded by their normal; line layers are stroked. */
    private final class GuiBuffers {
        private final Map<class_1921, Sink> sinks = new HashMap<>();

        class_4588 get(class_1921 layer) {
            return sinks.computeIfAbsent(layer, Sink::new);
        }

        void flush() {
            List<Vertex[]> quads = new ArrayList<>();
            List<Vertex[]> lines = new ArrayList<>();
            for (Sink s : sinks.values()) {
                int per = s.layer.getVertsPerPrimitive();
                for (int i = 0; i + per <= s.vertices.size(); i += per) {
                    (per == 2 ? lines : quads).add(s.vertices.subList(i, i + per).toArray(new Vertex[0]));
                }
                s.vertices.clear();
            }
            if (quads.isEmpty() && lines.isEmpty()) return;
            // In this stub quads are painted in order of mean depth. Minecraft tests depth per
            // pixel, so faces that intersect or overlap can come out in the wrong order here.
            quads.sort(Comparator.comparingDouble(q -> (q[0].z + q[1].z + q[2].z + q[3].z) / 4));
            Rectangle2D clip = visibleArea();
            ops.add(gr -> paint(gr, clip, quads, lines));
        }

        private void paint(Graphics2D gr, Rectangle2D clip, List<Vertex[]> quads, List<Vertex[]> lines) {
            gr.setTransform(AffineTransform.getScaleInstance(scale, scale));
            gr.setClip(clip);
            Object aa = gr.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            gr.setStroke(new BasicStroke(0.5f));
            // light from the upper left, towards the viewer
            float lx = -0.35f, ly = -0.8f, lz = 0.5f;
            float len = (float) Math.sqrt(lx * lx + ly * ly + lz * lz);
            for (Vertex[] q : quads) {
                Vertex a = q[0];
                if (a.nz < -1e-3f) continue;
                float shade = 0.45f + 0.55f * Math.max(0, (a.nx * lx + a.ny * ly + a.nz * lz) / len);
                int r = Math.round((a.argb >> 16 & 0xFF) * shade), gg = Math.round((a.argb >> 8 & 0xFF) * shade),
                        b = Math.round((a.argb & 0xFF) * shade), al = a.argb >>> 24;
                Path2D.Float shape = new Path2D.Float();
                shape.moveTo(q[0].x, q[0].y);
                for (int k = 1; k < q.length; k++) shape.lineTo(q[k].x, q[k].y);
                shape.closePath();
                gr.setColor(new Color(r, gg, b, al));
                gr.fill(shape);
                // In this stub each face also gets a darker outline, which Minecraft's model
                // rendering does not draw.
                gr.setColor(new Color(r / 3, gg / 3, b / 3, al));
                gr.draw(shape);
            }
            gr.setStroke(new BasicStroke(1f));
            for (Vertex[] l : lines) {
                gr.setColor(color(l[0].argb));
                gr.draw(new Line2D.Float(l[0].x, l[0].y, l[1].x, l[1].y));
            }
            gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        }
    }

    /** One layer's buffered vertices. */
    private static final class Sink implements class_4588 {
        final class_1921 layer;
        final List<Vertex> vertices = new ArrayList<>();

        Sink(class_1921 layer) { this.layer = layer; }

        private Vertex last() {
            if (vertices.isEmpty()) throw new IllegalStateException("Vertex attribute before vertex()");
            return vertices.get(vertices.size() - 1);
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            Vertex v = new Vertex();
            v.x = x;
            v.y = y;
            v.z = z;
            vertices.add(v);
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            last().argb = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            // In this stub texture coordinates only check that a vertex is pending and are then
            // dropped. Minecraft's buffers keep them to sample the layer's texture, so models here
            // are drawn untextured.
            last();
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            last();
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            last();
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            Vertex v = last();
            v.nx = x;
            v.ny = y;
            v.nz = z;
            return this;
        }
    }
}
