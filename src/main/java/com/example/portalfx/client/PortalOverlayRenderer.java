package com.example.portalfx.client;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.neoforge.client.gui.GuiLayer;

/**
 * GUI layer that reads PortalOverlayState each frame. It draws nothing while the phase is NONE.
 */
public class PortalOverlayRenderer implements GuiLayer {

    /**
     * Shared by every helper. The helpers reseed it before each shape, so layouts come out the
     * same from frame to frame.
     */
    private static final Random RNG = new Random();

    public void render(GuiGraphicsExtractor gg, DeltaTracker deltaTracker) {
        if (PortalOverlayState.phase == PortalOverlayState.Phase.NONE) return;

        Minecraft mc = Minecraft.getInstance();
        int w = gg.guiWidth(), h = gg.guiHeight();

        switch (PortalOverlayState.phase) {
            case FADING_IN -> {
                // Once mc.level is no longer fadeLevel, the screen stays fully black whatever the
                // progress.
                boolean levelChanged = PortalOverlayState.fadeLevel != null
                        && mc.level != PortalOverlayState.fadeLevel;
                // easeOut at progress 0.5 gives alpha 191.
                int fadeAlpha = levelChanged ? 255 : (int)(255f * easeOut(PortalOverlayState.phaseProgress));
                gg.fill(0, 0, w, h, argb(fadeAlpha, 0, 0, 0));
            }
            case FADING_OUT -> {
                // Fade back: alpha counts down from 255 → 0
                float t = easeIn(PortalOverlayState.phaseProgress);
                gg.fill(0, 0, w, h, argb((int)(255f * (1f - t)), 0, 0, 0));
            }
            case ANIMATING -> {
                // Always paint full black as background — covers invisible corners
                // left unpainted when the shape doesn't fill the screen.
                gg.fill(0, 0, w, h, argb(255, 0, 0, 0));
                float t = PortalOverlayState.phaseProgress;
                // Any other portal type shows only the black fill.
                switch (PortalOverlayState.portalType) {
                    case NETHER -> drawNetherShatter(gg, w, h, t);
                    case END    -> drawEndIslands(gg, w, h, t);
                }
            }
        }
    }

    // ── Easing ───────────────────────────────────────────────────────────────

    private static float easeOut(float t) { return 1f - (1f-t)*(1f-t); }
    private static float easeIn(float t)  { return t*t; }
    /**
     * For example, 0.25 → 0.125 and 0.75 → 0.875.
     */
    private static float easeInOut(float t) {
        return t < 0.5f ? 2f*t*t : 1f - (float)Math.pow(-2f*t+2f,2)/2f;
    }

    // ── Nether shatter ────────────────────────────────────────────────────────

    private static void drawNetherShatter(GuiGraphicsExtractor gg, int w, int h, float t) {
        int cx = w/2, cy = h/2;

        // Shards fly out over t 0–0.45 and hold. From t 0.55 to 1, shardT falls back toward 0.
        boolean outward  = t < 0.5f;
        float shardT     = outward ? Math.min(1f, t/0.45f) : 1f - Math.min(1f, (t-0.55f)/0.45f);
        // The flash peaks at t = 0.5 and is zero outside 0.42–0.58.
        float impactT    = Math.max(0f, 1f - Math.abs(t - 0.5f) / 0.08f);
        // Shake starts at 5 px and fades out by t = 0.25. It adds up to 4 px at impact and rises
        // to 6 px over the last 0.1.
        float shakeAmt   = Math.max(0f, 1f - t/0.25f) * 5f
                         + impactT * 4f
                         + Math.max(0f, (t-0.9f)/0.1f) * 6f;
        int shakeX = (int)((ThreadLocalRandom.current().nextFloat()-0.5f)*2f*shakeAmt);
        int shakeY = (int)((ThreadLocalRandom.current().nextFloat()-0.5f)*2f*shakeAmt);
        cx += shakeX; cy += shakeY;

        final int COUNT = 90;

        for (int i = 0; i < COUNT; i++) {
            // Initialise the seed first so the draw order below is 100 % reproducible.
            RNG.setSeed(i * 17L);

            int   bx      = RNG.nextInt(w);
            int   by      = RNG.nextInt(h);
            // Sizes run 14–65 px and speeds 0.5–1.8.
            int   size    = 14 + RNG.nextInt(52);
            float spd     = 0.5f + RNG.nextFloat() * 1.3f;
            boolean diamond  = (i % 3 == 0);
            boolean triangle = (i % 3 == 1);

            float travel = easeInOut(shardT);

            // Shards move away from the centre in proportion to their distance from it. With
            // travel 1 and spd 1, a shard 100 px right of centre moves 170 px further right.
            float dx = (bx - cx) * travel * 1.7f * spd;
            float dy = (by - cy) * travel * 1.7f * spd;

            // Alpha ramps up over the first 0.08 of shardT.
            float appear = shardT < 0.08f ? shardT/0.08f : 1f;
            int alpha = (int)(255f * Math.max(0f, appear));
            if (alpha <= 0) continue;

            int grainR = 20, grainG = 2, grainB = 4;
            // 60 at shardT 0 and 0 at 1. Half of it is added to green.
            int edgeFade = (int)(60f * (1f - shardT));

            int x0 = (int)(bx + dx), y0 = (int)(by + dy);
            int r = 230, g = 20 + edgeFade/2, b = 60;

            if (triangle) {
                for (int row = 0; row < size; row++) {
                    // Rows shrink linearly from size to 0, giving a downward-pointing triangle.
                    int rowW = (int)(size * (1f - (float)row/size));
                    int rx0  = x0 + (size - rowW) / 2;
                    gg.fill(rx0, y0 + row, rx0 + Math.max(1,rowW), y0 + row + 1,
                            argb(alpha, r, g, b));
                }
                gg.fill(x0+1, y0+1, x0+size-1, y0+size-1,
                        argb((int)(alpha*0.45f), 25, 2, 6));

            } else if (diamond) {
                int half = size/2;
                for (int row = -half; row <= half; row++) {
                    // Each row is 2 × (half − |row|) wide.
                    int rowW = half - Math.abs(row);
                    gg.fill(x0+half-rowW, y0+half+row,
                            x0+half+rowW, y0+half+row+1,
                            argb(alpha, r, g, b));
                }
                gg.fill(x0+half/2, y0+half/2, x0+half+half/2, y0+half+half/2,
                        argb((int)(alpha*0.45f), 25, 2, 6));

            } else {
                // Four 2 px edges, a dotted diagonal and a translucent dark fill.
                gg.fill(x0, y0, x0+size, y0+2, argb(alpha, r, g, b));
                gg.fill(x0, y0+size, x0+size, y0+size+2, argb(alpha, r, g, b));
                gg.fill(x0, y0, x0+2, y0+size, argb(alpha, r, g, b));
                gg.fill(x0+size, y0, x0+size+2, y0+size, argb(alpha, r, g, b));
                for (int s = 0; s < size; s += 2) {
                    gg.fill(x0+s, y0+s, x0+s+2, y0+s+2,
                            argb(alpha/2, r, g, b));
                }
                gg.fill(x0+2, y0+2, x0+size-1, y0+size-1,
                        argb((int)(alpha*0.5f), grainR, grainG, grainB));
            }
        }

        // A pale blue-white flash, alpha up to 150.
        if (impactT > 0f)
            gg.fill(0, 0, w, h, argb((int)(150f*impactT), 220, 240, 255));
    }

    // ── End islands ───────────────────────────────────────────────────────────
    //
    // The screen is a wide horizontal oval. It expands from a point, holds full,
    // then slowly shrinks back before the fade-out. As it fills the screen we
    // scatter procedural End islands inside it: pale sandstone tops, inverted taper.

    private static void drawEndIslands(GuiGraphicsExtractor gg, int w, int h, float t) {
        int cx = w/2, cy = h/2;

        // ── Scale: expand to fill on the way in, slowly contract near the end ──
        float growRaw = Math.min(1f, t / 0.50f);
        float grow    = easeOut(growRaw);
        float pull    = (float)Math.sin(Math.min(1f, growRaw) * Math.PI) * 0.06f;
        float shrink  = t > 0.85f ? (t - 0.85f)/0.15f : 0f;
        float scale   = (grow + pull) * (1f - shrink*shrink);

        // Oval is wide and roughly fills the screen (52 % W, 74 % H)
        int ovalW   = (int)(w * 0.52f * scale);
        int ovalH   = (int)(h * 0.74f * scale);

        // Outer frame — opaque, no end-void peeking through
        gg.fill(0, 0, w, h, argb(255, 0, 0, 0));

        // Zero size happens only at the very start and end; only black is drawn then.
        if (ovalW <= 0 || ovalH <= 0) return;

        // Inner oval fill — deep purple-black
        drawFilledOval(gg, cx, cy, ovalW, ovalH, argb(255, 4, 0, 14));

        // ── Background layers: smaller, dimmer islands, drawn first ─────────
        drawIslandLayer(gg, cx, cy, ovalW, ovalH, scale, t,
                0.55f, 0.35f,  90L, 5);   // far, dim
        // The background layers are drawn before the stars and foreground so those cover them.
        drawIslandLayer(gg, cx, cy, ovalW, ovalH, scale, t,
                0.80f, 0.65f, 250L, 6);   // mid depth

        // ── Stars scattered inside the oval ──────────────────────────────────
        for (int i = 0; i < 60; i++) {
            // Each star has a fixed seed, so positions stay stable. Radius goes up to 0.88 × the
            // smaller radius, squashed vertically by 0.85.
            RNG.setSeed(i * 13L);
            double ang = RNG.nextDouble() * Math.PI * 2;
            double r   = RNG.nextDouble() * Math.min(ovalW, ovalH) * 0.88;
            int    sx  = cx + (int)(Math.cos(ang)*r);
            int    sy  = cy + (int)(Math.sin(ang)*r * 0.85);
            int    ssz = RNG.nextFloat() < 0.15f ? 2 : 1;
            // Brightness runs 120–254, and alpha grows with the oval.
            int    bright = 120 + RNG.nextInt(135);
            int    sa  = (int)(bright * scale);
            int[]  c   = RNG.nextInt(3)==0
                ? new int[]{bright/2, 0, bright}
                : (RNG.nextInt(2)==0 ? new int[]{bright/3, bright/2, bright}
                                     : new int[]{bright, bright, bright});
            gg.fill(sx-ssz, sy-ssz, sx+ssz+1, sy+ssz+1, argb(sa, c[0], c[1], c[2]));
        }

        // ── Foreground islands ────────────────────────────────────────────────
        long[] islandSeeds = {101, 202, 303, 404, 505, 606, 707};
        for (int ii = 0; ii < islandSeeds.length; ii++) {
            // The seed fixes each island's layout. The same seed × 31 drives its shape.
            RNG.setSeed(islandSeeds[ii]);
            // Seven islands spaced evenly, about 0.9 rad apart, rotated by 0.4 rad.
            double ang    = (Math.PI * 2 * ii / islandSeeds.length) + 0.4;
            double dist   = 0.30 + RNG.nextDouble() * 0.45;

            int ix = cx + (int)(Math.cos(ang) * ovalW * dist);
            int iy = cy + (int)(Math.sin(ang) * ovalH * dist * 0.7);

            // At full scale: 44–89 px wide, 20–35 px tall
            int   iw      = (int)((44 + RNG.nextInt(46)) * scale);
            int   ih      = (int)((20 + RNG.nextInt(16)) * scale);
            // Below a scale of about 0.11, every island is hidden.
            if (iw < 8 || ih < 4) continue;
            int   islandA = (int)(235f * scale);

            // Pillar with a crystal bead on every third island
            int px = 0, ph = 0;
            boolean pillar = (ii % 3 == 0);
            // px and ph must be drawn before drawEndIsland reseeds the RNG.
            if (pillar) {
                // nextInt needs a positive bound. The pillar sits within ±iw/4 of the island
                // centre.
                px = ix + RNG.nextInt(Math.max(1, iw/2)) - iw/4;
                ph = (int)((14 + RNG.nextInt(18)) * scale);
            }

            drawEndIsland(gg, ix, iy, iw, ih, islandA, islandSeeds[ii]*31L);

            if (pillar) {
                gg.fill(px-2, iy-ph, px+2, iy, argb(islandA, 20, 10, 30));
                gg.fill(px-3, iy-ph-4, px+3, iy-ph,
                        argb(islandA, 100, 220, 255));
            }
        }

        // ── Oval border — shadow + purple ring ───────────────────────────────
        for (int off = 18; off >= 0; off--) {
            float f = off / 18f;
            int a = (int)(210f * f * scale);
            int r = 150 + (int)(90f * (1f - f));
            int g = (int)(40f * (1f - f));
            int b = 220 + (int)(35f * f);
            drawOvalOutline(gg, cx, cy, ovalW+off, ovalH+off, argb(a, r, g, b));
        }

        // ── Wispy void tendrils around the border ─────────────────────────────
        RNG.setSeed((long)(t * 1000f));
        for (int i = 0; i < 14; i++) {
            double a  = RNG.nextDouble() * Math.PI * 2;
            int    vx = cx + (int)(Math.cos(a) * (ovalW + 6 + RNG.nextInt(14)));
            // Placed 6–19 px beyond the oval radius.
            int    vy = cy + (int)(Math.sin(a) * (ovalH + 6 + RNG.nextInt(14)));
            int    len = 4 + RNG.nextInt(10);
            gg.fill(vx, vy, vx+2, vy+len, argb((int)(180f*scale), 210, 130, 255));
        }
    }

    // ── Island layer helper ───────────────────────────────────────────────────

    /**
     * Draws a group of islands at a possibly different depth/size.
     *
     * @param sizeMul  multiplier applied to iw/ih (larger = bigger islands)
     * @param alphaMul multiplier for opacity (lower = more transparent/distant)
     * @param seedBase base seed for this layer — must differ from other layers
     * @param count    number of islands in this layer
     */
    private static void drawIslandLayer(GuiGraphicsExtractor gg, int cx, int cy,
                                         int ovalW, int ovalH, float scale, float t,
                                         float sizeMul, float alphaMul,
                                         long seedBase, int count) {
        for (int ii = 0; ii < count; ii++) {
            // Base seeds 90 and 250 with a stride of 41 give each layer distinct seeds.
            RNG.setSeed(seedBase + ii * 41L);
            // Each island drifts at a slightly different, seed-dependent rate
            double drift = t * (0.15 + RNG.nextDouble() * 0.10);
            double ang   = ((Math.PI * 2 * ii / count) + 1.1 + drift);
            double dist  = 0.55 + RNG.nextDouble() * 0.35;

            int ix = cx + (int)(Math.cos(ang) * ovalW * dist);
            int iy = cy + (int)(Math.sin(ang) * ovalH * dist * 0.7);

            int iw = (int)((30 + RNG.nextInt(26)) * scale * sizeMul);
            int ih = (int)((14 + RNG.nextInt(10)) * scale * sizeMul);
            if (iw < 6 || ih < 3) continue;

            int a = (int)(220f * scale * alphaMul);
            drawEndIsland(gg, ix, iy, iw, ih, a, seedBase + ii * 97L);
        }
    }

    // ── Single End Island ─────────────────────────────────────────────────────
    //
    // Rendered top-to-bottom: wide sandstone top edge, tapering toward a bottom
    // point. The top row is a pale cream; lower rows use a sand colour that
    // darkens with depth.
    //
    // Implemented as rows of 2×2 cells which produces a crisp boxy-voxel look
    // consistent with Minecraft's style.

    private static void drawEndIsland(GuiGraphicsExtractor gg, int cx, int topY,
                                       int width, int depth, int alpha, long seed) {
        int u = 2; // pixel unit (chunky Minecraft-style pixels)
        // At least 2 rows and 2 half-cells. For example, depth 20 gives 10 rows.
        int rows = Math.max(2, depth / u);
        int halfCells = Math.max(2, width / (u * 2));

        RNG.setSeed(seed);

        int prevHalf = halfCells;
        for (int r = 0; r < rows; r++) {
            float f = (float) r / rows; // 0 = top, 1 = bottom tip
            // Taper half-width toward a point
            int target = (int)(halfCells * (1f - (float)Math.pow(f, 1.15)));
            // Slight jitter on row width for a rough rock surface
            int jitter = RNG.nextInt(3) - 1;
            // Each row is at most one cell wider than the row above and at least one cell. The
            // first row is forced to full width.
            int half   = Math.max(1, Math.min(prevHalf + 1, target + jitter));
            if (r == 0) half = halfCells;
            prevHalf = half;

            // Top-row colour: pale sandstone. Shades get darker as we descend.
            float shade = 1f - f * 0.42f;
            int   y     = topY + r * u;
            for (int c = -half; c < half; c++) {
                // Small per-pixel speckle so the surface looks rocky/noisy
                int speck = RNG.nextInt(25) - 12;
                int cr, cg, cb;
                if (r == 0) {
                    cr = 238 + speck/2; cg = 238 + speck/2; cb = 190 + speck/2;
                } else {
                    cr = (int)(221f * shade) + speck;
                    cg = (int)(223f * shade) + speck;
                    cb = (int)(165f * shade) + speck;
                }
                // Cells run from −half to half−1, giving 2 × half × u px centred on cx.
                gg.fill(cx + c*u, y, cx + c*u + u, y + u,
                        argb(alpha, clamp255(cr), clamp255(cg), clamp255(cb)));
            }
        }
        // A few small tan debris specks floating below the island
        for (int d = 0; d < 3; d++) {
            // Debris sits within about ±width/4 of the centre and 4–13 px below the tip.
            int dx = (RNG.nextInt(halfCells*2+1)-halfCells)*u/2;
            int dy = topY + rows*u + 4 + RNG.nextInt(10);
            gg.fill(cx+dx, dy, cx+dx+u, dy+u,
                    argb(alpha, 175, 172, 125));
        }
    }

    private static int clamp255(int v) { return Math.max(0, Math.min(255, v)); }

    // ── Shape helpers ─────────────────────────────────────────────────────────

    private static void drawFilledOval(GuiGraphicsExtractor gg, int cx, int cy,
                                        int rx, int ry, int color) {
        if (rx <= 0 || ry <= 0) return;
        for (int dy = -ry; dy <= ry; dy++) {
            // Half-width is rx × √(1 − dy²/ry²). The rows at ±ry have zero width.
            double frac = 1.0 - (double)(dy*dy) / (ry*ry);
            if (frac < 0) continue;
            int hw = (int)(rx * Math.sqrt(frac));
            gg.fill(cx - hw, cy + dy, cx + hw, cy + dy + 1, color);
        }
    }

    private static void drawOvalOutline(GuiGraphicsExtractor gg, int cx, int cy,
                                         int rx, int ry, int color) {
        if (rx <= 0 || ry <= 0) return;
        // 72 steps, one every 5°, each a 3 × 3 dot. On large ovals the dots are spaced apart.
        int steps = 72;
        for (int i = 0; i < steps; i++) {
            double a = Math.PI * 2 * i / steps;
            int x = cx + (int)(Math.cos(a) * rx);
            int y = cy + (int)(Math.sin(a) * ry);
            gg.fill(x-1, y-1, x+2, y+2, color);
        }
    }

    private static int argb(int a, int r, int g, int b) {
        // Only alpha is clamped. Colour channels must already be in 0–255 or they spill into
        // neighbouring bits.
        a = Math.max(0, Math.min(255, a));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
