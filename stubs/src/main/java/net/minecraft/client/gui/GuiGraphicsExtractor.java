// Stand-in for the game's GUI painter (the game cannot be had here): fills go into an ARGB image,
// blended source-over, so a frame can be saved and looked at.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public int guiWidth() { return image.getWidth(); }
    public int guiHeight() { return image.getHeight(); }

    /** Fills the rectangle between two corners, either way round, with an ARGB colour. */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }
}
