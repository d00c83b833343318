// Stand-in for the tax mod's book drawing helpers.
package net.machiavelli.minecolonytax.gui.book;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class BookRenderHelper
{
    public static void drawHeading(GuiGraphics g, Font font, String text, int x, int y, int width)
    {
        g.m_280056_(font, text, x + (width - font.m_92895_(text)) / 2, y, -12566464, false);
    }

    /**
     * Cuts the text to the width, ending it with "..." when it is cut.
     */
    public static String truncate(Font font, String text, int maxWidth)
    {
        if (font.m_92895_(text) <= maxWidth)
        {
            return text;
        }
        String cut = text;
        while (!cut.isEmpty() && font.m_92895_(cut + "...") > maxWidth)
        {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + "...";
    }

    public static void drawScrollbar(GuiGraphics g, int x, int y, int height, int total, int visible, int offset)
    {
        if (total > visible)
        {
            int thumb = Math.max(8, height * visible / total);
            int top = y + (height - thumb) * offset / (total - visible);
            g.m_280509_(x, y, x + 3, y + height, -2833240);
            g.m_280509_(x, top, x + 3, top + thumb, -9216480);
        }
    }
}
