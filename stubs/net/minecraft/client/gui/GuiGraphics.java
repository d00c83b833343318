// Stand-in for Minecraft's drawing surface: it keeps what is drawn, for the renderer.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics
{
    public record Text(String text, int x, int y, int color)
    {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color)
    {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    /**
     * Records the text instead of drawing it and ignores shadow, unlike Minecraft.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow)
    {
        texts.add(new Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color)
    {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }
}
